/*
 * Hosts a two-page view pager of follow and subscribe fragments under a tab strip, plus a button
 * that opens follow settings. Setup happens in lazyLoad rather than onCreateView: setupPagers
 * creates both child fragments and wires the strip, then the button listener is attached. Each
 * time the fragment becomes visible, both children are reset through initState. Showing the page
 * and clicking a tab record PointManager events.
 */
package tv.douyu.view.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.HomeFollowPagerAdapter;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.view.activity.FollowActivity;
import tv.douyu.view.activity.MyFollowActivity;
import tv.douyu.view.view.PagerSlidingTabStrip;

public class HomeFollowFragment extends BaseLazyFragment {

    public static HomeFollowFragment newInstance() {
        return new HomeFollowFragment();
    }

    @InjectView(R.id.fl_title_bar)
    FrameLayout flTitleBar;
    @InjectView(R.id.viewpager_strip)
    PagerSlidingTabStrip viewpagerStrip;
    @InjectView(R.id.follow_vp)
    ViewPager mViewPager;
    @InjectView(R.id.btn_manager_follow)
    TextView btnManagerFollow;

    /**
     * Both are created only in setupPagers, and onVisible calls them, so they are null until
     * lazyLoad has run.
     */
    private FollowFragment followFragment;
    private SubscribeFragment subscribeFragment;
    private List<Fragment> pages = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = createView(inflater, container, null, R.layout.fragment_home_follow);

        return view;
    }

    @Override
    protected void lazyLoad() {

        setupPagers();
        btnManagerFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFollowSettings();
            }
        });
    }

    private void openFollowSettings(){
        Class toClass;

        if(AppConfig.getInstance().isVideoSwitchOn()){
            toClass = MyFollowActivity.class;
        }else{
            toClass = FollowActivity.class;
        }

        // The click is recorded whether or not the user is logged in. A logged-out user gets the
        // login dialog, tagged with the event name, instead of the activity.
        PointManager.getInstance().dot("click_follow_setting|page_follow");

        if(UserInfoManger.getInstance().isLogin())
            getActivity().startActivity(new Intent(getContext(), toClass));
        else
            showLoginDialog("click_follow_setting");

    }

    private void showLoginDialog(String cid) {
        LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(), getActivity().getClass().getName(), cid);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Records a page-show event each time this hint reports the fragment as visible.
            PointManager.getInstance().dot("show_page_follow|page_follow");
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Relies on setupPagers having created both children; each is reset on every visible
        // transition.
        followFragment.initState();
        subscribeFragment.initState();
    }

    private void setupPagers(){
        pages = new ArrayList<>();
        followFragment = new FollowFragment();
        subscribeFragment = new SubscribeFragment();
        pages.add(followFragment);
        pages.add(subscribeFragment);
        // The pager adapter gets the activity's support FragmentManager and the pages in the order
        // follow, subscribe; tab indices 0 and 1 in the click listener match that order.
        mViewPager
                .setAdapter(new HomeFollowPagerAdapter(getActivity()
                        .getSupportFragmentManager(), pages));
        viewpagerStrip.setViewPager(mViewPager);
        viewpagerStrip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int i) {
                if (i == 0) {
                    PointManager.getInstance().dot("click_follow|page_follow");
                } else if (i == 1) {
                    PointManager.getInstance().dot("click_order|page_follow");
                }
            }
        });

        // On API 19 and later the title bar gets top padding equal to the status bar height, so
        // its content sits below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            flTitleBar.setPadding(0,  StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }


}
