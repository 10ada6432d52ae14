/*
 * Binds LiveColumnNearFragment's views through ButterKnife. inject first lets the
 * PullRefreshFragment injector bind the inherited views. It then looks up each required view by id
 * and casts it into the matching field. It also wires the retry button and the hot-recommend
 * button to debounced click listeners that call retry() and emptyRetry(). reset mirrors inject: it
 * clears the parent bindings and nulls the same four fields.
 */
package tv.douyu.nf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

public class LiveColumnNearFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveColumnNearFragment target, Object source) {
    tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.live_third_level_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
    target.retry = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.retry();
        }
      });
    view = finder.findRequiredView(source, R.id.hot_reco_btn, "field 'empty_retry' and method 'emptyRetry'");
    target.empty_retry = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.emptyRetry();
        }
      });
    // npPermission is kept as a plain View with no cast, because the fragment only toggles its
    // visibility.
    view = finder.findRequiredView(source, R.id.np_permission, "field 'npPermission'");
    target.npPermission = view;
  }

  public static void reset(LiveColumnNearFragment target) {
    tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector.reset(target);
    target.recyclerView = null;
    target.retry = null;
    target.empty_retry = null;
    target.npPermission = null;
  }
}
