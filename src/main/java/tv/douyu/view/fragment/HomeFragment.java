/*
 * Hosts the home screen: a toolbar of icons above a tab strip and a ViewPager. The pager's first
 * page is always the recommendation fragment, and its further pages are built from a title list
 * fetched from the server. After the lazy load, loadHomeTitles shows a loading view and requests
 * the titles, fills tabTitles and homeTitles, and then setupViewPager creates one child fragment
 * per title. Later UpdateHomeTitle events grow or shrink that same list in place, other EventBus
 * events swap toolbar icons or toggle the shop icon, and onVisible refreshes the switches and the
 * message badge. Static fields record whether the home page is visible and which tab is selected.
 */
package tv.douyu.view.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.ShareEventTimeManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DYMessageUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.HomeTitleBean;
import tv.douyu.view.activity.LiveHistroyActivity;
import tv.douyu.view.activity.LiveHistroyActivityOld;
import tv.douyu.view.activity.ScannerActivity;
import tv.douyu.view.activity.SearchActivity;
import tv.douyu.view.activity.WebActivity;
import tv.douyu.view.eventbus.DotEvent;
import tv.douyu.view.eventbus.HomeUpdateIconEvent;
import tv.douyu.view.eventbus.UpdateHomeTitle;
import tv.douyu.view.eventbus.UpdateJdSwitch;
import tv.douyu.view.view.PagerSlidingTabStrip;

public class HomeFragment extends BaseLazyFragment {

    @InjectView(R.id.toolbar)
    RelativeLayout action_layout;

    @InjectView(R.id.viewpager_strip)
    PagerSlidingTabStrip viewpager_strip;
    private MainViewPagerAdapter pagerAdapter;
    @InjectView(R.id.home_vp)
    ViewPager home_vp;

    @InjectView(R.id.logo_img)
    ImageView logo_img;


    @InjectView(R.id.scanner_img)
    ImageView ivScanner;

    @InjectView(R.id.search_img)
    ImageView ivSearch;

    @InjectView(R.id.history_img)
    ImageView ivHistory;

    @InjectView(R.id.jd_img)
    ImageView ivJd;

    /**
     * This field is static, so one value is shared by every instance and can be read from other
     * classes. It is written only in setUserVisibleHint.
     */
    public static boolean homeVisible = false;
    /**
     * The tab listener in setupViewPager updates this index. setUserVisibleHint reads it to post a
     * DotEvent only while the recommendation tab at index 0 is selected.
     */
    public static int currentTabIndex = 0;
    @InjectView(R.id.message_img)
    ImageView ivMessage;
    @InjectView(R.id.red_dot_jd_img)
    ImageView ivJdNewDot;
    private long jdClickTime;
    private long visibleStartTime;
    @InjectView(com.kanak.emptylayout.R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage_loading)
    TextView textViewMessage;
    @InjectView(com.kanak.emptylayout.R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    /**
     * Child pages in pager order: index 0 is the RecoFragment from setupViewPager, and each index
     * i above 0 holds the page for homeTitles entry i - 1. The list is null until setupViewPager
     * runs, which the title event handler and onHidden check for.
     */
    private List<Fragment> fragments;
    /**
     * Server title beans, one per tab after the first, kept aligned so that tabTitles[i + 1] is
     * the title of homeTitles entry i.
     */
    private List<HomeTitleBean> homeTitles = new ArrayList<>();
    /**
     * Labels shown in the strip. The first entry is the fixed recommendation label, and the whole
     * array is replaced when new titles arrive.
     */
    String[] tabTitles = new String[]{"推荐"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_home);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // The first shop icon state comes from the switch cached on the application. loadJdSwitch
        // in onVisible later overwrites it with the server value.
        updateJdIcon(SoraApplication.getInstance().jdSwitchEnabled);
        refreshMessageIcon();

    }

    /**
     * EventBus delivers this on the main thread because of the method name, so the views can be
     * changed directly.
     */
    public void onEventMainThread(UpdateJdSwitch ujs) {
        updateJdIcon(ujs.isOpen);

    }

    /**
     * The title list is loaded from here, so the tabs are built only after the lazy base class
     * runs the lazy load, not in onCreateView.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadHomeTitles();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        loadJdSwitch();
        refreshMessageIcon();
        // Without a login, the message icon is reset to the plain drawable. With a login, the
        // unread count is fetched instead and the icon is left unchanged here.
        if (!UserInfoManger.getInstance().isLogin()) {
            setMessageIcon(false);
        } else {
            DYMessageUtil.fetchUnreadCount();
        }
        AdvertiseManager.getInstance(getActivity()).loadAdSwitch(getActivity());
    }

    /**
     * 根据配置开关来显示或者隐藏消息图标
     */
    private void refreshMessageIcon() {
        ivMessage.setVisibility(AppConfig.getInstance().isMessageSwitchOn() ? View.VISIBLE : View
                .GONE);

    }


    /**
     * The red dot is shown only while the shop icon is visible and the share manager reports a new
     * dot. When the switch is off, only the icon is hidden and the dot keeps its previous
     * visibility.
     */
    private void updateJdIcon(boolean isOpen) {
        if (isOpen) {
            if (ShareEventTimeManager.getInstance().hasNewDot()) {
                ivJdNewDot.setVisibility(View.VISIBLE);
            } else {
                ivJdNewDot.setVisibility(View.GONE);
            }
            ivJd.setVisibility(View.VISIBLE);
        } else {
            ivJd.setVisibility(View.GONE);
        }
    }

    private void loadJdSwitch() {

        APIHelper.getInstance().getJdSwitch(getActivity(), new DefaultStringCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Only the exact string "1" opens the switch; any other body, including null,
                // hides the icon.
                updateJdIcon("1".equals(result));
            }
        });
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // From API 19 on, the toolbar height becomes the status bar height plus the toolbarSize
        // dimension. For example, a 24-pixel status bar and a 48-pixel toolbarSize give 72, and
        // the float from getDimension is truncated by the int cast. Older versions keep the height
        // from the layout.
        if (Build.VERSION.SDK_INT >= 19) {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) action_layout.getLayoutParams();
            int h = StatusBarUtil.getStatusBarHeight(getContext()) + (int) getResources().getDimension(R.dimen.toolbarSize);
            params.height = h;
            action_layout.setLayoutParams(params);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can arrive while no view
        // exists. The icon handlers use the view fields without null checks.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resizes the pager in place when a new title set arrives. If setupViewPager has not run yet,
     * the event is dropped and its titles are not kept.
     */
    public void onEventMainThread(UpdateHomeTitle titleBean) {
        if (pagerAdapter == null || fragments == null || viewpager_strip == null) {
            return;
        }

        // count is the old tab total, including the recommendation tab. diff is the number of tabs
        // to add when positive or to remove when negative.
        int count = tabTitles.length;
        int diff = titleBean.titles.length - tabTitles.length;
        tabTitles = titleBean.titles;
        homeTitles = titleBean.titleBeans;
        pagerAdapter.setTitles(tabTitles);
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                // New pages follow is_video as in setupViewPager. Existing pages keep their old
                // beans.
                HomeTitleBean ht = homeTitles.get(count + i - 1);
                if ("1".equals(ht.is_video)) {
                    fragments.add(RecoVideoFragment.newInstance(ht));
                } else {
                    OutdoorFragment outdoorFragment = OutdoorFragment.newInstance(ht);
                    fragments.add(outdoorFragment);
                }
            }
        } else if (diff < 0) {
            // Fragments are removed from the end downward so that earlier indices stay valid. For
            // example, going from 5 to 3 tabs removes fragment 4 and then fragment 3.
            for (int i = count - 1; i >= tabTitles.length; i--) {
                fragments.remove(i);
            }
        }
        pagerAdapter.notifyDataSetChanged();
        viewpager_strip.setVisibility(View.VISIBLE);
        // Five or fewer tabs are stretched to fill the strip; with six or more, the expand flag is
        // off.
        viewpager_strip.setShouldExpand(tabTitles.length <= 5);
        viewpager_strip.notifyDataSetChanged();

    }

    /**
     * Type 17 replaces the logo and type 34 the toolbar background. Any other type needs exactly
     * three drawables, applied in order to the scanner, search and history icons; lists of any
     * other size are ignored.
     */
    public void onEventMainThread(HomeUpdateIconEvent event) {
        if (17 == event.type) {//Logo
            logo_img.setImageDrawable(event.drawable);
        } else if (34 == event.type) {//顶栏背景
            action_layout.setBackgroundDrawable(event.drawable);
        } else if (event.drawables.size() == 3) {
            ivScanner.setImageDrawable(event.drawables.get(0));
            ivSearch.setImageDrawable(event.drawables.get(1));
            ivHistory.setImageDrawable(event.drawables.get(2));
        }
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();

    }


    /**
     * Each call rebuilds the pager from scratch with a new fragment list and adapter: the
     * recommendation page first, then one video or outdoor page per bean. It runs after every
     * title response, whether it succeeds or fails.
     */
    private void setupViewPager() {

        fragments = new ArrayList<>();
        fragments.add(RecoFragment.createInstance());
        for (int i = 0; i < homeTitles.size(); i++) {
            HomeTitleBean ht = homeTitles.get(i);

            //is_video为1时为视频栏
            if ("1".equals(ht.is_video)) {
                RecoVideoFragment vrf = RecoVideoFragment.newInstance(ht);
                fragments.add(vrf);

            } else {
                OutdoorFragment fragment = OutdoorFragment.newInstance(ht);
                fragments.add(fragment);
            }
        }
        pagerAdapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);
        pagerAdapter.setTitles(tabTitles);
        home_vp.setAdapter(pagerAdapter);
        // Three pages on each side of the current one are kept alive, so switching between nearby
        // tabs does not recreate them.
        home_vp.setOffscreenPageLimit(3);
        // When only the recommendation page exists, the strip is hidden and is neither attached to
        // the pager nor given a tab listener, so currentTabIndex keeps its previous value.
        if (fragments.size() == 1) {//只有推荐页时隐藏标签栏

            viewpager_strip.setVisibility(View.GONE);

        } else {
            viewpager_strip.setVisibility(View.VISIBLE);
            viewpager_strip.setShouldExpand(tabTitles.length <= 5);
            viewpager_strip.setViewPager(home_vp);
            viewpager_strip.setOnTabChangeListner(new PagerSlidingTabStrip.OnTabChanged() {
                @Override
                public void onTabChanged(int pos) {
                    currentTabIndex = pos;
                    trackTabClick(pos);
                }
            });
        }
    }


    /**
     * Without a network, this shows the error view with its retry button and sends no request.
     * Otherwise the loading view stays until onFinish hides it.
     */
    private void loadHomeTitles() {

        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
            hideLoadingAndError();
            showError();
        } else {
            showLoading("正在加载中");
            APIHelper.getInstance().getHomeTitle(getActivity(), new DefaultListCallback<HomeTitleBean>(getHandler()) {

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoadingAndError();
                }

                @Override
                public void onSuccess(List<HomeTitleBean> result) {
                    super.onSuccess(result);
                    // A null or empty result keeps the previous titles, so setupViewPager still
                    // builds a pager, with only the recommendation page on a first load. For
                    // example, three beans give a four-entry tabTitles with the recommendation
                    // label at 0, and the beans' index values are set to 0, 1 and 2.
                    if (null != result && !result.isEmpty()) {
                        tabTitles = new String[result.size() + 1];
                        tabTitles[0] = "推荐";
                        for (int i = 0; i < result.size(); i++) {
                            result.get(i).index = i;
                            tabTitles[i + 1] = result.get(i).title;
                        }
                        homeTitles = result;
                    }
                    setupViewPager();
                }

                @Override
                public void onFailure(String errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    MasterLog.g("tag", "msg:" + msg);
                    // A failed request also builds the pager from the titles already held, so the
                    // recommendation page still appears.
                    setupViewPager();
                }
            });
        }
    }

    /* 显示等待时的信息 */
    private void showLoading(String msg) {
        // Hiding both views first keeps the error view from showing under the loading view.
        hideLoadingAndError();
        load_layout.setVisibility(View.VISIBLE);
        imageViewLoading.setImageResource(R.drawable.load_anim);
        // The cast relies on load_anim inflating to an AnimationDrawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageViewLoading
                .getDrawable();
        animationDrawable.start();
        textViewMessage.setText(msg);
    }

    /* 显示请求失败时的信息 */
    protected void showError() {
        error_layout.setVisibility(View.VISIBLE);

        buttonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHomeTitles();
            }
        });
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent helpIntent = new Intent(getContext(), WebActivity.class);
                String url = APIHelper
                        .getInstance().getHelperUrl();
                helpIntent.putExtra("url", url);
                helpIntent.putExtra("title", getResources().getString(R.string.title_help));
                getContext().startActivity(helpIntent);

            }
        });

    }

    /**
     * 隐藏提示信息
     */
    protected void hideLoadingAndError() {
        load_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleStartTime = System.currentTimeMillis();
            homeVisible = true;
            MasterLog.c("v2.0--Dot", "Pt is " + visibleStartTime);
            if (currentTabIndex == 0) {
                //当前为推荐页时通知打点
                EventBus.getDefault().post(new DotEvent());
            }
            PointManager.getInstance().dot("show_page_home|page_home");
        } else {
            homeVisible = false;
        }
    }


    /**
     * Logged-in users open the message list. Others get the login dialog, tagged with the host
     * activity's class name and the same event key as the dot.
     */
    @OnClick(R.id.message_img)
    public void OnMessageClick() {
        PointManager.getInstance().dot("click_navi_prmsg|page_home");
        if (UserInfoManger.getInstance().isLogin()) {
            DYMessageUtil.openMessages(getActivity());
        } else {
            LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(), getActivity().getClass().getName(), "click_navi_prmsg");
        }
    }

    @OnClick(R.id.search_img)
    public void OnSearchClick() {
        PointManager.getInstance().dot("click_navi_search|com_module");
        getActivity().startActivity(new Intent(getContext(), SearchActivity.class));
    }

    @OnClick(R.id.jd_img)
    public void gotoJD() {
        // The dot is hidden on screen and the share manager is told to clear it. Nothing is
        // cleared if the dot was already hidden.
        if (ivJdNewDot.getVisibility() == View.VISIBLE) {
            ivJdNewDot.setVisibility(View.GONE);
            ShareEventTimeManager.getInstance().clearNewDot();
        }
        jdClickTime = System.currentTimeMillis();

        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("title", "京东热卖");
        intent.putExtra("url", APIHelper.getInstance().getJdAdUrl());
        getActivity().startActivity(intent);

        PointManager.getInstance().dot("click_navi_jd|com_module");
    }

    @OnClick(R.id.scanner_img)
    public void gotoScanner() {
        PointManager.getInstance().dot("click_navi_qrcode|com_module");
        // The scanner opens only when the check reports that the permissions are granted;
        // otherwise nothing is started here.
        if (PermissionUtils.checkAndRequestPermissions(getActivity(), 12)) {
            getActivity().startActivity(new Intent(getContext(), ScannerActivity.class));
        }
    }

    @OnClick(R.id.history_img)
    public void gotoHistory() {
        PointManager.getInstance().dot("click_navi_history|com_module");

        // The video switch decides which of the two history activities opens.
        boolean isVideoSwitchOn = AppConfig.getInstance().isVideoSwitchOn();
        if (isVideoSwitchOn) {
            getActivity().startActivity(new Intent(getContext(), LiveHistroyActivity.class));
        } else {
            getActivity().startActivity(new Intent(getContext(), LiveHistroyActivityOld.class));
        }
    }

    @Override
    protected String getPageKey() {
        return "page_home";
    }

    /**
     * Position 0 logs a recommendation click. Any other position logs its tab title as the class
     * parameter, and positions past the end of tabTitles log nothing.
     */
    private void trackTabClick(int pos) {
        switch (pos) {
            case 0:
                PointManager.getInstance().dot("click_recom|page_home");
                break;
            default:
                if (tabTitles.length > pos) {
                    PointManager.getInstance().dot("click_class|page_home", DotUtil.buildKeyValueParams(new String[]{"class", tabTitles[pos]}));
                }

        }
    }

    @Override
    protected void onHidden() {
        // Hiding is passed on to the recommendation page, which setupViewPager places at index 0.
        // The catch handles the cast failing if that slot holds another type.
        super.onHidden();
        // 隐藏时通知推荐页
        try {
            if (fragments != null) {

                RecoFragment recoFragment = (RecoFragment) fragments.get(0);
                recoFragment.onHidden();
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置消息的图标
     *
     * @param hasNewMsg 是否有新的消息
     */
    public void setMessageIcon(boolean hasNewMsg) {
        // This method can be called before the view is bound or after it is reset, so a null icon
        // is skipped.
        if (ivMessage != null) {
            ivMessage.setImageResource(hasNewMsg ? R.drawable.x_home_message_reddot : R.drawable.x_home_message);
        }
    }

}
