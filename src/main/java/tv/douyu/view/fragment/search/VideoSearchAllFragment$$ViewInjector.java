/*
 * Binds the view with id gridview_result to the fragment's mHeaderGridView field in inject, and
 * sets that field back to null in reset.
 */
package tv.douyu.view.fragment.search;

import android.view.View;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.HeaderGridView;

public class VideoSearchAllFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.search.VideoSearchAllFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview_result, "field 'mHeaderGridView'");
    target.mHeaderGridView = (HeaderGridView) view;
  }

  public static void reset(tv.douyu.view.fragment.search.VideoSearchAllFragment target) {
    target.mHeaderGridView = null;
  }
}
