/*
 * Binds TablayoutFragment's tab bar, pager and placeholder views from the source through the
 * ButterKnife Finder, hooks the "more" view's click to errorMore, and reset clears the same
 * fields. Each findRequiredView fails with the quoted field description if the id is missing from
 * the layout.
 */
package tv.douyu.nf.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

public class TablayoutFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final TablayoutFragment target, Object source) {
        target.tabLayout = ((TabLayout) finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'"));
        target.viewPager = ((ViewPager) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'"));
        target.errorMessage = ((TextView) finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'"));
        // One lookup serves both the field and the click listener.
        View view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'errorMore'");
        target.more = ((TextView) view);
        // The debouncing listener keeps a burst of taps from calling errorMore repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.errorMore();
            }
        });
        target.retry = ((TextView) finder.findRequiredView(source, R.id.retry, "field 'retry'"));
        // loading uses the SweetAlert library's id, not the app's R.
        target.loading = finder.findRequiredView(source, cn.pedant.SweetAlert.R.id.loading, "field 'loading'");
        target.loadFailed = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
    }

    public static void reset(TablayoutFragment target) {
        // After reset the fragment keeps no references to these views.
        target.tabLayout = null;
        target.viewPager = null;
        target.errorMessage = null;
        target.more = null;
        target.retry = null;
        target.loading = null;
        target.loadFailed = null;
    }
}
