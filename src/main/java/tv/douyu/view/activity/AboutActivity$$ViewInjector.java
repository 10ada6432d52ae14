/*
 * Binds and clears the five @InjectView fields of AboutActivity: inject looks each one up by its
 * id in source through ButterKnife's Finder, and reset sets them all back to null.
 */
package tv.douyu.view.activity;

import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class AboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AboutActivity target, Object source) {
    // findRequiredView fails when the id is absent from source; the quoted field name is what its
    // error message reports.
    target.tvMobileCoopr = (TextView) finder.findRequiredView(source, R.id.tv_mobile_coopr, "field 'tvMobileCoopr'");
    target.tvBdCoopr = (TextView) finder.findRequiredView(source, R.id.tv_bd_coopr, "field 'tvBdCoopr'");
    target.tvWebsite = (TextView) finder.findRequiredView(source, R.id.tv_website, "field 'tvWebsite'");
    target.tvSinaWeibo = (TextView) finder.findRequiredView(source, R.id.tv_sina_weibo, "field 'tvSinaWeibo'");
    target.tvTencentWeibo = (TextView) finder.findRequiredView(source, R.id.tv_tencent_weibo, "field 'tvTencentWeibo'");
  }

  public static void reset(AboutActivity target) {
    target.tvMobileCoopr = null;
    target.tvBdCoopr = null;
    target.tvWebsite = null;
    target.tvSinaWeibo = null;
    target.tvTencentWeibo = null;
  }
}
