/*
 * Binds the fragment's pull-to-refresh list: inject looks up the view with id live_list_gv in
 * source, fails if it is absent, casts it and stores it in the target's field, and reset sets that
 * field back to null.
 */
package tv.douyu.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;

public class VerticalLiveFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.VerticalLiveFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.live_list_gv, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
  }

  public static void reset(tv.douyu.view.fragment.VerticalLiveFragment target) {
    target.mPullRefreshListView = null;
  }
}
