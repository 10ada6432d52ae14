/*
 * Binds the second-level fragment's views and its retry click handler from a layout source, and
 * later clears them. In both directions the parent class's bindings run first, so inherited fields
 * are handled before this class's own.
 */
package tv.douyu.nf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

import plugin.tv.douyu.android.R;

public class MZSecondLevelFragment$$ViewInjector {
  /**
   * Every lookup here is required, so a missing id fails at once with the quoted description
   * instead of leaving a null field for later code to trip on.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.MZSecondLevelFragment target, Object source) {
    PullRefreshFragment$$ViewInjector.inject(finder, target, source);
    View view;
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.live_third_level_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
    target.retry = (android.widget.TextView) view;
    // The debouncing listener ignores rapid repeated taps, so one burst of clicks reaches retry()
    // only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.retry();
        }
      });
    target.empty_message = (TextView) finder.findRequiredView(source, R.id.empty_message, "field 'empty_message'");
    target.npPermission = finder.findRequiredView(source, R.id.np_permission, "field 'npPermission'");
    target.empty_icon = (SimpleDraweeView) finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");
    target.hotEmpty = (LinearLayout) finder.findRequiredView(source, R.id.hot, "field 'hotEmpty'");
    target.nearEmpty = (LinearLayout) finder.findRequiredView(source, R.id.near, "field 'nearEmpty'");
    target.hot_reco_btn = (TextView) finder.findRequiredView(source, R.id.hot_reco_btn, "field 'hot_reco_btn'");
  }

  /**
   * Nulls every field bound in inject, parent fields first, so the fragment keeps no references
   * into a destroyed view hierarchy.
   */
  public static void reset(tv.douyu.nf.fragment.MZSecondLevelFragment target) {
    PullRefreshFragment$$ViewInjector.reset(target);
    target.recyclerView = null;
    target.retry = null;
    target.empty_message = null;
    target.npPermission = null;
    target.empty_icon = null;
    target.hotEmpty = null;
    target.nearEmpty = null;
    target.hot_reco_btn = null;
  }
}
