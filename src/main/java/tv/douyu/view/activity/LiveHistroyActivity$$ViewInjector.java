/*
 * Binds LiveHistroyActivity's tab strip and view pager by view id; reset sets both fields back to
 * null.
 */
package tv.douyu.view.activity;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class LiveHistroyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.LiveHistroyActivity target, Object source) {
    // findRequiredView fails instead of returning null when the layout lacks the id.
    target.viewpagerStrip = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.viewpager_strip, "field 'viewpagerStrip'");
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.vp_history, "field 'mViewPager'");
  }

  public static void reset(tv.douyu.view.activity.LiveHistroyActivity target) {
    target.viewpagerStrip = null;
    target.mViewPager = null;
  }
}
