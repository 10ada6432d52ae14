/*
 * Hosts two tabs, hot and near, as fragments in a ViewPager, with two text views serving as tab
 * headers. Header selection and the static currentTab are kept in step from both sides: tapping a
 * header moves the pager, and swiping calls onPageSelected, which updates the headers. The
 * activity is registered on the default EventBus from onCreate to onDestroy, so a MobileHotEvent
 * posted meanwhile switches back to the hot page. On KitKat and later the toolbar is padded by the
 * status bar height.
 */
package tv.douyu.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.view.eventbus.MobileHotEvent;
import tv.douyu.view.fragment.MobileHotFragment;
import tv.douyu.view.fragment.MobileNearFragment;

/**
 * 看首页界面
 */
public class MobileLookActivity extends BaseBackActivity {
    /**
     * Package-private so the generated injector can assign these fields directly.
     */
    @InjectView(R.id.toolbar)
    RelativeLayout action_layout;
    @InjectView(R.id.ll_hot_near_container)
    LinearLayout ll_hot_near_container;
    @InjectView(R.id.view_pager)
    ViewPager view_pager;

    @InjectView(R.id.tv_hot)
    TextView tvHot;
    @InjectView(R.id.tv_near)
    TextView tvNear;
    private List<Fragment> fragments;
    private MainViewPagerAdapter pagerAdapter;
    public static final int HOT_TAB = 0;
    public static final int NEAR_TAB = 1;
    /**
     * Static, so it is shared by all instances and keeps its value after the activity is gone;
     * header taps and page changes update it.
     */
    public static int currentTab = HOT_TAB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_look);
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // finished activity.
        EventBus.getDefault().register(this);
        // Relies on view_pager, tvHot and tvNear already being bound at this point.
        initViewPager();


    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Moving to page 0 fires onPageSelected when the page actually changes, which updates the
     * headers and currentTab.
     */
    public void onEventMainThread(MobileHotEvent event) {
        view_pager.setCurrentItem(0);
    }



    /**
     * Null checks let this run while the header views are unbound, e.g. after reset.
     */
    public void setTabSelected(boolean isHotSelected, boolean isNearSelected) {
        if (tvHot != null) {
            tvHot.setSelected(isHotSelected);
        }
        if (tvNear != null) {
            tvNear.setSelected(isNearSelected);
        }
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        // List order sets page indexes: hot at 0 and near at 1, matching HOT_TAB and NEAR_TAB.
        fragments.add(new MobileHotFragment());
        fragments.add(new MobileNearFragment());
        pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(pagerAdapter);
        // The headers start on hot because the pager shows page 0 first.
        setTabSelected(true, false);
        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelected(true, false);
                currentTab = HOT_TAB;
                // The page change also calls onPageSelected, which repeats the same header and tab
                // update.
                view_pager.setCurrentItem(0);
                PointManager.getInstance().dot("click_recom_yanzhi_hot|page_home");
            }
        });
        tvNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelected(false, true);
                currentTab = NEAR_TAB;
                view_pager.setCurrentItem(1);
                PointManager.getInstance().dot("click_recom_yanzhi_near|page_home");
            }
        });
        //view_pager 滑动监听
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page positions are compared with the tab constants, which works because they
                // equal the fragment indexes.
                if (position == HOT_TAB) {
                    setTabSelected(true, false);
                    currentTab = HOT_TAB;
                } else if (position == NEAR_TAB) {
                    setTabSelected(false, true);
                    currentTab = NEAR_TAB;

                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 4.4 沉浸式菜单栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Top padding equal to the status bar height keeps the toolbar content below the
            // status bar.
            action_layout.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext3()), 0, 0);

        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void initToolBar(int layout_id) {

    }

    /**
     * Bound through the injector's debouncing listener on back_img.
     */
    @OnClick(R.id.back_img)
    public void back() {
        this.onBackPressed();
    }
}
