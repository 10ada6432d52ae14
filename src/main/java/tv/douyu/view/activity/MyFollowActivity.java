/*
 * Shows two pages in a view pager with a tab strip: the follow fragment first and the subscribe
 * fragment second. onCreate builds the fragment list, hands it to MainViewPagerAdapter and links
 * the strip to the pager. The strip's tab listener keeps currentPage in step and tells the shown
 * fragment it was selected. onBackPressed uses currentPage to let that fragment take the back
 * press first.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.fragment.MyFollowFragment;
import tv.douyu.view.fragment.MySubscribeFragment;
import tv.douyu.view.view.PagerSlidingTabStrip;

public class MyFollowActivity extends BaseBackActivity {

    MainViewPagerAdapter pagerAdapter;
    MyFollowFragment followFragment;
    MySubscribeFragment subscribeFragment;
    private List<Fragment> fragments;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * One empty title per fragment, in the same order as the fragment list.
     */
    private String[] titles = {"", ""};
    @InjectView(R.id.viewpager_strip)
    PagerSlidingTabStrip mTabStrip;

    @InjectView(R.id.btn_right)
    public TextView mTvRight;
    @InjectView(R.id.vp_my_follow)
    ViewPager mViewPager;
    /**
     * Index of the shown tab: 0 means followFragment, and any other value means subscribeFragment.
     */
    public int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        fragments = new ArrayList<Fragment>();
        followFragment = new MyFollowFragment();
        subscribeFragment = new MySubscribeFragment();
        // The list order fixes the page positions: index 0 is followFragment and index 1 is
        // subscribeFragment.
        fragments.add(followFragment);
        fragments.add(subscribeFragment);
        pagerAdapter = new MainViewPagerAdapter(((FragmentActivity) getContext3()).getSupportFragmentManager(), fragments);
        pagerAdapter.setTitles(titles);
        mViewPager.setAdapter(pagerAdapter);
        mTabStrip.setViewPager(mViewPager);

        mTabStrip.setOnTabChangeListner(new PagerSlidingTabStrip.OnTabChanged() {
            @Override
            public void onTabChanged(int position) {
                currentPage = position;
                if (currentPage == 0) {
                    followFragment.onTabSelected();
                } else {
                    subscribeFragment.onTabSelected();
                }
            }
        });
        // On API 19 and later, the toolbar is padded at the top by the status bar height so that
        // its content sits below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            toolbar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * Left empty, because the views are set up in onCreate.
     */
    @Override
    protected void initViews() {

    }

    @Override
    public void initToolBar(int layoutId) {
    }

    @OnClick({R.id.back_btn})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // super runs first, then UMeng page tracking starts. It is paired with onPagePause in
        // onPause, and both use an empty page name.
        super.onResume();
        // 友盟统计
        UMengUtils.onPageResume(this, "");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 友盟统计
        UMengUtils.onPagePause(this, "");
    }

    @Override
    public void onBackPressed() {
        // On page 0 it asks followFragment.shouldHandleBack; on page 1 it checks
        // subscribeFragment.isInEditMode. When true, that fragment's handler runs and the activity
        // stays open. Otherwise the default back handling runs.
        if ((currentPage == 0 ? followFragment.shouldHandleBack() : subscribeFragment.isInEditMode())) {
            if (currentPage == 0) {
                followFragment.handleBack();
            } else {
                subscribeFragment.toggleEditMode();
            }
        } else
            super.onBackPressed();
    }
}
