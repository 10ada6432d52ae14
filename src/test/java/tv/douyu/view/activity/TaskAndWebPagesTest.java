/*
 * Robolectric tests for the WebView pages, the game center tabs and the task page, all backed by
 * the API server the servers rule provides. Web pages are checked through the shadow WebView's
 * last loaded URL and through the JavaScript interfaces they register. command calls the "Command"
 * object's invokeCommand by reflection, as the page's script would. Tests that need a user call
 * login first; it posts the credentials to the server directly and saves the returned tokens.
 * Results are awaited with Wait.until: dialogs are matched by waitForDialog and toasts through
 * ShadowToast.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plugin.tv.douyu.android.R;
import standin.ApiRequest;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.test.StandIns;
import tv.douyu.test.Views;
import tv.douyu.test.Wait;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.fragment.GameCenterH5Fragment;
import tv.douyu.view.fragment.GameCenterHotFragment;
import tv.douyu.view.fragment.GameCenterPresentFragment;
import tv.douyu.view.fragment.GameCenterRankFragment;

/** Job 11: web pages load what they are started with; the game center lists the API's games and downloads them; the task page's commands run the tasks against the API. */
@RunWith(RobolectricTestRunner.class)
public class TaskAndWebPagesTest {

    @Rule
    public StandIns servers = new StandIns();

    /**
     * JUnit makes a new test instance for each test, so this is read fresh for each one.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void login() {
        // Sends the login straight to the server instead of going through the app's login screen.
        // The JSON answer carries the tokens under "data".
        String answer = servers.api.dispatch(new ApiRequest("POST", "/api/v1/app/login",
                "nickname=viewer&password=viewer123")).text();
        // The tokens are saved in the UserInfoManger singleton, which the pages built afterwards
        // use for their signed-in calls.
        UserInfoManger.getInstance().saveTokens(JSON.parseObject(answer).getObject("data", SsoTokenBeans.class));
    }

    private static WebView webView(AbstractWebActivity page) {
        return (WebView) page.findViewById(R.id.webView);
    }

    /** Runs a command of the task page's script (window.Command.invokeCommand). */
    private static void command(TaskActivity page, String json) throws Exception {
        // The shadow WebView keeps the objects added with addJavascriptInterface by name.
        // Reflection is used because the test does not refer to the object's class, and getMethod
        // finds only a public invokeCommand.
        Object command = shadowOf(webView(page)).getJavascriptInterface("Command");
        command.getClass().getMethod("invokeCommand", String.class).invoke(command, json);
    }

    private static String waitForDialog(final String text) {
        // Polls until the latest dialog is showing and its text contains the expected words. An
        // older dialog with the text does not count once a newer one exists.
        Wait.until("a dialog saying " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && Views.text(dialog.getWindow().getDecorView()).contains(text);
            }
        });
        // Returns the whole text of the dialog so callers can check more than the expected part.
        return Views.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void webActivityLoadsTheUrlItIsStartedWithAndReloadsIt() {
        String url = servers.api.getBaseUrl() + "/h5nc/help";
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", url).putExtra("title", "帮助");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(webView(page)).getLastLoadedUrl());

        // Loads a different page first, so the next assertion shows the error button reloaded the
        // original URL and not just left the last one in place.
        webView(page).loadUrl("about:blank");
        page.findViewById(R.id.buttonError).performClick();
        assertEquals(url, shadowOf(webView(page)).getLastLoadedUrl());
    }

    /** Takes the follow events that the pages post. */
    public static class FollowEvents {
        /**
         * The class and onEvent are public because EventBus finds subscriber methods named onEvent
         * by reflection when register is called.
         */
        public final List<FollowEvent> got = new ArrayList<>();

        public void onEvent(FollowEvent event) {
            got.add(event);
        }
    }

    @Test
    public void anchorPageLoadsTheAnchorsDetailAndPostsItsFollowChanges() throws Exception {
        // A plain activity to start from, so the intent that AnchorDetailActivity.start sends can
        // be read from its shadow.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AnchorDetailActivity.start(from, "10002");
        Intent started = shadowOf(from).getNextStartedActivity();
        AnchorDetailActivity page = Robolectric.buildActivity(AnchorDetailActivity.class, started).setup().get();
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(url, url.contains("/h5nc/welcome/to?") && url.contains("uid=10002"));

        FollowEvents events = new FollowEvents();
        // Registered only around the two calls and unregistered before the asserts, so events
        // posted later cannot change the count.
        EventBus.getDefault().register(events);
        Object command = shadowOf(webView(page)).getJavascriptInterface("Command");
        java.lang.reflect.Method followCallBack = command.getClass().getMethod("followCallBack", String.class);
        followCallBack.invoke(command, "{\"follow_status\":\"1\",\"follows\":\"121\",\"room_id\":\"2001\"}");
        followCallBack.invoke(command, "{\"follow_status\":\"0\",\"follows\":\"120\",\"room_id\":\"2001\"}");
        EventBus.getDefault().unregister(events);

        // onEvent has no thread suffix, so EventBus delivers on the posting thread and the list is
        // filled by the time each invoke returns.
        assertEquals(2, events.got.size());
        assertTrue(events.got.get(0).isFollowing());
        assertEquals(121, events.got.get(0).getFansCount());
        assertEquals(2, events.got.get(0).getType());
        assertFalse(events.got.get(1).isFollowing());
        assertEquals(3, events.got.get(1).getType());
    }

    @Test
    public void pushPageLoadsItsUrlAndTakesThePagesTitle() {
        String url = servers.api.getBaseUrl() + "/h5nc/push/1";
        PushH5WebViewActivity page = Robolectric.buildActivity(PushH5WebViewActivity.class,
                new Intent(app, PushH5WebViewActivity.class).putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf(webView(page)).getLastLoadedUrl());

        // Calls the chrome client directly, as the WebView would when the loaded page reports its
        // title.
        shadowOf(webView(page)).getWebChromeClient().onReceivedTitle(webView(page), "春季活动");
        assertTrue(Views.text(page.getWindow().getDecorView()).contains("春季活动"));
    }

    @Test
    public void gameCenterListsTheApisGamesDownloadsOneAndOpensAGamesPage() {
        GameCenterNativeActivity center = Robolectric.buildActivity(GameCenterNativeActivity.class,
                new Intent(app, GameCenterNativeActivity.class)).setup().visible().get();
        GameCenterHotFragment hot = null;
        // getFragments lists every added fragment; if more than one is a hot tab, the last one
        // wins.
        for (Fragment fragment : center.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GameCenterHotFragment) {
                hot = (GameCenterHotFragment) fragment;
            }
        }
        final GameCenterHotFragment hotTab = hot;
        Wait.until("the hot games", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hotTab.adapter.getCount() == 2;
            }
        });
        assertEquals("星际小队", hotTab.gameList.get(0).gameName);
        assertEquals("王城之战", hotTab.gameList.get(1).gameName);

        // a row's 下载 hands its game's package to the download service
        ListView list = (ListView) hotTab.getView().findViewById(android.R.id.list);
        Wait.until("the rows' 下载", Views.shows(list, "下载"));
        // getChildAt takes an index among the visible children, so the header count minus the
        // first visible position gives the first game row. For example, with one header and
        // position 0 visible, that is child 1.
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.btn_down_view).performClick();
        assertEquals("星际小队开始下载", ShadowToast.getTextOfLatestToast());
        Intent download;
        // Skips started services that carry no "url" extra until the download one is found; if
        // none has one, download ends as null.
        do {
            download = shadowOf(app).getNextStartedService();
        } while (download != null && download.getStringExtra("url") == null);
        assertEquals(hotTab.gameList.get(0).downloadUrl, download.getStringExtra("url"));
        assertEquals(501, download.getIntExtra("id", 0));

        // Item positions include the headers, so headers + 1 is the second game; passing a null
        // view is enough for the click listener.
        int row = list.getHeaderViewsCount() + 1;
        list.performItemClick(null, row, row);
        Intent open = shadowOf(center).getNextStartedActivity();
        assertEquals(GameCenterActivity.class.getName(), open.getComponent().getClassName());
        GameCenterActivity game = Robolectric.buildActivity(GameCenterActivity.class, open).setup().get();
        assertEquals(servers.api.getBaseUrl() + "/h5nc/game/502", shadowOf(webView(game)).getLastLoadedUrl());
    }

    @Test
    public void gameCenterRankGiftPackAndH5TabsListTheApisData() {
        GameCenterNativeActivity center = Robolectric.buildActivity(GameCenterNativeActivity.class,
                new Intent(app, GameCenterNativeActivity.class)).setup().visible().get();
        GameCenterRankFragment rank = null;
        GameCenterPresentFragment packs = null;
        GameCenterH5Fragment h5 = null;
        for (Fragment fragment : center.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GameCenterRankFragment) {
                rank = (GameCenterRankFragment) fragment;
            } else if (fragment instanceof GameCenterPresentFragment) {
                packs = (GameCenterPresentFragment) fragment;
            } else if (fragment instanceof GameCenterH5Fragment) {
                h5 = (GameCenterH5Fragment) fragment;
            }
        }
        final GameCenterRankFragment rankTab = rank;
        final GameCenterPresentFragment packTab = packs;
        final GameCenterH5Fragment h5Tab = h5;
        // each tab loads when it is shown
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) center.findViewById(R.id.game_center_pager);
        // Each page is selected before its wait, because a tab fetches its data only when shown.
        pager.setCurrentItem(1);
        Wait.until("the ranking", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is null until the tab has loaded, so it is checked before its size.
                return rankTab.hotGames != null && rankTab.hotGames.size() == 2;
            }
        });
        pager.setCurrentItem(2);
        Wait.until("the gift packs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return packTab.presents != null && packTab.presents.size() == 2;
            }
        });
        pager.setCurrentItem(3);
        Wait.until("the H5 games", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return h5Tab.gameList != null && h5Tab.gameList.size() == 2;
            }
        });
        // switches.json: most downloaded first; each pack with its game's name; the H5 games
        assertEquals("星际小队", rankTab.hotGames.get(0).gameName);
        assertEquals("王城之战", rankTab.hotGames.get(1).gameName);
        assertEquals("王城新手礼包", packTab.presents.get(0).giftName);
        assertEquals("王城之战", packTab.presents.get(0).gameName);
        assertEquals("消消乐", h5Tab.gameList.get(0).getTitle());
        assertEquals("跳一跳", h5Tab.gameList.get(1).getTitle());
    }

    @Test
    public void taskPageLoadsTheTaskListAndItsSignCommandShowsTheWatchTimeFromTheApi() throws Exception {
        // Logs in before the page is built, so the loaded URL and the commands run with the user's
        // tokens.
        login();
        TaskActivity page = Robolectric.buildActivity(TaskActivity.class, new Intent(app, TaskActivity.class)).setup().get();
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().contains("/nc_page_usertask/1?"));

        command(page, "{\"id\":10,\"times\":0,\"reward_times\":0,\"text\":\"在线\"}");
        // switches.json: the sign task (id 10) wants 600 seconds, and the viewer has watched nothing yet
        waitForDialog("您还需要持续观看视频" + DateUtils.formatDuration("600"));
    }

    @Test
    public void aFinishedTasksRewardIsClaimedThroughThePictureCode() throws Exception {
        login();
        final TaskActivity page = Robolectric.buildActivity(TaskActivity.class, new Intent(app, TaskActivity.class)).setup().get();
        // the share task (id 3) is done and its reward waits
        command(page, "{\"id\":3,\"times\":1,\"reward_times\":1,\"text\":\"分享直播间\"}");
        Wait.until("the picture code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment code = page.getSupportFragmentManager().findFragmentByTag("TaskVerificationFragment");
                // the prompt strip is drawn once the code's picture has come
                return code != null && code.getView() != null
                        && ((android.widget.ImageView) code.getView().findViewById(R.id.sign_cer_imageview)).getDrawable() != null;
            }
        });
        GridView tiles = (GridView) page.getSupportFragmentManager().findFragmentByTag("TaskVerificationFragment")
                .getView().findViewById(R.id.sign_imageview);
        // Four grid taps, in this order, form the answer sent for the picture code.
        for (int tile : new int[]{2, 0, 8, 5}) {
            tiles.performItemClick(null, tile, tile);
        }
        Wait.until("the reward claimed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "领取成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aSignInAnsweredAfterItsDialogIsClosedStillSaysSo() throws Exception {
        login();
        final TaskActivity page = Robolectric.buildActivity(TaskActivity.class, new Intent(app, TaskActivity.class)).setup().get();
        command(page, "{\"id\":10,\"times\":0,\"reward_times\":0,\"text\":\"签到\"}");
        final ImageView[] picture = new ImageView[1];
        Wait.until("the picture code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Advances the looper 50 ms on each poll so the picture load and layout can
                // finish; a width above 0 means the image is laid out and can take touches.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Fragment sign = page.getSupportFragmentManager().findFragmentByTag("SignVerificationFragment");
                picture[0] = sign == null || sign.getView() == null ? null : (ImageView) sign.getView().findViewById(R.id.sign_captcha_image);
                return picture[0] != null && picture[0].getDrawable() != null && picture[0].getWidth() > 0;
            }
        });
        for (int i = 0; i < 4; i++) {
            // Four ACTION_UP events at (1, 1), with down and event times of 0, are the four taps
            // that answer the sign-in code.
            picture[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        // closed while the answer is on its way
        ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("SignVerificationFragment")).dismiss();
        page.getSupportFragmentManager().executePendingTransactions();
        // The toast must still appear, although the fragment that sent the answer is gone.
        Wait.until("the sign-in's toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "签到成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void taskCommandsWithoutLoginOrAlreadyRewardedSayWhy() throws Exception {
        // No login here, so the commands below take their error paths.
        TaskActivity page = Robolectric.buildActivity(TaskActivity.class, new Intent(app, TaskActivity.class)).setup().get();
        command(page, "{\"id\":10,\"times\":0,\"reward_times\":0,\"text\":\"在线\"}");
        // With no user, fetching the watch time fails and this dialog appears instead of the
        // remaining time.
        waitForDialog("获取观看视频时间错误");

        // times 1 with reward_times 0 brings up the "已领取" dialog.
        command(page, "{\"id\":1,\"times\":1,\"reward_times\":0}");
        waitForDialog("已领取");

        // An id with no special handling shows its own text in a dialog.
        command(page, "{\"id\":77,\"times\":0,\"text\":\"去首页看直播\"}");
        waitForDialog("去首页看直播");
    }
}
