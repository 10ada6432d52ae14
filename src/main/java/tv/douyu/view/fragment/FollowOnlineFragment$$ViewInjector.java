/*
 * Binds the fragment's pull-to-refresh list to the view found by the follow_list_view id in the
 * source, and sets that field back to null on reset.
 */
package tv.douyu.view.fragment;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;

public class FollowOnlineFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.FollowOnlineFragment target, Object source) {
    // If the view is absent, the required lookup fails and names this field.
    target.mPullToRefreshListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.follow_list_view, "field 'mPullToRefreshListView'");
  }

  public static void reset(tv.douyu.view.fragment.FollowOnlineFragment target) {
    target.mPullToRefreshListView = null;
  }
}
