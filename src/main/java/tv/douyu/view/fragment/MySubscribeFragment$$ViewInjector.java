/*
 * Binds MySubscribeFragment's view fields to the views found by resource id in a source, and wires
 * two debounced click handlers to fragment methods; reset later clears those fields again.
 */
package tv.douyu.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

public class MySubscribeFragment$$ViewInjector {
  /**
   * Each findRequiredView call carries a text naming the field or method, which Butter Knife uses
   * in its error when the id is missing. tv_select_sum is both stored and wired to OnCancelClick.
   * btn_select_all is only wired to OnSelectAllClick and is never stored.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.MySubscribeFragment target, Object source) {
    View view;
    target.follow_list_view = (com.handmark.pulltorefresh.library.PullToRefreshListView) finder.findRequiredView(source, R.id.follow_list_view, "field 'follow_list_view'");
    target.layout_cancel_follow = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.layout_cancel_follow, "field 'layout_cancel_follow'");
    view = finder.findRequiredView(source, R.id.tv_select_sum, "field 'tv_select_sum' and method 'OnCancelClick'");
    target.tv_select_sum = (android.widget.TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnCancelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_select_all, "method 'OnSelectAllClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnSelectAllClick();
        }
      });
  }

  /**
   * Only the three stored view fields are nulled; the click listeners set by inject stay attached
   * to their views.
   */
  public static void reset(tv.douyu.view.fragment.MySubscribeFragment target) {
    target.follow_list_view = null;
    target.layout_cancel_follow = null;
    target.tv_select_sum = null;
  }
}
