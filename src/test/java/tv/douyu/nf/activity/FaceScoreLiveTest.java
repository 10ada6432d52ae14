/*
 * Checks where a category bean leads and what the opened screens list. startActivityForGameBean
 * opens MZFaceScoreActivity for a push_vertical_screen of "1" and MZLiveActivity for "0", and both
 * screens must show their rooms and title on a fixed 360×640 dp screen with native graphics. The
 * nearby test places the device with at(), opens 附近 through openNearby(), and reads the cards in
 * order with cards(). It ages the presenter's static fix time by reflection to show that the list
 * follows the new position only on the second reload. The public helpers let other tests set a
 * position and open the nearby list the same way.
 */
package tv.douyu.nf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dy.live.activity.MZLiveActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import plugin.tv.douyu.android.R;
import tv.douyu.model.bean.GameBean;
import tv.douyu.nf.presenter.MZSecondNearPresenter;
import tv.douyu.test.StandIns;
import tv.douyu.test.Views;
import tv.douyu.test.Wait;

/** Job 20: a face-score category opens MZFaceScoreActivity, which lists that category's live rooms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class FaceScoreLiveTest {

    @Rule
    public StandIns servers = new StandIns();

    @Test
    public void faceScoreCategoryListsItsRooms() {
        Application app = RuntimeEnvironment.getApplication();
        // The screen asks for location, so both permissions are granted before it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the music category as the category lists hand it over (push_vertical_screen "1": face score)
        GameBean music = JSON.parseObject("{\"tag_id\":\"3\",\"tag_name\":\"音乐\",\"short_name\":\"music\",\"cate_id\":\"2\","
                + "\"push_vertical_screen\":\"1\"}", GameBean.class);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity stands in for the list the category is chosen from, and the started
        // intent is read back from its shadow.
        music.startActivityForGameBean(list);
        Intent toFaceScore = shadowOf(list).getNextStartedActivity();
        assertEquals(MZFaceScoreActivity.class.getName(), toFaceScore.getComponent().getClassName());

        MZFaceScoreActivity faceScore = Robolectric.buildActivity(MZFaceScoreActivity.class, toFaceScore).setup().get();
        final RecyclerView rooms = (RecyclerView) faceScore.findViewById(R.id.recycler_view);
        Wait.until("the music rooms are listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter may still be null while the first load is running, so both
                // conditions are checked.
                return rooms.getAdapter() != null && rooms.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals("rooms 2002 and 2006 are the live music rooms", 2, rooms.getAdapter().getItemCount());
        // A short idle lets the list lay out its first child before it is checked for being on
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Views.assertOnScreen("the music room", rooms.getChildAt(0));

        // the bar shows the category's name and a back control that closes the screen
        TextView title = (TextView) faceScore.findViewById(R.id.txt_title);
        assertEquals("音乐", title.getText().toString());
        Views.assertOnScreen("the title", title);
        Views.assertOnScreen("the back control", faceScore.findViewById(R.id.btn_back));
        faceScore.findViewById(R.id.btn_back).performClick();
        // The second-long idle lets the finish go through before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("back closes the screen", faceScore.isFinishing());
    }

    @Test
    public void gameCategoryOpensMZLiveWithItsRoomsInAGrid() {
        // the game category (push_vertical_screen "0") opens MZLiveActivity; its "all" page lays the rooms out in a grid
        GameBean game = JSON.parseObject("{\"tag_id\":\"1\",\"tag_name\":\"王者荣耀\",\"short_name\":\"wzry\",\"cate_id\":\"1\","
                + "\"push_vertical_screen\":\"0\"}", GameBean.class);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        game.startActivityForGameBean(list);
        Intent toLive = shadowOf(list).getNextStartedActivity();
        assertEquals(MZLiveActivity.class.getName(), toLive.getComponent().getClassName());

        final MZLiveActivity live = Robolectric.buildActivity(MZLiveActivity.class, toLive).setup().get();
        Wait.until("the game's room is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll idles the looper and looks the list up again, because the page holding
                // the list may not exist on the first polls.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                RecyclerView rooms = (RecyclerView) live.findViewById(R.id.live_third_level_recycler_view);
                return rooms != null && rooms.getChildCount() > 0
                        && Views.text(rooms).contains("王者上分局 今晚冲榜");
            }
        });
        TextView title = (TextView) live.findViewById(R.id.txt_title);
        assertEquals("王者荣耀", title.getText().toString());
        Views.assertOnScreen("the game screen's title", title);
    }

    /** The device's GPS fix: where the viewer (or the anchor) is. */
    public static void at(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** For Wait.until: whether the cards show these texts (distance, city, anchor), in this order. */
    private static Callable<Boolean> cards(final View rooms, final String... texts) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // The shown texts must equal the expected list exactly and in order, so a missing,
                // extra or reordered card fails.
                return Views.shown(rooms).equals(Arrays.asList(texts));
            }
        };
    }

    /** Opens the music category, whose screen offers 附近, and taps 附近. */
    public static ActivityController<MZFaceScoreActivity> openNearby() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // push_nearby "1" is what makes the screen offer the 附近 tab.
        GameBean music = JSON.parseObject("{\"tag_id\":\"3\",\"tag_name\":\"音乐\",\"short_name\":\"music\",\"cate_id\":\"2\","
                + "\"push_vertical_screen\":\"1\",\"push_nearby\":\"1\"}", GameBean.class);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        music.startActivityForGameBean(list);
        ActivityController<MZFaceScoreActivity> screen = Robolectric.buildActivity(MZFaceScoreActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        View near = screen.get().findViewById(R.id.tv_near);
        // The tab must be on screen before it is clicked; the controller is returned so the caller
        // can take the screen down through its lifecycle.
        Views.assertOnScreen("附近", near);
        near.performClick();
        return screen;
    }

    @Test
    public void nearbyListsTheRoomsByTheirDistanceFromTheViewer() throws Exception {
        at(30.2590, 120.1300); // by the West Lake in Hangzhou
        ActivityController<MZFaceScoreActivity> screen = openNearby();
        MZFaceScoreActivity faceScore = screen.get();
        View rooms = faceScore.findViewById(R.id.recycler_view);
        View hot = faceScore.findViewById(R.id.tv_hot);
        View near = faceScore.findViewById(R.id.tv_near);
        // the live vertical rooms, nearest first: 2003 in Hangzhou is 2938 m away, 2006 in Shanghai 167798 m, 2002 in Chengdu 1539171 m
        Wait.until("the Hangzhou room first", cards(rooms, "2.94km", "杭州", "老王户外", "167.8km", "上海", "小雨弹唱", "1539.17km", "成都", "甜甜唱歌"));

        // the viewer is now in Chengdu: a fix ten minutes old is renewed as the rooms are listed by it, the next list
        // follows the new fix
        at(30.6300, 104.0800);
        // lastLocationTime is a static long, so it is read and written with a null target;
        // subtracting 600000 ms makes the stored fix ten minutes old.
        Field fixTime = MZSecondNearPresenter.class.getDeclaredField("lastLocationTime");
        fixTime.setAccessible(true);
        fixTime.setLong(null, fixTime.getLong(null) - 600000L);
        // Clicking 热门 and then 附近 again reloads the nearby list.
        hot.performClick();
        near.performClick();
        Wait.until("the rooms by the old fix", cards(rooms, "2.94km", "杭州", "老王户外", "167.8km", "上海", "小雨弹唱", "1539.17km", "成都", "甜甜唱歌"));
        hot.performClick();
        near.performClick();
        // After the second reload the same rooms are ordered from the Chengdu fix, e.g. the
        // Chengdu room is now 3.5 km away and first.
        Wait.until("the Chengdu room first", cards(rooms, "3.5km", "成都", "甜甜唱歌", "1540.09km", "杭州", "老王户外", "1658.69km", "上海", "小雨弹唱"));
        screen.pause().stop().destroy(); // the screen's tab is static: closed, the screen opens on 热门 again
    }
}
