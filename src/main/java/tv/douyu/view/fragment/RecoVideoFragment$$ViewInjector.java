/*
 * Binds the pull-to-refresh list with id main onto RecoVideoFragment.list through ButterKnife's
 * finder, failing if that view is absent; reset sets the field back to null.
 */
package tv.douyu.view.fragment;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class RecoVideoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.RecoVideoFragment target, Object source) {
    target.list = (com.handmark.pulltorefresh.library.PullToRefreshListView) finder.findRequiredView(source, R.id.main, "field 'list'");
  }

  public static void reset(tv.douyu.view.fragment.RecoVideoFragment target) {
    target.list = null;
  }
}
