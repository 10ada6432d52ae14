/*
 * Binds the fragment's pull-to-refresh grid, found by the id main in the source view, into its
 * field on inject, and clears that field again on reset.
 */
package tv.douyu.view.fragment;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import plugin.tv.douyu.android.R;

public class MobileNearFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.MobileNearFragment target, Object source) {
    target.mPullRefreshGridView = (PullToRefreshGridView) finder.findRequiredView(source, R.id.main, "field 'mPullRefreshGridView'");
  }

  public static void reset(tv.douyu.view.fragment.MobileNearFragment target) {
    target.mPullRefreshGridView = null;
  }
}
