/*
 * Binds the list view with id lv_search_author to the fragment's mPullToRefreshListView field in
 * inject. reset sets the field to null so the fragment no longer refers to the view.
 */
package tv.douyu.view.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;

public class VideoSearchAuthorFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.search.VideoSearchAuthorFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_search_author, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
  }

  public static void reset(tv.douyu.view.fragment.search.VideoSearchAuthorFragment target) {
    target.mPullToRefreshListView = null;
  }
}
