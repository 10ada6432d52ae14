/*
 * Binds MobileHotFragment's pull-to-refresh grid: inject looks up the required view with id main
 * and assigns it to the field, and reset sets the field back to null.
 */
package tv.douyu.view.fragment;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import plugin.tv.douyu.android.R;

public class MobileHotFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MobileHotFragment target, Object source) {
        target.mPullRefreshGridView = (PullToRefreshGridView) finder.findRequiredView(source, R.id.main, "field 'mPullRefreshGridView'");
    }

    public static void reset(MobileHotFragment target) {
        target.mPullRefreshGridView = null;
    }
}
