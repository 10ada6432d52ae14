/*
 * Binds and clears the single view field of AnchorRelationDetailActivity: inject looks up the
 * required view with id custom_layout and casts it to CustomLinearLayout, and reset sets that
 * field back to null.
 */
package tv.douyu.view.activity;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.customview.CustomLinearLayout;

public class AnchorRelationDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AnchorRelationDetailActivity target, Object source) {
    target.customLayout = (CustomLinearLayout) finder.findRequiredView(source, R.id.custom_layout, "field 'customLayout'");
  }

  public static void reset(AnchorRelationDetailActivity target) {
    target.customLayout = null;
  }
}
