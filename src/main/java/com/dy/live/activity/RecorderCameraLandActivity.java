/*
 * Runs the landscape camera live-streaming screen. It has two phases: a setup layout for choosing
 * a category, definition, beauty and location, and a live layout that setLiveUiVisible(true)
 * switches to once the countdown starts or onStarted fires. Starting goes through the share
 * fragment: the start button calls shareNow, and onShareFinish then shows either a mobile-data
 * dialog or the countdown; a category picked in ModifyLiveCategoryActivity also starts the
 * countdown. Danmu callbacks feed the gift banners, the rank dialog and a treasure-box panel. All
 * view updates are posted to the shared handler, and the box panel's state is split between
 * treasureBoxFactory and the single child of giftBoxLayout.
 */
package com.dy.live.activity;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.dy.live.bean.LiveToolDanmuBean;
import com.dy.live.bean.RoomBean;
import com.dy.live.bean.SizeBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.CameraParamManager;
import com.dy.live.common.DYActivityManager;
import com.dy.live.common.LiveDefinition;
import com.dy.live.common.LiveLocationManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.dyinterface.CategoryParams;
import com.dy.live.dyinterface.ShareBoxListener;
import com.dy.live.fragment.BeautyOptionsFragment;
import com.dy.live.fragment.DanmuRecyclerFragment;
import com.dy.live.fragment.LiveParameterSettingFragment;
import com.dy.live.fragment.ShareBoxFragment;
import com.dy.live.fragment.ShutUpOptionsFragment;
import com.dy.live.utils.DialogUtil;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.RankView_land;
import com.dy.live.widgets.SystemBroadcastWidget;
import com.dy.live.widgets.gift.GiftBannerView;
import com.example.locationlibrary.LocationInfoManager;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import live.Constant;

import plugin.tv.douyu.android.R;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.GuideTipManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.view.dialog.ShareLiveWindow;
import tv.douyu.view.view.TreasureBoxFactory;

public class RecorderCameraLandActivity extends AbstractCameraRecorderActivity implements DanmuActivity.SuperDanmuCallBack,
        CategoryParams, ShareBoxListener, LiveParameterSettingFragment.LiveParamListener,
        RankView_land.onRankViewItemClickListener, TreasureBoxFactory.BoxInfoListener {

    /**
     * Shared by the category button and retryLive; onActivityResult handles results only for this
     * code, and on cancel it finishes the activity.
     */
    protected static final int REQUEST_MODIFY_LIVE_CATE = 1;
    /**
     * Tag passed to MasterLog in onCreate.
     */
    private static final String LOG_TAG2 = "ZC_RecorderCameraLandActivity";
    private ImageView cleanScreenButton;
    private ImageView backButton;
    private TextView chooseCateButton;
    private TextView startLiveButton;
    private TreasureBoxFactory treasureBoxFactory;
    private ShareBoxFragment shareBoxFragment;
    private LinearLayout giftBoxLayout;
    private Dialog rankDialog;
    private RankView_land rankView;
    private RelativeLayout beforeLayout;
    private LinearLayout infoModuleLayout;
    private ImageView switchCameraButton;
    private ImageView flashButton;
    private ImageView soundOffButton;
    private ImageView shutUpButton;
    private ImageView beautyModeButton;
    private ImageView mirrorButton;
    private ImageView definitionButton;
    private TextView locationTextView;
    // 默认是false
    private boolean screenCleared;
    // 定位相关
    private LiveLocationManager locationManager;
    /**
     * Created lazily on the first showLocationTip call and reused afterwards; dismissLocationTip
     * does nothing until it exists.
     */
    private GuideTipManager locationTipManager;
    /**
     * Created only when selectCateGuideTip is dismissed, so it is null until that first tip has
     * gone.
     */
    private GuideTipManager startLiveGuideTip;
    private GuideTipManager selectCateGuideTip;
    private LiveParameterSettingFragment parameterSettingFragment;
    /**
     * Ids of super messages already shown; onSuperMessage checks it to drop repeats, and entries
     * are only ever added.
     */
    private List<String> superMessageIds;
    /**
     * Last posted location-tip task, kept so a newer showLocationTip call can cancel it before it
     * runs.
     */
    private Runnable locationTipRunnable;
    /**
     * 系统广播
     */
    public SystemBroadcastWidget broadcastWidget;

    @Override
    protected void onServiceReady() {
        // recorderService can still be null here, in which case no preview is set up.
        if(recorderService!=null){
            recorderService.setupPreview(this, previewLayout, false, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MasterLog.c(LOG_TAG2, "[onCreate]");
    }

    @Override
    protected int getLayoutId() {
        setKeepScreenOn(true);
        return R.layout.activity_camera_main3;
    }

    @Override
    protected void applyStatusBarPadding() {
        // On API 19 and later the fake status layout gets top padding equal to the status bar
        // height, so the views below it start under the bar; older versions get no padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBar = findViewById(R.id.fake_status_layout);
            int statusHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBar.setPadding(0, statusHeight, 0, 0);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The activity registers as the box listener, so the factory reports opened boxes through
        // onGiftReceived and an emptied list through onBoxEmpty.
        treasureBoxFactory = new TreasureBoxFactory(this);
        treasureBoxFactory.setBoxInfoListener(this);
        locationManager = LiveLocationManager.getInstance();
        locationManager.setListener(new LiveLocationManager.LiveLocationListener() {
            @Override
            public void onLocationStatus(int status) {
                // Placeholder kept for any status other than 1, 2 or 3, so an in-progress or
                // unknown status shows it.
                String text = "定位中...";
                switch (status) {
                    case 1:
                        // Status 1 shows the city, or an empty label when there is no location
                        // info, and dismisses any location tip.
                        text = locationManager.getLocationInfo() != null ? locationManager.getLocationInfo().getCity() : "";
                        dismissLocationTip();
                        break;
                    case 2:
                        text = "定位失败";
                        // A failed lookup schedules the location tip after the 500 ms delay.
                        showLocationTip(true);
                        break;
                    case 3:
                        text = "定位关";
                        // The permission dialog is shown only when the manager reports it is not
                        // enabled; the tip is scheduled either way.
                        if (!locationManager.isEnabled()) {
                            DialogUtil.showSingleButtonDialog(getFragmentManager(),
                                    "没有权限访问您的位置", "请到系统设置中允许斗鱼访问您的定位信息。", null);
                        }
                        showLocationTip(true);
                        break;
                    default:
                        break;
                }
                locationTextView.setText(text);
                // CITY_CODE is updated on every status that carries location info, including
                // failure states, and becomes "" when the city code is empty, so it never holds
                // null from this path.
                if (locationManager.getLocationInfo() != null) {
                    Constant.CITY_CODE = TextUtils.isEmpty(locationManager.getLocationInfo().getCityCode()) ? "" : locationManager.getLocationInfo().getCityCode();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Created before the super-danmu callback is registered, so onSuperMessage never sees a
        // null list.
        superMessageIds = new ArrayList<>();
        setSuperDanmuCallBack(this);
        broadcastWidget = (SystemBroadcastWidget) findViewById(R.id.broadcast_widget);
        broadcastWidget.setState(2);

        beforeLayout = (RelativeLayout) findViewById(R.id.before_layout);
        chooseCateButton = (TextView) findViewById(R.id.btn_choose_cate);
        chooseCateButton.setOnClickListener(this);
        giftBoxLayout = (LinearLayout) findViewById(R.id.layout_box);
        startLiveButton = (TextView) findViewById(R.id.btnStartLive);
        startLiveButton.setOnClickListener(this);
        cleanScreenButton = (ImageView) findViewById(R.id.btnCleanScreen);
        cleanScreenButton.setOnClickListener(this);
        infoModuleLayout = (LinearLayout) findViewById(R.id.info_module);
        irregularContainer = (LinearLayout) findViewById(R.id.irregularities_layout);
        bottomGiftBannerView = (GiftBannerView) findViewById(R.id.sixBannerLayout);
        topGiftBannerView = (GiftBannerView) findViewById(R.id.bannerLayout);

        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        findViewById(R.id.btnCleanScreen).setOnClickListener(this);
        findViewById(R.id.btn_tuhao_list).setOnClickListener(this);
        mirrorButton = (ImageView) findViewById(R.id.btnMirror);
        mirrorButton.setOnClickListener(this);
        // The icon follows the saved mirror setting, but the button stays hidden until
        // onCameraFacingChanged reports a non-zero facing.
        mirrorButton.setImageResource(AppConfigManager.getInstance().isKeyMirrorMode() ? R.drawable.x_mirror_land : R.drawable.x_mirror_off_land);
        mirrorButton.setVisibility(View.GONE);

        shareBoxFragment = ShareBoxFragment.newInstance(0);
        shareBoxFragment.setShareBoxListener(this);
        // The share fragment is put into share_module here; the start button later relies on it
        // being set through shareNow.
        FragmentTransaction shareTransaction = fragmentManager.beginTransaction();
        shareTransaction.replace(R.id.share_module,shareBoxFragment);
        shareTransaction.commit();

        beautyFragment = BeautyOptionsFragment.newInstance(0);
        beautyFragment.setChangeListener(this);

        shutUpOptionsFragment = ShutUpOptionsFragment.newInstance(0);
        shutUpOptionsFragment.setOptionChangeListener(this);

        // The danmu fragment comes from the layout rather than being created here, so
        // R.id.danmu_module must hold a DanmuRecyclerFragment or the cast fails.
        danmuRecyclerFragment = (DanmuRecyclerFragment) fragmentManager.findFragmentById(R.id.danmu_module);
        danmuRecyclerFragment.setItemClickListener(this);
        danmuRecyclerFragment.setFoldListVisible(true);
        danmuRecyclerFragment.setMainBackgroundResource(R.drawable.bg_danmu);

        switchCameraButton = (ImageView) findViewById(R.id.btnSwitchCamera);
        flashButton = (ImageView) findViewById(R.id.btnFlash);
        soundOffButton = (ImageView) findViewById(R.id.btnSoundoff);
        shutUpButton = (ImageView) findViewById(R.id.btnShutup);
        beautyModeButton = (ImageView) findViewById(R.id.btnBeautyMode);

        switchCameraButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        soundOffButton.setOnClickListener(this);
        shutUpButton.setOnClickListener(this);

        beautyModeButton.setOnClickListener(this);
        beautyModeButton.setImageResource(AppConfigManager.getInstance().isBeautyToggle()?R.drawable.x_beauty_on:R.drawable.l_beauty_off_n);
        parameterSettingFragment = LiveParameterSettingFragment.newInstance(0);
        parameterSettingFragment.setLiveParamListener(this);
        definitionButton = (ImageView) findViewById(R.id.btnDefinition);
        definitionButton.setOnClickListener(this);
        // The icon is chosen by the saved definition label; any other label leaves the icon from
        // the layout unchanged.
        switch (AppConfigManager.getInstance().getDefinition()) {
            case "超清":
                definitionButton.setImageResource(R.drawable.super_difinition);
                break;
            case "高清":
                definitionButton.setImageResource(R.drawable.high_definition);
                break;
            case "普清":
                definitionButton.setImageResource(R.drawable.normal_definition);
                break;
            default:
                break;
        }

        locationTextView = (TextView) findViewById(R.id.frg_location_textview);
        locationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleAutoLocate();
            }
        });

        // The screen opens in setup mode: the live controls are hidden and the danmu fragment is
        // hidden.
        setLiveUiVisible(false);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // The dialog and its rank view are built once here; showRankListDialog reuses them, and
        // the danmu handlers update the same rankView.
        rankDialog = new Dialog(this, R.style.MyDialogRankStyle);
        rankView = new RankView_land(this, rankDialog);
        rankView.setRankViewItemClickListener(this);

        // With no room bean the category label is left as it is and no guide tips are scheduled;
        // an empty category name shows the prompt and starts the tip chain.
        RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
        if (roomBean != null) {
            String categoryName = roomBean.getGameName();
            if (!TextUtils.isEmpty(categoryName)) {
                chooseCateButton.setText(categoryName);
            } else {
                chooseCateButton.setText("请选择分类");
                showGuideTips();
            }
        }
        // mirrorEnabled starts from the saved mirror setting; the mirror button click toggles from
        // this value.
        mirrorEnabled = AppConfigManager.getInstance().isKeyMirrorMode();
    }

    @Override
    protected void onStart() {
        super.onStart();
        locationManager.startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resetGiftBox();
    }

    private void showGuideTips() {
        // After 500 ms the category tip is shown; when it is dismissed, its callback creates and
        // shows the start-live tip, so the two tips appear one after the other and never together.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectCateGuideTip = new GuideTipManager(RecorderCameraLandActivity.this, Util.getString(R.string.must_select_cate), false, false, "recorder_cam_land_select_cate");
                selectCateGuideTip.setOnTipDismiss(new GuideTipManager.OnTipDismiss() {
                    @Override
                    public void onDismiss() {
                        startLiveGuideTip = new GuideTipManager(RecorderCameraLandActivity.this, Util.getString(R.string.text_startLive), false, false, "recorder_cam_land_select_start");
                        startLiveGuideTip.show(R.layout.view_live_start_guide_tip, startLiveButton, 3);
                    }
                });
                selectCateGuideTip.show(R.layout.view_live_guide_tip, chooseCateButton, 4);
            }
        }, 500);
    }

    private void setLiveUiVisible(final boolean show) {
        // Beauty and camera switch are made visible in both phases; onCameraNumDetected can still
        // hide the switch on single-camera devices.
        beautyModeButton.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(View.VISIBLE);
        cleanScreenButton.setVisibility(show ? View.VISIBLE : View.GONE);
        shutUpButton.setVisibility(show ? View.VISIBLE : View.GONE);
        soundOffButton.setVisibility(show ? View.VISIBLE : View.GONE);
        exitButton.setVisibility(show ? View.VISIBLE : View.GONE);
        infoModuleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // The share button needs both the live phase and the isDisabledByDefault flag to be true,
        // so it stays hidden during setup whatever the flag is.
        shareButton.setVisibility(show && AppConfig.getInstance().isDisabledByDefault() ? View.VISIBLE : View.GONE);
        backButton.setVisibility(show ? View.GONE : View.VISIBLE);
        beforeLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        // Back, the setup layout and the definition button only belong to setup; once live,
        // closing goes through the exit button instead.
        definitionButton.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            showFragment(danmuRecyclerFragment);
        } else {
            hideFragment(danmuRecyclerFragment);
        }
    }

    public void showRankListDialog(View view) {
        // The same rankView is set as content each time before the dialog is shown.
        rankDialog.setContentView(rankView);
        rankDialog.show();
    }

    private void tryGoBack() {
        // While streaming, back is refused with a toast; otherwise goBack runs.
        if (isLiving()) {
            showToast(getResources().getString(R.string.toast_isLiving_will_not_return));
        } else {
            goBack();
        }
    }

    private void toggleClearScreen() {
        // The dot is sent on every toggle, before the state is checked.
        sendDotEvent("toggle_clearScreen", "");
        if (!screenCleared) {
            hideFragment(danmuRecyclerFragment);
            cleanScreenButton.setImageResource(R.drawable.x_clear_off);
            screenCleared = true;
        } else {
            showFragment(danmuRecyclerFragment);
            cleanScreenButton.setImageResource(R.drawable.x_clear);
            screenCleared = false;
        }
    }

    @Override
    public void onCameraNumDetected(int cameraNum) {
        // Counts 0 and 1 hide the camera switch; any higher count shows it.
        if (cameraNum > 1) {
            switchCameraButton.setVisibility(View.VISIBLE);
        } else {
            switchCameraButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStarted() {
        super.onStarted();
        setLiveUiVisible(true);
    }

    @Override
    public void onFlashSupportChanged(boolean supported) {
        // The flash button is visible only while supported is true; otherwise flash is treated as off
        // and the button hidden.
        if (supported) {
            flashButton.setVisibility(View.VISIBLE);
            flashButton.setEnabled(true);
            flashButton.setClickable(true);
            flashButton.setImageResource(flashOn ? R.drawable.x_flash_on : R.drawable.x_flash_off);
        } else {
            flashOn = false;
            flashButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCameraFacingChanged(int facing) {
        // Any non-zero facing shows the mirror button.
        mirrorButton.setVisibility(facing != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void retryLive(String tag) {
        // Whatever the tag, a retry reopens the category picker; its result goes through
        // onActivityResult, which starts the countdown on OK or finishes on cancel.
        Intent intent = new Intent(this, ModifyLiveCategoryActivity.class);
        intent.putExtra("isVertical", false);
        startActivityForResult(intent, REQUEST_MODIFY_LIVE_CATE);
    }

    @Override
    protected void setBeautyState(boolean beautyOn) {
        beautyModeButton.setImageResource(beautyOn ? R.drawable.l_beauty_on_n : R.drawable.l_beauty_off_n);
    }

    @Override
    protected void setShutUpState(boolean shutUpOn) {
        shutUpButton.setImageResource(shutUpOn ? R.drawable.x_shutup_on1 : R.drawable.x_shutup_off1);
    }

    @Override
    protected void showIrregularityPassView() {
        // The pass view replaces every irregularity view. showIrregularityView appends its entry
        // after it instead of replacing it.
        irregularContainer.removeAllViews();
        irregularContainer.addView(createIrregularityView(TYPE_LANDSCAPE_IRREGULAR, true));
    }

    @Override
    protected void showIrregularityView() {
        irregularContainer.addView(createIrregularityView(TYPE_LANDSCAPE_IRREGULAR, false));
    }

    @Override
    protected void continueStreamingFree() {
        // Does nothing once live; otherwise it reruns the share step, whose onShareFinish leads to
        // the countdown, and falls back to an immediate countdown only when no share fragment
        // exists.
        if (isLiving()) return;
        if (shareBoxFragment != null) {
            liveStartTime = System.currentTimeMillis();
            shareBoxFragment.shareNow();
        } else {
            showCountDownAnimation();
        }
    }

    @Override
    protected void continueStreaming() {
        if (isLiving()) return;
        showCountDownAnimation();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs before the fast-click check, so the base class still sees every
        // click; only this class's handling is skipped for rapid repeats.
        if (UIUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_tuhao_list:
                showRankListDialog(v);
                break;
            case R.id.btn_exit://关闭
                PointManager.getInstance().dot("click_live_ltype_close|page_pliveset");
                // While isLiving() is true, closing asks for confirmation; otherwise
                // every tracked activity is finished at once.
                if (isLiving()) {
                    showCloseConfirmDialog();
                } else {
                    DYActivityManager.getInstance().finishAllActivities();
                }
                break;
            case R.id.btnStartLive://开始直播
                PointManager.getInstance().dot("click_live_ltype_start|page_pliveset");
                // The start time is taken at the tap and taken again in onShareFinish, so the
                // later value is the one left in place when the countdown begins.
                liveStartTime = System.currentTimeMillis();
                if (selectCateGuideTip != null) selectCateGuideTip.dismiss();
                if (startLiveGuideTip != null) startLiveGuideTip.dismiss();
                dismissLocationTip();
                // Starting goes through the share fragment; the countdown starts only from
                // onShareFinish or continueStreamingFree.
                shareBoxFragment.shareNow();
                break;
            case R.id.btn_choose_cate://分类
                if (selectCateGuideTip != null) {
                    // The picker opens at once while the guide tip is dismissed 500 ms later.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectCateGuideTip.dismiss();
                        }
                    }, 500);
                }
                PointManager.getInstance().dot("click_live_ltype_tagsel|page_pliveset");
                Intent intent = new Intent(this, ModifyLiveCategoryActivity.class);
                intent.putExtra("isVertical", false);
                startActivityForResult(intent, REQUEST_MODIFY_LIVE_CATE);
                break;
            case R.id.btnSoundoff://麦克风
                toggleSound();
                break;
            case R.id.btnShutup://摄像头
                // The first tap adds the shut-up panel to rootLayout; later taps show it again
                // once it has been hidden, and controlLayout is hidden while it is up.
                controlLayout.setVisibility(View.GONE);
                FragmentTransaction shutUpOptionsTransaction = fragmentManager.beginTransaction();
                if (shutUpOptionsFragment.isHidden()) {
                    shutUpOptionsTransaction.show(shutUpOptionsFragment);
                } else {
                    shutUpOptionsTransaction.add(R.id.rootLayout, shutUpOptionsFragment);
                }
                shutUpOptionsTransaction.commit();
                break;
            case R.id.btnFlash://闪光灯
                toggleFlashLight();
                break;
            case R.id.btnMirror://镜像
                // Mirror toggles are ignored while mirrorToast is visible; the new value is the
                // negation of mirrorEnabled, which afterViews seeds from the saved setting.
                if (mirrorToast.getVisibility() == View.GONE) {
                    boolean willOpen = !mirrorEnabled;
                    setMirror(willOpen);
                }
                break;
            case R.id.btnSwitchCamera://反转摄像头
                PointManager.getInstance().dot("click_live_ltype_cam|page_pliveset");
                switchCamera();
                break;
            case R.id.btnBeautyMode://美颜.
                Map<String, String> params = new HashMap<>();
                // stat records the beauty state before the panel opens: "1" if beauty is on, "0"
                // if off.
                params.put("stat", AppConfigManager.getInstance().isBeautyToggle() ? "1" : "0");
                PointManager.getInstance().dot("click_live_ltype_beauty|page_pliveset", DotUtil.mapToJson(params));
                showBeautyFragment();
                // The setup layout is hidden for the beauty panel only while
                // isLiving() is false; onBeautyFinish restores it under the same
                // condition.
                if (!isLiving()) {
                    beforeLayout.setVisibility(View.GONE);
                }
                dismissLocationTip();
                if (selectCateGuideTip != null) {
                    selectCateGuideTip.dismiss();
                }
                break;
            case R.id.btnBack://返回键.
                PointManager.getInstance().dot("click_live_ltype_back|page_pliveset");
                tryGoBack();
                break;
            case R.id.btnCleanScreen://清屏键.
                toggleClearScreen();
                break;
            case R.id.btnDefinition://清晰度.
                showDefinitionPanel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBeautyFinish() {
        super.onBeautyFinish();
        // Restores the setup layout hidden by the beauty button, under the same not-live
        // condition.
        if (!isLiving()) {
            beforeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void prepareStream() {
        // Shows the danmu list again after showCountDownAnimation hid it.
        showFragment(danmuRecyclerFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to the share SDK so it can finish its own flows; this happens
        // before and apart from the category handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_MODIFY_LIVE_CATE is handled. OK sets the category label and starts the
        // countdown unless isLiving() is true. Cancelling the picker closes this
        // activity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MODIFY_LIVE_CATE:
                    // A RESULT_OK for this request is expected to carry an intent with the tagName
                    // extra.
                    String cateName = data.getStringExtra("tagName");
                    chooseCateButton.setText(cateName);
                    if (!isLiving()) {
                        showCountDownAnimation();
                        // Only the start-live tip is dismissed here; the category tip chain may
                        // already have been cleared by the category button.
                        if (startLiveGuideTip != null) startLiveGuideTip.dismiss();
                    }
                    break;

                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_MODIFY_LIVE_CATE:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onGiftDanmuClick(LiveToolDanmuBean danmuItem) {
        // Tapping a gift danmu opens the user card for that item.
        showCardDialog(danmuItem);
    }

    @Override
    public void onShareUnauthorized() {

    }

    @Override
    public void onShareCancelled() {

    }

    @Override
    public void onShareFinish() {
        // The start time is reset when sharing ends; on a mobile network the flow dialog is shown
        // in place of the countdown.
        liveStartTime = System.currentTimeMillis();
        DeviceUtils.hideSoftInput(this);
        if (isMobileNetwork()) {
            showFlowDialog();
        } else {
            showCountDownAnimation();
        }
    }

    @Override
    protected void showCountDownAnimation() {
        // Switches to the live layout, which shows the danmu list, then hides that list again so
        // it stays hidden during the countdown until prepareStream shows it.
        setLiveUiVisible(true);
        hideFragment(danmuRecyclerFragment);
        super.showCountDownAnimation();
    }

    @Override
    protected void setFlashState(boolean flashOn) {
        flashButton.setImageResource(flashOn ? R.drawable.x_flash_on : R.drawable.x_flash_off);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void setMirrorState(boolean mirrorEnabled) {
        // Updates happen only when the camera id is non-zero, matching onCameraFacingChanged,
        // which shows the mirror button only for a non-zero facing.
        if(recorderService.getCameraId() != 0) {
            mirrorButton.setImageResource(mirrorEnabled ? R.drawable.x_mirror_land : R.drawable.x_mirror_off_land);
            showFallDownToast();
            PointManager.getInstance().dot("click_live_ltype_mirror|page_live_anchor", "", DotUtil.buildKeyValueParams(new String[]{"stat", mirrorEnabled ? "1" : "0"}));
        }
    }

    @Override
    protected void setSoundState(boolean soundEnabled) {
        soundOffButton.setImageResource(soundEnabled ? R.drawable.x_mic_on1 : R.drawable.x_mic_off1);
    }

    @Override
    protected String getDotPageName() {
        return "ac_CameraRecorder";
    }

    @Override
    protected void showDeserveDanmu(final LiveToolDanmuBean danmuBean) {
        super.showDeserveDanmu(danmuBean);
        // After the base handling, the handler appends the danmu to pendingDanmuList, refreshes
        // the rank view with the whole list and adds a top banner; a banner exception is printed
        // and swallowed so the list and rank updates still stand.
        handler.post(new Runnable() {
            @Override
            public void run() {
                pendingDanmuList.add(danmuBean);
                rankView.updateGifts(pendingDanmuList);
                try {
                    topGiftBannerView.addGiftBanner(danmuBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void showGiftDanmu(final LiveToolDanmuBean danmuBean, boolean addToList) {
        super.showGiftDanmu(danmuBean, addToList);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same path as showDeserveDanmu: list append, rank refresh, then a top banner
                // whose failure is swallowed.
                pendingDanmuList.add(danmuBean);
                rankView.updateGifts(pendingDanmuList);
                try {
                    topGiftBannerView.addGiftBanner(danmuBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void showChatDanmu(final LiveToolDanmuBean danmuBean) {
        // Chats with a special enter effect go only to the bottom banner queue on the handler; all
        // others go through the base chat display.
        if(hasSpecialEnterEffect(danmuBean)){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bottomGiftBannerView.enqueue(danmuBean);
                }
            });
        }else{
            super.showChatDanmu(danmuBean);
        }
    }

    @Override
    protected void showTextEffectDanmu(LiveToolDanmuBean danmuBean) {

    }

    @Override
    protected void showBoxDanmu(LiveToolDanmuBean danmuBean) {

    }

    @Override
    protected void showMonopolyDanmu(LiveToolDanmuBean danmuBean) {

    }

    @Override
    protected void showAnnounceDanmu(final LiveToolDanmuBean danmuBean) {
        // The rank bean is read on the calling thread, and only the view update is posted to the
        // handler.
        final RankListBean bean = danmuBean.getRankListBean();
        handler.post(new Runnable() {
            @Override
            public void run() {
                rankView.updateRank(bean);
            }
        });
    }

    @Override
    protected void showGiftEffectDanmu(LiveToolDanmuBean danmuBean) {

    }

    @Override
    protected void showAwardDanmu(LiveToolDanmuBean danmuBean) {

    }

    @Override
    protected void showStationDanmu(LiveToolDanmuBean danmuBean) {

    }

    @Override
    protected void showGiftSpotDanmu(LiveToolDanmuBean danmuBean) {

    }

    @Override
    protected void showBlackRoomDanmu(LiveToolDanmuBean danmuBean) {

    }

    @Override
    protected void showRedPacketDanmu(LiveToolDanmuBean danmuBean) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (startLiveGuideTip != null) startLiveGuideTip.dismiss();
        if (selectCateGuideTip != null) selectCateGuideTip.dismiss();
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (locationManager != null) locationManager.stopLocation();
    }

    @Override
    protected void showSystemMessage(final int msgType, final String msg) {
        super.showSystemMessage(msgType, msg);
        // Every system message type except -100 clears the treasure-box panel on the handler after
        // the base handling.
        if (msgType != -100) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resetGiftBox();
                }
            });
        }

    }

    @Override
    protected void showLuckyDanmu(LiveToolDanmuBean danmuBean) {
        // Box type 0 results match an opened box whose rpid or rpidn equals the result's rpid;
        // type 1 results match only on rpidn. Any other box type, or a null results bean, is
        // ignored.
        if (danmuBean.getBoxType() == 0) {
            BoxResultsBean boxResultsBean = danmuBean.getBoxResultsBean();
            if (boxResultsBean != null) {
                // An sl of "0" means nothing was received: the matched entry picks the message by
                // isCountDown, for example a counting-down box gives the too-slow toast, and it is
                // then removed. The break right after the removal ends the for-each loop before
                // the changed list is iterated further.
                if (TextUtils.equals(boxResultsBean.getSl(), "0")) {
                    List<GiftBroadcastBean> openedList = treasureBoxFactory.getOpenedGifts();
                    for (GiftBroadcastBean bean : openedList) {
                        if (TextUtils.equals(bean.getRpid(), boxResultsBean.getRpid()) || TextUtils.equals(bean.getRpidn(), boxResultsBean.getRpid())) {
                            if (bean.isCountDown()) {
                                ToastUtils.show("手慢了，没抢到T_T", Toast.LENGTH_LONG);
                            } else {
                                ToastUtils.show("运气不佳，您没有领到宝箱礼物", Toast.LENGTH_LONG);
                            }
                            openedList.remove(bean);
                            break;
                        }
                    }
                } else {
                    // On success the matching opened entry is removed if there is one, and the
                    // congratulation toast with sender and amount is shown whether or not an entry
                    // matched.
                    List<GiftBroadcastBean> openedList = treasureBoxFactory.getOpenedGifts();
                    for (GiftBroadcastBean bean : openedList) {
                        if (TextUtils.equals(bean.getRpid(), boxResultsBean.getRpid()) || TextUtils.equals(bean.getRpidn(), boxResultsBean.getRpid())) {
                            openedList.remove(bean);
                            break;
                        }
                    }
                    ToastUtils.show("恭喜您，领取了" + boxResultsBean.getSnk() + "派送的" + boxResultsBean.getSl() + "个鱼丸", Toast.LENGTH_LONG);
                }
            }
        } else if (danmuBean.getBoxType() == 1) {
            BoxGiftResultsBean resultsBean = danmuBean.getBoxGiftResultsBean();
            if (resultsBean != null) {
                // A cnt of "0" is a miss: same toast choice and removal as the type 0 miss,
                // matched only on rpidn.
                if (TextUtils.equals(resultsBean.getCnt(), "0")) {
                    List<GiftBroadcastBean> openedList = treasureBoxFactory.getOpenedGifts();
                    for (GiftBroadcastBean bean : openedList) {
                        if (TextUtils.equals(bean.getRpidn(), resultsBean.getRpid())) {
                            if (bean.isCountDown()) {
                                ToastUtils.show("手慢了，没抢到T_T", Toast.LENGTH_LONG);
                            } else {
                                ToastUtils.show("运气不佳，您没有领到宝箱礼物", Toast.LENGTH_LONG);
                            }
                            openedList.remove(bean);
                            break;
                        }
                    }
                } else {
                    // On a type 1 win the matched entry is dropped and the toast names the sender,
                    // count and gift name from the result.
                    List<GiftBroadcastBean> openedList = treasureBoxFactory.getOpenedGifts();
                    for (GiftBroadcastBean bean : openedList) {
                        if (TextUtils.equals(bean.getRpidn(), resultsBean.getRpid())) {
                            openedList.remove(bean);
                            break;
                        }
                    }
                    ToastUtils.show("恭喜您，领取了" + resultsBean.getSnk() + "派送的" + resultsBean.getCnt() + "个" + resultsBean.getPnm(), Toast.LENGTH_LONG);
                }
            }
        }
    }

    @Override
    protected void showLevelDanmu(LiveToolDanmuBean danmuBean) {
        // Nothing is done before initData has created the factory.
        if (treasureBoxFactory == null) return;
        final LiveToolDanmuBean bean = danmuBean;
        handler.post(new Runnable() {
            @Override
            public void run() {
                final ArrayList<GiftBroadcastBean> beans = bean.getBoxList();
                // resetGiftBox resets the factory and queues removal of the current box view before
                // the filtered list is installed, so the new list replaces the old one rather than
                // merging with it.
                resetGiftBox();
                // Boxes from the danmu pass through the application's removeBoxManager filter
                // first; only what it returns is installed.
                List<GiftBroadcastBean> giftList = SoraApplication.getInstance().removeBoxManager.filterBoxes(beans);
                beans.clear();
                // With no boxes left after filtering, the panel is left cleared by resetGiftBox.
                if (!giftList.isEmpty()) {
                    treasureBoxFactory.setGiftList(giftList);
                    updateGiftBoxView();
                }
            }
        });
    }

    @Override
    protected void showFansDanmu(LiveToolDanmuBean danmuBean) {
        // Unlike showLevelDanmu, a single box is appended to the current list without a reset, and
        // a null bean leaves the panel unchanged.
        final GiftBroadcastBean bean = danmuBean.getGiftBroadcastBean();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    treasureBoxFactory.addGift(bean);
                    updateGiftBoxView();
                }

            }
        });
    }

    @Override
    public void onGiftReceived(GiftBroadcastBean bean) {
        if (bean == null || giftBoxLayout == null || treasureBoxFactory == null) return;
        // rpid takes priority: rpidn is used only when rpid does not parse to a positive number,
        // and if neither does, no open request is sent. The outcome comes back later through
        // showLuckyDanmu.
        if (NumberUtils.parseIntCeil(bean.getRpid()) > 0) {
            danmukuManager.openBox(bean.getRpid(), bean.getRpt());
        } else if (NumberUtils.parseIntCeil(bean.getRpidn()) > 0) {
            danmukuManager.openBox(bean.getRpidn(), bean.getRpt());
        }
    }

    @Override
    public void onBoxEmpty() {
        // The removal is posted rather than run directly, so it runs after work already queued on
        // the handler.
        if (giftBoxLayout == null || treasureBoxFactory == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeGiftBoxView();
            }
        });
    }

    public void removeGiftBoxView() {
        // Callers check giftBoxLayout for null before posting this.
        giftBoxLayout.removeAllViews();
    }

    /**
     * The layout holds at most one box view: any existing child is removed before the new one is
     * added.
     */
    public void addGiftBoxView(View view) {
        if (giftBoxLayout != null) {
            giftBoxLayout.removeAllViews();
            giftBoxLayout.addView(view);
        }
    }

    public View getGiftBoxView() {
        // Returns the single box view, or null when none is attached.
        return hasGiftBoxView() ? giftBoxLayout.getChildAt(0) : null;
    }


    /**
     * True while a box view is attached; updateGiftBoxView uses this to choose between adding and
     * refreshing.
     */
    public boolean hasGiftBoxView() {
        return giftBoxLayout != null && giftBoxLayout.getChildCount() > 0;
    }

    public void resetGiftBox() {
        // Clears the factory's state first, then queues the view removal through onBoxEmpty. It
        // needs treasureBoxFactory, which initData creates, and it runs from onPause, non -100
        // system messages and showLevelDanmu.
        treasureBoxFactory.reset();
        onBoxEmpty();
    }

    /**
     * Posted again even though callers already run on the handler, so the view update runs after
     * any removal that resetGiftBox queued.
     */
    private void updateGiftBoxView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (giftBoxLayout == null || treasureBoxFactory == null) {
                    return;
                }
                // Only the first box's effect decides the open and closed icons; if that effect is
                // not found, the factory keeps whatever bitmaps it already had.
                List<GiftBroadcastBean> beans = treasureBoxFactory.getGiftList();
                if (!beans.isEmpty()) {
                    GiftBroadcastBean bean = beans.get(0);
                    GiftEffectBean effectBean = findGiftEffect(bean.getEid());
                    if (effectBean != null) {
                        treasureBoxFactory.loadCloseBitmap(effectBean.getCloseIconUrl());
                        treasureBoxFactory.loadOpenBitmap(effectBean.getOpenIconUrl());
                    }
                }
                // A new view is refreshed, animated and attached; an existing one is only
                // refreshed, so the entry animation runs once per attach.
                if (!hasGiftBoxView()) {
                    View contentView = treasureBoxFactory.getView();
                    treasureBoxFactory.updateView();
                    treasureBoxFactory.startBoxAnimation(contentView);
                    addGiftBoxView(contentView);
                } else {
                    treasureBoxFactory.updateView();
                }
            }
        });
    }

    /**
     * 显示清晰度设置面板
     */
    private void showDefinitionPanel() {
        // The control and setup layouts are hidden while the panel is up; onDefinitionChanged
        // makes both visible again. The first call adds the fragment, later calls show it once it
        // has been hidden.
        controlLayout.setVisibility(View.GONE);
        beforeLayout.setVisibility(View.GONE);
        FragmentTransaction definitionTransaction = fragmentManager.beginTransaction();
        if (parameterSettingFragment.isHidden()) {
            definitionTransaction.show(parameterSettingFragment);
        } else {
            definitionTransaction.add(R.id.rootLayout, parameterSettingFragment);
        }
        definitionTransaction.commit();
    }

    @Override
    public void onDefinitionChanged(LiveDefinition definition) {
        // No preview size is looked up while recorderService is not yet bound.
        SizeBean bean = recorderService == null ? null : CameraParamManager.getInstance().getPreviewSize(recorderService.getCameraId(), definition);
        // The video size changes only when the service is bound and CameraParamManager has a
        // preview size for this camera and definition.
        if(recorderService != null && bean != null)
            recorderService.setVideoSize(bean.width, bean.height);
        // These icons match the label mapping in initViews, so the button looks the same after a
        // restart with the saved setting.
        switch (definition) {
            case SUPER:
                definitionButton.setImageResource(R.drawable.super_difinition);
                break;
            case HIGH:
                definitionButton.setImageResource(R.drawable.high_definition);
                break;
            case NORMAL:
                definitionButton.setImageResource(R.drawable.normal_definition);
                break;
            default:
                break;
        }
        // Closing the panel restores both layouts that showDefinitionPanel hid.
        hideFragment(parameterSettingFragment);
        controlLayout.setVisibility(View.VISIBLE);
        beforeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuperDanmu(SuperDanmuBean bean) {
        // Super danmu goes to the broadcast widget only once initViews has set it, and null beans
        // are skipped.
        if (broadcastWidget != null && bean != null) {
            broadcastWidget.addSuperDanmuMessage(bean);
        }
    }

    /**
     * 房间超级消息 去重
     */
    @Override
    public void onSuperMessage(RoomSuperMessageBean superMsgBean) {
        if (superMsgBean == null) {
            return;
        }
        String payload = superMsgBean.getId();
        // A message with id "a" is shown and recorded the first time, and a second "a" is dropped;
        // messages with a null id are never recorded, so each of them is shown.
        if (payload == null || !superMessageIds.contains(payload)) {
            if (payload != null) {
                superMessageIds.add(payload);
            }
            danmuRecyclerFragment.systemMessageView.addMessage(superMsgBean);
        }
    }

    // 关闭直播
    @Override
    protected void stopLive(String tag) {
        // The summary target and orientation flag are set before super.stopLive, which receives
        // the prepared summaryIntent.
        summaryIntent.setClass(RecorderCameraLandActivity.this, LiveSummaryActivity3.class);
        summaryIntent.putExtra("isVertical", false);
        super.stopLive(tag);
    }

    // 分享
    @Override
    protected void showShareDialog() {
        // The share dot is sent even when there is no room bean and no window is shown.
        Map<String, String> params = new HashMap<>();
        params.put("s_type", "2");
        PointManager.getInstance().dot("click_anchorlive_share|page_live_anchor", DotUtil.mapToJson(params));
        RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
        if (roomBean != null) {
            // The window is built once with the room bean present at that time and reused by later
            // calls.
            if (shareWindow == null) {
                shareWindow = new ShareLiveWindow(this, ShareWindow.Mode.LIVETOOL, roomBean);
            }
            shareWindow.show();
        }
    }

    private void toggleAutoLocate() {
        dismissLocationTip();
        // The manager is marked not enabled before the toggle, whichever branch runs.
        locationManager.setEnabled(false);
        // After a failure the tap always turns auto-locate on and retries; otherwise it flips
        // auto-locate, and turning it off stops LocationInfoManager, sets the label and shows the
        // tip without delay.
        if (locationManager.isLocationFailed()) {
            locationManager.setAutoLocate(true);
            locationManager.startLocation();
        } else {
            locationManager.setAutoLocate(!locationManager.isAutoLocate());
            if (locationManager.isAutoLocate()) {
                locationManager.startLocation();
            } else {
                LocationInfoManager.getInstance().stop();
                locationTextView.setText("定位关");
                showLocationTip(false);
            }
        }

    }

    private void dismissLocationTip() {
        if (locationTipManager != null) {
            locationTipManager.dismiss();
        }
    }

    /**
     * delay true waits 500 ms and false posts with 0 ms; either way the tip is shown only if, when
     * the task runs, location has failed or auto-locate is off.
     */
    private void showLocationTip(boolean delay) {
        if (locationTipManager == null) {
            locationTipManager = new GuideTipManager(this, Util.getString(R.string.location_tip), false, false);
        }
        // Only an earlier pending location tip is cleared; other work on the shared handler is kept.
        if (locationTipRunnable != null) handler.removeCallbacks(locationTipRunnable);
        locationTipRunnable = new Runnable() {
            @Override
            public void run() {
                if (locationManager.isLocationFailed() || !locationManager.isAutoLocate()) {
                    locationTipManager.show(R.layout.view_live_guide_tip, locationTextView, 4);
                }
            }
        };
        handler.postDelayed(locationTipRunnable, delay ? 500 : 0);
    }
}
