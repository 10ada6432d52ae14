/*
 * Robolectric tests that open a live room the way a list item does and drive its portrait screen
 * (MobilePlayerActivity) or landscape screen (PlayerActivity) against the API and danmu servers
 * run by the `servers` rule, checking playback, chat, gifts, props, tickets, passwords, end views,
 * sharing and cleanup. Each test signs a user in, builds the room's Intent with openFromList, and
 * opens it with open, which records the controller in `opened` so leaveScreens can tear every
 * screen down. The main looper's clock only moves when a test calls idleFor, so most waits poll
 * through Wait.until while stepping that clock. Server state is set up and checked through
 * servers.api.getStore(), and other danmu clients record what they hear in Events.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.umeng.socialize.ShareAction;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import plugin.tv.douyu.android.R;
import standin.DanmuServer;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.control.manager.ticket.TicketDialogManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.BizSuptBean;
import tv.douyu.model.bean.ChatBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.test.Permissions;
import tv.douyu.test.SignIn;
import tv.douyu.test.StandIns;
import tv.douyu.test.Views;
import tv.douyu.test.Wait;
import tv.douyu.view.dialog.EditPasswordDialog;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.RadioAppearEvent;
import tv.douyu.view.mediaplay.UIDanmuWidget;
import tv.douyu.view.mediaplay.UIPlayerBottomWidget;
import tv.douyu.view.view.ColorButtonGroup;
import tv.douyu.view.view.VideoFloatView;
import tv.douyu.view.view.faceinput.FaceEditVerticalWidget;
import tv.douyu.view.view.player.PlayerStatusView;

/** Job 3: a live room opened from a list shows the room, plays its stream (on the chosen line) and carries the room's danmu chat, gifts and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LiveRoomTest {

    @Rule
    public StandIns servers = new StandIns();

    /**
     * Set anew for each test by grantPermissions; used for the package manager, the window
     * manager, string resources and registered broadcast receivers.
     */
    private Application app;
    /**
     * Controllers in the order open made them; leaveScreens walks this list from the end so that
     * the newest screen is left first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void grantPermissions() throws Exception {
        // Every runtime permission is granted before any screen is built, so no room stops at a
        // permission request.
        app = Permissions.grantAll();
    }

    /**
     * The screens a test opened are left as the user leaves them, and the floating window closed, before the
     * stand-ins stop: a room left open keeps its danmu client, timers and EventBus listeners, whose posts to the
     * main looper would lay out its views in the next test's setup.
     */
    @After
    public void leaveScreens() {
        // Walking backwards leaves screens as a user would leave a stack of them, with the topmost
        // first.
        for (int i = opened.size() - 1; i >= 0; i--) {
            // finish comes before close so the activity already reports isFinishing while close
            // ends its lifecycle.
            opened.get(i).get().finish();
            opened.get(i).close();
        }
        // The floating window belongs to the application singleton rather than to any activity, so
        // it outlives the closed controllers and has to be closed separately.
        SoraApplication.getInstance().videoFloatManager.closeFloat();
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, postCreate, resume and visible, so its
        // views are laid out and attached to a window before the test reads them.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Opens a room the way a list item does, and returns the Intent that it starts. */
    private Intent openFromList(String roomId, String isVertical) {
        // A plain Activity acts as the list; its shadow records the Intent that startPlayActivity
        // fires instead of opening a second screen.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LiveBean bean = new LiveBean();
        bean.setId(roomId);
        bean.setIsVertical(isVertical);
        // The cover URL points at the test API server's base URL, so any load of the cover goes to
        // that server.
        bean.setVertical_src(servers.api.getBaseUrl() + "/cover/" + roomId + "v.jpg");
        // startPlayActivity picks the screen from the bean: the tests check that isVertical "1"
        // leads to MobilePlayerActivity and "0" leads to PlayerActivity.
        bean.startPlayActivity(list);
        // getNextStartedActivity returns the recorded Intent and removes it from the shadow's
        // queue.
        return shadowOf(list).getNextStartedActivity();
    }

    /** The room's chat list tells when the danmu server has logged the user in to the room. */
    private static void waitForDanmuLogin(final UIDanmuWidget chat) {
        // Waiting for the login line means the room's client has joined before a test sends chat,
        // so any reply can come back into this list.
        Wait.until("the danmu server logged the user in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chatText(chat).contains("弹幕服务器连接成功");
            }
        });
    }

    /**
     * Joins the text of every ChatBean in the chat list's adapter, one per line, so a test can
     * look for a phrase anywhere in the list.
     */
    private static String chatText(UIDanmuWidget widget) {
        StringBuilder all = new StringBuilder();
        // The adapter stays null until the list is first filled; the loop's condition then
        // produces an empty string instead of failing.
        ListAdapter adapter = widget.listView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each item is cast to ChatBean, so an adapter that holds another type would throw
            // here. The newline keeps two neighbouring texts from merging into one false match.
            all.append(((ChatBean) adapter.getItem(i)).getText()).append('\n');
        }
        return all.toString();
    }

    @Test
    public void portraitRoomShowsTheAnchorPlaysAndSentChatComesBackThroughTheDanmuServer() {
        // anchor_c is the API store's user "10004", the user whose shark fins the portrait gift
        // tests check.
        SignIn.as("anchor_c", "anchor123");
        Intent intent = openFromList("2002", "1");
        // Checks that a portrait list item ("1") opens the portrait screen before the test casts
        // and opens it.
        assertEquals(MobilePlayerActivity.class.getName(), intent.getComponent().getClassName());
        final MobilePlayerActivity room = open(MobilePlayerActivity.class, intent).get();

        final TextView anchor = (TextView) room.findViewById(R.id.name_textview);
        Wait.until("the anchor's name from the room info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // contentEquals compares the name with the CharSequence from getText, whatever its
                // concrete type.
                return "甜甜唱歌".contentEquals(anchor.getText());
            }
        });
        Wait.until("the player stand-in plays the stream", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the stand-in prepares after a short delay of the main looper's clock
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                // mVideoView is the room's player; isPlaying turns true only once the player has
                // prepared, which needs the clock steps made above.
                return room.mVideoView.isPlaying();
            }
        });
        final UIDanmuWidget chat = (UIDanmuWidget) room.findViewById(R.id.verticallive_danmu_widget);
        // Chat sent before this point would go out before the room's client has joined, so the
        // echo checked below could never arrive.
        waitForDanmuLogin(chat);

        // tap fails the test when the control is not on screen, so this also proves the chat
        // button is visible in a playing room.
        tap("the chat button", room.findViewById(R.id.chat_control_widget));
        EditText input = (EditText) room.findViewById(R.id.input_sms);
        input.setText("今晚唱什么");
        // The send travels to the danmu server, which echoes it to the room; the wait below looks
        // for it in the chat list.
        tap("the send button", room.findViewById(R.id.btn_send));
        Wait.until("the chat comes back into the room's danmu list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chatText(chat).contains("今晚唱什么");
            }
        });
        // An emptied input shows that the app treated the send as accepted.
        assertEquals("", input.getText().toString());

        // a live stream has no end: the room plays on, without reloading and rejoining its danmu
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        // Both 30 seconds and 30000 milliseconds are the span stepped just above; a stream that
        // had reloaded partway would restart its position below 30000 and fail this check.
        assertTrue(room.mVideoView.isPlaying() && room.mVideoView.getCurrentPos() >= 30000);
    }

    @Test
    public void paidRoomOffersItsTicketAndTrialAndABuyIsRefusedUnpaid() {
        SignIn.as("viewer", "viewer123");
        MobilePlayerActivity room = open(MobilePlayerActivity.class, openFromList("2003", "1")).get();
        // ticketOffer waits until the newest dialog is a showing TicketAlertDialog and returns it.
        Dialog offer = ticketOffer();
        // rooms.json: room 2003's ticket costs 1000 hundredths of a shark fin and has a 300 second trial
        assertTrue(Views.shown(offer.getWindow().getDecorView()).containsAll(Arrays.asList("登山看日出门票", "10.0", "试看5分钟")));
        // The positive button asks to buy the ticket.
        offer.findViewById(R.id.positive_btn).performClick();
        // the API stand-in takes no payment: the viewer's 500 shark fins pay the price, so its refusal is a failed
        // purchase (error 3), whose message the app shows
        Wait.until("the purchase is refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The refusal reaches the user only as a toast, so the latest toast's text is
                // polled.
                return "未支付".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // "10001" is the viewer in the API store. String.valueOf turns a missing ticket list into
        // "null", which also lacks "7001", so the check holds whether or not the user has a list.
        assertFalse(String.valueOf(servers.api.getStore().user("10001").get("tickets")).contains("7001"));
        // the room info holds its stream back from a viewer without the ticket: nothing plays
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The media info is the failure message, so a failing run shows which stream was playing.
        assertFalse(room.mVideoView.getMediaInfo(), room.mVideoView.isPlaying());
    }

    @Test
    public void paidRoomPlaysItsPaidStreamToAHolderOfItsTicket() {
        // users.json: anchor_a holds room 2003's ticket
        SignIn.as("anchor_a", "anchor123");
        // anchor_a has the ticket, so the ticket dialog should not appear and the room info should
        // carry the paid stream.
        final MobilePlayerActivity room = open(MobilePlayerActivity.class, openFromList("2003", "1")).get();
        Wait.until("the paid stream plays", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                // The paid stream is told apart from any free one by its path,
                // /live/ticket/2003.flv, inside the player's media info.
                return room.mVideoView.isPlaying() && room.mVideoView.getMediaInfo().contains("/live/ticket/2003.flv");
            }
        });
        // getShownDialogs lists every dialog shown in this test, so a ticket offer that opened and
        // then closed would still fail this check.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("no ticket offer", shown instanceof TicketDialogManager.TicketAlertDialog);
        }
    }

    @Test
    public void paidRoomsTrialOnceSpentIsNotPlayedAgainByContinuing() {
        SignIn.as("viewer", "viewer123");
        final MobilePlayerActivity room = open(MobilePlayerActivity.class, openFromList("2003", "1")).get();
        // The negative button takes the trial rather than buying the ticket.
        ticketOffer().findViewById(R.id.negative_btn).performClick();
        Wait.until("the trial plays", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                return room.mVideoView.isPlaying();
            }
        });

        // the trial's 300 seconds pass: on the app's clock, and on the API stand-in's from the viewer's first ask
        JSONObject trials = servers.api.getStore().user("10001").getJSONObject("trials");
        // The stored trial value is moved 300 back, so the API server counts the whole trial as
        // already spent; the app's own clock is stepped by the same 300 seconds on the next line.
        trials.put("7001", trials.getLongValue("7001") - 300);
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.SECONDS);
        // Views.shows returns a Callable that is true once the given text is shown under the view.
        Wait.until("the trial ends", Views.shows(room.mPlayerStatusView, "试看结束"));
        assertFalse(room.mVideoView.isPlaying());

        // withText finds the continue button among the status view's children and fails the test
        // if it is not there.
        tap("the continue button", withText(room.mPlayerStatusView, "继续观看"));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // After the continue tap the second second of idling gives any new stream time to start;
        // it must not, because the trial is spent on the API server too.
        assertFalse(room.mVideoView.getMediaInfo(), room.mVideoView.isPlaying());
        // The trial-ended text and the continue button both stay shown, so the user is left with
        // the same choice.
        assertTrue(Views.shown(room.mPlayerStatusView).containsAll(Arrays.asList("试看结束", "继续观看")));
    }

    /** The paid room's ticket offer, once it shows. */
    private static Dialog ticketOffer() {
        // Both checks are needed: the latest dialog could be a ticket dialog that has already been
        // dismissed.
        Wait.until("the ticket dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof TicketDialogManager.TicketAlertDialog
                        && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The dialog is read again after the wait; this is only safe because nothing on the main
        // thread runs between the wait and this line.
        return ShadowDialog.getLatestDialog();
    }

    /** The shown view under root whose text is text. */
    private static View withText(View root, String text) {
        // findViewsWithText fills the list with every matching view under root, in tree order.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // An empty result fails with a message naming the text, instead of an index error on the
        // next line.
        assertFalse(text + " is shown", found.isEmpty());
        // Only the first match is returned; a later duplicate text under the same root is ignored.
        return found.get(0);
    }

    @Test
    public void followInTheRoomIsKeptByTheApiAndHidesTheFollowButton() {
        SignIn.as("viewer", "viewer123");
        // The listener is registered before the room opens so the first member info event is not
        // missed.
        final MemberInfoHeard heard = new MemberInfoHeard();
        EventBus.getDefault().register(heard);
        final MobilePlayerActivity room = open(MobilePlayerActivity.class, openFromList("2003", "1")).get();
        final View follow = room.findViewById(R.id.follow_button);
        Wait.until("the follow state from the danmu server's member info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for at least one member info event means the follow button's visibility
                // comes from the server's answer and not from the view's initial state.
                return heard.count > 0 && follow.getVisibility() == View.VISIBLE;
            }
        });
        // Unregistering here keeps this listener off the default EventBus, which lives past this
        // test.
        EventBus.getDefault().unregister(heard);
        // The viewer must not follow 2003 yet, or the API check after the tap would prove nothing.
        assertFalse(follows("10001").contains("2003"));

        tap("the follow button", follow);
        Wait.until("the follow reaches the API", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both sides of the follow are checked: the API store has the room, and the room
                // has hidden its button.
                return follows("10001").contains("2003") && follow.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void viewerWithoutABoundPhoneIsAskedToBindOneAndTheChatIsNotSent() {
        // The viewer account has no bound phone, so this send is expected to stop at a
        // phone-binding prompt.
        SignIn.as("viewer", "viewer123");
        final MobilePlayerActivity room = open(MobilePlayerActivity.class, openFromList("2002", "1")).get();
        final UIDanmuWidget chat = (UIDanmuWidget) room.findViewById(R.id.verticallive_danmu_widget);
        waitForDanmuLogin(chat);
        tap("the chat button", room.findViewById(R.id.chat_control_widget));
        EditText input = (EditText) room.findViewById(R.id.input_sms);
        input.setText("能听到吗");
        tap("the send button", room.findViewById(R.id.btn_send));
        // One second of main looper time lets the send's answer and any dialog it opens run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertTrue("the phone binding dialog", ShadowDialog.getLatestDialog() instanceof MobileBindDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The message stays in the input so the user can send it after binding a phone.
        assertEquals("能听到吗", input.getText().toString());
        // The text never shows in the chat list, so it was not echoed by the danmu server.
        assertFalse(chatText(chat).contains("能听到吗"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void landscapeRoomWithAPasswordAsksForItUntilTheRightOneIsGiven() {
        SignIn.as("viewer", "viewer123");
        // The list item's "0" sends room 2005 to the landscape screen.
        Intent intent = openFromList("2005", "0");
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        final PlayerActivity room = open(PlayerActivity.class, intent).get();
        final View passwordPrompt = room.findViewById(R.id.mainlayout_password);
        final ViewGroup notice = (ViewGroup) room.findViewById(R.id.irregularities_message_layout);
        Wait.until("the room asks for its password, and tells its violation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getRoom turns non-null once the room info has loaded; the prompt and the
                // violation notice both depend on that info.
                return room.getRoom() != null && passwordPrompt.isShown() && notice.getChildCount() > 0;
            }
        });
        assertEquals("英雄联盟 钻石局教学", room.getRoomName());
        // A lower child index is drawn first, so the notice lies beneath the control view that
        // holds the password button.
        assertTrue("the violation notice lies under the prompt, not over 输入密码",
                room.mVideocontent.indexOfChild(notice) < room.mVideocontent.indexOfChild(room.findViewById(R.id.control_view)));

        tap("the password button", room.findViewById(R.id.button_open_password));
        // The password dialog is kept by window_info_widget, and the same instance is used again
        // for the second attempt below.
        final EditPasswordDialog dialog = room.window_info_widget.getEditPasswordDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edittext_password)).setText("1234");
        dialog.findViewById(R.id.button_yes_password).performClick();
        Wait.until("the wrong password is refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Idling one more second after the refusal gives a stream that was wrongly started a
        // chance to show as playing.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(passwordPrompt.isShown());
        assertFalse("no stream before the right password", room.mVideoView.isPlaying());

        ((EditText) dialog.findViewById(R.id.edittext_password)).setText("8888");
        dialog.findViewById(R.id.button_yes_password).performClick();
        Wait.until("the right password opens the room", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                // All three must hold together: prompt hidden, dialog closed and stream playing.
                return !passwordPrompt.isShown() && !dialog.isShowing() && room.mVideoView.isPlaying();
            }
        });
        // The player's height equals the decor view's height, so the landscape video fills the
        // screen.
        assertEquals("the video fills the screen", room.getWindow().getDecorView().getHeight(), room.mVideoView.getHeight());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void passwordRoomOpenedFromAnotherRoomsEndViewAsksForItsOwnPassword() {
        // rooms.json: room 2005's end view recommends 2002 and the password room 2006 (6666), here a landscape room
        servers.api.getStore().room("2006").put("isVertical", "0");
        SignIn.as("viewer", "viewer123");
        final PlayerActivity room = open(PlayerActivity.class, openFromList("2005", "0")).get();
        // givePassword opens room 2005 with 8888 and waits until it plays, so the live-status
        // broadcast below finds a playing room.
        givePassword(room, "8888");
        // the danmu server's live status (DanmukuClient: type "rss"): status and rt "0" end the show
        servers.danmu.broadcast("2005", DanmuServer.map("type", "rss", "roomID", "2005", "liveStatus", "0", "rt", "0"));
        View end = room.window_info_widget.findViewById(R.id.live_show_endView);
        Wait.until("the end view recommends room 2006", Views.shows(end, "粉丝专场 凭密码进房"));

        // The tap opens 2006 inside the same PlayerActivity, which is why the password for 2006 is
        // given to the same room object next.
        tap("the end view's room 2006", end.findViewById(R.id.item2).findViewById(R.id.imgCover));
        givePassword(room, "6666");
    }

    /** The landscape room asks for its password, plays nothing until it is given, then plays. */
    private static void givePassword(final PlayerActivity room, String password) {
        // Shared by the landscape password tests: it waits for the prompt, checks that nothing
        // plays, then gives the password and waits for the stream.
        final View prompt = room.findViewById(R.id.mainlayout_password);
        Wait.until("the room asks for its password", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The room info must be loaded first, since a prompt seen before it could belong
                // to the previous room.
                return room.getRoom() != null && prompt.isShown();
            }
        });
        // Idling one second before checking shows that the prompt stays and nothing starts playing
        // by itself.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(prompt.isShown());
        assertFalse("no stream before the password", room.mVideoView.isPlaying());
        tap("the password button", room.findViewById(R.id.button_open_password));
        // The dialog comes from window_info_widget after the password button has opened it.
        EditPasswordDialog dialog = room.window_info_widget.getEditPasswordDialog();
        ((EditText) dialog.findViewById(R.id.edittext_password)).setText(password);
        dialog.findViewById(R.id.button_yes_password).performClick();
        Wait.until("the right password plays the room", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll steps the clock by 100 ms, as the player prepares after a delay on the
                // main looper.
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                return !prompt.isShown() && room.mVideoView.isPlaying();
            }
        });
    }

    /** The portrait prompt's dialog takes the right password: the prompt and the dialog close. */
    private static void givePortraitPassword(final PlayerStatusView status, final EditPasswordDialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.edittext_password)).setText(password);
        // Typing into the dialog's field and clicking yes goes through the same path a user's
        // typing would.
        dialog.findViewById(R.id.button_yes_password).performClick();
        Wait.until("the right password opens the room", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getPasswordState false means the status view has dropped its password prompt;
                // the dialog must be closed too.
                return !status.getPasswordState() && !dialog.isShowing();
            }
        });
    }

    @Test
    public void portraitRoomWithAPasswordKeepsItsPromptOverTheCoverUntilTheRightOneIsGiven() {
        // rooms.json: 2006 is a portrait room with the password 6666
        SignIn.as("viewer", "viewer123");
        // The portrait room 2006 needs a password, but its player is expected to start beneath the
        // prompt.
        final MobilePlayerActivity room = open(MobilePlayerActivity.class, openFromList("2006", "1")).get();
        final PlayerStatusView status = room.mPlayerStatusView;
        // the player starts under the prompt: the prompt and the room's cover stay when its stream plays
        Wait.until("the stream starts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                // STATUS_PLAYING is the status view's own state, read here while the password
                // prompt still covers it.
                return status.getPlayerStatus() == PlayerStatusView.STATUS_PLAYING;
            }
        });
        assertTrue(Views.shown(status).containsAll(Arrays.asList("该房间需要密码才能观看", "输入密码", "离开")));
        // The status view's first child is the room's cover; it must stay shown while the stream
        // already plays.
        assertTrue("the room's cover", status.getChildAt(0).isShown());
        // the cover hides the room's controls: a tap where 礼物 lies under it opens no gift panel
        touch(room.findViewById(R.id.gift_control_layout));
        assertFalse(room.screenControlWidget.getGiftWidget().isShown());

        tap("the password button", withText(status, "输入密码"));
        // getPasswordDialog returns the dialog that the prompt's button opened; it is cast to
        // reach its views.
        final EditPasswordDialog dialog = (EditPasswordDialog) status.getPasswordDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edittext_password)).setText("1234");
        dialog.findViewById(R.id.button_yes_password).performClick();
        Wait.until("the API stand-in answers the wrong password", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The API's answer to the wrong password is seen as a dialog newer than the
                // password dialog that is already gone again.
                return ShadowDialog.getLatestDialog() != dialog && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The password state stays true after a wrong password, so the prompt keeps covering the
        // room.
        assertTrue(status.getPasswordState());
        assertTrue(Views.shown(status).containsAll(Arrays.asList("该房间需要密码才能观看", "输入密码", "离开")));

        // The same dialog instance is used again; givePortraitPassword waits until both the prompt
        // and the dialog close.
        givePortraitPassword(status, dialog, "6666");
        assertFalse(Views.shown(status).contains("该房间需要密码才能观看"));
        // With the right password both the status view's cover and the room's cover image are
        // gone.
        assertFalse(status.getChildAt(0).isShown());
        assertEquals(View.GONE, room.coverImage.getVisibility());
        assertTrue(room.mVideoView.isPlaying());
    }

    @Test
    public void portraitRoomInViolationKeepsItsNoticeUnderThePasswordPromptUntilTheRightOneIsGiven() {
        // rooms.json: room 2005 is in violation, with the password 8888; a list item opens it as a portrait room
        SignIn.as("viewer", "viewer123");
        // Opening room 2005 with "1" uses the portrait screen for a room the landscape tests also
        // open.
        final MobilePlayerActivity room = open(MobilePlayerActivity.class, openFromList("2005", "1")).get();
        final PlayerStatusView status = room.mPlayerStatusView;
        final ViewGroup notice = (ViewGroup) room.findViewById(R.id.irregularities_mobile_layout);
        Wait.until("the room asks for its password, and tells its violation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                // Each poll idles 100 ms, since the prompt and the notice appear only after the
                // room info and the danmu login have arrived.
                return status.getPasswordState() && notice.getChildCount() > 0;
            }
        });
        // The status view and the notice share this parent, so their child indexes give their
        // drawing order.
        ViewGroup layers = (ViewGroup) status.getParent();
        assertTrue("the violation notice lies under the prompt and its cover, not over 输入密码 and 离开",
                layers.indexOfChild(notice) < layers.indexOfChild(status) && status.getChildAt(0).isShown());

        tap("the password button", withText(status, "输入密码"));
        final EditPasswordDialog dialog = (EditPasswordDialog) status.getPasswordDialog();
        // 8888 is room 2005's password; after it the cover goes and the notice must be readable.
        givePortraitPassword(status, dialog, "8888");
        assertFalse(status.getChildAt(0).isShown());
        assertTrue(Views.shown(notice).contains("该直播间涉嫌违规，正在处理中"));
        // assertOnScreen fails when the notice's first child lies outside the visible window.
        Views.assertOnScreen("the violation notice", notice.getChildAt(0));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void choosingAnotherLineAndDefinitionInTheLandscapePlayerOpensThatLinesStream() {
        // No user is signed in by this test.
        final PlayerActivity room = open(PlayerActivity.class, openFromList("2001", "0")).get();
        Wait.until("the room plays the main line's standard-definition stream", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                // The main line's standard-definition stream is named by /live/ws/ and the suffix
                // 550.
                return room.mVideoView.isPlaying() && room.mVideoView.getMediaInfo().contains("/live/ws/2001_550.flv");
            }
        });

        View lineButton = room.infoWidget.findViewById(R.id.view_player_line);
        tap("the line button", lineButton);
        // the line panel slides in
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ListView lines = (ListView) room.infoWidget.findViewById(R.id.line_list);
        // The second row must be visible on screen before its own controls are read or tapped.
        Views.assertOnScreen("the second line", lines.getChildAt(1));
        assertEquals("备用线路", ((TextView) lines.getChildAt(1).findViewById(R.id.line_txt)).getText().toString());
        // Choosing high definition on the second line must switch to the tct path with the 900
        // suffix.
        tap("the second line's high definition", lines.getChildAt(1).findViewById(R.id.line_hd_rb));
        Wait.until("the second line's high-definition stream plays", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                return room.mVideoView.isPlaying() && room.mVideoView.getMediaInfo().contains("/live/tct/2001_900.flv");
            }
        });

        // the choice closed the panel and hid the controls; a tap on the video brings them back
        assertFalse(lineButton.isShown());
        // A touch on the video, sent through the window, must bring the controls back.
        touch(room.mVideoView);
        Views.assertOnScreen("the line button after a tap on the video", lineButton);
    }

    @Test
    public void landscapeRoomSharesAndItsInputBarSendsChatAndAGiftThatTheRoomHears() {
        SignIn.as("anchor_b", "anchor123");
        // The other client joins before the room opens so it hears the room's own user entering.
        final Events other = new Events();
        DanmukuClient listener = otherClientIn("2001", other);
        // The other client holds its own connection outside any activity, so finally disconnects
        // it even when an assertion fails.
        try {
            final PlayerActivity room = open(PlayerActivity.class, openFromList("2001", "0")).get();
            Wait.until("the room's danmu client entered the room and its group", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The room must be both in the room, as heard by the other client, and in its
                    // message group, as read from danmuManager.
                    return other.has("onUserEnter", "甜甜唱歌") && "2001".equals(room.danmuManager.getMsgGroupId());
                }
            });

            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            // The package is added to the shadow package manager before the share, so the share
            // path sees it as installed.
            shadowOf(app.getPackageManager()).installPackage(wechat);
            tap("the more button", room.window_info_widget.findViewById(R.id.btn_more));
            tap("the share item", room.window_info_widget.findViewById(R.id.view_share));
            // The share panel is a popup window; the shadow application keeps the latest one.
            View share = shadowOf(app).getLatestPopupWindow().getContentView();
            GridView items = (GridView) share.findViewById(R.id.share_gv);
            // getView builds the grid's item at position 1 on its own and clicks it, choosing the
            // second share target without any layout pass.
            items.getAdapter().getView(1, null, items).performClick();
            share.findViewById(R.id.share_btn).performClick();
            // Idling runs the share work posted to the main looper before the last shared target
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            // The target URL is the room share URL with the room id appended, for example the
            // share URL followed by "2001".
            assertEquals(APIHelper.getInstance().getShareRoomUrl() + "2001", ShareAction.getLastShared().getTargetUrl());

            EditText input = (EditText) room.faceEditWidget.findViewById(R.id.input_sms);
            input.setText("这波团战漂亮");
            // The landscape input bar has its own send button, send_sms, distinct from the
            // portrait btn_send.
            tap("the send button", room.faceEditWidget.findViewById(R.id.send_sms));
            tap("the gift button", room.faceEditWidget.findViewById(R.id.btn_present));
            View cell = giftCell(room.faceEditWidget, "鱼丸");
            Views.assertOnScreen("the fish balls gift", cell);
            // tapIcon selects the gift through the grid's touch handling; the send button below
            // then sends the selected gift.
            tapIcon(cell);
            tap("the gift's send button", room.faceEditWidget.findViewById(R.id.send_gift));
            Wait.until("another client of the room hears the chat line and the fish balls", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // onChatMsg must carry the line sent, and onReceiveYuwan must name the sender.
                    return other.has("onChatMsg", "这波团战漂亮") && other.has("onReceiveYuwan", "甜甜唱歌");
                }
            });
            // The emptied input shows the app treated the landscape chat as sent.
            assertEquals("", input.getText().toString());
        } finally {
            listener.disconnect();
        }
    }

    @Test
    public void giftTappedInThePortraitPanelIsPaidAtItsShownPriceAndItsRowShowsInTheRoom() {
        SignIn.as("anchor_c", "anchor123");
        final MobilePlayerActivity room = open(MobilePlayerActivity.class, openFromList("2002", "1")).get();
        waitForDanmuLogin((UIDanmuWidget) room.findViewById(R.id.verticallive_danmu_widget));
        // the row fades out again after its stay, so the rows are kept as they come
        final List<View> rows = new CopyOnWriteArrayList<>();
        // The listener is set on liveLayout before the gift is sent, so the first row added is
        // recorded.
        room.liveLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                rows.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The portrait gift panel is opened from the room's gift control and then read back from
        // screenControlWidget.
        tap("the gift button", room.findViewById(R.id.gift_control_layout));
        View panel = room.screenControlWidget.getGiftWidget();
        // gifts.json: 赞 costs "pc" 1, a hundredth of a shark fin
        View cell = giftCell(panel, "赞");
        // Price "pc" 1 divided by 100 is shown as 0.01.
        assertEquals("0.01鱼翅", ((TextView) cell.findViewById(R.id.pc)).getText().toString());
        Views.assertOnScreen("the 赞 gift", cell);
        tapIcon(cell);
        // The send charges the shown price: the user's 600 shark fins minus 0.01 leaves 599.99 in
        // the API store.
        tap("the gift's send button", panel.findViewById(R.id.send_gift));
        Wait.until("the gift is paid and its row shows in the room", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the row is added 300 ms of the main looper's clock after the gift's pictures load
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
                // Both the API store's balance and the first recorded row's text must match; the
                // row must say the gift 赞 was sent.
                return "599.99".equals(servers.api.getStore().user("10004").getString("yu_ci"))
                        && !rows.isEmpty() && Views.text(rows.get(0)).contains("送出\t赞");
            }
        });
        // The app's own user info picks up the new balance too, so the balance the user sees
        // agrees with the server.
        assertEquals("599.99", UserInfoManger.getInstance().getConfigString("yu_ci"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void giftsAndPropsSentInThePortraitRoomFloatABubbleOfTheSenderAndTheGiftsPictureOrThePropsName() {
        SignIn.as("anchor_c", "anchor123");
        final MobilePlayerActivity room = open(MobilePlayerActivity.class, openFromList("2002", "1")).get();
        waitForDanmuLogin((UIDanmuWidget) room.findViewById(R.id.verticallive_danmu_widget));
        // the bubbles float on the controls' own plane and rocket layer, which shows and hides with them
        final View layer = room.findViewById(R.id.mainlayout_plane_rocket);
        Views.assertOnScreen("the bubbles' layer", layer);
        // The bubbles' layer is a child of screenControlWidget, so it is hidden together with the
        // controls.
        assertTrue(room.screenControlWidget.indexOfChild(layer) >= 0);
        // a bubble floats away after its 6 seconds, so the bubbles are kept as they come
        final List<TextView> bubbles = new CopyOnWriteArrayList<>();
        ((ViewGroup) layer).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Each child added to the layer is cast to TextView, since bubbles are text views
                // with a picture drawable.
                bubbles.add((TextView) child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        tap("the gift button", room.findViewById(R.id.gift_control_layout));
        View panel = room.screenControlWidget.getGiftWidget();
        // gifts.json: 赞 has no effect, 飞机 has one ("ef" 1, its picture a .gif); users.json: 老王户外 has 3 荧光棒
        for (String gift : new String[]{"赞", "飞机"}) {
            tapIcon(giftCell(panel, gift));
            tap("the gift's send button", panel.findViewById(R.id.send_gift));
            // The bubble is read right after the tap, so it must be added during the click itself,
            // before any idling.
            final TextView bubble = bubbles.get(bubbles.size() - 1);
            // The bubble's text is the sender's name and the verb only; the picture comes later as
            // a drawable.
            assertEquals("老王户外: 送出", bubble.getText().toString());
            // the gift's picture (the API's gift pictures are 120 pixels square) follows the words once loaded
            Wait.until(gift + "'s picture is in its bubble", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
                    // Index 2 of getCompoundDrawables is the drawable to the right of the text.
                    Drawable picture = bubble.getCompoundDrawables()[2];
                    // A width of 120 proves the loaded picture took the placeholder's place.
                    return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap().getWidth() == 120;
                }
            });
        }
        tap("the backpack", room.screenControlWidget.presentWidget.findViewById(R.id.label_prop));
        // The backpack's grid is propWidget inside presentWidget, which holds its own pager of
        // cells.
        final View props = room.screenControlWidget.presentWidget.propWidget;
        // each send counts the backpack down and binds its grid afresh; the cell is picked again before each
        for (final String left : new String[]{"x2", "x1"}) {
            tapIcon(giftCell(props, "荧光棒"));
            View send = props.findViewById(R.id.send_prop);
            assertTrue("使用 is on once 荧光棒 is picked", send.isEnabled());
            tap("the prop's send button", send);
            // A prop's bubble names the prop after the verb instead of showing a picture.
            assertEquals("老王户外: 送出 荧光棒", bubbles.get(bubbles.size() - 1).getText().toString());
            Wait.until("the backpack shows 荧光棒 " + left, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return left.contentEquals(((TextView) giftCell(props, "荧光棒").findViewById(R.id.pc)).getText());
                }
            });
        }
        // Two gifts and two props give four bubbles.
        assertEquals(4, bubbles.size());
        // a second tap on the picked prop puts it back: its mark and 使用 go off together
        tapIcon(giftCell(props, "荧光棒"));
        // The second tap on the same cell undoes the pick.
        tapIcon(giftCell(props, "荧光棒"));
        assertFalse(props.findViewById(R.id.send_prop).isEnabled());
        assertFalse(giftCell(props, "荧光棒").findViewById(R.id.giftSelect).isShown());
    }

    @Test
    public void propPickedOnAnotherPageOfThePortraitBackpackTakesTheMarkAndIsTheOneSent() {
        SignIn.as("anchor_c", "anchor123");
        // nine kinds of props, two of each: the portrait backpack's first page holds eight, 钓椅 is on the second
        String[] names = {"蚯蚓", "鱼钩", "浮漂", "鱼线", "鱼竿", "鱼篓", "渔网", "鱼饵", "钓椅"};
        JSONArray held = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            // Ids run from 401 to 409, each with a count of 2 and an icon served by the test API.
            held.add(new JSONObject().fluentPut("prop_id", String.valueOf(401 + i)).fluentPut("name", names[i])
                    .fluentPut("type", "2").fluentPut("count", "2").fluentPut("icon", servers.api.getBaseUrl() + "/gift/" + (401 + i) + ".png"));
        }
        // The props are put in the store before the room opens, so the room's backpack loads these
        // nine.
        servers.api.getStore().user("10004").put("props", held);
        MobilePlayerActivity room = open(MobilePlayerActivity.class, openFromList("2002", "1")).get();
        waitForDanmuLogin((UIDanmuWidget) room.findViewById(R.id.verticallive_danmu_widget));
        tap("the gift button", room.findViewById(R.id.gift_control_layout));
        tap("the backpack", room.screenControlWidget.presentWidget.findViewById(R.id.label_prop));
        final View props = room.screenControlWidget.presentWidget.propWidget;
        final ViewPager pages = (ViewPager) props.findViewById(R.id.gift_vp);
        // 鱼钩 is picked on the first page; a pick on the other page then leaves only that prop marked, and 使用 sends it
        tapIcon(giftCell(props, "鱼钩"));
        // The second element is the page index to show before the pick: page 1 for 钓椅, page 0 for
        // 鱼钩.
        for (final String[] pick : new String[][]{{"钓椅", "1"}, {"鱼钩", "0"}}) {
            pages.setCurrentItem(Integer.parseInt(pick[1]));
            tapIcon(giftCell(props, pick[0]));
            for (String name : names) {
                // Every name is checked, so a mark left on the earlier pick, on the other page,
                // fails the test.
                assertEquals(name + " is marked", name.equals(pick[0]), giftCell(props, name).findViewById(R.id.giftSelect).isShown());
            }
            View send = props.findViewById(R.id.send_prop);
            assertTrue("使用 is on once " + pick[0] + " is picked", send.isEnabled());
            tap("the prop's send button", send);
            // Each send takes one of the two, so the picked cell shows x1.
            Wait.until("the backpack shows " + pick[0] + " x1", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "x1".contentEquals(((TextView) giftCell(props, pick[0]).findViewById(R.id.pc)).getText());
                }
            });
        }
        // 钓椅's last one sent leaves a backpack of one page, the one shown: a second tap on a picked prop still puts it back
        pages.setCurrentItem(1);
        tapIcon(giftCell(props, "钓椅"));
        tap("the prop's send button", props.findViewById(R.id.send_prop));
        Wait.until("the backpack is one page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter's count of pages turns 1 once the backpack has rebound.
                return pages.getAdapter().getCount() == 1;
            }
        });
        tapIcon(giftCell(props, "鱼钩"));
        tapIcon(giftCell(props, "鱼钩"));
        // Both the cell's mark and the send button must turn off after the second tap.
        assertFalse(giftCell(props, "鱼钩").findViewById(R.id.giftSelect).isShown());
        assertFalse(props.findViewById(R.id.send_prop).isEnabled());
    }

    @Test
    public void backInThePortraitRoomClosesTheOpenGiftPanelFirstAndThenLeaves() {
        // The overlay permission is granted for this test's room.
        ShadowSettings.setCanDrawOverlays(true);
        SignIn.as("viewer", "viewer123");
        MobilePlayerActivity room = open(MobilePlayerActivity.class, openFromList("2002", "1")).get();
        waitForDanmuLogin((UIDanmuWidget) room.findViewById(R.id.verticallive_danmu_widget));
        tap("the gift button", room.findViewById(R.id.gift_control_layout));
        View panel = room.screenControlWidget.getGiftWidget();
        assertTrue(panel.isShown());

        // The first back closes the gift panel only; the room does not start finishing.
        room.onBackPressed();
        assertFalse(panel.isShown());
        assertFalse(room.isFinishing());
        room.onBackPressed();
        // The second back, with no panel open, leaves the room.
        assertTrue(room.isFinishing());
    }

    @Test
    public void effectGiftTappedInTheLandscapePanelIsPaidAtItsShownPriceAndDropsTheRoomsTreasureBox() {
        SignIn.as("anchor_b", "anchor123");
        final BoxHeard box = new BoxHeard();
        // The box event is listened for before the room opens; finally unregisters it from the
        // default EventBus.
        EventBus.getDefault().register(box);
        try {
            final PlayerActivity room = open(PlayerActivity.class, openFromList("2001", "0")).get();
            Wait.until("the room's danmu client is in the room's group", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "2001".equals(room.danmuManager.getMsgGroupId());
                }
            });
            tap("the gift button", room.faceEditWidget.findViewById(R.id.btn_present));
            // gifts.json: 飞机 has an effect ("ef" 1) and costs "pc" 100, one shark fin
            View cell = giftCell(room.faceEditWidget, "飞机");
            // "pc" 100 divided by 100 is shown as "1".
            assertEquals("1鱼翅", ((TextView) cell.findViewById(R.id.pc)).getText().toString());
            Views.assertOnScreen("the 飞机 gift", cell);
            tapIcon(cell);
            tap("the gift's send button", room.faceEditWidget.findViewById(R.id.send_gift));
            // rooms.json: room 2001 gives a box that stays 60 seconds
            Wait.until("the gift is paid and the room's treasure box drops", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // anchor_b is user 10003, whose 1200 shark fins minus 1 leave "1199"; box.elt
                    // must be the room's stay of "60".
                    return "1199".equals(servers.api.getStore().user("10003").getString("yu_ci"))
                            && box.gift != null && "60".equals(box.elt);
                }
            });
        } finally {
            EventBus.getDefault().unregister(box);
        }
    }

    @Test
    public void giftTappedAfterTheRoomChangesWhileALaterGiftPageShowsIsSent() {
        SignIn.as("anchor_b", "anchor123");
        // nine more gifts like 赞: twelve make two pages of eight in the landscape panel, 赞 on the first
        JSONArray gifts = servers.api.getStore().array("gifts");
        for (int i = 0; i < 9; i++) {
            // Entry 1 is cloned for each new gift, so the nine copies are separate objects; ids
            // run 301 to 309 and names 赞0 to 赞8.
            gifts.add(((JSONObject) gifts.getJSONObject(1).clone()).fluentPut("id", String.valueOf(301 + i)).fluentPut("name", "赞" + i));
        }
        final PlayerActivity room = open(PlayerActivity.class, openFromList("2001", "0")).get();
        tap("the gift button", room.faceEditWidget.findViewById(R.id.btn_present));
        // giftCell waits for the grid's first layout, so the pager has its pages before it is
        // turned.
        giftCell(room.faceEditWidget, "赞");
        ((ViewPager) room.faceEditWidget.findViewById(R.id.gift_vp)).setCurrentItem(1);
        // a gift broadcast's tap takes the player to room 2005, whose gifts bind the panel afresh on its first page
        room.switchToRoom("2005");
        givePassword(room, "8888");
        // giftCell compares whole names with contentEquals, so 赞0 to 赞8 never match 赞.
        tapIcon(giftCell(room.faceEditWidget, "赞"));
        tap("the gift's send button", room.faceEditWidget.findViewById(R.id.send_gift));
        // gifts.json: 赞 costs "pc" 1, a hundredth of a shark fin; users.json: 甜甜唱歌 has 1200
        Wait.until("the gift is paid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 1200 minus 0.01 leaves "1199.99", showing the tap after the room change sent the
                // real 赞.
                return "1199.99".equals(servers.api.getStore().user("10003").getString("yu_ci"));
            }
        });
    }

    @Test
    public void closedPortraitRoomShowsItsEndViewWithTheAnchorAndTheRecommendedRooms() {
        // show_status "2" marks room 2003 as closed before the room reads its info.
        servers.api.getStore().room("2003").put("show_status", "2");
        MobilePlayerActivity room = open(MobilePlayerActivity.class, openFromList("2003", "1")).get();
        final View end = room.mPlayerStatusView;
        // rooms.json: the live rooms by their online count, 2001 first
        Wait.until("the end view recommends the live rooms", Views.shows(end, "王者上分局 今晚冲榜"));
        assertTrue(Views.shown(end).contains("老王户外"));
        Views.assertOnScreen("the end view's first recommended room", end.findViewById(R.id.item1));
        Views.assertOnScreen("the end view's follow button", end.findViewById(R.id.btn_follow));
        // The end view's exit button leaves the room.
        tap("the end view's close button", end.findViewById(R.id.btn_exit));
        assertTrue(room.isFinishing());
    }

    @Test
    public void shareQueuedWhileTheLandscapeRoomIsDisconnectedReachesTheDanmuServerOnReconnect() {
        SignIn.as("viewer", "viewer123");
        final Events other = new Events();
        DanmukuClient listener = otherClientIn("2001", other);
        try {
            final PlayerActivity room = open(PlayerActivity.class, openFromList("2001", "0")).get();
            Wait.until("the room's danmu client entered the room", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return other.has("onUserEnter", "小鱼观众");
                }
            });
            // The client is closed first so the share is queued rather than sent.
            room.danmuManager.closeClient();
            room.danmuManager.queueShareMessage("1");
            // On reconnect the queued share must go out; the other client hearing it proves it
            // reached the server.
            room.danmuManager.reconnect();
            Wait.until("another client of the room hears the share", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return other.has("onShareRoomResult", "小鱼观众");
                }
            });
        } finally {
            listener.disconnect();
        }
    }

    @Test
    public void portraitRoomWhoseEndDataIsEmptyStillShowsItsEndView() {
        // No user is signed in by this test.
        MobilePlayerActivity room = open(MobilePlayerActivity.class, openFromList("2002", "1")).get();
        waitForDanmuLogin((UIDanmuWidget) room.findViewById(R.id.verticallive_danmu_widget));
        // the danmu server's live status without an end time: the event's data is empty
        servers.danmu.broadcast("2002", DanmuServer.map("type", "rss", "roomID", "2002", "liveStatus", "0", "rt", "0"));
        // The end view must still load its recommendations even though the live-status event
        // carries no end time.
        Wait.until("the end view recommends the live rooms", Views.shows(room.mPlayerStatusView, "王者上分局 今晚冲榜"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void closedLandscapeRoomShowsItsEndViewWhoseFollowReachesTheApi() {
        SignIn.as("viewer", "viewer123");
        // Room 2004 is closed in the stored data, so the landscape screen opens on its end view.
        final PlayerActivity room = open(PlayerActivity.class, openFromList("2004", "0")).get();
        final View end = room.window_info_widget.findViewById(R.id.live_show_endView);
        Wait.until("the closed room's end view with its anchor and the user's member info", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Views.shows returns a Callable whose call can throw, hence the throws clause;
                // getMemberInfo non-null means the follow state is known.
                return Views.shows(end, "球迷老张").call() && room.getMemberInfo() != null;
            }
        });
        Views.assertOnScreen("the end view's recommended room", end.findViewById(R.id.item2));
        tap("the end view's follow button", end.findViewById(R.id.btn_follow));
        Wait.until("the follow reaches the API and the button says so", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The follow is checked on both sides: the API store lists 2004, and the button
                // now shows the followed text.
                return follows("10001").contains("2004") && Views.shows(end, "已关注").call();
            }
        });
    }

    @Test
    public void fishBallsGivenInTheRoomPutTheGiverOnTheRoomInfosContributionRank() {
        SignIn.as("anchor_b", "anchor123");
        final PlayerActivity room = open(PlayerActivity.class, openFromList("2001", "0")).get();
        Wait.until("the room's danmu client is in the room's group", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2001".equals(room.danmuManager.getMsgGroupId());
            }
        });
        // The fish balls are sent through the room's own danmu client.
        room.danmuManager.sendFishBall("2001");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // the danmu server sends a room's contribution rank when a client joins its group
        room.switchToRoom("2001");
        // The strip's first child holds the tabs; index 2 is the third tab.
        View rankTab = ((ViewGroup) ((ViewGroup) room.mRoomInfoWidget.findViewById(R.id.viewpager_strip)).getChildAt(0)).getChildAt(2);
        assertEquals("贡献榜", ((TextView) rankTab).getText().toString());
        tap("the rank tab", rankTab);
        // the pager's smooth scroll runs as frames draw, which Robolectric doesn't: it is run here
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        room.mRoomInfoWidget.viewPager.computeScroll();
        // The first call moves the pager to the scroll's end once its time has passed; the second
        // finds the scroller finished and completes the page change.
        room.mRoomInfoWidget.viewPager.computeScroll();
        // DanmuServer counts each gift as one
        Wait.until("the rank tab lists the giver", Views.shows(room.mRoomInfoWidget, "贡献  1"));
        ViewPager ranks = (ViewPager) room.mRoomInfoWidget.rankFragment.getView().findViewById(R.id.main_vp);
        // The rank pager's current page gives its fragment's view, whose first row must be
        // visible.
        View shownRank = ((FragmentPagerAdapter) ranks.getAdapter()).getItem(ranks.getCurrentItem()).getView();
        Views.assertOnScreen("the rank's first row", ((ListView) shownRank.findViewById(R.id.rank_list)).getChildAt(0));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void landscapeRoomTurnedToPortraitShowsTheRoomsAnchorCard() {
        // The controller is kept so a configuration change can be sent to the same room.
        ActivityController<PlayerActivity> controller = open(PlayerActivity.class, openFromList("2001", "0"));
        final PlayerActivity room = controller.get();
        Wait.until("the room info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return room.getRoom() != null;
            }
        });
        // The device qualifiers become portrait, and configurationChange hands the new
        // configuration to the room.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // The second tab of the room info strip is the anchor card.
        tap("the anchor tab", ((ViewGroup) ((ViewGroup) room.mRoomInfoWidget.findViewById(R.id.viewpager_strip)).getChildAt(0)).getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        room.mRoomInfoWidget.viewPager.computeScroll();
        // Two computeScroll calls finish the pager's scroll, as in the rank test.
        room.mRoomInfoWidget.viewPager.computeScroll();
        // rooms.json: room 2001 of 阿杰解说 (users.json 10002), its notice 每晚八点开播
        View card = room.mRoomInfoWidget.roomInfoFragment.getView();
        Wait.until("the anchor card shows the room's anchor", Views.shows(card, "阿杰解说"));
        assertTrue(Views.shown(card).containsAll(Arrays.asList("王者上分局 今晚冲榜", "每晚八点开播")));
        // The anchor's name view must be on screen, not only present in the card.
        Views.assertOnScreen("the anchor's name", card.findViewById(R.id.nickname_txt));
    }

    /** The cell of a gift in a gift panel's grid, once the grid has laid it out. */
    private static View giftCell(final View panel, final String name) {
        // the panel slides in
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // A one-element array lets the anonymous Callable set the found cell, since locals it
        // captures must be effectively final.
        final View[] cell = new View[1];
        Wait.until("the gift panel shows " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll steps 20 ms, so pages made during layout have time to appear.
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
                // the grid's pages are made when the panel is first laid out; the cell may be on any page
                ViewGroup pages = (ViewGroup) panel.findViewById(R.id.gift_vp);
                // A ViewPager's children are only the pages it has made, so a cell on a page not
                // yet made is not found.
                for (int p = 0; pages != null && p < pages.getChildCount(); p++) {
                    GridView grid = (GridView) pages.getChildAt(p).findViewById(R.id.vp_gv);
                    for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
                        TextView text = (TextView) grid.getChildAt(i).findViewById(R.id.tv_gv_item_Name);
                        if (name.contentEquals(text.getText())) {
                            // When several cells carry the name, the last match wins.
                            cell[0] = grid.getChildAt(i);
                        }
                    }
                }
                return cell[0] != null;
            }
        });
        // The wait returns only once the cell is set, so this is never null.
        return cell[0];
    }

    /** A finger's tap on the middle of a gift's icon, through the touch handling of the gift grid. */
    private static void tapIcon(View cell) {
        // The touch goes to the grid, whose own touch handling turns it into an item click.
        View grid = (View) cell.getParent();
        View icon = cell.findViewById(R.id.iv_gv_item_icon);
        // Offsets add up in the grid's coordinates: the cell's position in the grid plus the
        // icon's in the cell plus half its width.
        float x = cell.getLeft() + icon.getLeft() + icon.getWidth() / 2f;
        float y = cell.getTop() + icon.getTop() + icon.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The down and up share one down time, with the up 50 ms later, a short tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click that the grid posts after the up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A control of the room is tapped once it is seen on screen. */
    private static void tap(String what, View control) {
        // performClick works on hidden views too, so the on-screen check is what makes a hidden
        // control fail the test.
        Views.assertOnScreen(what, control);
        control.performClick();
    }

    /** A finger's tap on the middle of a view, through the window's touch handling. */
    private static void touch(View view) {
        int[] at = new int[2];
        // Window coordinates are used because the touch goes to the root view of the window.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        // Sending through the root view lets any view lying on top, such as a cover, take the tap
        // first.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a single tap is told from a double tap after the double-tap timeout
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void signedOutChatInTheLandscapeRoomAsksToSignIn() {
        // the app's singletons outlive a test: an earlier test's sign-in is undone as the app does it
        UserInfoManger.getInstance().logout();
        final PlayerActivity room = open(PlayerActivity.class, openFromList("2001", "0")).get();
        Wait.until("the danmu server logged the viewer in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // DanmuState is static, so connected means the room's client has logged in.
                return DanmuState.isConnected();
            }
        });
        UIPlayerBottomWidget bottom = (UIPlayerBottomWidget) room.infoWidget.findViewById(R.id.player_bottom_widget);
        bottom.danmakuEdit.setText("有人吗");
        // onEditorAction with IME_ACTION_SEND acts as the keyboard's send key; the key event is
        // null.
        bottom.onEditorAction(bottom.danmakuEdit, EditorInfo.IME_ACTION_SEND, null);
        Wait.until("the sign-in prompt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginDialogManager.getInstance().isDialogShowing();
            }
        });
        // The text stays in the edit box while the sign-in prompt shows.
        assertEquals("有人吗", bottom.danmakuEdit.getText().toString());
    }

    @Test
    public void leavingAPlayingRoomKeepsItsStreamPlayingInTheFloatingWindow() {
        // The overlay permission lets the app add its floating window.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MobilePlayerActivity> controller = open(MobilePlayerActivity.class, openFromList("2002", "1"));
        final MobilePlayerActivity room = controller.get();
        Wait.until("the room plays", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                return room.mVideoView.isPlaying();
            }
        });

        // Back leaves the playing room; the test then ends the activity's lifecycle.
        room.onBackPressed();
        assertTrue(room.isFinishing());
        controller.pause().stop().destroy();
        final WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        Wait.until("the floating window plays the room's stream", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                // The shadow window manager lists every view added to it, among which the floating
                // player is looked for.
                for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
                    // A position above 0 on the floating player for 2002 shows it plays the room's
                    // stream after the room is gone.
                    if (view instanceof VideoFloatView && "2002".equals(((VideoFloatView) view).getRoomId())
                            && ((VideoFloatView) view).getVideoCurrentPositon() > 0) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void colourChosenInThePortraitInputKeepsTheDataPriceAndTheRoomHearsTheColourDanmu() {
        SignIn.as("anchor_c", "anchor123");
        // the main screen's version check at the app's start brings the colour danmu prices
        open(MainActivity.class, null);
        Wait.until("the version check kept the colour prices", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty price list would leave colours without a price.
                return !AppConfig.getInstance().getColorfulDanmaPrice().isEmpty();
            }
        });
        final Events other = new Events();
        DanmukuClient listener = otherClientIn("2002", other);
        try {
            MobilePlayerActivity room = open(MobilePlayerActivity.class, openFromList("2002", "1")).get();
            waitForDanmuLogin((UIDanmuWidget) room.findViewById(R.id.verticallive_danmu_widget));
            tap("the chat button", room.findViewById(R.id.chat_control_widget));
            FaceEditVerticalWidget input = room.screenControlWidget.faceEditWidget;
            ColorButtonGroup colours = (ColorButtonGroup) input.findViewById(R.id.color_btn_group);
            tap("the first colour", colours.getChildAt(0));
            assertEquals(0, colours.getCurSelectedPos());
            // The tip is formatted with the price "1" from the version check.
            assertEquals(String.format(app.getString(R.string.colorful_danma_tip), "1"),
                    ((TextView) input.findViewById(R.id.danma_state_tv)).getText().toString());

            ((EditText) input.findViewById(R.id.input_sms)).setText("红色的弹幕");
            tap("the send button", input.findViewById(R.id.btn_send));
            Wait.until("another client of the room hears the red danmu", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Events stores arguments as JSON, so the colour field appears as "col":"1"
                    // for the first colour.
                    return other.has("onChatMsg", "\"col\":\"1\"") && other.has("onChatMsg", "红色的弹幕");
                }
            });
        } finally {
            listener.disconnect();
        }
    }

    @Test
    public void roomReturnedToAfterAColourWasChosenInAnotherRoomShowsTheColoursPriceNotAFreeColour() {
        // users.json: anchor_a holds room 2003's ticket
        SignIn.as("anchor_a", "anchor123");
        // the main screen's version check at the app's start brings the colour danmu prices
        open(MainActivity.class, null);
        Wait.until("the version check kept the colour prices", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppConfig.getInstance().getColorfulDanmaPrice().isEmpty();
            }
        });
        ActivityController<MobilePlayerActivity> first = open(MobilePlayerActivity.class, openFromList("2002", "1"));
        // The first room is paused and stopped, as when another room is opened over it.
        first.pause().stop();
        MobilePlayerActivity other = open(MobilePlayerActivity.class, openFromList("2003", "1")).get();
        tap("the chat button", other.findViewById(R.id.chat_control_widget));
        // Index 2 is the third colour.
        tap("the third colour", ((ViewGroup) other.screenControlWidget.faceEditWidget.findViewById(R.id.color_btn_group)).getChildAt(2));
        other.onBackPressed();
        // Restart, start and resume bring the first room back to the front.
        first.restart().start().resume();

        tap("the chat button", first.get().findViewById(R.id.chat_control_widget));
        FaceEditVerticalWidget input = first.get().screenControlWidget.faceEditWidget;
        // The selection made in room 2003 is kept: position 2.
        assertEquals(2, ((ColorButtonGroup) input.findViewById(R.id.color_btn_group)).getCurSelectedPos());
        // no colour is free in the room: the colour kept from the other room shows its price
        assertEquals(String.format(app.getString(R.string.colorful_danma_tip), "1"),
                ((TextView) input.findViewById(R.id.danma_state_tv)).getText().toString());
    }

    @Test
    public void gameIconOpensTheGameOfTheRoomsLatestBusinessDataAfterItsDialogWasOpenedOnce() throws InterruptedException {
        MobilePlayerActivity room = open(MobilePlayerActivity.class, openFromList("2002", "1")).get();
        View icon = room.findViewById(R.id.imgb_biz_supt_v);
        // Two game URLs on the test API server, the second given after the first.
        String[] games = {servers.api.getBaseUrl() + "/game/a", servers.api.getBaseUrl() + "/game/b"};
        for (String game : games) {
            // the business data as the room's getBusinessSupport answers it ("2": a game to show), e.g. after a room change
            BizSuptBean data = new BizSuptBean();
            // Status "2" means a game to show.
            data.setStatusCode("2");
            data.setUrl(game);
            room.screenControlWidget.setBizSuptData(data);
            // the icon drops a tap within 500 ms of wall-clock time after the last one as a fast click
            Thread.sleep(600);
            tap("the game icon", icon);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // startsWith allows extra parameters after the game URL.
            String loaded = shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl();
            assertTrue(loaded, loaded.startsWith(game));
            dialog.dismiss();
        }
    }

    /** Another danmu client, logged in to the room anonymously, that records what it hears. */
    private DanmukuClient otherClientIn(String roomId, final Events events) {
        DanmukuClient client = new DanmukuClient(app);
        // A dynamic proxy turns each listener call into events.invoke, so every callback is
        // recorded without writing each method.
        client.setDanmuListener((DanmuListener) Proxy.newProxyInstance(DanmuListener.class.getClassLoader(),
                new Class[]{DanmuListener.class}, events));
        // The room id goes in at index 3 of the nine parameters; the other entries stay empty.
        client.setParameters(1, 0, 100, new String[]{"device-other", "", "", roomId, "", "", "", "", ""});
        // The client connects to the local danmu server's port, with the current time in seconds.
        client.connect(app, "127.0.0.1", servers.danmu.getPort(), System.currentTimeMillis() / 1000);
        Wait.until("the other client is in the room", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The room info callback marks the other client as in the room.
                return events.calls.toString().contains("onRoomInfo");
            }
        });
        return client;
    }

    /** The danmu listener's calls, each as its method name and arguments. */
    public static class Events implements InvocationHandler {
        /**
         * A copy-on-write list lets the test read the calls while new ones are added.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String text;
            try {
                // Arguments are stored as JSON so tests can match field values; a serialization
                // error falls back to Arrays.toString, and a call without arguments gets an empty
                // text.
                text = args == null ? "" : JSON.toJSONString(args);
            } catch (RuntimeException e) {
                text = Arrays.toString(args);
            }
            calls.add(method.getName() + " " + text);
            // Every call returns null, which fits void listener methods.
            return null;
        }

        boolean has(String method, String text) {
            for (String call : calls) {
                // The space after the method name keeps one name from matching a longer one that
                // starts with it.
                if (call.startsWith(method + " ") && call.contains(text)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Hears the member info that the danmu server answers to a logged-in user. */
    public static class MemberInfoHeard {
        int count;

        /**
         * EventBus delivers to onEventMainThread on the main thread.
         */
        public void onEventMainThread(MemberInfoEvent event) {
            count++;
        }
    }

    /** Hears the treasure box that a gift drops in the room. */
    public static class BoxHeard {
        GiftBroadcastBean gift;
        /** The box's stay as heard: the rooms' box timers count the same bean down afterwards. */
        String elt;

        /**
         * onEvent is called on the thread that posts the event.
         */
        public void onEvent(RadioAppearEvent event) {
            gift = event.getGift();
            elt = gift.getElt();
        }
    }

    private List<String> follows(String uid) {
        JSONArray follows = servers.api.getStore().user(uid).getJSONArray("follows");
        // A user without a follows list gives an empty list instead of null.
        return follows == null ? new ArrayList<String>() : follows.toJavaList(String.class);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void violationNoticeFromTheDanmuServerShowsOverTheLandscapeRoomsVideo() {
        final PlayerActivity room = open(PlayerActivity.class, openFromList("2001", "0")).get();
        // servers.joined returns a Callable that turns true once a client has joined room 2001.
        Wait.until("the room's danmu client is in the room", servers.joined("2001"));
        // the danmu server's room-illegal notice (DanmukuClient: type "rii"); ii "1" is a violation
        servers.danmu.broadcast("2001", DanmuServer.map("type", "rii", "ii", "1"));
        // The viewer's violation notice shows in mVideocontent over the video.
        Wait.until("a viewer's violation notice over the video", Views.shows(room.mVideocontent, "该直播间涉嫌违规，正在处理中"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void anchorOpeningTheirOwnRoomInViolationIsToldAsItsAnchorAtTheDanmuLogin() {
        // rooms.json: room 2005 of anchor_a (users.json 10002) is in violation ("is_illegal" 1)
        SignIn.as("anchor_a", "anchor123");
        PlayerActivity room = open(PlayerActivity.class, openFromList("2005", "0")).get();
        // The anchor's title comes from the string resource irregularities_anchor_title.
        Wait.until("the anchor's violation notice over the video",
                Views.shows(room.mVideocontent, app.getString(R.string.irregularities_anchor_title)));
    }

    @Test
    public void closedPortraitRoomEndsTheTimerThreadItsRoomConnectionStarted() {
        // The snapshot of live timer threads taken before the room opens.
        final List<Thread> before = timerThreads();
        ActivityController<MobilePlayerActivity> controller = open(MobilePlayerActivity.class, openFromList("2002", "1"));
        final MobilePlayerActivity room = controller.get();
        Wait.until("the room's danmu client is in the room's group", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2002".equals(room.danmuManager.getMsgGroupId());
            }
        });
        room.finish();
        // finish and then destroy end the room.
        controller.pause().stop().destroy();
        Wait.until("the room's timer threads end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // true once every live timer thread was already live before: those the room
                // started have ended.
                return before.containsAll(timerThreads());
            }
        });
    }

    /** The live threads of java.util.Timer. */
    private static List<Thread> timerThreads() {
        List<Thread> found = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads Timer- followed by a number by default.
            if (thread.isAlive() && thread.getName().startsWith("Timer-")) {
                found.add(thread);
            }
        }
        return found;
    }

    @Test
    public void roomLeftAndReturnedToStillHearsNetworkChanges() {
        ActivityController<MobilePlayerActivity> controller = open(MobilePlayerActivity.class, openFromList("2002", "1"));
        // The room is left and returned to through its full lifecycle.
        controller.pause().stop().restart().start().resume();
        boolean hears = false;
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
            // The loop looks for the room's receiver among those registered for
            // CONNECTIVITY_ACTION; one found is enough.
            hears |= receiver instanceof MobilePlayerActivity.NetworkConnectChangedReceiver;
        }
        assertTrue("the room's network receiver", hears);
    }
}
