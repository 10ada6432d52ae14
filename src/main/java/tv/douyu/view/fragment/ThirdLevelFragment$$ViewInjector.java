/*
 * Binds ThirdLevelFragment's single pull-to-refresh list to its field by resource id, and reset
 * nulls that field again.
 */
package tv.douyu.view.fragment;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;

public class ThirdLevelFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ThirdLevelFragment target, Object source) {
    target.mPullRefreshListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.live_list_gv, "field 'mPullRefreshListView'");
  }

  public static void reset(ThirdLevelFragment target) {
    target.mPullRefreshListView = null;
  }
}
