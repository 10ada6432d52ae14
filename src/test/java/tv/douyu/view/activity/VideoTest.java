/*
 * Robolectric tests that drive the app's video screens against the servers held by the servers
 * rule, whose API store and danmu rooms the tests seed and inspect. The screens covered are a
 * category or column grid filled from the API, the player activity (details, playback, its end
 * view, the danmu room), the video tab's pager and strip, the inline recommend list, and my
 * videos. Tests build activities through Robolectric controllers, often from the very intent the
 * app fired as captured by a shadow's getNextStartedActivity. They then poll with Wait.until,
 * advancing the main looper's clock where replies or player callbacks are delayed. Shared helpers
 * read a grid's hash ids, catch the next adapter change, find strip tabs and play buttons, and
 * reach the video tab through the launcher.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dy.video.TranscodingBean;
import com.dy.video.VideoTransCodeService;
import com.evmeto.player.widget.DYVideoView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.ShareAction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import plugin.tv.douyu.android.R;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.VideoCollectionBean;
import tv.douyu.model.bean.VideoGameBean;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.test.Network;
import tv.douyu.test.Permissions;
import tv.douyu.test.SignIn;
import tv.douyu.test.StandIns;
import tv.douyu.test.Views;
import tv.douyu.test.Wait;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.fragment.ChildVideoFragment;
import tv.douyu.view.fragment.NewVideoTabRecommendFragment;
import tv.douyu.view.fragment.VideoFragment;
import tv.douyu.view.fragment.VideoOneLevelFragment;

/** Job 4: a video category lists its videos, most watched first, and a video opens in the player and plays; the player's details, collect, share and subscribe, and the viewer's collect and subscribe state from the video's danmu room (in the details and the top bar); the video tab's categories and their sub-category tabs; my videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideoTest {

    /**
     * A JUnit rule field, so each test instance gets its own StandIns; tests edit servers.api's
     * store before opening a screen so the edited data is what the screen receives.
     */
    @Rule
    public StandIns servers = new StandIns();

    /**
     * Set before every test and used as the context for intents and strings, and for application
     * shadows (popup windows, started services, service bindings).
     */
    private Application app;

    @Before
    public void grantPermissions() throws Exception {
        app = Permissions.grantAll();
    }

    /**
     * Joins the hash ids of the grid's adapter items in adapter order with single spaces, e.g.
     * "v3001 v3004"; with no adapter yet it returns "", so a wait comparing against it keeps
     * polling instead of throwing. Every item is cast to VideoInfoBean.
     */
    private static String hashes(GridView grid) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            all.append(((VideoInfoBean) grid.getAdapter().getItem(i)).getHash_id()).append(' ');
        }
        // trim drops the space left after the last id.
        return all.toString().trim();
    }

    /** What a tap on a video game (a category, or with type 1 a column) starts. */
    private static Intent fromVideoGame(String cateId, String name, int type) {
        // A bare activity serves only as the launching context, so that its shadow records what
        // startActivityForGameBean starts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        VideoGameBean game = new VideoGameBean();
        game.setCate_id(cateId);
        game.setCateName(name);
        game.setType_cate(type);
        game.startActivityForGameBean(home);
        // Null when nothing was started, in which case the caller's getComponent throws.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void categoryListsItsVideosAndTheChosenOnePlays() {
        // Type 2 leads to VideoListActivity, as the next line asserts; type 1 is used by the
        // column tests below.
        Intent toList = fromVideoGame("11", "王者荣耀", 2);
        assertEquals(VideoListActivity.class.getName(), toList.getComponent().getClassName());

        // Built from the captured intent so VideoListActivity reads the extras that
        // startActivityForGameBean put there.
        VideoListActivity category = Robolectric.buildActivity(VideoListActivity.class, toList).setup().get();
        final GridView grid = ((PullToRefreshGridView) category.findViewById(R.id.live_gv)).getRefreshableView();
        Wait.until("the category's videos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Comparing the whole string checks both the order (v3001 before v3004) and that
                // no other video is listed.
                return "v3001 v3004".equals(hashes(grid));
            }
        });

        // Position 0 is v3001, the first id in the grid.
        shadowOf(grid).performItemClick(0);
        Intent toPlayer = shadowOf(category).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), toPlayer.getComponent().getClassName());
        // The controller is kept so the activity can be taken down through its lifecycle at the
        // end.
        ActivityController<VideoPlayerActivity> opened = Robolectric.buildActivity(VideoPlayerActivity.class, toPlayer).setup();
        VideoPlayerActivity player = opened.get();
        final DYVideoView video = (DYVideoView) player.findViewById(R.id.video_player_view);
        Wait.until("the player stand-in plays the video's stream", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the stand-in reports "prepared" after a short delay on the main looper's clock
                shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
                return video.isPlaying();
            }
        });
        // Pause, stop and destroy, in lifecycle order, take the player down before the test
        // returns.
        opened.pause().stop().destroy();
    }

    @Test
    public void playerShowsTheVideosDetailsFromTheApiAndCollectsSharesAndSubscribes() {
        // The store lookups below read user "10003", the account this sign-in uses, and "10002" as
        // the video's author.
        SignIn.as("anchor_b", "anchor123");
        // Opens the player straight from a hash id in EXTRA_VID, with no list in between.
        Intent toPlayer = new Intent(app, VideoPlayerActivity.class).putExtra(VideoPlayerActivity.EXTRA_VID, "v3001");
        ActivityController<VideoPlayerActivity> opened = Robolectric.buildActivity(VideoPlayerActivity.class, toPlayer).setup();
        VideoPlayerActivity player = opened.get();
        final View details = player.findViewById(R.id.vod_info_widget);
        Wait.until("the title and the author from the API", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // contentEquals because getText returns a CharSequence, which may not be a String.
                return "王者荣耀 五杀集锦".contentEquals(((TextView) details.findViewById(R.id.title)).getText())
                        && "阿杰解说".contentEquals(((TextView) details.findViewById(R.id.author)).getText());
            }
        });

        // Checked before each click because performClick does not care whether the view is visible
        // or on screen.
        Views.assertOnScreen("the details' collect", details.findViewById(R.id.collect));
        details.findViewById(R.id.collect).performClick();
        Wait.until("the collection reaches the API", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the store rather than the UI, so it passes only once the request has
                // reached the API.
                return servers.api.getStore().user("10003").getJSONArray("collections").contains("v3001");
            }
        });
        // A fresh VideoCollectionActivity reads the collections back from the API, proving the
        // collect round-trips.
        final VideoCollectionActivity collections = Robolectric.buildActivity(VideoCollectionActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) collections.findViewById(R.id.video_collection_list)).getRefreshableView();
        Wait.until("the video in the collections", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is null until the list is filled, which keeps the wait polling; the
                // instanceof check skips items that are not collection entries.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    Object item = list.getAdapter().getItem(i);
                    if (item instanceof VideoCollectionBean.VideoCollectionInfo
                            && "v3001".equals(((VideoCollectionBean.VideoCollectionInfo) item).getHashId())) {
                        return true;
                    }
                }
                return false;
            }
        });

        // Registers a package named com.tencent.mm with the shadow package manager before the
        // share popup is built.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Views.assertOnScreen("the details' share", details.findViewById(R.id.share));
        details.findViewById(R.id.share).performClick();
        // The popup is not in the activity's views; it is read from the application shadow's
        // latest popup window.
        View share = shadowOf(app).getLatestPopupWindow().getContentView();
        GridView items = (GridView) share.findViewById(R.id.share_gv);
        // The share grid's item at position 1 is built through its adapter and clicked, then
        // share_btn confirms.
        items.getAdapter().getView(1, null, items).performClick();
        share.findViewById(R.id.share_btn).performClick();
        // Runs the main looper's posted work so the share call completes before
        // ShareAction.getLastShared is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The target URL is VIDEO_SHARE_URL with the hash id appended, here VIDEO_SHARE_URL +
        // "v3001".
        assertEquals(APIHelper.VIDEO_SHARE_URL + "v3001", ShareAction.getLastShared().getTargetUrl());

        // Asserted false first, so the wait below can only pass because of the subscribe click.
        assertFalse(servers.api.getStore().user("10003").getJSONArray("subscribes").contains("10002"));
        Views.assertOnScreen("the details' subscribe", details.findViewById(R.id.subscribe));
        details.findViewById(R.id.subscribe).performClick();
        Wait.until("the subscription to the author reaches the API", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return servers.api.getStore().user("10003").getJSONArray("subscribes").contains("10002");
            }
        });
        opened.pause().stop().destroy();
    }

    @Test
    public void playerShowsACollectedVideoAndASubscribedAuthorFromTheDanmuRoom() {
        // viewer subscribes to anchor_a (the data) and has collected anchor_a's v3001
        servers.api.getStore().user("10001").getJSONArray("collections").add("v3001");
        SignIn.as("viewer", "viewer123");
        Intent toPlayer = new Intent(app, VideoPlayerActivity.class).putExtra(VideoPlayerActivity.EXTRA_VID, "v3001");
        ActivityController<VideoPlayerActivity> opened = Robolectric.buildActivity(VideoPlayerActivity.class, toPlayer).setup();
        final View details = opened.get().findViewById(R.id.vod_info_widget);
        Wait.until("Collected and Subscribed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compared with the string resources, so the check follows whatever text the
                // resources hold.
                return app.getString(R.string.collected).contentEquals(((TextView) details.findViewById(R.id.collect_textview)).getText())
                        && app.getString(R.string.subscribed).contentEquals(((TextView) details.findViewById(R.id.subscribe)).getText());
            }
        });
        opened.pause().stop().destroy();
        // Runs after destroy: the danmu server's count for room v3001 reaching 0 shows that taking
        // the player down also leaves the room.
        Wait.until("the player left the video's danmu room", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return servers.danmu.countInRoom("v3001") == 0;
            }
        });
    }

    @Test
    public void videoAtItsEndShowsFourRecommendedVideosAndReplayHidesThem() {
        Intent toPlayer = new Intent(app, VideoPlayerActivity.class).putExtra(VideoPlayerActivity.EXTRA_VID, "v3001");
        ActivityController<VideoPlayerActivity> opened = Robolectric.buildActivity(VideoPlayerActivity.class, toPlayer).setup();
        final VideoPlayerActivity player = opened.get();
        // Looked up before playback ends; isShown is re-read on each poll.
        final View end = player.findViewById(R.id.video_show_end_view);
        Wait.until("the details", Views.shows(player.findViewById(R.id.vod_info_widget), "王者荣耀 五杀集锦"));
        // Each poll moves the main looper's clock on by one second, so the wait reaches the
        // video's end.
        Wait.until("the video ends (10 s of the stand-in) and the end view shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
                return end.isShown();
            }
        });
        // the same category first (v3004), then the hottest others; not v3001 itself
        assertEquals("王者荣耀 新英雄上手 英雄联盟 打野思路讲解 点歌台 精选十首 点歌台 经典老歌", String.valueOf(
                ((TextView) end.findViewById(R.id.item1).findViewById(R.id.txt_title)).getText()) + " "
                + ((TextView) end.findViewById(R.id.item2).findViewById(R.id.txt_title)).getText() + " "
                + ((TextView) end.findViewById(R.id.item3).findViewById(R.id.txt_title)).getText() + " "
                + ((TextView) end.findViewById(R.id.item4).findViewById(R.id.txt_title)).getText());
        // The fourth slot must be on screen as well, not merely laid out.
        Views.assertOnScreen("the fourth recommended video", end.findViewById(R.id.item4));
        Views.assertOnScreen("replay", end.findViewById(R.id.btn_replay));
        end.findViewById(R.id.btn_replay).performClick();
        // Checked right after the click, without idling, so hiding is done synchronously by the
        // click.
        assertFalse(end.isShown());
        assertTrue("plays again", ((DYVideoView) player.findViewById(R.id.video_player_view)).isPlaying());
        opened.pause().stop().destroy();
    }

    @Test
    public void videoAtItsEndStaysEndedWhenThePlayerComesBack() {
        Intent toPlayer = new Intent(app, VideoPlayerActivity.class).putExtra(VideoPlayerActivity.EXTRA_VID, "v3001");
        ActivityController<VideoPlayerActivity> opened = Robolectric.buildActivity(VideoPlayerActivity.class, toPlayer).setup();
        final View end = opened.get().findViewById(R.id.video_show_end_view);
        Wait.until("the video ends and the end view shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
                return end.isShown();
            }
        });
        // Pause then resume mimics leaving the player and coming back; the extra second gives any
        // playback restarted on resume time to begin before the checks.
        opened.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue("the end view stays", end.isShown());
        assertFalse("not started again", ((DYVideoView) opened.get().findViewById(R.id.video_player_view)).isPlaying());
        opened.pause().stop().destroy();
    }

    /** Waits until the player stand-in plays (the controls hide then), and taps the video: the controls show. */
    private static void tapTheVideo(VideoPlayerActivity player) {
        // Playing is awaited first because the controls hide once the video plays; a tap made
        // earlier could be undone by that hide.
        final DYVideoView video = (DYVideoView) player.findViewById(R.id.video_player_view);
        Wait.until("the video plays", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
                return video.isPlaying();
            }
        });
        // The tap goes to player_info_content, the view that receives the touch, rather than to
        // the video view itself.
        View surface = player.findViewById(R.id.player_info_content);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share one down time, are 50 ms apart and fall on the same point (100, 100),
        // which makes a tap.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // Half a second on the main looper lets the tap's handling and the controls' showing run.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void collectedVideosTopBarShowsItCollectedAndItsTapAsksToUncollect() {
        // User "10001" is the viewer account signed in next; the collection is seeded before the
        // player opens.
        servers.api.getStore().user("10001").getJSONArray("collections").add("v3001");
        SignIn.as("viewer", "viewer123");
        Intent toPlayer = new Intent(app, VideoPlayerActivity.class).putExtra(VideoPlayerActivity.EXTRA_VID, "v3001");
        ActivityController<VideoPlayerActivity> opened = Robolectric.buildActivity(VideoPlayerActivity.class, toPlayer).setup();
        VideoPlayerActivity player = opened.get();
        final TextView topCollect = (TextView) player.findViewById(R.id.coll_top_btn);
        Wait.until("the top bar shows the video collected, from the danmu room", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已收藏".contentEquals(topCollect.getText());
            }
        });

        // Without the tap the top bar is hidden while the video plays, and the on-screen check
        // below would fail.
        tapTheVideo(player);
        Views.assertOnScreen("the top bar's collect", topCollect);
        topCollect.performClick();
        // The tap must open a MyAlertDialog that is showing and whose text contains the uncollect
        // question.
        assertTrue("asks to uncollect", ShadowDialog.getLatestDialog() instanceof MyAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && Views.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认取消对此视频收藏"));
        // Opening the question alone leaves v3001 in the viewer's collections in the store.
        assertTrue(servers.api.getStore().user("10001").getJSONArray("collections").contains("v3001"));
        opened.pause().stop().destroy();
    }

    /** Becomes true once the grid's adapter is told of a change after this call: a reply is in. */
    private static Callable<Boolean> nextAnswer(GridView grid) {
        // A one-element array, because the anonymous observer can only capture a final local and
        // still needs to set a flag the Callable reads.
        final boolean[] answered = new boolean[1];
        // Must be called after the adapter exists and before the load it should catch; a change
        // notified earlier is missed. The observer is never unregistered.
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Stays true from the first onChanged on, whichever reply sent it.
                answered[0] = true;
            }
        });
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answered[0];
            }
        };
    }

    @Test
    public void gameColumnListsAllItsVideosAndTheNextPageRepeatsNone() {
        // Type 1 opens cate "1" as a column, which spans its sub-categories' videos.
        VideoListActivity column = Robolectric.buildActivity(VideoListActivity.class, fromVideoGame("1", "游戏", 1)).setup().get();
        final GridView grid = ((PullToRefreshGridView) column.findViewById(R.id.live_gv)).getRefreshableView();
        Wait.until("the column's videos by views", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // v3001, v3002 and v3004 together, ordered by views.
                return "v3001 v3002 v3004".equals(hashes(grid));
            }
        });

        // Registered before loadVideos so that the reply's change notification cannot slip past.
        Callable<Boolean> answered = nextAnswer(grid);
        // what reaching the end of the grid asks for
        column.loadVideos(false);
        Wait.until("the next page is read", answered);
        // After the next page's reply the grid still holds the same three ids: nothing was
        // appended a second time.
        assertEquals("v3001 v3002 v3004", hashes(grid));
    }

    @Test
    public void aPullWhileTheNextPageLoadsShowsTheColumnsVideosAnew() {
        VideoListActivity column = Robolectric.buildActivity(VideoListActivity.class, fromVideoGame("1", "游戏", 1)).setup().get();
        PullToRefreshGridView pull = (PullToRefreshGridView) column.findViewById(R.id.live_gv);
        final GridView grid = pull.getRefreshableView();
        Wait.until("the column's videos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "v3001 v3002 v3004".equals(hashes(grid));
            }
        });

        Callable<Boolean> answered = nextAnswer(grid);
        // the end reached asks for the next page; a pull down comes before it does
        column.loadVideos(false);
        column.onPullDownToRefresh(pull);
        Wait.until("the videos shown anew", answered);
        // After both, the grid holds the column's first page alone, with no ids doubled.
        assertEquals("v3001 v3002 v3004", hashes(grid));
    }

    @Test
    public void takenDownVideoDoesNotPlay() {
        // Marks v3002 in the store with video_status "1", the status this test treats as taken
        // down.
        servers.api.getStore().video("v3002").put("video_status", "1");
        // as a row of 我的视频's 已发布 opens it
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // start builds the intent as the app does, and the shadow of mine hands it over.
        VideoPlayerActivity.start(mine, "v3002");
        ActivityController<VideoPlayerActivity> opened = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup();
        VideoPlayerActivity player = opened.get();
        // Searches the whole window's decor view, because the failure text is not looked up under
        // a known view id.
        Wait.until("the player's failure", Views.shows(player.getWindow().getDecorView(), "加载失败，点击重试"));
        // Another second before the check, so a start scheduled late would already show as
        // playing.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(((DYVideoView) player.findViewById(R.id.video_player_view)).isPlaying());
        opened.pause().stop().destroy();
    }

    @Test
    public void videoWithoutADescriptionShowsItsDetails() {
        // Without video_content the description view must become GONE, not just empty or
        // INVISIBLE.
        servers.api.getStore().video("v3002").remove("video_content");
        Intent toPlayer = new Intent(app, VideoPlayerActivity.class).putExtra(VideoPlayerActivity.EXTRA_VID, "v3002");
        ActivityController<VideoPlayerActivity> opened = Robolectric.buildActivity(VideoPlayerActivity.class, toPlayer).setup();
        View details = opened.get().findViewById(R.id.vod_info_widget);
        Wait.until("the title from the API", Views.shows(details, "英雄联盟 打野思路讲解"));
        // Gives any later binding of the details a second to run before the visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, details.findViewById(R.id.description).getVisibility());
        opened.pause().stop().destroy();
    }

    @Test
    public void myVideosCountTheAnchorsReleasedVideosAndTheirPlaysAndSubscribers() {
        // Logs in through the login screen's fields rather than SignIn.as.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_txt)).setText("anchor_a");
        ((EditText) login.findViewById(R.id.password_txt)).setText("anchor123");
        // Calls the login handler directly; its view argument is null.
        login.login(null);
        Wait.until("anchor_a logged in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty nickname in UserInfoManger's config marks the login as finished.
                return !UserInfoManger.getInstance().getConfigString("nickname").isEmpty();
            }
        });
        // the transcoding service that the unreleased tab binds
        Intent bind = new Intent(app, VideoTransCodeService.class);
        // Robolectric does not bind real services; the shadow is told to answer a bind for this
        // intent with the binder of a created VideoTransCodeService.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, VideoTransCodeService.class),
                Robolectric.buildService(VideoTransCodeService.class, bind).create().get().onBind(bind));

        // as the "my videos" row of the user tab opens it
        final MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class,
                new Intent(app, MyVideoActivity.class)).setup().get();
        Wait.until("the released tab counts v3001, v3002 and v3004", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The released tab's title carries its count after the label; 3 stands for v3001,
                // v3002 and v3004.
                return "已发布 3".equals(mine.pagerAdapter.getTitles()[0]);
            }
        });
        // the plays of v3001, v3002 and v3004 (15000 + 8000 + 2600); the viewer subscribes to anchor_a
        Wait.until("the header's plays and subscribers", Views.shows(mine.mTvPlayTotal, "播放 2.6万"));
        // One subscriber, so the text must read exactly "订阅 1".
        assertEquals("订阅 1", mine.mTvSubscribeTotal.getText().toString());
    }

    /** The video tab as the launcher leads to it, once its count pages (推荐, then one a category) are there. */
    private ViewPager videoTabPages(final int count) {
        // the launcher reads the switches (the video switch among them) before the tabs are built
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The splash is built from the launcher intent read from the package manager, as a launch
        // from the home screen would be.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Ten seconds on the main looper let the splash's delayed steps and its switch request
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        // the guide on the first run, the main tabs after (the first-run flag outlives a test; AppStartTest has the guide)
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Index 2 of tabTitles is the video tab, and setCurrentTab(2) selects it.
        assertEquals("视频", main.tabTitles[2]);
        main.tabs_rg.setCurrentTab(2);
        VideoFragment videos = null;
        // Keeps the last VideoFragment among the attached fragments.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoFragment) {
                videos = (VideoFragment) fragment;
            }
        }
        final ViewPager pages = (ViewPager) videos.getView().findViewById(R.id.view_pager);
        Wait.until("the category tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // count is 推荐 plus one page for each video category, e.g. 3 for 推荐, 游戏 and 娱乐.
                return pages.getAdapter() != null && pages.getAdapter().getCount() == count;
            }
        });
        return pages;
    }

    @Test
    public void videoTabShowsTheRecommendPageThenOnePagePerVideoCategory() {
        ViewPager pages = videoTabPages(3);
        assertEquals("推荐", pages.getAdapter().getPageTitle(0));
        assertEquals("游戏", pages.getAdapter().getPageTitle(1));
        assertEquals("娱乐", pages.getAdapter().getPageTitle(2));
        Fragment games = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);
        assertEquals(VideoOneLevelFragment.class, games.getClass());
        // The 游戏 page is a VideoOneLevelFragment whose cateId argument "1" matches that category's
        // id.
        assertEquals("1", games.getArguments().getString("cateId"));
    }

    /** The video tab that holds pages. */
    private static View videoTab(ViewPager pages) {
        // findViewById searches a view and its descendants, so climbing parents from the pager
        // stops at the first ancestor that holds the strip.
        View tab = pages;
        while (tab.findViewById(R.id.viewpager_strip) == null) {
            tab = (View) tab.getParent();
        }
        return tab;
    }

    /**
     * Index 1 of getLocationInWindow's result is the view's top in window coordinates.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void videoTabWithFourTabsKeepsItsStripInTheTopRowAndShowsItsPages() {
        // a third category: with 推荐, four tabs, which the code lays out across the row
        servers.api.getStore().categories().getJSONArray("videoCates").add(JSON.parseObject("{\"cid1\": 3, \"cate1_name\": \"户外\", "
                + "\"icon_src\": \"{base}/icon/v3.png\", \"child\": [{\"cid2\": 31, \"cate2_name\": \"旅行\", \"icon_src\": \"{base}/icon/v31.png\"}]}"));
        ViewPager pages = videoTabPages(4);
        View tab = videoTab(pages);
        View strip = tab.findViewById(R.id.viewpager_strip);
        Views.assertOnScreen("the strip's 户外", stripTab(strip, "户外"));
        // Equal tops in the window mean the strip sits in the same row as the search button.
        assertEquals("the strip in the search button's row", top(tab.findViewById(R.id.search)), top(strip));
        Views.assertOnScreen("the pages", pages);
    }

    /**
     * Joins the hash ids of every ChildVideoFragment child whose "title" argument equals title;
     * with no match or no fragments it returns "", which keeps a wait polling.
     */
    private static String videosOfTab(Fragment category, String title) {
        StringBuilder all = new StringBuilder();
        List<Fragment> tabs = category.getChildFragmentManager().getFragments();
        // getFragments may give null here, which is treated as no child fragments.
        for (Fragment tab : tabs == null ? new ArrayList<Fragment>() : tabs) {
            if (tab instanceof ChildVideoFragment && title.equals(tab.getArguments().getString("title"))) {
                for (VideoInfoBean video : ((ChildVideoFragment) tab).videoList) {
                    all.append(video.getHash_id()).append(' ');
                }
            }
        }
        return all.toString().trim();
    }

    /** The tab of the video tab's strip that reads title. */
    private static View stripTab(View strip, String title) {
        // The strip's first child is the group holding the tab views; only its TextView children
        // are compared.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) strip).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i) instanceof TextView && title.contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                return tabs.getChildAt(i);
            }
        }
        // A missing tab fails the test with the title in the message.
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void categoryWithSubCategoriesListsEachSubCategorysVideos() {
        ViewPager pages = videoTabPages(3);
        View games = stripTab(videoTab(pages).findViewById(R.id.viewpager_strip), "游戏");
        Views.assertOnScreen("the strip's 游戏", games);
        games.performClick();
        // The click sets the pager's current item at once; the scroll to it only finishes below.
        assertEquals(1, pages.getCurrentItem());
        // the pager's smooth scroll runs as frames draw, which Robolectric doesn't: it is run here
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        pages.computeScroll();
        pages.computeScroll();
        final Fragment category = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);
        Wait.until("王者荣耀's and 英雄联盟's videos in their tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The 王者荣耀 tab must hold v3001 and v3004, and the 英雄联盟 tab v3002.
                return "v3001 v3004".equals(videosOfTab(category, "王者荣耀")) && "v3002".equals(videosOfTab(category, "英雄联盟"));
            }
        });
        // the sub-category page shown (全部)
        ViewPager subPages = (ViewPager) category.getView().findViewById(R.id.viewPager);
        // The page shown is looked up by the sub-pager's current item.
        Fragment shown = ((FragmentPagerAdapter) subPages.getAdapter()).getItem(subPages.getCurrentItem());
        GridView videos = ((PullToRefreshGridView) shown.getView().findViewById(R.id.child_video_grid)).getRefreshableView();
        // A first child means the grid has laid out at least one video.
        assertNotNull("the category shows its videos", videos.getChildAt(0));
        Views.assertOnScreen("the category's first video", videos.getChildAt(0));
    }

    /** The shown play button of the first video row of list, or null. */
    private static View playButton(ListView list) {
        // Only rows laid out as children are searched, from the top down, and a button counts only
        // when shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View play = list.getChildAt(i).findViewById(R.id.iv_pause_btn);
            if (play != null && play.isShown()) {
                return play;
            }
        }
        return null;
    }

    @Test
    public void recommendedVideoPlaysInItsRow() {
        // the inline player asks the network's type name, which a real network has
        Network.connect(ConnectivityManager.TYPE_WIFI);
        // the inline 推荐 list, shown as a pager shows its page
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewVideoTabRecommendFragment recommend = new NewVideoTabRecommendFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the following
        // lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recommend).commitNow();
        recommend.setUserVisibleHint(true);
        final ListView list = ((PullToRefreshListView) recommend.getView().findViewById(R.id.lv_video_recommend_live)).getRefreshableView();
        Wait.until("the recommended videos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the main looper on 50 ms so the list's reply and layout can run.
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                return playButton(list) != null;
            }
        });
        View play = playButton(list);
        Views.assertOnScreen("the first video's play", play);
        play.performClick();
        // The row's videoview shares a parent with the play button that was clicked.
        final DYVideoView video = (DYVideoView) ((View) play.getParent()).findViewById(R.id.videoview);
        Wait.until("the video plays in its row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
                return video.isPlaying();
            }
        });
    }

    @Test
    public void myVideosAlreadyOpenQueuesTheTranscodingJobOfANewIntent() {
        Intent bind = new Intent(app, VideoTransCodeService.class);
        // The same binding as in the my-videos test, so the activity's bindService finds a
        // VideoTransCodeService binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, VideoTransCodeService.class),
                Robolectric.buildService(VideoTransCodeService.class, bind).create().get().onBind(bind));
        ActivityController<MyVideoActivity> mine = Robolectric.buildActivity(MyVideoActivity.class,
                new Intent(app, MyVideoActivity.class)).setup();
        TranscodingBean job = new TranscodingBean();
        job.setDestPath("/sdcard/dy/v.mp4");
        // Delivers a second intent to the activity that is already open, carrying the job under
        // "transcodingBean".
        mine.newIntent(new Intent(app, MyVideoActivity.class).putExtra("transcodingBean", job));
        Intent queued = null;
        // Drains the application's started-service queue; queued ends as the last service started.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            queued = started;
        }
        // The last started service must carry the same job under "transcodingBean".
        assertEquals("the new job", job, queued.getSerializableExtra("transcodingBean"));
    }
}
