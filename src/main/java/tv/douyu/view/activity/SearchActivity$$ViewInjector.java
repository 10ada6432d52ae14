/*
 * Fills the seven view fields of SearchActivity with views looked up by id from a source through
 * ButterKnife's Finder, and nulls the same fields again in reset.
 */
package tv.douyu.view.activity;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class SearchActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id fails with the quoted field name instead of
   * leaving the field null. The cast must match the widget type used in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.SearchActivity target, Object source) {
    target.search_title = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.search_title, "field 'search_title'");
    target.btn_back = (android.widget.ImageView) finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.txt_search = (android.widget.EditText) finder.findRequiredView(source, R.id.txt_search, "field 'txt_search'");
    target.btn_search = (android.widget.TextView) finder.findRequiredView(source, R.id.btn_search, "field 'btn_search'");
    target.ivClear = (android.widget.ImageView) finder.findRequiredView(source, R.id.btn_clear_txt, "field 'ivClear'");
    target.tvSearchMode = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_search_mode, "field 'tvSearchMode'");
    target.layout_search = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.layout_search, "field 'layout_search'");
  }

  /**
   * Clears exactly the fields that inject assigned, so the activity stops holding references to
   * those views.
   */
  public static void reset(tv.douyu.view.activity.SearchActivity target) {
    target.search_title = null;
    target.btn_back = null;
    target.txt_search = null;
    target.btn_search = null;
    target.ivClear = null;
    target.tvSearchMode = null;
    target.layout_search = null;
  }
}
