/*
 * Binds the fragment's pull-to-refresh grid to the view found by the follow_grid_view id in the
 * source, and sets that field back to null on reset.
 */
package tv.douyu.view.fragment;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import plugin.tv.douyu.android.R;

public class FollowOfflineFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.FollowOfflineFragment target, Object source) {
    // The field name is passed so that a missing view can be reported by name when the required
    // lookup fails.
    target.mPullToRefreshGridView = (PullToRefreshGridView) finder.findRequiredView(source, R.id.follow_grid_view, "field 'mPullToRefreshGridView'");
  }

  public static void reset(tv.douyu.view.fragment.FollowOfflineFragment target) {
    target.mPullToRefreshGridView = null;
  }
}
