/*
 * Binds the views of the nearby face-score list fragment after the bindings of its pull-refresh
 * parent, and clears them again on reset. Each required lookup fails if the id is missing from the
 * layout. The two text buttons also get debounced click handlers that call back into the fragment.
 */
package tv.douyu.nf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

public class LiveFaceScoreNearFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveFaceScoreNearFragment target, Object source) {
    // Parent bindings run first, so the inherited pull-refresh fields exist before this fragment's
    // own views are wired.
    PullRefreshFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.hot_reco_btn, "field 'empty_retry' and method 'emptyRetry'");
    target.empty_retry = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.emptyRetry();
        }
      });
    view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
    target.retry = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.retry();
        }
      });
    view = finder.findRequiredView(source, R.id.np_permission, "field 'npPermission'");
    target.npPermission = view;
  }

  /**
   * Clears the parent's fields first, then this fragment's four view references, so no view
   * outlives the destroyed layout through the fragment.
   */
  public static void reset(LiveFaceScoreNearFragment target) {
    PullRefreshFragment$$ViewInjector.reset(target);
    target.recyclerView = null;
    target.empty_retry = null;
    target.retry = null;
    target.npPermission = null;
  }
}
