/*
 * Hosts the main screen: a bottom tab bar and a ViewPager of four or five fragments, with a video
 * tab only when the video switch is on, kept in the same order so a tab position is also a page
 * index. Tab changes move the pager; page selections log, show first-cover help, handle the red
 * dot and post events. EventBus events from elsewhere switch tabs or show overlays. onCreate
 * builds tabs, pager, deep-link routing and message listeners, in that order. onPostCreate starts
 * the version check, whose outcome leads to the login dialog or reminders; a second back press
 * within two seconds finishes the activity.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.HomeIconCallback;
import tv.douyu.control.manager.FillUserInfoDialogManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.RemindManager;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.framework.update.CheckAppVersion;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DYMessageUtil;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.ActiveBean;
import tv.douyu.model.bean.HomeIconBean;
import tv.douyu.model.bean.PromotionBean;
import tv.douyu.nf.fragment.LiveFragment;
import tv.douyu.plugin.PluginCheckService;
import tv.douyu.view.eventbus.BindMobileDialogEvent;
import tv.douyu.view.eventbus.FragmentInditorEvent;
import tv.douyu.view.eventbus.GoToAllLiveEvent;
import tv.douyu.view.eventbus.GoToAllLivePageEvent;
import tv.douyu.view.eventbus.GotoHomeEvent;
import tv.douyu.view.eventbus.HomeUpdateEvent;
import tv.douyu.view.eventbus.HomeUpdateIconEvent;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.eventbus.OftenTypeFristEvent;
import tv.douyu.view.fragment.FollowFragmentOld;
import tv.douyu.view.fragment.HomeFollowFragment;
import tv.douyu.view.fragment.HomeFragment;
import tv.douyu.view.fragment.MoreFragment;
import tv.douyu.view.fragment.VideoFragment;
import tv.douyu.view.helper.FirstCoverMainPageHelp;
import tv.douyu.view.view.BottomTabBar;
import tv.douyu.view.view.RedDotView;

/**
 * The version-check callbacks both continue startup through showLoginOrRemind, and the red-dot
 * callbacks attach or detach a dot over the last tab.
 */
public class MainActivity extends SoraActivity implements CheckAppVersion.CheckVersionListener, MoreFragment.OnRedDotListener {

    @InjectView(R.id.main_layout)
    RelativeLayout main_layout;
    @InjectView(R.id.active_layout)
    RelativeLayout active_layout;
    @InjectView(R.id.title_txt)
    TextView title_txt;
    @InjectView(R.id.promotion_layout)
    RelativeLayout promotion_layout;
    @InjectView(R.id.promotion_title_txt)
    TextView promotion_title_txt;

    @InjectView(R.id.layout_frist_often_cover)
    RelativeLayout layout_frist_often_cover;

    @InjectView(R.id.main_vp)
    public ViewPager mainVP;

    /**
     * Kept so the message listeners, onActivityResult and the permission results can reach these
     * pages directly; videoFragment stays null when the video switch is off.
     */
    HomeFragment homeFragment;
    MoreFragment moreFragment;
    private VideoFragment videoFragment;

    /**
     * Index of the last selected page, starting at 0; it is sent in the FragmentInditorEvent
     * posted on resume and pause.
     */
    private int currentTab;


    private ActiveBean activeBean;
    private PromotionBean promotionBean;

    /**
     * Because super is not called, the fragment manager state is not written to the bundle, so a
     * recreated activity builds its pages afresh in initViewPager.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Proxy.isWspxAvailable();

        firstCoverAllowed = true;

        // Registration makes the onEventMainThread methods receive events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        // initTabs must run first: it fills tabTitles, which onPageSelected and showRedDotCount
        // read, and creates playerDialogManager.
        initTabs();
        initViewPager();
        handleViewIntent();
        initMessageListener();
    }


    /**
     * 初始化消息的监听
     */
    private void initMessageListener() {

        MasterLog.f("dym", "initMessageSDKListener");

        // The three message listeners are installed only when the message switch is on; otherwise
        // unread counts and token states never reach this screen.
        if (AppConfig.getInstance().isMessageSwitchOn()) {
            //充值监听
            DYMessageUtil.setOnRechargeListener(new DYMessageUtil.OnRechargeListener() {
                @Override
                public void onRecharge() {
                    // Both listeners act only for a logged-in user, so a guest gets no toast and
                    // no badge changes.
                    if (UserInfoManger.getInstance().isLogin()) {
                        ToastUtils.showToast("暂不支持充值哦，请去正式版充值~\n");
                    }
                }
            });

            //消息监听
            DYMessageUtil.setOnNewMsgListener(new DYMessageUtil.OnNewMsgListener() {
                @Override
                public void onNewMessage(int unreadMsgCnt) {
                    if (UserInfoManger.getInstance().isLogin()) {
                        if (homeFragment != null) {
                            // The home page only gets a flag (any unread message), while the user
                            // page gets the exact count.
                            homeFragment.setMessageIcon(unreadMsgCnt > 0 ? true : false);
                        }
                        if (moreFragment != null) {
                            moreFragment.setMessageUnreadCount(unreadMsgCnt);
                        }
                    }
                }
            });

            //token 失效监听
            DYMessageUtil.setTokenListener(new DYMessageUtil.TokenListener() {
                @Override
                public void onTokenState(int tokenState) {
                    if (UserInfoManger.getInstance().isLogin()) {
                        // State 1 logs the user out after a toast, state 2 refreshes the token for
                        // the current uid, and state 3 logs the message SDK in again with the
                        // rebuilt token, skipped when that token is empty; other states do
                        // nothing.
                        switch (tokenState) {
                            case 1:
                                ToastUtils.showToast("token过期，请重新登录");
                                UserInfoManger.getInstance().logout();
                                break;
                            case 2:
                                new TokenManager().refreshToken(1,UserInfoManger.getInstance().getUid(),null);
                                break;
                            case 3:
                                String token = UserInfoManger.getInstance().buildTokenString();
                                if (!TextUtils.isEmpty(token)) {
                                    DYMessageUtil.login(getFragmentActivity(), token, DeviceUtils.getAppUuid());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Routes a VIEW deep link to a player. Example: room_id=88&isVertical=1 starts
     * MobilePlayerActivity with roomId "88"; isVertical=0 starts PlayerActivity; any other
     * isVertical value starts nothing. isVideo=1 opens VideoPlayerActivity instead, but only when
     * the video switch is on. Without a room_id nothing starts.
     */
    private void handleViewIntent() {
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            String rid = uri.getQueryParameter("room_id");
            String isVertical = uri.getQueryParameter("isVertical");
            String roomCover = uri.getQueryParameter("room_src");
            String isVideo = uri.getQueryParameter("isVideo");
            MasterLog.c("cici100","isVideo: "+isVideo);
            MasterLog.c("cici100","room_id: "+rid);
            MasterLog.c("cici100","isVertical: "+isVertical);
            MasterLog.c("cici100","room_src: "+roomCover);
            MasterLog.c("cici100","getQueryParameterNames: "+uri.getQueryParameterNames());
            if (!TextUtils.isEmpty(rid)) {
                if (TextUtils.equals(isVideo, "1")) {
                    if (AppConfig.getInstance().isVideoSwitchOn()) {
                        VideoPlayerActivity.start(this, rid);
                    }
                } else {
                    Intent intent = null;
                    if ("0".equals(isVertical)) {//横
                        intent = new Intent(this, PlayerActivity.class);
                    } else if ("1".equals(isVertical)) {//竖
                        intent = new Intent(this, MobilePlayerActivity.class);
                    }

                    if (intent != null) {
                        intent.putExtra("roomId", rid);
                        intent.putExtra("roomCover", roomCover);
                        startActivity(intent);
                    }
                }

            }

        }
    }

    /**
     * While true, selecting page 0 shows nothing; once showFirstCoverHelp has cleared it, each
     * later selection of page 0 calls the first-cover helper again.
     */
    private boolean firstCoverAllowed = true;

    public void setFirstCoverAllowed(boolean firstCoverAllowed) {
        this.firstCoverAllowed = firstCoverAllowed;
    }

    /**
     * Clears the flag before the check, so even when the cover is not shown now, a later return to
     * page 0 shows it.
     */
    public void showFirstCoverHelp() {
        firstCoverAllowed = false;
        if (AppConfig.getInstance().isVideoSwitchOn() && mainVP.getCurrentItem() == 0) {
            new FirstCoverMainPageHelp().showFirstCover(this);
        }
    }

    /**
     * Lets other code lay a view over the whole screen by adding it to the root layout;
     * removeFirstView takes it off again.
     */
    public void addFirstView(View view) {
        main_layout.addView(view);
    }

    public void removeFirstView(View view) {
        main_layout.removeView(view);
    }

    @Override
    public void initToolBar(int position) {

    }

    @Override
    protected void initViews() {


    }

    /**
     * Mirrors the application-wide fristCoverManager visibility. A click hides the overlay and
     * stores false, so later calls keep it gone. Called from the handler 50 ms after an
     * OftenTypeFristEvent.
     */
    private void updateFirstOftenCover() {
        if (SoraApplication.getInstance().fristCoverManager.isVisible()) {
            layout_frist_often_cover.setVisibility(View.VISIBLE);
        } else {
            layout_frist_often_cover.setVisibility(View.GONE);
        }
        layout_frist_often_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoraApplication.getInstance().fristCoverManager.setVisible(false);
                layout_frist_often_cover.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The download is paused while this screen lives and resumed in onDestroy.
     */
    private void initVersionCheck() {
        checkAppVersion = new CheckAppVersion(this);
        checkAppVersion.setVersionListener(this);
        checkAppVersion.pauseDownload();
        checkAppVersion.requestVersionCheck(false);
    }

    @Override
    public void onUpdateCancelled() {
        showLoginOrRemind();
    }

    @Override
    public void onUpdateConfirmed() {
        showLoginOrRemind();
    }

    /**
     * A guest gets the login dialog; a logged-in user gets the first-cover help and any pending
     * reminders instead.
     */
    private void showLoginOrRemind(){
        if (!UserInfoManger.getInstance().isLogin()) {
            LoginDialogManager.getInstance().showLoginDialogWithFac(this, "CheckForUpdate", "startup_loading");
        } else {
            showFirstCoverHelp();
            RemindManager.getInstance(this).remindIfNeeded();
        }
    }

    public void onEventMainThread(HomeUpdateEvent event) {
    }


    /**
     * Any such event closes the login dialog, but the bind-mobile dialog opens only when the event
     * names this class.
     */
    public void onEventMainThread(BindMobileDialogEvent event) {
        LoginDialogManager.getInstance().dismissLoginDialog(this);
        if (TextUtils.equals(event.activityName, getClass().getName())) {
            playerDialogManager.showMobileBindDialog(true, null, null);
        }
    }

    /**
     * Version and plug-in checks and icon loading wait until onPostCreate, after the views are
     * injected and the tab bar is built.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initVersionCheck();
        PluginCheckService.start(this);
        requestHomeIcons();
        startTime = System.currentTimeMillis();
    }

    /**
     * Only the first bean is used; a null or empty list leaves the activity banner hidden.
     */
    private DefaultListCallback createActiveCallback() {
        return new DefaultListCallback<ActiveBean>(getHandler()) {
            @Override
            public void onSuccess(List<ActiveBean> listBeans) {
                if (listBeans != null && !listBeans.isEmpty()) {
                    activeBean = listBeans.get(0);
                    title_txt.setText(activeBean.title);
                    active_layout.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Delays the cover update by 50 ms through handler message 2.
     */
    public void onEventMainThread(OftenTypeFristEvent event) {
        handler.sendEmptyMessageDelayed(2, 50);
    }

    /**
     * Setting the bar's tab moves the pager through the tab listener, then the live pages are told
     * to show their full list.
     */
    public void onEventMainThread(GoToAllLiveEvent event) {

        tabs_rg.setCurrentTab(1);
        EventBus.getDefault().post(new GoToAllLivePageEvent());
    }

    public void onEventMainThread(GotoHomeEvent event) {

        tabs_rg.setCurrentTab(0);
    }
    /**
     * The banner is removed whether or not the share URL was usable.
     */
    public void receiveAward(View view) {
        if (activeBean != null && !TextUtils.isEmpty(activeBean.url)) {
            Intent intent = new Intent(this, ShareActivityActivity.class);
            intent.putExtra("url", activeBean.url);
            startActivity(intent);
        } else {
            ToastUtils.showToast(R.string.activity_main_get_share_url_error);
        }
        closeActiveLayout();
    }

    /**
     * Opens the promotion's stat page URL; the banner is removed in both branches.
     */
    public void download(View view) {
        if (promotionBean != null && !TextUtils.isEmpty(promotionBean.promotionId)) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", APIHelper.getInstance().getStatPvUrl(promotionBean.promotionId));
            intent.putExtra("title", getString(R.string.activity_main_promotion_title));
            startActivity(intent);
        } else {
            ToastUtils.showToast(R.string.activity_main_get_promotion_id_error);
        }
        closePromotionLayout();
    }

    public void noOp() {

    }

    /**
     * Removing rather than hiding means later visibility changes on these views cannot bring them
     * back.
     */
    private void closeActiveLayout() {
        main_layout.removeView(active_layout);
    }

    private void closePromotionLayout() {
        main_layout.removeView(promotion_layout);
    }

    public void closePromotionLayout(View view) {
        closePromotionLayout();
    }

    public void closeActiveLayout(View view) {
        closeActiveLayout();
    }

    /**
     * Created in initTabs and used for the bind-mobile dialog.
     */
    private PlayerDialogManager playerDialogManager;
    CheckAppVersion checkAppVersion;


    /**
     * Resumes the download paused in initVersionCheck and re-enables the floating window and dot
     * features before the activity goes.
     */
    @Override
    protected void onDestroy() {
        checkAppVersion.resumeDownload();
        EventBus.getDefault().unregister(this);
        LoginDialogManager.getInstance().dismissLoginDialog(this);
        SoraApplication.getInstance().setFloatEnabled(true);
        SoraApplication.getInstance().setDotEnabled(true);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!LoginDialogManager.getInstance().isDialogShowing())
            LoginDialogManager.getInstance().dismissLoginDialog(this);
    }

    /**
     * -1 means no earlier press. Example: a press at 10000 ms is stored; one at 11500 ms (1500 ms
     * later) exits, one at 12500 ms only shows the toast and restarts the window.
     */
    private long lastBackPressTime = -1;

    @Override
    public void onBackPressed() {

        // Double press to exit: a second back press within 2000 ms saves the suspend setting off,
        // releases the managers and finishes this activity.
        if (lastBackPressTime != -1 && (System.currentTimeMillis() - lastBackPressTime) < 2000) {

            config = Config.getInstance(SoraApplication.getInstance());

            config.setSuspendOn(false);
            config.saveToPreferences();
            SoraApplication.getInstance().releaseManagers();
            finish();

        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showToast(getString(R.string.activity_main_exit_application));
        }
    }

    /**
     * Fetched only when exiting, to switch the suspend setting off.
     */
    private Config config;

    private long startTime;



    /**
     * onResult casts to HomeIconBean and passes it to onHomeIcon; a null bean loads nothing,
     * otherwise the icons load and report back through IconCallback.
     */
    private void requestHomeIcons() {

        APIHelper.getInstance().getHomeIcons(this, new HomeIconCallback() {

            @Override
            public void onResult(Object obj) {
                onHomeIcon((HomeIconBean) obj);
            }

            @Override
            public void onHomeIcon(HomeIconBean obj) {
                super.onHomeIcon(obj);
                if(obj != null){
                    obj.setBitmapDoneCallback(new IconCallback());
                    obj.loadIcons(getContext3());
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * Tab-state drawables go straight to the tab bar; the other drawables are posted as
     * HomeUpdateIconEvent, each kind with its own number (51, 17 or 34).
     */
    private class IconCallback implements HomeIconBean.BitmapDoneCallback {
        @Override
        public void onIconDrawablesReady(List<Drawable> iconDrawables) {
            EventBus.getDefault().post(new HomeUpdateIconEvent(51, iconDrawables));
        }

        @Override
        public void onStateDrawablesReady(List<StateListDrawable> stateDrawables) {
            // The tab bar gets one drawable per list entry.
            tabs_rg.setDrawables(stateDrawables.toArray(new StateListDrawable[0]));
        }

        @Override
        public void onScaledDrawableReady(Drawable variedDrawable) {
            EventBus.getDefault().post(new HomeUpdateIconEvent(17, variedDrawable));
        }

        @Override
        public void onPlainDrawableReady(Drawable drawable) {
            EventBus.getDefault().post(new HomeUpdateIconEvent(34, drawable));
        }
    }

    @InjectView(R.id.tabs_rg)
    BottomTabBar tabs_rg;
    String[] tabTitles = null;
    Drawable[] tabIcons = null;

    /**
     * Titles and icons are parallel arrays, five entries with the video switch on and four
     * without, in the same order as the pages built in initViewPager.
     */
    private void initTabs() {

        playerDialogManager = new PlayerDialogManager(this);
        if (AppConfig.getInstance().isVideoSwitchOn()) {
            tabTitles = new String[]{
                    getString(R.string.activity_main_title_home),
                    getString(R.string.activity_main_title_live),
                    "视频",
                    getString(R.string.title_activity_follow),
                    getString(R.string.activity_main_title_user)

            };
            tabIcons = new Drawable[]{
                    getResources().getDrawable(R.drawable.home_bg),
                    getResources().getDrawable(R.drawable.live_bg),
                    getResources().getDrawable(R.drawable.video_bg),
                    getResources().getDrawable(R.drawable.follow_bg),
                    getResources().getDrawable(R.drawable.user_bg)
            };
        } else {
            tabTitles = new String[]{
                    getString(R.string.activity_main_title_home),
                    getString(R.string.activity_main_title_live),
                    getString(R.string.title_activity_follow),
                    getString(R.string.activity_main_title_user),

            };
            tabIcons = new Drawable[]{
                    getResources().getDrawable(R.drawable.home_bg),
                    getResources().getDrawable(R.drawable.live_bg),
                    getResources().getDrawable(R.drawable.follow_bg),
                    getResources().getDrawable(R.drawable.user_bg)
            };
        }

        tabs_rg.setTabs(tabTitles, tabIcons);
        // Tab 0 is selected before the change listener is set, so this selection cannot reach the
        // pager, which has no adapter yet.
        tabs_rg.setCurrentTab(0);
        tabs_rg.setTabChangedListener(new BottomTabBar.OnCurrentTabChangedListener() {
            @Override
            public void onCurrentTabChanged(int position) {
                // The page switch is not animated.
                mainVP.setCurrentItem(position, false);
            }
        });

        tabs_rg.setOnRepeatClickListener(new BottomTabBar.OnRepeatClickListener() {
            @Override
            public void onRepeatClick(int position) {
                // Clicking the already selected tab posts ListReloadEvent.
                EventBus.getDefault().post(new ListReloadEvent());
            }
        });

    }

    /**
     * Created on the first showRedDotCount; later calls only log until clearRedDot drops it.
     */
    private RedDotView redDotView;
    @Override
    public void showRedDotCount(String cntStr) {

        if (redDotView != null) {
            MasterLog.g("cici", "redDot!=null");
        } else {
            redDotView = new RedDotView(this);
            // The view is sized to its diameter, twice its radius.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) redDotView.getRadius() * 2, (int) redDotView.getRadius() * 2);

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.bottomMargin = (int) (35.0F * DisPlayUtil.getDensity(this));
            // Places the dot a quarter of a tab width from the right edge, less 10 px. Example:
            // 1080 px wide with 5 tabs gives 1080 / 20 − 10 = 44 px.
            layoutParams.rightMargin = DisPlayUtil.getScreenWidth(this) / (tabTitles.length * 4) - 10;

            redDotView.attachTo(main_layout, layoutParams);
        }
    }

    /**
     * Nulling the field lets the next showRedDotCount create and attach a new dot.
     */
    @Override
    public void clearRedDot() {
        if (redDotView != null) {
            redDotView.detachFrom(main_layout);
            redDotView = null;
        }

    }
    /**
     * Pages are home, live, video (only with the switch on), a follow page that differs by switch,
     * and the user page last. The limit of 4 covers every other page, so with at most five pages
     * none is destroyed while swiping.
     */
    private void initViewPager() {
        List<Fragment> list = new ArrayList<>();
        homeFragment = HomeFragment.newInstance();
        list.add(homeFragment);

        list.add(LiveFragment.newInstance());
if (AppConfig.getInstance().isVideoSwitchOn()) {
    videoFragment = VideoFragment.newInstance();
    list.add(videoFragment);
}

        if (AppConfig.getInstance().isVideoSwitchOn()) {
            list.add(HomeFollowFragment.newInstance());
        } else {
            list.add(FollowFragmentOld.newInstance());
        }

        moreFragment = MoreFragment.newInstance();
        list.add(moreFragment);
        mainVP.setOffscreenPageLimit(4);
        mainVP.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), list));
        mainVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MasterLog.g("ss","cccccc"+position);
                currentTab = position;
                reportTabClick(position);
                // Shown on page 0 only after firstCoverAllowed has been cleared.
                if (AppConfig.getInstance().isVideoSwitchOn() && position == 0 && !firstCoverAllowed) {
                    new FirstCoverMainPageHelp().showFirstCover(MainActivity.this);
                }

                // The last page is index 4 with video, 3 without; entering it clears the red dot
                // and queues message 1, which leaving for another page drops from the queue.
                if (currentTab == tabTitles.length - 1) {
                    clearRedDot();
                    handler.sendEmptyMessageDelayed(1, 50);
                } else {
                    handler.removeMessages(1);
                }

                // Page 1 is the live page; its event leads to the cover update 50 ms later.
                if (currentTab ==1) {
                    EventBus.getDefault().post(new OftenTypeFristEvent());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Created during construction on the main thread, so its messages run there.
     * super.dispatchMessage runs first, then message 2 updates the first-cover overlay and other
     * codes do nothing more.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 2:
                    updateFirstOftenCover();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Unlike the tab listener, this moves the pager with animation and then sets the bar to match.
     */
    public void selectTab(int position) {
        mainVP.setCurrentItem(position);
        tabs_rg.setCurrentTab(position);
    }

    private void openSearch() {
        launchActivity(SearchActivity.class);
    }

    private void openScanner() {
        launchActivity(ScannerActivity.class);
    }


    private void launchActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);

        startActivity(intent);
    }

    /**
     * Results go to the login dialog manager and, when the user page and its manager exist, to its
     * fill-user-info manager too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginDialogManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (moreFragment != null) {
            FillUserInfoDialogManager manager = moreFragment.getFillUserInfoManager();
            if (manager != null) {
                manager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private long lastTabChangeTime;

    /**
     * Pause and resume post the same event with true or false, carrying the home page's tab index
     * and the selected page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageResume(this);
        EventBus.getDefault().post(new FragmentInditorEvent(HomeFragment.currentTabIndex, true, currentTab));
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPagePause(this);
        EventBus.getDefault().post(new FragmentInditorEvent(HomeFragment.currentTabIndex, false, currentTab));
    }

    /**
     * Logs a dot event for indices 0 to 4 and nothing for any other index.
     */
    private void reportTabClick(int tabIndex) {
        lastTabChangeTime = System.currentTimeMillis();

        switch (tabIndex) {
            case 0:
                PointManager.getInstance().dot("click_navi_home|com_module");
                break;
            case 1:
                PointManager.getInstance().dot("click_navi_live|com_module");
                break;
            case 2:
                PointManager.getInstance().dot("click_navi_video|page_video");
                break;
            case 3:
                PointManager.getInstance().dot("click_navi_follow|com_module");
                break;
            case 4:
                PointManager.getInstance().dot("click_navi_mem|com_module");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code runs its action only when every requested permission was granted;
        // unknown codes are ignored.
        switch (requestCode) {
            case 12:
                if (PermissionUtils.allGranted(grantResults)) {
                    homeFragment.gotoScanner();
                }
                break;
            case 13:
                if (PermissionUtils.allGranted(grantResults)) {
                    moreFragment.onStartLiveClick();
                }
                break;
            case 14:
                if (PermissionUtils.allGranted(grantResults)) {
                    moreFragment.onRecordVideoClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the video switch is off, since videoFragment is then null.
     */
    public void refreshVideoFragment() {
        if (videoFragment != null) {
            videoFragment.refreshRecommend();
        }
    }

}
