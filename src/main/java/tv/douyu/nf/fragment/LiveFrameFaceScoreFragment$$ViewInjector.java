/*
 * Binds the tab frame view of the face-score column container after the bindings of its tab-layout
 * parent, and clears it again on reset. The lookup fails if the id is missing from the layout.
 */
package tv.douyu.nf.fragment;

import android.view.View;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class LiveFrameFaceScoreFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveFrameFaceScoreFragment target, Object source) {
    TablayoutFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tabframe, "field 'tabFrame'");
    target.tabFrame = view;
  }

  public static void reset(LiveFrameFaceScoreFragment target) {
    TablayoutFragment$$ViewInjector.reset(target);
    target.tabFrame = null;
  }
}
