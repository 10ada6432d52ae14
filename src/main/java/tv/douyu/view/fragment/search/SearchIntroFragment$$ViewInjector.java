/*
 * Binds the list view with id lv_search_intro to the fragment's mPullToRefreshListView field in
 * inject, and sets that field back to null in reset. findRequiredView fails rather than returning
 * null when the id is absent.
 */
package tv.douyu.view.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;

public class SearchIntroFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.search.SearchIntroFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_search_intro, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
  }

  public static void reset(tv.douyu.view.fragment.search.SearchIntroFragment target) {
    target.mPullToRefreshListView = null;
  }
}
