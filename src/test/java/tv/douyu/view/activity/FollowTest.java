package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.RemindManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.model.bean.FollowBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.model.bean.SubscribeAuthorBean;
import tv.douyu.model.bean.VideoHistoryBean;
import tv.douyu.test.Permissions;
import tv.douyu.test.SignIn;
import tv.douyu.test.StandIns;
import tv.douyu.test.Views;
import tv.douyu.test.Wait;
import tv.douyu.view.dialog.RemindDialog;
import tv.douyu.view.fragment.FollowOfflineFragment;

/** Job 7: following a room from the room itself puts it on the follow list, and the visit on the history; subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @Rule
    public StandIns servers = new StandIns();

    /**
     * Set before each test from the permission grant, and used as the Context for the Intents.
     */
    private Application app;
    /** The room a test opened. */
    private ActivityController<MobilePlayerActivity> room;

    @Before
    public void grantPermissions() throws Exception {
        app = Permissions.grantAll();
    }

    /**
     * The room is left as the viewer leaves it (finish, pause/stop/destroy: it closes its danmu client) before the
     * stand-ins stop: a room left open hears its danmu client fail when the server stops, and that post to the main
     * looper would land in the next test, and retry there.
     */
    @After
    public void leaveTheRoom() {
        // Null unless the test opened a room, so tests without a room skip this.
        if (room != null) {
            room.get().finish();
            // close() runs the lifecycle down to destroy; finish alone would not.
            room.close();
        }
    }

    /**
     * Builds a space-separated list of ids in row order; rows of other types, such as headers, are
     * skipped. A null adapter gives "".
     */
    private static String rooms(ListView list) {
        StringBuilder all = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        // The adapter is read again on each call, since it may be set or replaced after loading.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof FollowBean) {
                all.append(((FollowBean) item).getRoomId()).append(' ');
            } else if (item instanceof LiveHistoryBean) {
                all.append(((LiveHistoryBean) item).getRoomId()).append(' ');
            } else if (item instanceof VideoHistoryBean) {
                all.append(((VideoHistoryBean) item).getVid()).append(' ');
            }
        }
        // trim drops the trailing space, so one room reads "2001" and none reads "".
        return all.toString().trim();
    }

    /**
     * The list is read on each call, not when the condition is made, so polling sees new rows.
     */
    private static Callable<Boolean> lists(final ListView list, final String ids) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ids.equals(rooms(list));
            }
        };
    }

    @Test
    public void roomFollowedInTheRoomIsOnTheFollowListBesideTheSubscriptionsAndTheVisitOnTheHistory() {
        SignIn.as("viewer", "viewer123");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LiveBean singer = new LiveBean();
        // 2002 is the room the viewer does not yet follow; 2001 is already followed.
        singer.setId("2002");
        singer.setIsVertical("1");
        singer.startPlayActivity(home);
        // Kept in the field so @After closes the room and its danmu client.
        room = Robolectric.buildActivity(MobilePlayerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        final View follow = room.get().findViewById(R.id.follow_button);
        Wait.until("the room knows the viewer does not follow it", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the danmu connection as well as the button, so the room is fully up
                // before the click.
                return DanmuState.isConnected() && follow.getVisibility() == View.VISIBLE;
            }
        });
        follow.performClick();
        Wait.until("the follow button goes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The button goes once the follow has been accepted.
                return follow.getVisibility() == View.GONE;
            }
        });

        MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class,
                new Intent(app, MyFollowActivity.class)).setup().get();
        ListView followList = ((PullToRefreshListView) follows.followFragment.getView()
                .findViewById(R.id.follow_list_view)).getRefreshableView();
        // live rooms by audience: 2001 (12800) before 2002 (5600)
        Wait.until("both followed rooms", lists(followList, "2001 2002"));
        // Page 1 is the subscriptions tab; its fragment loads once shown.
        follows.mViewPager.setCurrentItem(1);
        final ListView authors = ((PullToRefreshListView) follows.subscribeFragment.getView()
                .findViewById(R.id.follow_list_view)).getRefreshableView();
        Wait.until("the subscribed video author", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; authors.getAdapter() != null && i < authors.getAdapter().getCount(); i++) {
                    Object item = authors.getAdapter().getItem(i);
                    // 10002 is the subscribed video author; other rows may sit beside it.
                    if (item instanceof SubscribeAuthorBean && "10002".equals(((SubscribeAuthorBean) item).getAuthorUid())) {
                        return true;
                    }
                }
                return false;
            }
        });

        LiveHistroyActivity history = Robolectric.buildActivity(LiveHistroyActivity.class,
                new Intent(app, LiveHistroyActivity.class)).setup().get();
        ListView historyList = ((PullToRefreshListView) history.findViewById(R.id.lv_history)).getRefreshableView();
        // The visit to 2002 above put it on the history.
        Wait.until("the visited room on the history", lists(historyList, "2002"));
    }

    @Test
    public void historyPagedPastRoomsThatAreGoneShowsEachRoomOnce() {
        // Signed out, the history comes from the device store, not from an account.
        SignIn.out();
        // the device's history, the latest first: 2001, 19 rooms the server no longer has, then 2002 and 2003
        List<LiveHistoryBean> visits = new ArrayList<>();
        // The history keeps times in seconds.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 22; i++) {
            LiveHistoryBean visit = new LiveHistoryBean();
            visit.setRoomId(i == 0 ? "2001" : i < 20 ? String.valueOf(1900 + i) : String.valueOf(2002 + i - 20));
            // Each later entry is one second older, so the order is the order of the list.
            visit.setLastTime(String.valueOf(now - i));
            visits.add(visit);
        }
        // The store outlives earlier tests, so it is emptied before the 22 visits go in.
        HistoryManager.getInstance().clearAll();
        HistoryManager.getInstance().recordRooms(visits);

        LiveHistroyActivity history = Robolectric.buildActivity(LiveHistroyActivity.class,
                new Intent(app, LiveHistroyActivity.class)).setup().get();
        final ListView historyList = ((PullToRefreshListView) history.findViewById(R.id.lv_history)).getRefreshableView();
        // dragged to its end again and again, the list asks for each page once
        Wait.until("the rooms still there, each once", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll drags again and lets 50 ms of looper time pass, since the missing
                // rooms fill whole pages and more must load.
                dragUp(historyList);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return "2001 2002 2003".equals(rooms(historyList));
            }
        });
        // One more drag and 500 ms after the rooms appear: any page asked for twice would add a
        // duplicate here.
        dragUp(historyList);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("2001 2002 2003", rooms(historyList));
    }

    @Test
    public void aVisitWithoutATimeIsKeptWithTheOthersOfItsBatch() {
        LiveHistoryBean timed = new LiveHistoryBean();
        timed.setRoomId("2001");
        timed.setLastTime(String.valueOf(System.currentTimeMillis() / 1000 - 60));
        LiveHistoryBean untimed = new LiveHistoryBean();
        // No last time is set on this visit.
        untimed.setRoomId("2002");
        HistoryManager.getInstance().clearAll();
        // Both visits are recorded in one batch; the untimed one must not be dropped.
        HistoryManager.getInstance().recordRooms(Arrays.asList(timed, untimed));
        List<String> kept = HistoryManager.getInstance().getRoomIds();
        // the store outlives the test: left empty for the next
        HistoryManager.getInstance().clearAll();
        // Compared as sets: the order of a visit without a time is not what this test checks.
        assertEquals(new HashSet<>(Arrays.asList("2001", "2002")), new HashSet<>(kept));
    }

    /** A finger drags the list up by its first row and lets go, as at the list's end. */
    private static void dragUp(ListView list) {
        // Takes the first data row: child index = header count − first visible position, at least
        // 0. With one header and position 0 visible, that is child 1; scrolled past it, child 0.
        View row = list.getChildAt(Math.max(0, list.getHeaderViewsCount() - list.getFirstVisiblePosition()));
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        // The touch starts at the row's vertical middle.
        int y = (row.getTop() + row.getBottom()) / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger moves 100 px up over 200 ms, then lifts at 400 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - 100, 0));
    }

    /** Opens the video as a list opens it, until its details are in. */
    private static void watch(String vid, String title) {
        // A plain Activity stands in for the list that starts the player.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerActivity.start(list, vid);
        ActivityController<VideoPlayerActivity> opened = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        // The title in the info widget shows that the details loaded and the watch was recorded.
        Wait.until(title, Views.shows(opened.get().findViewById(R.id.vod_info_widget), title));
        // The player is closed before the next watch, so two players never run at once.
        opened.pause().stop().destroy();
    }

    @Test
    public void videosWatchedAreOnTheHistorysVideoTabTheLatestFirst() {
        watch("v3001", "王者荣耀 五杀集锦");
        // the history keeps a watch's time in seconds: the second video is watched in a later second
        final long first = System.currentTimeMillis() / 1000;
        Wait.until("a second later", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() / 1000 > first;
            }
        });
        watch("v3002", "英雄联盟 打野思路讲解");

        LiveHistroyActivity history = Robolectric.buildActivity(LiveHistroyActivity.class,
                new Intent(app, LiveHistroyActivity.class)).setup().get();
        // Page 1 holds the video history.
        history.mViewPager.setCurrentItem(1);
        ListView videos = ((PullToRefreshListView) history.findViewById(R.id.lv_video_history)).getRefreshableView();
        Wait.until("both videos on the 视频 tab, the latest first", lists(videos, "v3002 v3001"));
        // 清空 asks first, in the app's words
        history.toolbar.findViewById(R.id.btn_right).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirmation uses 确定 and 取消 on its two buttons.
        assertEquals("确定", ((TextView) ask.findViewById(R.id.positive_btn)).getText().toString());
        assertEquals("取消", ((TextView) ask.findViewById(R.id.negative_btn)).getText().toString());
    }

    private RemindActivity openReminders() {
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, new Intent(app, RemindActivity.class))
                .setup().get();
        // 2001 is the viewer's followed room; its row means the reminders loaded.
        Wait.until("the followed room's reminder", lists((ListView) remind.findViewById(R.id.remind_list), "2001"));
        return remind;
    }

    private static CheckBox roomSwitch(RemindActivity remind) {
        ListView list = (ListView) remind.findViewById(R.id.remind_list);
        // Makes a new row view from the adapter on each call, so its check reflects the adapter's
        // data at that moment.
        return (CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.remind_room_switch);
    }

    @Test
    public void remindersTurnedOffStayOff() {
        SignIn.as("viewer", "viewer123");
        RemindActivity remind = openReminders();
        // A followed room's reminder is on by default.
        assertTrue("a followed room reminds until told not to", roomSwitch(remind).isChecked());
        roomSwitch(remind).performClick();
        Wait.until("the server has the room's reminder off", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server keeps turned-off rooms in the user's remind_off array; it is absent
                // until a first switch-off.
                return servers.api.getStore().user("10001").getJSONArray("remind_off") != null
                        && servers.api.getStore().user("10001").getJSONArray("remind_off").contains("2001");
            }
        });
        CheckBox global = (CheckBox) remind.findViewById(R.id.remind_global_switch);
        global.setChecked(true);
        Wait.until("the global switch answered on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The remind status "1" is stored once the server answers a switch on, and "2"
                // below once it answers a switch off.
                return "1".equals(Config.getInstance(app).getRemindStatus());
            }
        });
        global.setChecked(false);
        Wait.until("the global switch answered off", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(Config.getInstance(app).getRemindStatus());
            }
        });

        // A newly opened screen reads the reminders again, so an unchecked switch here means the
        // server kept it off.
        assertFalse("reopened, the room's reminder is off", roomSwitch(openReminders()).isChecked());
    }

    @Test
    public void theRemindDialogShowsOnTheScreenThatAsksAfterAnEarlierOneClosed() {
        SignIn.as("viewer", "viewer123");
        // Gives the signed-in user 5 follows.
        UserInfoManger.getInstance().setStringValue("follow", "5");
        Config.getInstance(app).setRemindStatus("0");
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager is created with a first screen, which is then finished.
        RemindManager.getInstance(first);
        first.finish();
        // asked last eleven days ago
        app.getSharedPreferences("remind_config", 0).edit()
                .putLong("remind_close_time", System.currentTimeMillis() - 11 * 24 * 3600 * 1000L).commit();
        // A new screen asks the manager; the dialog must appear on that screen, not on the
        // finished one.
        RemindManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get()).remindIfNeeded();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("the remind dialog", shown instanceof RemindDialog && shown.isShowing());
    }

    @Test
    public void aRefreshOfTheRoomsOffAirShowsNoneOfTheClearedRoomsBeforeTheReload() {
        SignIn.as("viewer", "viewer123");
        servers.api.getStore().room("2001").put("show_status", "2");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FollowOfflineFragment offAir = new FollowOfflineFragment();
        // commitNow adds the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, offAir).commitNow();
        GridView grid = ((PullToRefreshGridView) offAir.getView().findViewById(R.id.follow_grid_view)).getRefreshableView();
        Wait.until("the followed room off air", Views.shows(grid, "王者上分局 今晚冲榜"));

        // After refresh, the grid lays out the frame drawn before the new data arrives.
        offAir.refresh(false);
        // the next frame, before the reload is in
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        assertFalse(Views.shown(grid).contains("王者上分局 今晚冲榜"));
    }

    @Test
    public void roomsTickedInEditModeAreUnfollowedTogether() {
        SignIn.as("viewer", "viewer123");
        MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class,
                new Intent(app, MyFollowActivity.class)).setup().get();
        View tab = follows.followFragment.getView();
        ListView followList = ((PullToRefreshListView) tab.findViewById(R.id.follow_list_view)).getRefreshableView();
        // The viewer follows only 2001.
        Wait.until("the followed room", lists(followList, "2001"));

        // Edit mode turns the right-hand text into 取消.
        follows.mTvRight.performClick();
        assertEquals("取消", follows.mTvRight.getText().toString());
        // The first data row sits right after the headers.
        shadowOf(followList).performItemClick(followList.getHeaderViewsCount());
        TextView cancel = (TextView) tab.findViewById(R.id.tv_select_sum);
        // The unfollow button counts the rows ticked: one here.
        assertEquals("取消关注(1)", cancel.getText().toString());
        cancel.performClick();
        // Unfollowing asks first; the positive button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();

        // The list is read again from the server, which now has no followed rooms.
        Wait.until("the list read again is empty", lists(followList, ""));
        assertEquals("edit mode ends", "编辑", follows.mTvRight.getText().toString());
    }
}
