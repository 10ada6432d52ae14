/*
 * Binds and clears the single view field of AccountDetailActivity: inject looks up the required
 * view with id custom_layout and casts it to CustomLinearLayout, and reset sets that field back to
 * null.
 */
package tv.douyu.view.activity;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.customview.CustomLinearLayout;

public class AccountDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AccountDetailActivity target, Object source) {
    target.customLinearLayout = (CustomLinearLayout) finder.findRequiredView(source, R.id.custom_layout, "field 'customLinearLayout'");
  }

  public static void reset(AccountDetailActivity target) {
    target.customLinearLayout = null;
  }
}
