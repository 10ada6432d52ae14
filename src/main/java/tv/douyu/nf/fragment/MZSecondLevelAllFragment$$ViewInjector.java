/*
 * Binds the fragment's layout views to its fields and clears them again. inject first runs the
 * parent PullRefreshFragment binding. It then finds each required view by id in source, casts it
 * to the field's type, stores it, and wires the retry view's click to target.retry(). reset undoes
 * the parent binding and nulls every field that inject set.
 */
package tv.douyu.nf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

public class MZSecondLevelAllFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.MZSecondLevelAllFragment target, Object source) {
    // The inherited superclass fields are bound before this class's own, so both sets are ready
    // when inject returns.
    tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.live_third_level_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
    target.retry = (TextView) view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so rapid taps on
    // retry do not each start a reload.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.retry();
        }
      });
    view = finder.findRequiredView(source, R.id.empty_message, "field 'empty_message'");
    target.empty_message = (TextView) view;
    view = finder.findRequiredView(source, R.id.empty_retry, "field 'empty_retry'");
    target.empty_retry = (TextView) view;
    view = finder.findRequiredView(source, R.id.np_permission, "field 'npPermission'");
    // npPermission is stored as a plain View, so no cast is needed.
    target.npPermission = view;
    view = finder.findRequiredView(source, R.id.hot, "field 'hot'");
    target.hot = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.near, "field 'near'");
    target.near = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.hot_reco_btn, "field 'hot_reco_btn'");
    target.hot_reco_btn = (TextView) view;
  }

  /**
   * Must mirror inject: every field set there is nulled here, after the parent reset.
   */
  public static void reset(tv.douyu.nf.fragment.MZSecondLevelAllFragment target) {
    tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector.reset(target);
    target.recyclerView = null;
    target.retry = null;
    target.empty_message = null;
    target.empty_retry = null;
    target.npPermission = null;
    target.hot = null;
    target.near = null;
    target.hot_reco_btn = null;
  }
}
