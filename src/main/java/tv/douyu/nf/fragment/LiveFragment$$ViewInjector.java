/*
 * Wires the live tab container after the bindings of its tab-layout parent: the root layout field,
 * plus a debounced retry click that calls the fragment's retry method. Reset clears the parent's
 * fields and the root.
 */
package tv.douyu.nf.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

public class LiveFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveFragment target, Object source) {
    TablayoutFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = (LinearLayout) view;
    // The retry view is bound only for its click; no field keeps it.
    view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.retry();
        }
      });
  }

  public static void reset(LiveFragment target) {
    TablayoutFragment$$ViewInjector.reset(target);
    target.root = null;
  }
}
