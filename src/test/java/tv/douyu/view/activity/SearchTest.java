/*
 * Drives the search screen in Robolectric against the API server held by the servers rule. Each
 * test opens SearchActivity with the same plain intent, types a keyword into the search field and
 * clicks the search button, then waits on texts in the decor view that mark the answer's arrival
 * before asserting. The helpers open, search and results keep no state. The server is set up fresh
 * for each test by the rule, and one test adds rooms to its store before it opens the screen.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.test.Views.shown;
import static tv.douyu.test.Views.shows;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import plugin.tv.douyu.android.R;
import tv.douyu.test.StandIns;
import tv.douyu.test.Wait;

/** Job 5: the search screen shows today's hot words and the history, then the rooms that match a keyword. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SearchTest {

    /**
     * A JUnit rule, so it wraps every test; its api field is the server whose store the paging
     * test fills and whose stop() the error test calls.
     */
    @Rule
    public StandIns servers = new StandIns();

    /**
     * setup() takes the activity through create, start, resume and visible before the first
     * lookup. Each call returns a new instance, which is how the first test checks the history on
     * a freshly opened screen.
     */
    private static SearchActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // HomeFragment's search icon starts the screen with this intent.
        return Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
    }

    private static void search(SearchActivity activity, String keyword) {
        ((TextView) activity.findViewById(R.id.txt_search)).setText(keyword);
        // The field is filled before the click so the search runs on this keyword; the button is
        // the only way the tests start a search.
        activity.findViewById(R.id.btn_search).performClick();
    }

    private static GridView results(SearchActivity activity) {
        // The grid holds a two-column header row at positions 0 and 1, then the result cells.
        return (GridView) activity.findViewById(R.id.gridview_result);
    }

    @Test
    public void showsHotWordsThenTheMatchingRoomsAndKeepsTheKeywordInTheHistory() {
        SearchActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // Waiting for a hot word first means the screen's own opening load has finished before the
        // keyword goes in.
        Wait.until("today's hot words", shows(root, "英雄联盟"));

        search(activity, "王者");
        Wait.until("the matching room", shows(root, "王者上分局 今晚冲榜"));
        // Read once after the wait, so the next checks all judge the same screen state.
        List<String> screen = shown(root);
        assertTrue("its anchor", screen.contains("阿杰解说"));
        assertTrue("the matching game in the category strip", screen.contains("王者荣耀"));
        assertFalse("a room of another game", screen.contains("点歌台 唱你想听的"));
        // The relevance label is visible right after a keyword search, before any other sort is
        // chosen.
        assertTrue("sorted by relevance", screen.contains(activity.getString(R.string.relevance)));

        // the result cells sit after the header row of two columns: a tap opens that room's player
        GridView grid = results(activity);
        // Position 2 is the first result cell after the header row's two columns. getChildAt(2)
        // only lines up with position 2 while the grid is scrolled to its top, as it is right
        // after the first page.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // 2001 is the room whose name matched 王者, so the player is started for the tapped result.
        assertEquals("2001", play.getExtras().getString("roomId"));

        // A second, new screen must list the keyword among its history tags, so the search was
        // stored beyond the first activity.
        SearchActivity again = open();
        Wait.until("the keyword among the history tags", shows(again.getWindow().getDecorView(), "王者"));
    }

    @Test
    public void aRoomIdShowsThatRoomOnTopOnceAndNoMatchShowsPopularRooms() {
        SearchActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // A keyword that equals a room id fills the exact-match block above the normal results.
        search(activity, "2003");
        Wait.until("the exact match", shows(root, "户外徒步 登山看日出"));
        assertTrue(activity.findViewById(R.id.ll_accurate_result).isShown());
        // Counting the title across all shown texts proves the exact match is dropped from the
        // result grid.
        assertEquals("the exact match is not repeated among the results", 1,
                java.util.Collections.frequency(shown(root), "户外徒步 登山看日出"));

        // No room matches this text, so the screen falls back to popular rooms and hides both the
        // exact block and the sort row.
        search(activity, "没有这个房间");
        Wait.until("the popular rooms label", shows(root, activity.getString(R.string.popular_live)));
        assertFalse(activity.findViewById(R.id.ll_accurate_result).isShown());
        assertFalse("no sort for recommendations", activity.findViewById(R.id.txt_order).isShown());
        Wait.until("the most watched live room", shows(root, "王者上分局 今晚冲榜"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextTwentyRooms() {
        // Builds rooms 3001 to 3025. Their online count falls as i rises (999 for 夜跑 1, 975 for 夜跑
        // 25), so the first page holds 夜跑 1 to 20 and 夜跑 21 opens the second page, as the last
        // assertion expects.
        for (int i = 1; i <= 25; i++) {
            JSONObject room = new JSONObject();
            room.put("room_id", String.valueOf(3000 + i));
            room.put("room_name", "夜跑 " + i);
            room.put("owner_uid", "10002");
            room.put("cate_id", "4");
            room.put("online", String.valueOf(1000 - i));
            room.put("show_status", "1");
            // Added before open() so the server already has them when the search runs.
            servers.api.getStore().rooms().add(room);
        }
        SearchActivity activity = open();
        search(activity, "夜跑");
        final GridView grid = results(activity);
        Wait.until("the first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 22 = the 2 header cells + a first page of 20 rooms.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2 + 20;
            }
        });
        // Selecting the last cell scrolls the grid to its end, which is what asks for the next
        // page.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        Wait.until("the second page appended", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the main looper's clock 50 ms, so posted and delayed work,
                // including the page's arrival, gets to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // 27 = 2 header cells + all 25 rooms, meaning the second page added the remaining
                // 5.
                return grid.getAdapter().getCount() == 2 + 25;
            }
        });
        assertTrue("the first room of the second page", shown(activity.getWindow().getDecorView()).contains("夜跑 21"));
    }

    @Test
    public void videoModeShowsTheVideosWhoseTitleHasTheKeyword() {
        Application app = RuntimeEnvironment.getApplication();
        // searchModeKey set to MODE_VIDEO switches the same screen to searching videos instead of
        // rooms.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)
                .putExtra(SearchActivity.searchModeKey, SearchActivity.MODE_VIDEO)).setup().get();
        View root = activity.getWindow().getDecorView();
        search(activity, "王者");
        Wait.until("the first matching video", shows(root, "王者荣耀 五杀集锦"));
        List<String> screen = shown(root);
        assertTrue("the other matching video", screen.contains("王者荣耀 新英雄上手"));
        assertFalse("a video without the keyword", screen.contains("英雄联盟 打野思路讲解"));
    }

    @Test
    public void aSearchTheServerDoesNotAnswerShowsTheErrorState() {
        SearchActivity activity = open();
        // Stopped after open(), so the screen loads normally and only the search request goes
        // unanswered.
        servers.api.stop();
        search(activity, "王者");
        final View error = activity.findViewById(com.kanak.emptylayout.R.id.error_layout);
        // Checked right after the click, before the looper runs, so the loading state must come
        // first.
        assertFalse("loading first", error.isShown());
        Wait.until("the error state", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return error.isShown();
            }
        });
        // The error state replaces the loading view rather than sitting beside it.
        assertFalse("no loading left", activity.findViewById(com.kanak.emptylayout.R.id.load_layout).isShown());
    }

    @Test
    public void aBlankKeywordIsNotSearched() {
        SearchActivity activity = open();
        // Only spaces, so the keyword counts as blank.
        search(activity, "   ");
        // Lets the posted toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse("the results stay hidden", results(activity).isShown());
    }
}
