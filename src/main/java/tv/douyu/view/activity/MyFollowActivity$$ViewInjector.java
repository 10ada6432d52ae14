/*
 * Binds MyFollowActivity's tab strip, right-hand text view, view pager and toolbar, and routes
 * back-button clicks to its onClickView. Each view is looked up by id through the ButterKnife
 * finder and cast to its field's type. reset nulls the four fields but leaves the back button's
 * listener in place.
 */
package tv.douyu.view.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class MyFollowActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.MyFollowActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager_strip, "field 'mTabStrip'");
        target.mTabStrip = (PagerSlidingTabStrip)view;
        view = finder.findRequiredView(source, R.id.btn_right, "field 'mTvRight'");
        target.mTvRight = (TextView)view;
        view = finder.findRequiredView(source, R.id.vp_my_follow, "field 'mViewPager'");
        target.mViewPager = (ViewPager)view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar)view;
        // The back button is looked up only to attach a listener, so no field holds it.
        // ButterKnife's debouncing listener ignores repeat clicks until a posted reset runs, then
        // forwards the click to onClickView.
        view = finder.findRequiredView(source, R.id.back_btn, "method 'onClickView'");
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override public void doClick(
                            android.view.View clickedView
                    )
                    {
                        target.onClickView(clickedView);
                    }
                }
        );
    }

    public static void reset(tv.douyu.view.activity.MyFollowActivity target)
    {
        target.mTabStrip = null;
        target.mTvRight = null;
        target.mViewPager = null;
        target.toolbar = null;
    }
}
