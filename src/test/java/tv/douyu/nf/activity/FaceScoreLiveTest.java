package tv.douyu.nf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dy.live.activity.MZLiveActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import plugin.tv.douyu.android.R;
import tv.douyu.model.bean.GameBean;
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
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the music category as the category lists hand it over (push_vertical_screen "1": face score)
        GameBean music = JSON.parseObject("{\"tag_id\":\"3\",\"tag_name\":\"音乐\",\"short_name\":\"music\",\"cate_id\":\"2\","
                + "\"push_vertical_screen\":\"1\"}", GameBean.class);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        music.startActivityForGameBean(list);
        Intent toFaceScore = shadowOf(list).getNextStartedActivity();
        assertEquals(MZFaceScoreActivity.class.getName(), toFaceScore.getComponent().getClassName());

        MZFaceScoreActivity faceScore = Robolectric.buildActivity(MZFaceScoreActivity.class, toFaceScore).setup().get();
        final RecyclerView rooms = (RecyclerView) faceScore.findViewById(R.id.recycler_view);
        Wait.until("the music rooms are listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rooms.getAdapter() != null && rooms.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals("room 2002 is the one live music room", 1, rooms.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Views.assertOnScreen("the music room", rooms.getChildAt(0));

        // the bar shows the category's name and a back control that closes the screen
        TextView title = (TextView) faceScore.findViewById(R.id.txt_title);
        assertEquals("音乐", title.getText().toString());
        Views.assertOnScreen("the title", title);
        Views.assertOnScreen("the back control", faceScore.findViewById(R.id.btn_back));
        faceScore.findViewById(R.id.btn_back).performClick();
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
}
