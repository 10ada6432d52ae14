/*
 * Binds the fragment's pull-to-refresh list field to the required view with id
 * lv_video_recommend_live when inject runs, and sets that field back to null when reset runs.
 */
package tv.douyu.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;

public class NewVideoTabRecommendFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.NewVideoTabRecommendFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_video_recommend_live, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
  }

  public static void reset(tv.douyu.view.fragment.NewVideoTabRecommendFragment target) {
    target.mPullRefreshListView = null;
  }
}
