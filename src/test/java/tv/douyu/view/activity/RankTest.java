package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import plugin.tv.douyu.android.R;
import tv.douyu.test.StandIns;
import tv.douyu.test.Wait;
import tv.douyu.view.fragment.MainRankFragment;

/** Job 9: the rank screen shows one tab per column and the column's day and week ranks of anchors and users. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    @Rule
    public StandIns servers = new StandIns();

    @Before
    public void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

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
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 4;
            }
        });
        assertEquals("网游竞技", pager.getAdapter().getPageTitle(0));
        assertEquals("体育", pager.getAdapter().getPageTitle(3));

        final MainRankFragment column = (MainRankFragment) ranks.getSupportFragmentManager().getFragments().get(0);
        Wait.until("the anchors of the day", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View header = column.getView().findViewById(R.id.tv_name1);
                return header != null && "阿杰解说".equals(text(column.getView(), R.id.tv_name1));
            }
        });

        View segments = column.getView().findViewById(R.id.segment_control);
        tap(segments, segments.getWidth() * 3 / 4f);
        final View users = column.getView().findViewById(R.id.list_user);
        Wait.until("the users of the day", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return users.findViewById(R.id.tv_gold1) != null && "小鱼观众".equals(text(users, R.id.tv_name1));
            }
        });
        assertEquals("日贡献：", text(users, R.id.tv_gold_name1));
        assertEquals("3000", text(users, R.id.tv_gold1));

        ((TextView) ranks.findViewById(R.id.btn_manager_follow)).performClick();
        ranks.rankPopup.getContentView().findViewById(R.id.tv_week).performClick();
        assertEquals("周榜", text(ranks.getWindow().getDecorView(), R.id.btn_manager_follow));
        Wait.until("the week rank has no user of this column", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ranks.getString(R.string.rank_empty_text).equals(text(users, R.id.tv_name1));
            }
        });
    }
}
