/*
 * Binds MainActivity's eight view fields to the views with matching ids in the given source, and
 * clears them again. inject can only succeed once the layout holding all eight ids exists. reset
 * undoes exactly the same fields, so the two lists must change together.
 */
package tv.douyu.view.activity;

import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.BottomTabBar;

public class MainActivity$$ViewInjector {
  /**
   * Each lookup goes through ButterKnife's findRequiredView, which fails with the quoted field
   * description when the id is absent. The cast then fixes the field's type, so a layout view of
   * another class fails here as well.
   */
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    target.main_layout = (RelativeLayout) finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
    target.active_layout = (RelativeLayout) finder.findRequiredView(source, R.id.active_layout, "field 'active_layout'");
    target.title_txt = (TextView) finder.findRequiredView(source, R.id.title_txt, "field 'title_txt'");
    target.promotion_layout = (RelativeLayout) finder.findRequiredView(source, R.id.promotion_layout, "field 'promotion_layout'");
    target.promotion_title_txt = (TextView) finder.findRequiredView(source, R.id.promotion_title_txt, "field 'promotion_title_txt'");
    target.layout_frist_often_cover = (RelativeLayout) finder.findRequiredView(source, R.id.layout_frist_often_cover, "field 'layout_frist_often_cover'");
    target.mainVP = (ViewPager) finder.findRequiredView(source, R.id.main_vp, "field 'mainVP'");
    target.tabs_rg = (BottomTabBar) finder.findRequiredView(source, R.id.tabs_rg, "field 'tabs_rg'");
  }

  /**
   * Nulls every field that inject set, so the activity stops referencing the views.
   */
  public static void reset(MainActivity target) {
    target.main_layout = null;
    target.active_layout = null;
    target.title_txt = null;
    target.promotion_layout = null;
    target.promotion_title_txt = null;
    target.layout_frist_often_cover = null;
    target.mainVP = null;
    target.tabs_rg = null;
  }
}
