/*
 * Binds the fragment's list view: inject looks up the required view with id game_center_list in
 * source and stores it in mPullToRefreshListView, and reset sets that field back to null.
 */
package tv.douyu.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;

public class GameCenterH5Fragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.GameCenterH5Fragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.game_center_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
  }

  public static void reset(tv.douyu.view.fragment.GameCenterH5Fragment target) {
    target.mPullToRefreshListView = null;
  }
}
