/*
 * Checks the rank screen and the soaring list through Robolectric. MainRankActivity fills a
 * ViewPager with four column tabs, each a MainRankFragment whose podium header shows the top
 * anchors or users for the chosen period. A filter popup switches the period, and intent extras
 * can preselect a column and a period. Helpers find a column's fragment by its argument bean, tap
 * a view at a given x, and collect a soaring list's ids in order. Everything loads asynchronously,
 * so each check polls with Wait.until before reading text.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import plugin.tv.douyu.android.R;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.model.bean.SoaringBean;
import tv.douyu.test.Permissions;
import tv.douyu.test.Views;
import tv.douyu.test.StandIns;
import tv.douyu.test.Wait;
import tv.douyu.view.fragment.MainRankFragment;

/** Job 9: the rank screen shows one tab per column and the column's day and week ranks of anchors and users; the soaring boards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RankTest {

    @Rule
    public StandIns servers = new StandIns();

    @Before
    public void grantPermissions() throws Exception {
        // The returned Application is not needed in this class.
        Permissions.grantAll();
    }

    /**
     * Fails with a NullPointerException when the id is absent under root, which is why the waits
     * below check findViewById first.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Matches tabs by the cate_name of the "cate" bean in each fragment's arguments. Every
     * fragment in the manager must therefore carry arguments, or the scan throws. The
     * AssertionError fails the test when no tab has the name.
     */
    private static MainRankFragment columnTab(MainRankActivity ranks, String name) {
        for (Fragment fragment : ranks.getSupportFragmentManager().getFragments()) {
            if (name.equals(((GamePartBean) fragment.getArguments().getSerializable("cate")).getCate_name())) {
                return (MainRankFragment) fragment;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /**
     * Sends a down and an up 50 ms apart at the given x and the view's vertical middle, so a
     * segmented control sees a tap on whichever segment lies under x.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void columnTabsShowTheDayRankOfAnchorsAndUsersAndTheWeekRankAfterTheFilter() {
        // as the "rank" row of the "more" tab opens it
        final MainRankActivity ranks = Robolectric.buildActivity(MainRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainRankActivity.class)).setup().get();
        final ViewPager pager = (ViewPager) ranks.findViewById(R.id.rank_vp);
        Wait.until("the column tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly four column tabs are expected; a partial list keeps waiting.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 4;
            }
        });
        assertEquals("网游竞技", pager.getAdapter().getPageTitle(0));
        assertEquals("体育", pager.getAdapter().getPageTitle(3));

        final MainRankFragment column = columnTab(ranks, "网游竞技");
        Wait.until("the anchors of the day", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The header row may not be inflated yet, so its presence is checked before text()
                // can throw.
                View header = column.getView().findViewById(R.id.tv_name1);
                return header != null && "阿杰解说".equals(text(column.getView(), R.id.tv_name1));
            }
        });

        View segments = column.getView().findViewById(R.id.segment_control);
        Views.assertOnScreen("anchors | users", segments);
        // Three quarters of the width lands in the right half, the users segment.
        tap(segments, segments.getWidth() * 3 / 4f);
        final View users = column.getView().findViewById(R.id.list_user);
        Wait.until("the users of the day", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return users.findViewById(R.id.tv_gold1) != null && "小鱼观众".equals(text(users, R.id.tv_name1));
            }
        });
        assertEquals("日贡献：", text(users, R.id.tv_gold_name1));
        // The first user's contribution as plain digits, read beside its label.
        assertEquals("3000", text(users, R.id.tv_gold1));
        // the podium holds the three users within the header's fixed height
        assertEquals("老王户外", text(users, R.id.tv_name3));
        Views.assertOnScreen("the second user's contribution", users.findViewById(R.id.tv_gold2));
        Views.assertOnScreen("the third user's contribution", users.findViewById(R.id.tv_gold3));

        // btn_manager_follow acts here as the period filter button.
        Views.assertOnScreen("the period filter", ranks.findViewById(R.id.btn_manager_follow));
        ((TextView) ranks.findViewById(R.id.btn_manager_follow)).performClick();
        // The click opens rankPopup; choosing its week item switches the period.
        ranks.rankPopup.getContentView().findViewById(R.id.tv_week).performClick();
        // The button's label is read through the decor view because it lives on the activity
        // rather than inside the fragment.
        assertEquals("周榜", text(ranks.getWindow().getDecorView(), R.id.btn_manager_follow));
        Wait.until("the week rank has no user of this column", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With no users for the week, the empty-rank string fills the first name slot
                // instead of a name.
                return ranks.getString(R.string.rank_empty_text).equals(text(users, R.id.tv_name1));
            }
        });
    }

    @Test
    public void webPageOpensTheNamedColumnOnTheWeekRankAndTheTopAnchorOpensHisRoom() {
        // as a web page's "102" action opens it: the column's short name and the period as text
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainRankActivity.class);
        // The column is named by its short name and the period is passed as the text "2", which
        // the screen is expected to open as the week rank.
        intent.putExtra("cate_name", "yz");
        intent.putExtra("tab", "2");
        final MainRankActivity ranks = Robolectric.buildActivity(MainRankActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) ranks.findViewById(R.id.rank_vp);
        Wait.until("the column tabs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 4;
            }
        });
        // The current page's title shows that the preselected column is the one in front.
        assertEquals("颜值", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertEquals("周榜", text(ranks.getWindow().getDecorView(), R.id.btn_manager_follow));

        final MainRankFragment column = columnTab(ranks, "颜值");
        Wait.until("the column's anchors of the week", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment's view may not exist yet, so it is checked for null before its
                // header is.
                return column.getView() != null && column.getView().findViewById(R.id.tv_name1) != null
                        && "甜甜唱歌".equals(text(column.getView(), R.id.tv_name1));
            }
        });
        Views.assertOnScreen("the top anchor", column.getView().findViewById(R.id.lin_top1));
        // The top anchor's podium entry starts the player, which the shadow records instead of
        // launching.
        column.getView().findViewById(R.id.lin_top1).performClick();
        Intent toRoom = shadowOf(ranks).getNextStartedActivity();
        assertEquals("the anchor is live in a portrait room", MobilePlayerActivity.class.getName(),
                toRoom.getComponent().getClassName());
        assertEquals("2002", toRoom.getExtras().getString("roomId"));
    }

    /**
     * Unwraps the pull-to-refresh list and joins the ids of every SoaringBean in adapter order,
     * separated by single spaces. Items of other types are skipped, and a null adapter gives an
     * empty string. Comparing the joined text checks both membership and ranking in one assertion.
     */
    private static String soaring(View fragmentView, int listId) {
        ListView list = ((PullToRefreshListView) fragmentView.findViewById(listId)).getRefreshableView();
        StringBuilder all = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SoaringBean) {
                all.append(((SoaringBean) item).getHashId()).append(' ');
            }
        }
        return all.toString().trim();
    }

    @Test
    public void soaringListShowsTheDayBoardThenTheHourBoard() {
        // as the video tab's "soaring" entry opens it
        final SoaringListActivity soaring = Robolectric.buildActivity(SoaringListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SoaringListActivity.class)).setup().get();
        // videos.json: plays of the day (rise_day) and of the hour (rise_hour); none this hour leaves v3003 out
        Wait.until("the day board, most played today first", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four ids in this order: the day board must rank all four videos.
                return "v3003 v3001 v3002 v3004".equals(soaring(soaring.dayFragment.getView(), R.id.soaring_day_list_view));
            }
        });
        // Tapping the hour label swaps the visible board.
        soaring.findViewById(R.id.tv_label_hour).performClick();
        Wait.until("the hour board", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The hour fragment is checked for null first since it may not exist before the
                // tap; its board lists three ids.
                return soaring.hourFragment != null && soaring.hourFragment.getView() != null
                        && "v3002 v3004 v3001".equals(soaring(soaring.hourFragment.getView(), R.id.soaring_hour_list_view));
            }
        });
        // After the swap, the day board's view is hidden rather than left under the hour board.
        assertEquals(View.GONE, soaring.dayFragment.getView().getVisibility());
    }
}
