/*
 * Binds the nine view fields of an OftenGameFragment to views found by id in a given source, and
 * clears them again. inject looks up each id with the finder's findRequiredView, passing a
 * description of the field being filled, and casts the result to that field's widget type. The
 * three status containers take their ids from the emptylayout library's resource class; the other
 * views use the app's own. reset nulls the same nine fields.
 */
package tv.douyu.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import plugin.tv.douyu.android.R;

public class OftenGameFragment$$ViewInjector {
  /**
   * Each cast assumes the layout declares a compatible widget under that id; a different widget
   * type throws ClassCastException at the cast. The order of the lookups does not change the
   * result.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.OftenGameFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.live_list_gv, "field 'mPullRefreshGridView'");
    target.mPullRefreshGridView = (PullToRefreshGridView) view;
    view = finder.findRequiredView(source, com.kanak.emptylayout.R.id.load_layout, "field 'load_layout'");
    target.load_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.imageViewLoading = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.textViewMessage = (TextView) view;
    view = finder.findRequiredView(source, com.kanak.emptylayout.R.id.empty_layout, "field 'empty_layout'");
    target.empty_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");
    target.empty_icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
    target.buttonEmpty = (TextView) view;
    view = finder.findRequiredView(source, com.kanak.emptylayout.R.id.error_layout, "field 'error_layout'");
    target.error_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonError = (TextView) view;
  }

  /**
   * Drops every reference that inject set, so the fragment holds no views from a discarded layout.
   * Until the next inject, any access to these fields finds null.
   */
  public static void reset(tv.douyu.view.fragment.OftenGameFragment target) {
    target.mPullRefreshGridView = null;
    target.load_layout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.empty_layout = null;
    target.empty_icon = null;
    target.buttonEmpty = null;
    target.error_layout = null;
    target.buttonError = null;
  }
}
