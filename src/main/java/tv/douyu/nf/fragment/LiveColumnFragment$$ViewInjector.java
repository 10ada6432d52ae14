/*
 * Binds LiveColumnFragment's views and click handlers after the parent TablayoutFragment binding.
 * The menu, selectColumn and tabFrame views are stored in fields, and clicks on menu and retry
 * call the fragment's menu() and retry(). reset clears the parent bindings and the three fields
 * but leaves the click listeners on the views.
 */
package tv.douyu.nf.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

public class LiveColumnFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.LiveColumnFragment target, Object source) {
    TablayoutFragment$$ViewInjector.inject(finder, target, source);
    
    View view;
    view = finder.findRequiredView(source, R.id.menu, "field 'menu' and method 'menu'");
    target.menu = (ImageView) view;
    // DebouncingOnClickListener ignores a click that follows too quickly after a previous one, so
    // a double tap runs menu() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.menu();
        }
      });
    view = finder.findRequiredView(source, R.id.select_column, "field 'selectColumn'");
    target.selectColumn = view;
    view = finder.findRequiredView(source, R.id.tabframe, "field 'tabFrame'");
    target.tabFrame = view;
    // The retry view is looked up only to attach its click; no field keeps it.
    view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.retry();
        }
      });
  }

  public static void reset(tv.douyu.nf.fragment.LiveColumnFragment target) {
    TablayoutFragment$$ViewInjector.reset(target);
    
    target.menu = null;
    target.selectColumn = null;
    target.tabFrame = null;
  }
}
