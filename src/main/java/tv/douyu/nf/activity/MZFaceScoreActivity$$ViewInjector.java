/*
 * Binds MZFaceScoreActivity's views for ButterKnife, running the base class binding first. inject
 * finds the list, empty-message and empty-retry views, failing with the given field description if
 * any of them is absent. It also attaches a debounced click on the retry view that calls
 * target.retry(). reset undoes the base binding and nulls the three fields; the click listener
 * stays on the view.
 */
package tv.douyu.nf.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

public class MZFaceScoreActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.activity.MZFaceScoreActivity target, Object source) {
    FaceScoreBaseActivity$$ViewInjector.inject(finder, target, source);

    View view  = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;

    view = finder.findRequiredView(source, R.id.empty_message, "field 'empty_message'");
    target.empty_message = (TextView) view;

    view = finder.findRequiredView(source, R.id.empty_retry, "field 'empty_retry'");
    target.empty_retry = (TextView) view;

    view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override public void doClick(
                      View view
              ) {
                target.retry();
              }
            });
  }

  public static void reset(tv.douyu.nf.activity.MZFaceScoreActivity target) {
    FaceScoreBaseActivity$$ViewInjector.reset(target);
    target.recyclerView = null;
    target.empty_message = null;
    target.empty_retry = null;
  }
}
