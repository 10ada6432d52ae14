/*
 * Portrait-orientation camera live-broadcast screen: it extends the camera recorder base activity,
 * binds the portrait layout's camera, mirror, flash, mute, beauty and mute-user buttons, and
 * renders incoming room messages as chat lines, gift banners, system broadcasts, rank lists and a
 * treasure box. Most showXxxDanmu overrides hand their view work to the shared handler, so the
 * views change in posting order on the handler's thread. Treasure box data flows from
 * showFansDanmu or showLevelDanmu into treasureBoxFactory, then refreshGiftBox builds or updates
 * the single view in giftBoxLayout. onGiftReceived asks danmukuManager to open a box, and
 * showLuckyDanmu reports the result and drops the box from the opened list. Once onStarted fires,
 * a self-rescheduling MSG_PRISE message drives the like-bubble animation until onDestroy removes
 * it.
 */
package com.dy.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
import com.dy.live.adapter.VipAdapter;
import com.dy.live.bean.LiveToolDanmuBean;
import com.dy.live.bean.RoomBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.DYActivityManager;
import com.dy.live.common.GiftEffectManager;
import com.dy.live.common.RankInfoManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.fragment.AnchorInfoDialogFragment;
import com.dy.live.fragment.BeautyOptionsFragment;
import com.dy.live.fragment.DanmuRecyclerFragment;
import com.dy.live.fragment.PortraitOptionFragment;
import com.dy.live.fragment.ShutUpOptionsFragment;
import com.dy.live.utils.DanmuUtils;
import tv.douyu.misc.util.DisPlayUtil;
import com.dy.live.utils.UIUtils;
import com.dy.live.utils.WindowUtil;
import com.dy.live.widgets.FaceEditVerticalWidget;
import com.dy.live.widgets.RankView;
import tv.douyu.view.view.SoftInputEditText;
import com.dy.live.widgets.SystemBroadcastWidget;
import com.dy.live.widgets.UIDanmuBroadcastWidget;
import com.dy.live.widgets.bubbleview.BubbbleLayout;
import com.dy.live.widgets.gift.GiftBannerView;
import com.dy.live.widgets.gift.GiftEffectView;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.view.dialog.ShareLiveWindow;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.TreasureBoxFactory;

/**
 * 竖屏直播录制窗口
 */
public class RecorderCameraPortraitActivity extends AbstractCameraRecorderActivity implements DanmuActivity.SuperDanmuCallBack, VipAdapter.vipAdapterListener, PortraitOptionFragment.StartLiveSettingListener, RankView.onRankViewItemClickListener, TreasureBoxFactory.BoxInfoListener {

    private static final String TAG = "RecorderCameraPortraitActivity";
    //礼物宝箱容器
    private LinearLayout giftBoxLayout;
    /**
     * Holds the pending and opened box lists and builds the box view; it is created in initViews
     * and reports back through onGiftReceived and onBoxEmpty.
     */
    private TreasureBoxFactory treasureBoxFactory;

    private FrameLayout rootLayout;
    private RecyclerView avatarRecyclerView;
    private CustomImageView avatarImage;
    private TextView anchorNameText;
    private RelativeLayout operationLayout;


    private FaceEditVerticalWidget faceEditWidget;

    private UIDanmuBroadcastWidget danmuBroadcastWidget;

    /**
     * Hidden while the chat input is open and shown again when it closes, together with
     * globalLayout and priseBubbleLayout.
     */
    private RelativeLayout tmpInfoLayout;

    /**
     * Row of extra setting buttons that expandBtn toggles; opening the chat input always collapses
     * it.
     */
    private LinearLayout btnSetLayout;

    private ImageView expandBtn;

    private ImageView speakBtn;

    private RelativeLayout anchorInfoLayout;

    private FrameLayout globalLayout;

    private SystemBroadcastWidget systemBroadcastWidget;

    private BubbbleLayout priseBubbleLayout;

    private PortraitOptionFragment portraitOptionFragment;
    /**
     * Adapter for the horizontal avatar strip; showStationDanmu replaces its items with the latest
     * day ranking.
     */
    private VipAdapter vipAdapter;

    /**
     * The same list object is given to vipAdapter in initViews; showStationDanmu later points this
     * field at the ranking list from the message.
     */
    private ArrayList<RankBean> vipRankBeans;

    protected ImageView switchCameraBtn;
    protected ImageView flashBtn;
    protected ImageView soundoffBtn, shutupBtn, beautyBtn;
    /**
     * True between showDanmuInput and hideDanmuInput; toggleSpeakInput reads it to choose which
     * one to call.
     */
    private boolean inputShowing;
    private InputMethodManager inputMethodManager;

    /**
     * Message id for the like-bubble loop. onStarted posts it first, each handling posts it again,
     * and onDestroy removes any pending copy.
     */
    protected static final int MSG_PRISE = 5;

    /**
     * Ten drawables; showPriseAnimation picks one of them at random for each bubble.
     */
    private static final int[] priseIcons = new int[]{R.drawable.prise_icon1, R.drawable.prise_icon2, R.drawable.prise_icon3, R.drawable.prise_icon4, R.drawable.prise_icon5,
            R.drawable.prise_icon6, R.drawable.prise_icon7, R.drawable.prise_icon8, R.drawable.prise_icon9, R.drawable.prise_icon10};

    /**
     * Created once in afterViews and reused; showRankListDialog sets rankView as its content each
     * time it opens.
     */
    private Dialog rankDialog; //排行榜弹框
    private RankView rankView; //排行榜View(用于添加至rankDialog中)

    private GiftEffectView giftEffectView;

    private ImageView mirrorBtn;

    /**
     * Every result goes to the share SDK, but the option fragment only receives results whose
     * resultCode is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && portraitOptionFragment != null) {
            portraitOptionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Pending MSG_PRISE messages are removed so the self-rescheduling like loop does not run after
     * the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GiftEffectManager.getInstance().deleteGiftFiles();
        handler.removeMessages(MSG_PRISE);
    }

    /**
     * The preview is attached only once the recorder service exists; while recorderService is null
     * this callback does nothing.
     */
    @Override
    protected void onServiceReady() {
        if (recorderService != null) {
            recorderService.setupPreview(RecorderCameraPortraitActivity.this, previewLayout, true, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initStatusBar() {
    }

    @Override
    protected void setupCloseButton() {
    }

    /**
     * Logs the window metrics, keeps the screen on for the broadcast, and returns the portrait
     * layout for the base class to inflate.
     */
    @Override
    protected int getLayoutId() {
        MasterLog.f(TAG, "getDpi=" + WindowUtil.getRealScreenHeight(this));
        MasterLog.f(TAG, "getBottomStatusHeight=" + WindowUtil.getNavigationBarHeight(this));
        MasterLog.f(TAG, "getTitleHeight=" + WindowUtil.getContentTop(this));
        MasterLog.f(TAG, "getStatusHeight=" + WindowUtil.getStatusBarHeight(this));
        MasterLog.f(TAG, "getScreenHeight=" + WindowUtil.getWindowHeight(this));
        setKeepScreenOn(true);
        return R.layout.activity_recorder_camera_portrait;
    }

    @Override
    protected void applyStatusBarPadding() {
    }

    @Override
    protected void initData() {
        // The input method service fetched here is used by the root touch listener to close the
        // keyboard.
        super.initData();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        rankDialog = new Dialog(this, R.style.MyDialogRankStyle);
        rankView = new RankView(this, rankDialog);
        rankView.setRankViewItemClickListener(this);
        // mirrorEnabled is seeded from the stored mirror mode, the same flag used for the mirror
        // icon in initViews.
        mirrorEnabled = AppConfigManager.getInstance().isKeyMirrorMode();
    }

    @Override
    protected void setFlashState(boolean enable) {
        flashBtn.setImageResource(enable ? R.drawable.x_flash_on_port : R.drawable.x_flash_off_port);
    }

    /**
     * All of the work is gated on the camera id: when getCameraId returns 0, the icon, toast,
     * option fragment flag and statistics dot stay untouched.
     */
    @Override
    protected void setMirrorState(boolean enable) {
        int ret = recorderService.getCameraId();
        if (ret != 0) {
            mirrorBtn.setImageResource(enable ? R.drawable.x_mirror_on_port : R.drawable.x_mirror_off_port);
            showFallDownToast();
            if (portraitOptionFragment != null) {
                portraitOptionFragment.setMirrorOn(enable);
            }
            // The dot carries stat "1" when mirroring was turned on and "0" when it was turned
            // off.
            PointManager.getInstance().dot("click_live_ptype_mirror|page_live_anchor", "", DotUtil.buildKeyValueParams(new String[]{"stat", enable ? "1" : "0"}));
        }
    }

    @Override
    protected void setSoundState(boolean enable) {
        soundoffBtn.setImageResource(enable ? R.drawable.x_mic_on : R.drawable.x_mic_off);
    }

    /**
     * Runs super.initViews first, then looks up every view and fragment this class uses and
     * attaches listeners; the other methods assume these fields are set.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setSuperDanmuCallBack(this);
        // The id list must exist before any onSuperMessage call, because that method reads it
        // without a null check.
        sentSuperMessageIds = new ArrayList<String>();
        treasureBoxFactory = new TreasureBoxFactory(this);
        treasureBoxFactory.setBoxInfoListener(this);
        giftBoxLayout = (LinearLayout) findViewById(R.id.layout_box);
        // The option fragment is declared in the layout, so it is found by id instead of added; it
        // reports back through the StartLiveSettingListener methods.
        portraitOptionFragment = (PortraitOptionFragment) fragmentManager.findFragmentById(R.id.frg_startLiveSetting);
        portraitOptionFragment.setSettingListener(this);
        rootLayout = (FrameLayout) findViewById(R.id.rootLayout);
        rootLayout.setFitsSystemWindows(true);
        priseBubbleLayout = (BubbbleLayout) findViewById(R.id.mainlayout_prise);
        avatarRecyclerView = (RecyclerView) findViewById(R.id.avatar_recyclerView);
        avatarImage = (CustomImageView) findViewById(R.id.img_Avatar);
        anchorNameText = (TextView) findViewById(R.id.anchor_name);
        operationLayout = (RelativeLayout) findViewById(R.id.operation_layout);
        topGiftBannerView = (GiftBannerView) findViewById(R.id.bannerLayout);
        bottomGiftBannerView = (GiftBannerView) findViewById(R.id.sixBannerLayout);
        irregularContainer = (LinearLayout) findViewById(R.id.irregularities_layout);
        faceEditWidget = (FaceEditVerticalWidget) findViewById(R.id.faceEditWidget);
        danmuBroadcastWidget = (UIDanmuBroadcastWidget) findViewById(R.id.danmu_broadcast_widget);
        tmpInfoLayout = (RelativeLayout) findViewById(R.id.tmp_info_layout);
        systemBroadcastWidget = (SystemBroadcastWidget) findViewById(R.id.broadcast_widget);
        btnSetLayout = (LinearLayout) findViewById(R.id.btnSet);
        expandBtn = (ImageView) findViewById(R.id.btnExpandBtn);
        expandBtn.setOnClickListener(this);
        speakBtn = (ImageView) findViewById(R.id.btnSpeak);
        speakBtn.setOnClickListener(this);
        anchorInfoLayout = (RelativeLayout) findViewById(R.id.layout_anchorInfo);
        anchorInfoLayout.setOnClickListener(this);
        globalLayout = (FrameLayout) findViewById(R.id.global_layout);
        findViewById(R.id.btn_tuhao_list).setOnClickListener(this);//土豪列表
        giftEffectView = (GiftEffectView) findViewById(R.id.gift_effect_view);
        mirrorBtn = (ImageView) findViewById(R.id.btnMirror);
        mirrorBtn.setOnClickListener(this);
        // The mirror icon is taken from the stored mirror mode, the same value afterViews copies
        // into mirrorEnabled.
        mirrorBtn.setImageResource(AppConfigManager.getInstance().isKeyMirrorMode() ? R.drawable.x_mirror_on_port : R.drawable.x_mirror_off_port);

        // While the chat input is visible, any touch on the root closes it and the keyboard and is
        // consumed; otherwise the touch passes on.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (faceEditWidget.getVisibility() == View.VISIBLE) {
                    hideDanmuInput();
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        faceEditWidget.setOnFaceEditViewListener(new FaceEditVerticalWidget.FaceEditViewListener() {
            @Override
            public void onSend(EditText editText) {
                sendDanmu(editText);

            }
        });
        // When the keyboard is dismissed from inside the edit box, the whole input panel is hidden
        // too, so the other controls come back.
        faceEditWidget.inputEdit.setOnToggleListener(new SoftInputEditText.OnToggleListener() {
            @Override
            public void onSoftInputHide(EditText editText) {
                hideDanmuInput();
            }

            @Override
            public void onSoftInputShow(EditText editText) {

            }
        });
        systemBroadcastWidget.setState(2);
        // The anchor header shows the logged-in user's avatar and nickname.
        ImageLoader.getInstance().loadImage(avatarImage, UserInfoManger.getInstance().getAvatarUrl());
        anchorNameText.setText(UserInfoManger.getInstance().getNicknameValue());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        avatarRecyclerView.setLayoutManager(layoutManager);

        // Starts empty; the avatar strip fills only once a day-rank message reaches
        // showStationDanmu.
        vipRankBeans = new ArrayList<RankBean>();
        vipAdapter = new VipAdapter(this, vipRankBeans);
        vipAdapter.setListener(this);
        avatarRecyclerView.setAdapter(vipAdapter);

        // Both option fragments are created in portrait mode here and only added or shown later,
        // when their buttons are pressed.
        beautyFragment = BeautyOptionsFragment.newInstance(BeautyOptionsFragment.MODE_PORTRAIT);
        beautyFragment.setChangeListener(this);
        shutUpOptionsFragment = ShutUpOptionsFragment.newInstance(ShutUpOptionsFragment.MODE_PORTRAIT);
        shutUpOptionsFragment.setOptionChangeListener(this);
        danmuRecyclerFragment = (DanmuRecyclerFragment) fragmentManager.findFragmentById(R.id.danmu_module);
        danmuRecyclerFragment.setItemClickListener(this);
        // The fold list and the module background are turned off for the danmu fragment in this
        // layout.
        danmuRecyclerFragment.setFoldListVisible(false);
        danmuRecyclerFragment.setMainBackgroundResource(0);
        switchCameraBtn = (ImageView) findViewById(R.id.btnSwitchCamera);
        flashBtn = (ImageView) findViewById(R.id.btnFlash);
        soundoffBtn = (ImageView) findViewById(R.id.btnSoundoff);
        shutupBtn = (ImageView) findViewById(R.id.btnShutup);

        exitButton = (ImageView) findViewById(R.id.btn_exit);
        // The live control layout stays hidden before broadcasting; onExit shows it when the user
        // starts the countdown.
        controlLayout.setVisibility(View.GONE);
        beautyBtn = (ImageView) findViewById(R.id.btnBeautyMode);
        switchCameraBtn.setOnClickListener(this);
        flashBtn.setOnClickListener(this);
        soundoffBtn.setOnClickListener(this);
        shutupBtn.setOnClickListener(this);
        beautyBtn.setOnClickListener(this);
        // The beauty icon starts from the stored beauty toggle; setBeautyState updates it
        // afterwards.
        beautyBtn.setImageResource(AppConfigManager.getInstance().isBeautyToggle() ? R.drawable.x_beauty_on_port : R.drawable.x_beauty_off_port);
    }

    /**
     * After the base class has handled the message, every code except -100 also posts a treasure
     * box reset, which clears the box lists and removes the box view.
     */
    @Override
    protected void showMessage(int code, String msg) {
        super.showMessage(code, msg);
        if (code != -100) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resetGiftBox();
                }
            });
        }
    }

    //显示弹幕输入框，隐藏其他控件
    private void showDanmuInput() {
        operationLayout.setVisibility(View.GONE);
        faceEditWidget.setVisibility(View.VISIBLE);
        faceEditWidget.focusInput();
        faceEditWidget.showKeyboard();
        globalLayout.setVisibility(View.INVISIBLE);
        inputShowing = true;
        tmpInfoLayout.setVisibility(View.INVISIBLE);
        priseBubbleLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The reverse of showDanmuInput, except that operationLayout only reappears 200 ms later
     * through the handler, while the other views come back right away.
     */
    public void hideDanmuInput() {
        faceEditWidget.hideFacePanel();
        faceEditWidget.setVisibility(View.GONE);
        DeviceUtils.hideActivityKeyboard(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                operationLayout.setVisibility(View.VISIBLE);
            }
        }, 200);
        inputShowing = false;
        tmpInfoLayout.setVisibility(View.VISIBLE);
        globalLayout.setVisibility(View.VISIBLE);
        priseBubbleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Text of the last chat line that was sent successfully; it is used to reject an identical
     * next message.
     */
    private String lastDanmu = "";

    /**
     * Checks run in order: blank after trimming, equal to the last successful text, then the send
     * itself. For example, sending "hi" twice shows the repeat toast, but "hi " is not equal to
     * "hi" and passes. lastDanmu changes only on success, so a failed text can be sent again.
     */
    private void sendDanmu(EditText editText) {
        String content = editText.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            showToast("弹幕内容不能为空");
        } else if (TextUtils.equals(lastDanmu, content)) {
            showToast("请不要重复发言");
        } else if (sendDanmu(content)) {
            editText.getText().clear();
            lastDanmu = content;
        } else {
            showToast("弹幕发送失败");
        }
    }

    /**
     * 主播信息
     */
    private void showAnchorInfoDialog() {
        final AnchorInfoDialogFragment fragment = new AnchorInfoDialogFragment();
        fragment.show(getSupportFragmentManager(), "anchor info");
    }

    /**
     * The settings row is collapsed before the input is toggled, whichever way the toggle goes.
     */
    private void toggleSpeakInput() {
        btnSetLayout.setVisibility(View.GONE);
        if (inputShowing) {
            hideDanmuInput();
        } else {
            showDanmuInput();
        }
    }

    //显示排行榜
    public void showRankListDialog(View v) {
        rankDialog.setContentView(rankView);
        rankDialog.show();
    }

    //展开菜单
    private void toggleSettingsLayout() {
        btnSetLayout.setVisibility(btnSetLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    //系统广播
    private void addSystemBroadcast(final SpannableStringBuilder style) {
        MasterLog.f("-addSystemBroadcastView--------" + style);
        handler.post(new Runnable() {
            @Override
            public void run() {

                systemBroadcastWidget.enqueueInfo(style);
            }
        });
    }

    /**
     * Each call adds one 50 dp bubble with an icon chosen at random from priseIcons.
     */
    private void showPriseAnimation() {
        priseBubbleLayout.setType(1);
        priseBubbleLayout.setBubbleSize(DisPlayUtil.dip2px(this, 50.0F), DisPlayUtil.dip2px(this, 50.0F));
        priseBubbleLayout.addBubble(priseIcons[NumberUtils.randomInRange(0, priseIcons.length - 1)]);
    }

    @Override
    public void onCameraNumDetected(int cameraNum) {
        // The camera switch button shows only when the count is above 1.
        if (cameraNum > 1) {
            switchCameraBtn.setVisibility(View.VISIBLE);
        } else {
            switchCameraBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The first like bubble comes one second after streaming starts; after that onHandleMessage
     * sets the pace.
     */
    @Override
    public void onStarted() {
        super.onStarted();
        handler.sendEmptyMessageDelayed(MSG_PRISE, 1000);
    }

    @Override
    public void onFlashSupportChanged(boolean supported) {
        // The flash button shows only when supported is true; otherwise the stored flash flag is
        // cleared so a later true shows the off icon.
        if (supported) {
            flashBtn.setVisibility(View.VISIBLE);
            flashBtn.setEnabled(true);
            flashBtn.setClickable(true);
            flashBtn.setImageResource(flashOn ? R.drawable.x_flash_on_port : R.drawable.x_flash_off_port);
        } else {
            flashOn = false;
            flashBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCameraFacingChanged(int facing) {
        // A facing of 0 hides the mirror button and disables mirroring in the option fragment; any
        // other facing shows it.
        boolean isDisable = facing == 0;
        mirrorBtn.setVisibility(isDisable ? View.GONE : View.VISIBLE);
        if (portraitOptionFragment != null) {
            portraitOptionFragment.setMirrorHidden(isDisable);
        }
    }

    /**
     * In the portrait screen a retry is not attempted; the broadcast is stopped with the given
     * reason.
     */
    @Override
    protected void retryLive(String reason) {
        stopLive(reason);
    }

    @Override
    protected void setBeautyState(boolean beautyOn) {
        beautyBtn.setImageResource(beautyOn ? R.drawable.x_beauty_on_port : R.drawable.x_beauty_off_port);
        if (portraitOptionFragment != null) {
            portraitOptionFragment.setBeautyOn(beautyOn);
        }
    }

    @Override
    protected void setShutUpState(boolean shutUpOn) {
        shutupBtn.setImageResource(shutUpOn ? R.drawable.x_shutup_on : R.drawable.x_shutup_off);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * super.onClick runs first, so the base class sees every click before the id switch here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_tuhao_list: //排行榜
                sendDotEvent("btn_ranklist", "");
                showRankListDialog(v);
                break;
            // While live, exiting asks for confirmation; before going live every activity is
            // finished at once.
            case R.id.btn_exit://退出，停止直播
                PointManager.getInstance().dot("click_live_ptype_close|page_pliveset");
                if (isLiving()) {
                    showCloseConfirmDialog();
                } else {
                    DYActivityManager.getInstance().finishAll();
                }
                break;
            case R.id.btnSoundoff:
                toggleSound();
                break;
            case R.id.btnExpandBtn:
                toggleSettingsLayout();
                break;
            // The control layout is hidden and the mute-options fragment is shown if it is hidden;
            // otherwise it is added on top of rootLayout.
            case R.id.btnShutup://禁言
            {
                controlLayout.setVisibility(View.GONE);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (shutUpOptionsFragment.isHidden()) {
                    transaction.show(shutUpOptionsFragment);
                } else {
                    transaction.add(R.id.rootLayout, shutUpOptionsFragment);
                }
                transaction.commit();
            }
            break;
            case R.id.btnSpeak:
                sendDotEvent("btn_speak", "");
                toggleSpeakInput();
                break;
            case R.id.btnFlash:
                toggleFlashLight();
                break;
            case R.id.btnMirror:
                // Mirror clicks are ignored while the mirror toast is showing; mirrorEnabled
                // decides which argument is passed.
                if (mirrorToast.getVisibility() == View.GONE) {
                    if (mirrorEnabled) {
                        setMirror(false);
                    } else {
                        setMirror(true);
                    }
                }
                break;
            case R.id.btnSwitchCamera:
                switchCamera();
                break;
            case R.id.btnBeautyMode:
                sendDotEvent("btn_beauty", "");
                showBeautyFragment();
                break;
            case R.id.layout_anchorInfo://主播信息
                showAnchorInfoDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Back closes the chat input and consumes the key if the input is open; in every other case
     * the base class handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://隐藏弹幕输入框
                if (faceEditWidget.getVisibility() == View.VISIBLE) {
                    MasterLog.g("onKeyDown hideInputView");
                    hideDanmuInput();
                    return true;
                }
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each MSG_PRISE adds one bubble and schedules the next one, with the gap shrinking as
     * danmuCount rises. Examples: 20 gives 4000 ms, 250 gives 2000 ms, 2000 gives 500 ms, 5000
     * gives 333 ms. A count of 0 or below matches no range and keeps 4000 ms.
     */
    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case MSG_PRISE:
                showPriseAnimation();
                long time = 4000L;
                if (danmuCount <= 0 || danmuCount > 30) {
                    if (30 < danmuCount && danmuCount <= 100) {
                        time = 3000L;
                    } else if (100 < danmuCount && danmuCount <= 500) {
                        time = 2000L;
                    } else if (500 < danmuCount && danmuCount <= 1000) {
                        time = 1000L;
                    } else if (1000 < danmuCount && danmuCount <= 3000) {
                        time = 500L;
                    } else if (3000 < danmuCount && danmuCount <= 8000) {
                        time = 333L;
                    } else if (30000 < danmuCount) {
                        time = 250L;
                    }
                }
                handler.sendEmptyMessageDelayed(MSG_PRISE, time);
                break;

            default:
                break;
        }
    }

    /**
     * Before going live, an existing option fragment starts its share flow; without it the
     * countdown starts directly. Nothing happens once live.
     */
    @Override
    protected void continueStreamingFree() {
        if (!isLiving()) {
            if (portraitOptionFragment != null) {
                portraitOptionFragment.startShare();
            } else {
                showCountDownAnimation();
            }
        }
    }

    @Override
    protected void continueStreaming() {
        if (!isLiving()) {
            showCountDownAnimation();
        }
    }

    //-------------以下方法都是添加弹幕 广播等--------------

    @Override
    protected void prepareStream() {
    }

    /**
     * A gift line in the chat list opens the same user card as any other chat item.
     */
    @Override
    public void onGiftDanmuClick(LiveToolDanmuBean danmuItem) {
        showCardDialog(danmuItem);
    }

    /**
     * Copies the ranking user into a LiveToolDanmuBean flagged as coming from the rank view, so
     * showCardDialog can open the same card it uses for chat items. A null rankBean does nothing.
     */
    @Override
    public void onRankUserClick(RankBean rankBean) {
        if (rankBean != null) {
            LiveToolDanmuBean danmuItem = new LiveToolDanmuBean();
            danmuItem.setClientType(rankBean.getClientType());
            danmuItem.setIc(rankBean.getIcon());
            danmuItem.setUid(rankBean.getUid());
            danmuItem.setFromName(rankBean.getNickName());
            danmuItem.setPg(rankBean.getPg());
            danmuItem.setRg(rankBean.getRg());
            danmuItem.setFromRankView(true);
            danmuItem.setSenderLevel(rankBean.getLevel());
            danmuItem.setDanmuType(15);
            danmuItem.setmMedalLev(rankBean.getMedalLevel());
            showCardDialog(danmuItem);
        }
    }

    @Override
    protected String getDotPageName() {
        return "ac_CameraRecorder_port";
    }

    @Override
    protected void showGiftEffectDanmu(LiveToolDanmuBean bean) {
    }

    /**
     * One bean yields two styled messages: with false it goes to the chat list, with true to the
     * system broadcast. Either is skipped when it comes back empty.
     */
    @Override
    protected void showTextEffectDanmu(LiveToolDanmuBean bean) {
        SpannableStringBuilder upgradeMsg = DanmuUtils.makeStyledRankUpMsg(bean, false);
        if (!TextUtils.isEmpty(upgradeMsg)) {
            appendDanmu(null, upgradeMsg);
        }

        SpannableStringBuilder systemMsg = DanmuUtils.makeStyledRankUpMsg(bean, true);
        if (!TextUtils.isEmpty(systemMsg)) {
            addSystemBroadcast(systemMsg);
        }

    }

    /**
     * Only messages that carry a rank list change anything; the rank view update is posted to the
     * handler.
     */
    @Override
    protected void showAnnounceDanmu(LiveToolDanmuBean bean) {
        final RankListBean rankListBean = bean.getRankListBean();
        if (rankListBean != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rankView.updateRank(rankListBean);
                }
            });
        }
    }

    /**
     * The sender level picks the level bitmap for the styled line; any exception while building it
     * is caught and the line is dropped.
     */
    @Override
    protected void showMonopolyDanmu(LiveToolDanmuBean bean) {
        try {
            SpannableStringBuilder styledUpgradeMsg;
            styledUpgradeMsg = DanmuUtils.makeStyledUpgradeMsg(bean, RankInfoManager.getLevelBitmap(bean.getSenderLevel()));
            if (!TextUtils.isEmpty(styledUpgradeMsg)) {
                appendDanmu(null, styledUpgradeMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same two-target pattern as showTextEffectDanmu, built with the gift title formatter.
     */
    @Override
    protected void showBoxDanmu(LiveToolDanmuBean bean) {
        MasterLog.f("onReceiveUserGetMedal!!!!!!!!!!!!");
        SpannableStringBuilder styledGiftMsg = DanmuUtils.makeStyledGiftTitleMsg(bean, false);
        if (!TextUtils.isEmpty(styledGiftMsg)) {
            appendDanmu(null, styledGiftMsg);
        }
        SpannableStringBuilder systemStyledGiftMsg = DanmuUtils.makeStyledGiftTitleMsg(bean, true);
        if (!TextUtils.isEmpty(systemStyledGiftMsg)) {
            addSystemBroadcast(systemStyledGiftMsg);
        }
    }

    /**
     * The field is assigned on the calling thread and read inside the posted runnable, which
     * checks for null before refreshing the adapter. A missing rank-change bean throws here and is
     * caught, leaving the strip as it was.
     */
    @Override
    protected void showStationDanmu(LiveToolDanmuBean bean) {
        MasterLog.g("onReceiveDayRankListChange");
        try {
            vipRankBeans = bean.getDayRankListChangeBean().getRankDayBean();
            MasterLog.f("mVipRankBeansList = " + vipRankBeans);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (vipRankBeans != null) {
                        vipAdapter.setItems(vipRankBeans);
                        MasterLog.f("mVipRankBeansList = " + vipRankBeans);
                        vipAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The mute end time is parsed as a long and formatted; a parse failure or missing mute info is
     * caught, and then no toast or chat line is shown.
     */
    @Override
    protected void showBlackRoomDanmu(LiveToolDanmuBean bean) {
        MasterLog.g("onReceiveMuteInfo");
        try {
            if (!TextUtils.isEmpty(bean.getMuteInfoBean().getMet())) {
                String muteText = "你已经被全站禁言到\n" + UIUtils.formatDateTime(Long.parseLong(bean.getMuteInfoBean().getMet()));
                showLongToast(muteText);
                showTextDanmu(muteText, getResources().getColor(R.color.danmu_system));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One bubble is shown per event, then one like line is added for each user in the support
     * bean.
     */
    @Override
    protected void showGiftSpotDanmu(LiveToolDanmuBean bean) {
        SupportBean supportBean = bean.getSupportBean();
        try {
            showPriseAnimation();
            for (UserInfoBean userInfoBean : supportBean.getmUserInfoBeans()) {
                appendDanmu(null, DanmuUtils.makeStyledLikeMsg(userInfoBean));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base class handles the bean first; the top banner is then added on the handler.
     */
    @Override
    protected void showDeserveDanmu(final LiveToolDanmuBean bean) {
        super.showDeserveDanmu(bean);
        handler.post(new Runnable() {
            @Override
            public void run() {
                topGiftBannerView.addGiftBanner(bean);
            }
        });
    }

    /**
     * After the base handling, the same bean feeds both the top gift banner and the full-screen
     * gift effect view.
     */
    @Override
    protected void showGiftDanmu(final LiveToolDanmuBean bean, boolean addToDanmuList) {
        super.showGiftDanmu(bean, addToDanmuList);
        handler.post(new Runnable() {
            @Override
            public void run() {
                topGiftBannerView.addGiftBanner(bean);
                giftEffectView.show(bean);
            }
        });
    }

    @Override
    protected void showNormalDanmu(final LiveToolDanmuBean bean) {
        super.showNormalDanmu(bean);
        handler.post(new Runnable() {
            @Override
            public void run() {
                MasterLog.f("xcolor", "[onReceiveMsgDanmu] " + bean.toString());
                danmuBroadcastWidget.onDanmuReceived(bean, RankInfoManager.getLevelBitmap(bean.getSenderLevel()));
            }
        });
    }

    /**
     * Beans with a special entry effect go only to the bottom banner queue; all others take the
     * base chat path.
     */
    @Override
    protected void showChatDanmu(final LiveToolDanmuBean bean) {
        if (hasSpecialEnterEffect(bean)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bottomGiftBannerView.enqueue(bean);
                }
            });
        } else {
            super.showChatDanmu(bean);
        }
    }

    /**
     * Leaving the foreground clears the treasure box lists and view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resetGiftBox();
    }

    /**
     * Before going live the option fragment is hidden while the beauty panel is open;
     * hideBeautyFragment shows it again.
     */
    @Override
    public void onBeautyClick() {
        showBeautyFragment();
        if (!isLiving()) {
            if (portraitOptionFragment != null && portraitOptionFragment.isVisible()) {
                hideFragment(portraitOptionFragment);
            }
        }
    }

    @Override
    public void onCameraSwitch() {
        switchCamera();
    }

    @Override
    public void onAddCover() {
    }

    /**
     * Marks the live start time, closes the keyboard, swaps the option fragment for the live
     * controls, then either asks about mobile data use or starts the countdown.
     */
    @Override
    public void onExit() {
        liveStartTime = System.currentTimeMillis();
        DeviceUtils.hideActivityKeyboard(this);
        if (portraitOptionFragment != null) {
            hideFragment(portraitOptionFragment);
        }
        controlLayout.setVisibility(View.VISIBLE);
        if (isMobileNetwork()) {
            showFlowDialog();
        } else {
            MasterLog.f("portrait_live", "startCountDown  3333");
            showCountDownAnimation();
        }
    }

    /**
     * Same toggle as the mirror button, but with no check on the mirror toast.
     */
    @Override
    public void onMirrorClick() {
        if (mirrorEnabled) {
            setMirror(false);
        } else {
            setMirror(true);
        }
    }

    /**
     * Before going live, closing the beauty panel returns to the option fragment; once live, the
     * base behaviour applies.
     */
    @Override
    protected void hideBeautyFragment() {
        if (!isLiving() && portraitOptionFragment != null) {
            showFragment(portraitOptionFragment);
            hideFragment(beautyFragment);
        } else {
            super.hideBeautyFragment();
        }
    }

    /**
     * Replaces anything in the container with a single pass view, on the handler.
     */
    @Override
    protected void showIrregularityPassView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                irregularContainer.removeAllViews();
                irregularContainer.addView(createIrregularityView(TYPE_PORTRAIT_IRREGULAR, true));
            }
        });
    }

    @Override
    protected void showIrregularityView() {
        // Unlike the pass view, this is added without clearing the container and not
        // through the handler.
        irregularContainer.addView(createIrregularityView(TYPE_PORTRAIT_IRREGULAR, false));
    }

    /**
     * 移除盒子视图
     */
    public void removeGiftBoxView() {
        giftBoxLayout.removeAllViews();
    }

    /**
     * 添加盒子
     */
    public void addGiftBoxView(View view) {
        if (giftBoxLayout != null) {
            giftBoxLayout.removeAllViews();
            giftBoxLayout.addView(view);
        }
    }

    /**
     * 获取盒子视图，没有时返回null
     */
    public View getGiftBoxView() {
        if (hasGiftBoxView()) {
            return giftBoxLayout.getChildAt(0);
        }
        return null;
    }

    /**
     * 判断父窗口是否已经有childView
     */
    public boolean hasGiftBoxView() {
        return giftBoxLayout != null && giftBoxLayout.getChildCount() > 0;
    }

    /**
     * 重置宝箱并移除盒子视图
     */
    public void resetGiftBox() {
        treasureBoxFactory.reset();
        onBoxEmpty();
    }

    /**
     * 刷新礼物盒子
     */
    private void refreshGiftBox() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (giftBoxLayout != null && treasureBoxFactory != null) {
                    List<GiftBroadcastBean> lists = treasureBoxFactory.getGiftList();
                    if (!lists.isEmpty()) {

                        GiftEffectBean data = findGiftEffect(lists.get(0).getEid());
                        if (data != null) {
                            treasureBoxFactory.loadCloseBitmap(data.getCloseIconUrl());
                            treasureBoxFactory.loadOpenBitmap(data.getOpenIconUrl());
                        }
                    }

                    if (!hasGiftBoxView()) {
                        View treasureBoxView = treasureBoxFactory.getView();
                        treasureBoxFactory.updateView();
                        treasureBoxFactory.startBoxAnimation(treasureBoxView);
                        addGiftBoxView(treasureBoxView);

                    } else {
                        treasureBoxFactory.updateView();
                    }
                }

            }
        });

    }

    /**
     * 添加盒子
     */
    @Override
    protected void showFansDanmu(final LiveToolDanmuBean bean) {
        //==============缓存礼物=================
        handler.post(new Runnable() {
            @Override
            public void run() {
                GiftBroadcastBean boxBean = bean.getGiftBroadcastBean();
                if (boxBean != null) {
                    treasureBoxFactory.addGift(boxBean);
                    refreshGiftBox();
                }
            }
        });

    }

    /**
     * Replaces the whole box list. resetGiftBox posts the view removal before refreshGiftBox posts
     * its refresh, so the old view is gone when the refresh runs and a new view is built.
     */
    @Override
    protected void showLevelDanmu(final LiveToolDanmuBean bean) {
        if (treasureBoxFactory != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<GiftBroadcastBean> boxList = bean.getBoxList();
                    resetGiftBox();
                    // The incoming boxes pass through the application's removeBoxManager filter;
                    // nothing is shown when none remain.
                    List<GiftBroadcastBean> entities = SoraApplication.getInstance().removeBoxManager.filterBoxes(boxList);
                    boxList.clear();
                    if (!entities.isEmpty()) {//列表非空时显示出来
                        treasureBoxFactory.setGiftList(entities);
                        refreshGiftBox();
                    }

                }
            });
        }
    }

    /**
     * Box type 0 reports through BoxResultsBean and matches opened boxes on rpid or rpidn; type 1
     * uses BoxGiftResultsBean and matches on rpidn only. A count of "0" means no reward: the toast
     * depends on whether the matched box was in countdown.
     */
    @Override
    protected void showLuckyDanmu(LiveToolDanmuBean bean) {
        if (bean.getBoxType() == 0) {
            BoxResultsBean resultsBean = bean.getBoxResultsBean();
            if (resultsBean != null) {
                if (TextUtils.equals(resultsBean.getSl(), "0")) {
                    List<GiftBroadcastBean> opendLists = treasureBoxFactory.getOpenedGifts();
                    // The loop stops right after the removal, so iteration never continues over
                    // the changed list; at most one opened box is removed per result.
                    for (GiftBroadcastBean entity : opendLists) {
                        if (TextUtils.equals(entity.getRpid(), resultsBean.getRpid()) || TextUtils.equals(entity.getRpidn(), resultsBean.getRpid())) {
                            if (entity.isCountDown()) {
                                ToastUtils.show("手慢了，没抢到T_T", Toast.LENGTH_LONG);
                            } else {
                                ToastUtils.show("运气不佳，您没有领到宝箱礼物", Toast.LENGTH_LONG);
                            }
                            opendLists.remove(entity);
                            break;
                        }
                    }
                } else {
                    List<GiftBroadcastBean> opendLists = treasureBoxFactory.getOpenedGifts();
                    for (GiftBroadcastBean entity : opendLists) {
                        if (TextUtils.equals(entity.getRpid(), resultsBean.getRpid()) || TextUtils.equals(entity.getRpidn(), resultsBean.getRpid())) {
                            opendLists.remove(entity);
                            break;
                        }
                    }
                    // The win toast is shown even when no opened box matched the result id.
                    ToastUtils.show("恭喜您，领取了" + resultsBean.getSnk() + "派送的" + resultsBean.getSl() + "个鱼丸", Toast.LENGTH_LONG);
                }
            }
        } else if (bean.getBoxType() == 1) {
            BoxGiftResultsBean giftResultsBean = bean.getBoxGiftResultsBean();
            if (giftResultsBean != null) {
                if (TextUtils.equals(giftResultsBean.getCnt(), "0")) {
                    List<GiftBroadcastBean> opendLists = treasureBoxFactory.getOpenedGifts();
                    for (GiftBroadcastBean entity : opendLists) {
                        if (TextUtils.equals(entity.getRpidn(), giftResultsBean.getRpid())) {
                            if (entity.isCountDown()) {
                                ToastUtils.show("手慢了，没抢到T_T", Toast.LENGTH_LONG);
                            } else {
                                ToastUtils.show("运气不佳，您没有领到宝箱礼物", Toast.LENGTH_LONG);
                            }
                            opendLists.remove(entity);
                            break;
                        }
                    }
                } else {
                    List<GiftBroadcastBean> opendLists = treasureBoxFactory.getOpenedGifts();
                    for (GiftBroadcastBean entity : opendLists) {
                        if (TextUtils.equals(entity.getRpidn(), giftResultsBean.getRpid())) {
                            opendLists.remove(entity);
                            break;
                        }
                    }

                    ToastUtils.show("恭喜您，领取了" + giftResultsBean.getSnk() + "派送的" + giftResultsBean.getCnt() + "个" + giftResultsBean.getPnm(), Toast.LENGTH_LONG);
                }
            }
        }


    }

    /**
     * Opens by rpid when it parses to a positive number, otherwise by rpidn. For example, rpid "0"
     * and rpidn "12" send openBox("12", rpt). Nothing happens if both are 0 or below.
     */
    @Override
    public void onGiftReceived(GiftBroadcastBean bean) {
        if (bean != null) {

            if (giftBoxLayout != null && treasureBoxFactory != null) {
                if (NumberUtils.parseIntCeil(bean.getRpid()) > 0) {
                    danmukuManager.openBox(bean.getRpid(), bean.getRpt());
                } else if (NumberUtils.parseIntCeil(bean.getRpidn()) > 0) {
                    danmukuManager.openBox(bean.getRpidn(), bean.getRpt());
                }
            }

        }
    }

    /**
     * Removal is posted so it runs on the handler's thread; with the layout or factory still
     * unset, nothing is posted.
     */
    @Override
    public void onBoxEmpty() {
        if (giftBoxLayout != null && treasureBoxFactory != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    removeGiftBoxView();
                }
            });
        }
    }

    @Override
    public void onSuperDanmu(SuperDanmuBean superDanmuBean) {
        if (systemBroadcastWidget != null && superDanmuBean != null) {
            systemBroadcastWidget.addSuperDanmuMessage(superDanmuBean);
        }
    }

    /**
     * Ids of room super messages already shown; it is created in initViews and only grows while
     * the activity lives.
     */
    private List<String> sentSuperMessageIds;

    /**
     * Each non-null id is shown once; a repeated id is skipped. A message with a null id is always
     * shown and never recorded.
     */
    @Override
    public void onSuperMessage(RoomSuperMessageBean danmuItem) {
        if (systemBroadcastWidget != null) {
            String eid = danmuItem.getId();
            if (eid == null || !sentSuperMessageIds.contains(eid)) {
                if (eid != null) {
                    sentSuperMessageIds.add(eid);
                }
                systemBroadcastWidget.addRoomSuperMessage(danmuItem);
            }
        }
    }

    /**
     * The summary intent is pointed at the summary activity and marked vertical before
     * super.stopLive runs.
     */
    @Override
    protected void stopLive(String type) {
        summaryIntent.setClass(this, LiveSummaryActivity3.class);
        summaryIntent.putExtra("isVertical", true);
        super.stopLive(type);
    }

    /**
     * The share dot is always sent, but the window opens only when a room bean exists; it is
     * created on first use and reused afterwards.
     */
    @Override
    protected void showShareDialog() {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("s_type", "1");
        PointManager.getInstance().dot("click_anchorlive_share|page_live_anchor", DotUtil.mapToJson(mapParams));//分享统计
        RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
        if (roomBean != null) {
            if(shareWindow == null){
                shareWindow = new ShareLiveWindow(this, ShareWindow.Mode.LIVETOOL, roomBean);
            }
            shareWindow.show();
        }
    }
}
