/*
 * Binds the view with id gridview_result to the fragment's mHeaderGridView field on inject, and
 * clears that field on reset.
 */
package tv.douyu.view.fragment.search;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.HeaderGridView;

public class VideoSearchVideoFragment$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the field if the source lacks the id.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.search.VideoSearchVideoFragment target, Object source) {
    target.mHeaderGridView = (HeaderGridView) finder.findRequiredView(source, R.id.gridview_result, "field 'mHeaderGridView'");
  }

  public static void reset(tv.douyu.view.fragment.search.VideoSearchVideoFragment target) {
    target.mHeaderGridView = null;
  }
}
