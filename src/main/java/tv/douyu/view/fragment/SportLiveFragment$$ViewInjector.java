/*
 * Binds SportLiveFragment's pull-to-refresh grid and main layout for ButterKnife: inject looks
 * both up by id in the source as required views, and reset sets both fields back to null.
 */
package tv.douyu.view.fragment;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import plugin.tv.douyu.android.R;

public class SportLiveFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SportLiveFragment target, Object source) {
    target.mPullRefreshGridView = (PullToRefreshGridView) finder.findRequiredView(source, R.id.live_list_gv, "field 'mPullRefreshGridView'");
    target.rl_mainlayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_mainlayout, "field 'rl_mainlayout'");
  }

  public static void reset(SportLiveFragment target) {
    target.mPullRefreshGridView = null;
    target.rl_mainlayout = null;
  }
}
