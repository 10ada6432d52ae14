/*
 * Binds the view fields of a VideoHasReleaseFragment to views found by resource id in a source
 * object, and sets those fields back to null on reset. inject has to run before the fragment uses
 * the fields. After reset they stay null until inject runs again.
 */
package tv.douyu.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class VideoHasReleaseFragment$$ViewInjector {
  /**
   * Each lookup passes a field description that findRequiredView can use in its failure message,
   * then casts the result to the field's type, so a different widget under that id fails at the
   * cast. The empty and error layouts take their ids from the com.kanak.emptylayout resource
   * class, not the app's own.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.VideoHasReleaseFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_list, "field 'mListView'");
    target.mListView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.lly_bottom, "field 'mLlyBottom'");
    target.mLlyBottom = (LinearLayout) view;
    view = finder.findRequiredView(source, com.kanak.emptylayout.R.id.empty_layout, "field 'empty_layout'");
    target.empty_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, com.kanak.emptylayout.R.id.error_layout, "field 'error_layout'");
    target.error_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonError = (TextView) view;
    view = finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    target.buttonMore = (TextView) view;
  }

  /**
   * Clears the same six fields that inject sets, so the target keeps no reference to the old
   * views.
   */
  public static void reset(tv.douyu.view.fragment.VideoHasReleaseFragment target) {
    target.mListView = null;
    target.mLlyBottom = null;
    target.empty_layout = null;
    target.error_layout = null;
    target.buttonError = null;
    target.buttonMore = null;
  }
}
