/*
 * Older watch-history screen that hosts a single HistoryFragmentOld in its fragment container,
 * records a page-init point with PointManager and reports page start and end to UMeng on resume
 * and pause.
 */
package tv.douyu.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evmeto.dot.PointManager;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.fragment.HistoryFragmentOld;

public class LiveHistroyActivityOld extends BaseBackActivity {
    @Override
    protected String getPageName() {
        return "page_history";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_histroy_old);

        // The fragment is added only on first creation; after a config change
        // the fragment manager restores the existing copy.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, new HistoryFragmentOld());
            fragmentTransaction.commit();
        }

        // Unlike the fragment add, this point is recorded on every onCreate, including a
        // recreation after a configuration change.
        PointManager.getInstance().dot("init_page_history|page_history");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageStart(this, "观看历史");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "观看历史");
    }
}
