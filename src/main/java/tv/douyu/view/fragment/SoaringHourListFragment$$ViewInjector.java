/*
 * Binds SoaringHourListFragment's list field for ButterKnife: inject looks up the required view by
 * id in the source, and reset sets the field back to null.
 */
package tv.douyu.view.fragment;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;

public class SoaringHourListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SoaringHourListFragment target, Object source) {
    target.mPullToRefreshListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.soaring_hour_list_view, "field 'mPullToRefreshListView'");
  }

  public static void reset(SoaringHourListFragment target) {
    target.mPullToRefreshListView = null;
  }
}
