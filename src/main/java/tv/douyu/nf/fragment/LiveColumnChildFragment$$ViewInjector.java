package tv.douyu.nf.fragment;

import android.view.View;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class LiveColumnChildFragment$$ViewInjector implements ButterKnife.Injector<tv.douyu.nf.fragment.LiveColumnChildFragment> {
  public void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.LiveColumnChildFragment target, Object source) {
    // Binds the parent's views first, then the tabframe view this class adds.
    new TablayoutFragment$$ViewInjector().inject(finder, target, source);
    
    View view;
    // Throws if the layout has no tabframe view.
    view = finder.findRequiredView(source, R.id.tabframe, "field 'tabFrame'");
    target.tabFrame = view;
  }

  public void reset(tv.douyu.nf.fragment.LiveColumnChildFragment target) {
    new TablayoutFragment$$ViewInjector().reset(target);
    
    // Clears the reference after the parent reset so the view is not held once destroyed.
    target.tabFrame = null;
  }
}
