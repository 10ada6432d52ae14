/*
 * Binds LiveColumnChildFragment's views. inject first runs the parent TablayoutFragment binding,
 * then looks up the required tabframe view and stores it in tabFrame. reset clears the parent
 * bindings, then sets tabFrame to null.
 */
package tv.douyu.nf.fragment;

import android.view.View;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class LiveColumnChildFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.LiveColumnChildFragment target, Object source) {
    TablayoutFragment$$ViewInjector.inject(finder, target, source);
    
    View view;
    view = finder.findRequiredView(source, R.id.tabframe, "field 'tabFrame'");
    target.tabFrame = view;
  }

  public static void reset(tv.douyu.nf.fragment.LiveColumnChildFragment target) {
    TablayoutFragment$$ViewInjector.reset(target);
    
    target.tabFrame = null;
  }
}
