/*
 * Binds HomeFollowFragment's title bar, tab strip, view pager and follow-settings button. inject
 * looks up each required view by id through the ButterKnife finder.
 */
package tv.douyu.view.fragment;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class HomeFollowFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.HomeFollowFragment target, Object source) {
    target.flTitleBar = (FrameLayout) finder.findRequiredView(source, R.id.fl_title_bar, "field 'flTitleBar'");
    target.viewpagerStrip = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.viewpager_strip, "field 'viewpagerStrip'");
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.follow_vp, "field 'mViewPager'");
    target.btnManagerFollow = (TextView) finder.findRequiredView(source, R.id.btn_manager_follow, "field 'btnManagerFollow'");
  }

  /**
   * Sets all four view fields back to null, dropping the fragment's references to the views.
   */
  public static void reset(tv.douyu.view.fragment.HomeFollowFragment target) {
    target.flTitleBar = null;
    target.viewpagerStrip = null;
    target.mViewPager = null;
    target.btnManagerFollow = null;
  }
}
