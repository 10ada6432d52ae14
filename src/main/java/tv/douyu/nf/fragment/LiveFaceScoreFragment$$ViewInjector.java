/*
 * Binds LiveFaceScoreFragment's views through ButterKnife. inject delegates the inherited views to
 * the PullRefreshFragment injector, then finds each required view by id and casts it into its
 * field. Only the retry button gets a debounced click listener, which calls retry(). reset clears
 * the parent bindings and nulls the same four fields.
 */
package tv.douyu.nf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

public class LiveFaceScoreFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveFaceScoreFragment target, Object source) {
    tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_message, "field 'empty_message'");
    target.empty_message = (TextView) view;
    // empty_retry gets no listener; the fragment only hides it when it shows the empty state.
    view = finder.findRequiredView(source, R.id.empty_retry, "field 'empty_retry'");
    target.empty_retry = (TextView) view;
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
  }

  public static void reset(LiveFaceScoreFragment target) {
    tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector.reset(target);
    target.recyclerView = null;
    target.empty_message = null;
    target.empty_retry = null;
    target.retry = null;
  }
}
