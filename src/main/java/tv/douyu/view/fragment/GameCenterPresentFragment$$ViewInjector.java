/*
 * Binds GameCenterPresentFragment's list. inject finds the required game_center_list view in
 * source through the ButterKnife finder and stores it in mPullToRefreshListView. reset nulls that
 * field again.
 */
package tv.douyu.view.fragment;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;

public class GameCenterPresentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.GameCenterPresentFragment target, Object source) {
    target.mPullToRefreshListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.game_center_list, "field 'mPullToRefreshListView'");
  }

  public static void reset(tv.douyu.view.fragment.GameCenterPresentFragment target) {
    target.mPullToRefreshListView = null;
  }
}
