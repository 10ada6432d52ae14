/*
 * Binds MobileLookActivity's annotated view fields to the views with the matching ids in source,
 * and hooks the back image to call target.back() through a debouncing click listener. Every lookup
 * uses findRequiredView, which fails when the id is missing, passing a description of the field or
 * method for its error. reset sets the five fields back to null.
 */
package tv.douyu.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

public class MobileLookActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MobileLookActivity target, Object source) {
    // The field is action_layout but the view it gets is R.id.toolbar.
    target.action_layout = (RelativeLayout) finder.findRequiredView(source, R.id.toolbar, "field 'action_layout'");
    target.ll_hot_near_container = (LinearLayout) finder.findRequiredView(source, R.id.ll_hot_near_container, "field 'll_hot_near_container'");
    target.view_pager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.tvHot = (TextView) finder.findRequiredView(source, R.id.tv_hot, "field 'tvHot'");
    target.tvNear = (TextView) finder.findRequiredView(source, R.id.tv_near, "field 'tvNear'");
    View view;
    view = finder.findRequiredView(source, R.id.back_img, "method 'back'");
    // The debouncing listener drops rapid repeat taps so back() is not run twice from one burst of
    // clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the back image view.
   */
  public static void reset(MobileLookActivity target) {
    target.action_layout = null;
    target.ll_hot_near_container = null;
    target.view_pager = null;
    target.tvHot = null;
    target.tvNear = null;
  }
}
