/*
 * Shows the signed-in user's video page: a collapsible header with avatar, nickname and play and
 * subscription totals, over a two-tab pager of released and unreleased video fragments. onCreate
 * reads the intent to build both fragments, wires views and layout sizes, then requests the
 * totals; the request's callback fills in the header counts. NestScrollFrameLayout reports the
 * header's scrolled height and the raw touches. Those callbacks resize the pager and root, fade
 * the toolbar, toggle pull-to-refresh and slide the contact entry in or out, sharing
 * lastTouchAction between them. One onClick handles back, live-room application, recording and
 * contact.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.ApplyLiveRoomActivity;
import tv.douyu.control.manager.DYActivityManager;
import com.dy.video.DYVideoRecorderActivity;
import com.dy.video.TranscodingBean;
import com.dy.video.VideoTransCodeService;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import com.dy.live.utils.CommonUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.MyVideoInfoBean;
import tv.douyu.view.fragment.VideoHasReleaseFragment;
import tv.douyu.view.fragment.VideoNoReleaseFragment;
import tv.douyu.view.view.PagerSlidingTabStrip;
import tv.douyu.view.view.scroll.NestScrollFrameLayout;

/**
 * Acts as the click listener for every injected button, so onClick dispatches on view id.
 */
public class MyVideoActivity extends BaseBackActivity implements View.OnClickListener {
    @InjectView(R.id.pager)
    ViewPager mViewPager;
    @InjectView(R.id.main_layout)
    NestScrollFrameLayout main_layout;
    @InjectView(R.id.top_bg_layout)
    RelativeLayout mRlyTopBg;
    @InjectView(R.id.txt_title)
    TextView mTvTitle;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.tv_apply_room)
    TextView mTvApplyRoom;

    @InjectView(R.id.avatar_image)
    ImageView mImgvUserIcon;
    @InjectView(R.id.tv_user_name)
    TextView mTvUserName;
    @InjectView(R.id.tv_play_total)
    TextView mTvPlayTotal;
    @InjectView(R.id.tv_want_contribute)
    TextView mTvWantContribute;
    @InjectView(R.id.tv_subscribe_total)
    TextView mTvSubscribeTotal;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;


    @InjectView(R.id.viewpager_strip)
    public PagerSlidingTabStrip mTabStrip;
    public MainViewPagerAdapter pagerAdapter;

    @InjectView(R.id.lly_contact_qq)
    LinearLayout mLlyContactQQ;
    @InjectView(R.id.tv_contact_qq)
    TextView mTvContactQQ;

    private VideoHasReleaseFragment hasReleaseFragment;
    private VideoNoReleaseFragment noReleaseFragment;


    /**
     * Order sets tab index: 0 is the released fragment and 1 the unreleased one. onRefresh and
     * showPendingPage rely on this.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Pixel distance the header can collapse. Its half is the threshold at which the toolbar
     * starts to fade in.
     */
    private int topViewHeight;
    /**
     * Pager height with the header fully expanded. It grows by the scrolled header height in the
     * layout callback.
     */
    private int viewPagerBaseHeight;
    private int screenHeight;

    /**
     * Intent extra key. When true, the page opens once on the unreleased tab and the fragments'
     * loading flags are set from it.
     */
    public static final String EXTRA_FROM_MYVIDEO = "from_myvideo";
    /**
     * One-shot flag: handleIntent sets it and showPendingPage clears it after switching tabs.
     */
    private boolean fromMyVideo = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes its own class to the activity manager before base setup, then registers this
        // instance. A failure in either call is swallowed so creation continues.
        try {
            DYActivityManager.getInstance().finishActivities(MyVideoActivity.class);
        } catch (Exception ignore) {
        }
        super.onCreate(savedInstanceState);
        try {
            DYActivityManager.getInstance().push(this);
        } catch (Exception ignore) {
        }
        setContentView(R.layout.activity_my_video);
        // Must run before setupViews, because it creates both fragments that the adapter
        // receives; without it the fragment list would hold nulls.
        handleIntent();
        setupViews();
        // Sent after setupViews because the callback writes into the header text views.
        APIHelper.getInstance().getMyVideoBaseInfo(createVideoInfoCallback());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page span covers only foreground time.
        UMengUtils.onPageStart(this, "个人中心-我的视频");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "个人中心-我的视频");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            DYActivityManager.getInstance().removeActivity(this);
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so handleIntent reads the fresh extras
        // rather than those from creation.
        setIntent(intent);
        handleIntent();
        showPendingPage();
    }

    private void setupViews() {
        // The spinner travels from 0 to 200 px below the top of the refresh layout.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, 200);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.dy_orange);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                APIHelper.getInstance().getMyVideoBaseInfo(createVideoInfoCallback());
                // Refreshes the header totals and only the visible tab: index 0 reloads released
                // videos, any other index reloads unreleased ones.
                if (MyVideoActivity.this.mViewPager.getCurrentItem() == 0) {
                    hasReleaseFragment.loadVideos(false, true);
                } else {
                    noReleaseFragment.loadData(false, true);

                }
            }
        });
        // Starts hidden; the scroll callback shows it once the header is half collapsed.
        toolbar.setVisibility(View.GONE);
        initLayoutSizes();
        mTvApplyRoom.setVisibility(UserInfoManger.getInstance().hasAppliedRoom() ? View.GONE : View.VISIBLE);
        mTvUserName.setText(UserInfoManger.getInstance().getConfigString("nickname"));
        mTvTitle.setText(UserInfoManger.getInstance().getConfigString("nickname"));
        mTvWantContribute.setVisibility(AppConfig.getInstance().isUploadVideoSwitchOn() ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().loadImage(mImgvUserIcon, UserInfoManger.getInstance().getConfigString("avatar"));
        // Shows "0" for both totals until the server response arrives.
        bindVideoInfo(null);
        fragments.add(hasReleaseFragment);
        fragments.add(noReleaseFragment);
        pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        pagerAdapter.setTitles(tabTitles);
        mViewPager.setAdapter(pagerAdapter);
        mTabStrip.setViewPager(mViewPager);

        // Runs after the adapter is attached, so setCurrentItem(1) has a page to select.
        showPendingPage();
    }

    /**
     * A field initializer runs at construction, before onCreate, so this array is filled by the
     * time setupViews reads it. Both titles are fixed and always show 0.
     */
    private String[] tabTitles = new String[]{"已发布 0", "未发布 0"};

    @Override
    public void initToolBar(int viewID) {
    }

    private void initLayoutSizes() {
        // On API 19 and up, the header and toolbar are padded down by the status bar height, and
        // the collapsible span shrinks by the same amount. For example, head 600, toolbar 144 and
        // status bar 72 give 384 px; below 19 the same sizes give 456.
        if (Build.VERSION.SDK_INT >= 19) {
            mRlyTopBg.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            toolbar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            topViewHeight = getResources().getDimensionPixelSize(R.dimen.head_height) - getResources().getDimensionPixelSize(R.dimen.toolbarSize) - StatusBarUtil.getStatusBarHeight(this);
        } else
            topViewHeight = getResources().getDimensionPixelSize(R.dimen.head_height) - getResources().getDimensionPixelSize(R.dimen.toolbarSize);

        main_layout.setTopViewHeight(topViewHeight);

        // Pins the scroll container to one screen height. The layout callback later extends it by
        // the scrolled amount.
        ViewGroup.LayoutParams layoutParams = main_layout.getLayoutParams();
        screenHeight = DisPlayUtil.getScreenHeight(this);
        layoutParams.height = screenHeight;
        main_layout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = mViewPager.getLayoutParams();
        // Fills the screen below the expanded header and toolbar, less 1 px. For example, screen
        // 1920, head 600 and toolbar 144 give 1175 px.
        viewPagerBaseHeight = DisPlayUtil.getScreenHeight(this)
                - getResources().getDimensionPixelSize(R.dimen.head_height) - 1
                - getResources().getDimensionPixelSize(R.dimen.toolbarSize);
        layoutParams1.height = viewPagerBaseHeight;
        mViewPager.setLayoutParams(layoutParams1);

        main_layout.setOnRequestLayout(new NestScrollFrameLayout.OnRequestLayout() {
            @Override
            public void onRequestLayout(int curTopLayoutHeight) {
                // Alpha rises linearly from half collapse to full. With topViewHeight 384, half is
                // 192, so a height of 288 gives (288-192)/192 = 0.5 and 384 gives 1.0. Integer
                // division rounds an odd height's half down.
                if (curTopLayoutHeight >= topViewHeight / 2) {//action_bar_bg从50%可见到全部可见
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.setAlpha(((float) curTopLayoutHeight - topViewHeight / 2) / (topViewHeight / 2));
                } else {
                    toolbar.setVisibility(View.GONE);
                    toolbar.setAlpha(0);
                }
                // Grows the pager and root by the scrolled height so the pager still fills the
                // screen. From the 1175 px example, a scroll of 300 gives a 1475 px pager and, on
                // a 1920 px screen, a 2220 px root.
                ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
                layoutParams.height = viewPagerBaseHeight + curTopLayoutHeight;
                mViewPager.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams2 = main_layout.getLayoutParams();
                layoutParams2.height = screenHeight + curTopLayoutHeight;
                main_layout.setLayoutParams(layoutParams2);

                // At zero the contact entry is also brought back if a drag had hidden it.
                if (curTopLayoutHeight == 0) {//当顶部的头像信息全部可见的时候刷新可用，否则刷新不可用
                    mSwipeRefreshLayout.setEnabled(true);
                    if (!mLlyContactQQ.isShown()) {//现在没显示
                        showContactQQ();
                    }

                } else {
                    // Disabling only when enabled avoids redundant calls on every scroll step.
                    if (mSwipeRefreshLayout.isEnabled()) {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                    // Only DOWN and UP are recorded, so the value stays DOWN through the whole
                    // drag. On UP the touch delegate re-shows the entry instead.
                    if (lastTouchAction == MotionEvent.ACTION_DOWN) {//手指放下去滑动的时候才会隐藏这个qq联系入口
                        if (mLlyContactQQ.isShown()) {//现在显示着
                            hideContactQQ();
                        }
                    }
                }
            }
        });
        main_layout.setOnTouchDelegate(new NestScrollFrameLayout.OnTouchDelegate() {
            @Override
            public void onTouch(MotionEvent e) {
                // MOVE and CANCEL leave lastTouchAction unchanged, which keeps the drag state
                // readable by the layout callback.
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchAction = e.getAction();
                        break;
                    case MotionEvent.ACTION_UP:
                        lastTouchAction = e.getAction();
                        if (!mLlyContactQQ.isShown()) {//现在没显示
                            showContactQQ();
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initViews() {
    }


    /**
     * Each fragment is created only once, so onNewIntent reuses the existing instances and only
     * updates their flags. Any exception skips the remaining steps silently.
     */
    private void handleIntent() {
        try {
            VideoTransCodeService.enqueueBean(this, (TranscodingBean) getIntent().getSerializableExtra("transcodingBean"));
            fromMyVideo = getIntent().getBooleanExtra(EXTRA_FROM_MYVIDEO, false);
            if (hasReleaseFragment == null) {
                hasReleaseFragment = new VideoHasReleaseFragment();
            }
            if (noReleaseFragment == null) {
                noReleaseFragment = new VideoNoReleaseFragment();
            }
            // With fromMyVideo set, the unreleased tab skips its initial load and the released tab
            // loads when it becomes visible.
            noReleaseFragment.setSkipInitialLoad(fromMyVideo);
            hasReleaseFragment.setLoadOnVisible(fromMyVideo);
        } catch (Exception ignore) {
        }
    }

    @Override
    @Optional
    @OnClick({R.id.imgv_back, R.id.btn_back, R.id.tv_apply_room, R.id.tv_want_contribute, R.id.tv_contact_qq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgv_back:
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_apply_room:
                //申请直播间
                if (!CommonUtils.isFastClick()) {
                    PointManager.getInstance().dot("click_myvideo_apply|page_my");
                    UserInfoManger mInfoManger = UserInfoManger.getInstance();
                    if (mInfoManger.isPhoneBound()) {
                        // Decides by ident_status. "1" shows an under-review toast. "2" applies
                        // for a room unless one was already applied for. Any other non-empty value
                        // opens certification. An empty value shows a fetch-failure toast.
                        String identStatus = mInfoManger.getConfigString("ident_status");
                        if (!TextUtils.isEmpty(identStatus)) {
                            if (TextUtils.equals("1", identStatus)) {
                                ToastUtils.show("实名认证正在审核中，请耐心等待");
                            } else if (TextUtils.equals("2", identStatus)) {
                                if (!UserInfoManger.getInstance().hasAppliedRoom())
                                    applyForLiveRoom();
                            } else {
                                //进入实名认证的界面
                                Intent intent = new Intent(getContext3(), CertificationActivity.class);
                                getFragmentActivity().startActivity(intent);
                            }
                        } else {
                            ToastUtils.show("认证状态获取失败");
                        }
                    } else {
                        ToastUtils.show("实名认证需要绑定手机号");
                    }
                }
                break;
            case R.id.tv_want_contribute:
                if (!CommonUtils.isFastClick()) {
                    // Recording needs API 19. A bound phone is checked before permissions.
                    if (Build.VERSION.SDK_INT < 19) {
                        ToastUtils.show("安卓4.4以下系统不支持录制视频功能");
                    } else {
                        if (UserInfoManger.getInstance().isPhoneBound()) {
                            // When permissions are already held, the floating video window is
                            // closed and the recorder starts at once. Otherwise a request is
                            // issued and onRequestPermissionsResult starts the recorder.
                            if (PermissionUtils.checkAndRequestPermissions(getFragmentActivity(), PermissionUtils.REQUEST_CODE_MEDIA_ALT)) {
                                SoraApplication.getInstance().videoFloatManager.closeFloat();
                                PointManager.getInstance().dot("click_myvideo_submit|page_my");
                                startActivity(new Intent(getFragmentActivity(), DYVideoRecorderActivity.class));
                            }
                        } else {
                            ToastUtils.show("投稿需要绑定手机号");
                        }
                    }
                }
                break;
            case R.id.tv_contact_qq://qq联系客服
                try {
                    // Builds a QQ chat deep link for the configured help number and hands it to
                    // ACTION_VIEW.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppConfig.getInstance().getHelpQq();//uin是发送过去的qq号码
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception ex) {
                    ToastUtils.show("未安装QQ或版本不支持");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A fresh callback per request, shared by onCreate and pull-to-refresh.
     */
    public DefaultCallback<MyVideoInfoBean> createVideoInfoCallback() {
        return new DefaultCallback<MyVideoInfoBean>() {
            @Override
            public void onSuccess(MyVideoInfoBean myVideoInfoBean) {
                super.onSuccess(myVideoInfoBean);
                // A null body is routed to onFailure, which only defers to the base callback, so
                // the header keeps its previous values.
                if (myVideoInfoBean == null) {
                    onFailure("-12343", "获取数据异常");
                } else {
                    bindVideoInfo(myVideoInfoBean);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        };
    }


    /**
     * Clears the refresh spinner only when it is running, so calling it repeatedly is harmless.
     */
    public void stopRefreshing() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void bindVideoInfo(MyVideoInfoBean bean) {
        // A null bean shows "0". Otherwise each count string is parsed by parseIntCeil, formatted
        // compactly and placed into the play and subscribe string templates.
        mTvPlayTotal.setText(String.format(getResources().getString(R.string.play_total), bean == null ? "0" : NumberUtils.formatCompactCount(NumberUtils.parseIntCeil(bean.getPlayedNum()))));
        mTvSubscribeTotal.setText(String.format(getResources().getString(R.string.subscribe_total), bean == null ? "0" : NumberUtils.formatCompactCount(NumberUtils.parseIntCeil(bean.getSubscribedNum()))));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Completes the recording flow deferred in onClick, starting the recorder only when
            // every requested permission was granted.
            case PermissionUtils.REQUEST_CODE_MEDIA_ALT:
                if (PermissionUtils.allGranted(grantResults)) {
                    startActivity(new Intent(getFragmentActivity(), DYVideoRecorderActivity.class));
                }
                break;
        }
    }

    /**
     * Switches to the unreleased tab and clears the flag, so later calls without a new intent
     * leave the tab alone.
     */
    private void showPendingPage() {
        if (fromMyVideo) {
            fromMyVideo = false;
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Shows the same API-19 toast as the contribute button and reports false below it.
     */
    private boolean checkRecordSupport() {
        if (Build.VERSION.SDK_INT < 19) {
            ToastUtils.show("安卓4.4以下系统不支持录制视频功能");
            return false;
        }
        return true;
    }

    private void applyForLiveRoom() {
        if (checkRecordSupport()) {
            String level = UserInfoManger.getInstance().getLevelString();
            // A user below the configured level must be on the whitelist. For example, level "12"
            // against a required 15 triggers the whitelist query, while 15 or above opens the
            // application directly.
            if (NumberUtils.parseIntCeil(level) < AppConfig.getInstance().getStartLiveLevel()) {
                //调用接口去判断是否在白名单列表
                APIHelper.getInstance().getStartLiveWhiteList(this, new DefaultStringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        MasterLog.c("cici", "getStartLiveWhiteList: " + data);
                        //1 代表在列表中
                        if (TextUtils.equals("1", data)) {
                            Intent intent = new Intent(MyVideoActivity.this, ApplyLiveRoomActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.show("申请直播间需要达到用户等级" + AppConfig.getInstance().getStartLiveLevel() + "级");
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        ToastUtils.show("申请直播间需要达到用户等级" + AppConfig.getInstance().getStartLiveLevel() + "级");
                    }
                });
            } else {
                Intent intent = new Intent(this, ApplyLiveRoomActivity.class);
                startActivity(intent);
            }
        }
    }

    Animation showAnimation;
    Animation hideAnimation;

    /**
     * The animation is loaded once and reused at 150 ms. It starts before GONE so the slide-out
     * plays on the view as it is hidden.
     */
    private void hideContactQQ() {
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate_self_out);
            hideAnimation.setDuration(150);
        }
        mLlyContactQQ.startAnimation(hideAnimation);
        mLlyContactQQ.setVisibility(View.GONE);

    }

    /**
     * Sets VISIBLE before starting the animation so the slide-in is drawn. The 150 ms animation is
     * loaded once and reused.
     */
    private void showContactQQ() {
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate_self_in);
            showAnimation.setDuration(150);
        }
        mLlyContactQQ.setVisibility(View.VISIBLE);
        mLlyContactQQ.startAnimation(showAnimation);
    }

    /**
     * Starts at -1, matching neither DOWN nor UP, so scrolling cannot hide the contact entry
     * before the first touch.
     */
    int lastTouchAction = -1;
}
