/*
 * Fills viewPager and tabLayout of MZBaseAdapterActivity from the layout and sets them back to
 * null in reset; both lookups are required, so a layout that lacks either id makes inject fail.
 */
package tv.douyu.nf.activity;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.nf.view.FragmentTabLayout;

/**
 * Binds the pager and tab strip of MZBaseAdapterActivity; subclass injectors call this first.
 */
public class MZBaseAdapterActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MZBaseAdapterActivity target, Object source) {
        // The casts assume the views with these ids are a ViewPager and a FragmentTabLayout; any
        // other type fails here.
        target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.tabLayout = (FragmentTabLayout) finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
    }

    public static void reset(MZBaseAdapterActivity target) {
        target.viewPager = null;
        target.tabLayout = null;
    }
}
