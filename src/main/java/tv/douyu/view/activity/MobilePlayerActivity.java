/*
 * Runs the portrait live-room player. It reads a room id and cover from the launching Intent,
 * fetches the room through APIHelper, and then uses the room's state string to start the
 * DYVideoView, show the password cover, or show an end view with recommendations. Playback goes
 * through messageHandler, which either creates or restarts the player, and through the integer
 * playerState, which the start, pause, stop and status methods all read and write. When a room
 * bean arrives, the danmu connection is rebuilt and gifts, tickets and history are updated;
 * handleRoomInfo later starts the per-room dot timer. EventBus events from the danmu layer and the
 * widgets arrive in the onEventMainThread overloads, which forward them to the danmu manager, the
 * treasure-box factory, the status view or switchRoom. A connectivity receiver stops, reloads or
 * prompts as the network type changes.
 */
package tv.douyu.view.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.player.widget.DYVideoView;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.TMCPListener;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import plugin.tv.douyu.android.R;
import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.api.UnicomeFlowCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.AliRedPackageManager;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.control.manager.Dot.PlayerDotTaskCallback;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.RoomInfoDotManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.ShareEventManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.control.manager.danmuku.DanmuPortraitListener;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.control.manager.gift.GiftManager;
import tv.douyu.control.manager.mobilePlayer.SendDanmu;
import tv.douyu.control.manager.ticket.TicketDialogManager;
import tv.douyu.control.manager.ticket.TicketVideoManager;
import tv.douyu.misc.share.FaceScoreShareHandler;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.AudioMuteManager;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.PlayerConfig;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.BizSuptBean;
import tv.douyu.model.bean.CheckPasswordBean;
import tv.douyu.model.bean.GiftBoxEffectBean;
import tv.douyu.model.bean.GiftCombBean;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.model.bean.RadioRoomBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.ShowEndRecoLiveBean;
import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.model.bean.StationEffectModel;
import tv.douyu.model.bean.TicketBean;
import tv.douyu.model.bean.UnicomFlowBean;
import tv.douyu.model.bean.UnicomFlowContentBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyStepPopwindow;
import tv.douyu.view.dialog.SMSWindow;
import tv.douyu.view.eventbus.AllRadioAppearEvent;
import tv.douyu.view.eventbus.AllUserInfoEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.BindMobileDialogEvent;
import tv.douyu.view.eventbus.BoxResultsEvent;
import tv.douyu.view.eventbus.BunbbleShowEvent;
import tv.douyu.view.eventbus.ClearMsgEvent;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.FristRechargeDialogEvent;
import tv.douyu.view.eventbus.IrregularitiesViewEvent;
import tv.douyu.view.eventbus.LiveGestureEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.NoSpeakEvent;
import tv.douyu.view.eventbus.PropBubbleShowEvent;
import tv.douyu.view.eventbus.RadioAppearEvent;
import tv.douyu.view.eventbus.RadioGiftEvent;
import tv.douyu.view.eventbus.RadioReceiveEvent;
import tv.douyu.view.eventbus.RadioRemoveEvent;
import tv.douyu.view.eventbus.RcvRoomWelcomeEvent;
import tv.douyu.view.eventbus.ReciverSupportBean;
import tv.douyu.view.eventbus.RefreshColorDanmuCardEvent;
import tv.douyu.view.eventbus.ReportDanmuEvent;
import tv.douyu.view.eventbus.SealedUserEvent;
import tv.douyu.view.eventbus.SetAdminEvrnt;
import tv.douyu.view.eventbus.ShareSuccessEvent;
import tv.douyu.view.eventbus.ShowEndRecoLiveEvent;
import tv.douyu.view.eventbus.ShowEndRecoVideoEvent;
import tv.douyu.view.eventbus.ShowPriseInfoEvent;
import tv.douyu.view.eventbus.ThirdNoSpeakEvent;
import tv.douyu.view.eventbus.UpdateRankListEvent;
import tv.douyu.view.eventbus.UserInfoEvent;
import tv.douyu.view.helper.GiftBoxEffectHelper;
import tv.douyu.view.helper.IrregularitiesViewHelper;
import tv.douyu.view.helper.MobilePlayerGestureDetector;
import tv.douyu.view.view.AliRedPackageView;
import tv.douyu.view.view.FastBlurUtil;
import tv.douyu.view.view.LiveViewFactory;
import tv.douyu.view.view.RocketViewFactory;
import tv.douyu.view.view.TreasureBoxFactory;
import tv.douyu.view.view.VipInfoDialog;
import tv.douyu.view.view.VivoAdFrameLayout;
import tv.douyu.view.view.bubbleview.PlayMainBubbbleLayout;
import tv.douyu.view.view.faceinput.ScreenControlWidget;
import tv.douyu.view.view.player.PlayerStatusView;

/**
 * Besides being the player screen, the class is its own touch listener for screenControlWidget
 * (feeding the gesture detector), the proxy SDK listener (onProxyDetected), and the dot-task
 * callback that reports buffering counts, category, URL and password. onLayoutChange is registered
 * on the main layout but has an empty body.
 */
@TargetApi(11)
public class MobilePlayerActivity extends AbsPlayerActivity implements View.OnLayoutChangeListener, View.OnTouchListener,
                                                                       TMCPListener, PlayerDotTaskCallback {
    private static final String      TAG              = "MobilePlayerActivity";
    /**
     * Message code for the delayed long-press message. stepHandler never checks what, so the code
     * is only used to cancel the pending message through removeMessages in dispatchTouchEvent.
     */
    private static final int         MSG_LONG_PRESS   = 333;
    /**
     * Static, so every instance shares it. It is overwritten with the wall-clock time on each
     * onCreate.
     */
    public static        long        createTime;
    /**
     * Read in onResume: when true the room is fetched with loadRoomInfo(true) and the flag is
     * cleared. destroyPlayer sets it back to true whenever a video view exists, so a player torn
     * down in onStop is rebuilt on the next resume. startPlayback clears it.
     */
    private boolean         needRoomReload = true;
    /**
     * Sent when the player must be created from scratch. The handler still skips creation if
     * PlayerConfig says the current playerState already means initialized.
     */
    private final int                MSG_INIT_PLAYER  = 1907;
    /**
     * Sent when the existing video view only needs a new path, for example after a ticket stream
     * loads or when the room is refetched with shouldAutoPlay false.
     */
    private final int                MSG_PLAY_VIDEO   = 819;               // 播放
    /**
     * Current room. It is replaced by onNewIntent and by the vertical branch of switchRoom, and
     * every room, ticket, danmu and dot request reads it.
     */
    private String                   roomId;
    /**
     * Last room for which loadBizSupt sent a request, so the business-support data is fetched once
     * per distinct room.
     */
    private String                   lastRoomId;
    private VipInfoDialog            vipInfoDialog;
    /**
     * Sent with the room request in reloadRoom and returned from getRoomPassword for dot tasks.
     * The verified password the user typed is held separately in inputPassword.
     */
    private String                   password         = null;
    /**
     * Set at the end of initVideoPlayer. The network receiver stops or reloads playback only when
     * it is true; otherwise it defers through pendingPlayerStop or skips the reload.
     */
    private boolean                  playerReady;
    /**
     * Set when the network receiver asks to stop before any player exists. initVideoPlayer then
     * posts stopPlayback once the player is configured and clears the flag.
     */
    private boolean                  pendingPlayerStop;
    private LoadingDialog            loadingDialog;
    private long                     startTime;
    private int                      screenWidth      = 0;
    private int                      screenThird      = 0;
    /**
     * Only the value 1 matters: onCreate then queues dispatch message 7, which shows the
     * room-switched toast after 1.5 s.
     */
    private int                      jumpPage;
    /**
     * Makes ShareEventManager.onVideoPrepared run on the first prepared stream of this activity
     * instance only, even though the player is prepared again on every reload.
     */
    private boolean                  shareEventShown;
    /**
     * 播放器状态
     */
    private int                      playerState      = 0;
    /**
     * Set from loadRoomInfo's argument and cleared by initVideoPlayer. refreshRoomState reads it
     * to choose between creating the player (MSG_INIT_PLAYER) and only setting a new path
     * (MSG_PLAY_VIDEO). The network receiver also uses it to pick between loadRoomInfo(true) and
     * reloadRoom.
     */
    private boolean                  shouldAutoPlay   = true;            // 是否自动播放
    private boolean                  pendingCoverShow = true;
    /**
     * Incremented each time the player reports info code 702. The dot task reads it through
     * getCount and clears it with reset.
     */
    private int                      bufferingCount   = 0;               // 缓冲次数
    int                              screenMode       = 1;
    private AudioMuteManager         audioMuteManager;
    private AudioManager             audioManager;
    private TreasureBoxFactory       treasureBoxFactory;
    /**
     * Timer that belongs to this activity and runs DotManager's scheduled task. handleRoomInfo
     * cancels and replaces it on every room connection, and onDestroy cancels it.
     */
    private Timer                    dotTimer;
    private MobilePlayerActivity     activity;
    /**
     * Ids of room super messages already shown. showSuperMessage consults it so that a repeated id
     * is displayed once; onDestroy clears it.
     */
    private List<String>             superMessageIds;
    /**
     * Member info taken from the latest MemberInfoEvent. FollowManager receives it together with
     * room, so it is null until the danmu layer posts that event.
     */
    private MemberInfoResBean        memberInfo;
    private GiftBoxEffectHelper      giftBoxEffectHelper; // 赠送道具的全局效果
    /**
     * Station gift-effect data from loadStationEffect. Until it arrives, the find methods return
     * null or an empty string. A failed request leaves the previous value in place.
     */
    private StationEffectModel       stationEffectModel;
    /**
     * Created lazily by getSmsWindow and then reused for every phone-verification prompt.
     */
    private SMSWindow                smsWindow;
    private PlayerDialogManager playerDialogManager;
    /**
     * Footprint popup, inflated lazily by stepHandler on the first long press. Back press and
     * onNewIntent dismiss it when it is showing.
     */
    private MyStepPopwindow          stepPopwindow;
    /**
     * Keeps registerNetworkReceiver and unregisterNetworkReceiver idempotent. The receiver is
     * registered from both initViews and onStart, and removed in onStop.
     */
    private boolean                  networkReceiverRegistered;
    /**
     * Touch-down coordinates. ACTION_MOVE measures its distance from this point to decide whether
     * to cancel the long press.
     */
    private float                    downX            = 0.0F;
    private float                    downY            = 0.0F;
    /**
     * Created during field initialization, so it is bound to the thread that builds the activity,
     * which is the main thread. Play and init messages and showToast runnables therefore run on
     * the UI thread. onDestroy and stopPlayback drop its queued messages.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY_VIDEO:
                    startPlayback();
                    break;
                case MSG_INIT_PLAYER:
                    initPlayerIfAllowed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Launch helper that puts only roomId and roomCover into the Intent. openMode and jumpPage are
     * absent, so onCreate reads them as false and 0.
     */
    public static void start(Context context, final String roomId, final String roomCover) {
        Intent i = new Intent(context, MobilePlayerActivity.class);
        i.putExtra("roomId", roomId);
        i.putExtra("roomCover", roomCover);
        context.startActivity(i);
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Setup order matters: views are injected before initViews uses them, audioManager is assigned
     * before initConfig reads the stream volume, and the room itself is not fetched here. Because
     * needRoomReload starts as true, the first onResume calls loadRoomInfo(true).
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Stored before super.onCreate so that handlers and listeners built from fields, such as
        // stepHandler and the switchRoom runnable, can use the outer instance through this field.
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player);
        MasterLog.g("nora111", "onCreate: ");
        SoraApplication.getInstance().addTag(getClass().getName());
        ButterKnife.inject(this);
        // The activity subscribes to EventBus for its whole life. It unsubscribes in onDestroy, or
        // earlier in the non-vertical branch of switchRoom.
        EventBus.getDefault().register(this);
        createTime = System.currentTimeMillis();
        roomId = getIntent().getStringExtra("roomId");
        roomCover = getIntent().getStringExtra("roomCover");
        jumpPage = getIntent().getIntExtra("jumpPage", 0);
        // A value of 1 arrives when another player screen hands over to this one. Message 7 then
        // tells the user that the room was switched.
        if (jumpPage == 1) {
            dispatchHandler.sendEmptyMessageDelayed(7, 1500);
        }
        MasterLog.g("nora0", "roomId: " + roomId);
        MasterLog.g("nora0", "roomCover: " + roomCover);

        // The dot manager receives the room id before any request, so events sent during setup
        // carry it. loadRoomInfo and reloadRoom set it again later.
        RoomInfoDotManager.getInstance().setRoomId(roomId);
        initViews();
        initPlayerStatusListener();
        loadBlurCover();
        ShareEventManager.getInstance().startShareTask();
        DYActivityManager.getInstance().push(this);
        // audioManager must be set before initConfig, because a negative stored volume is replaced
        // from the current music stream there.
        audioMuteManager = new AudioMuteManager(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        initConfig();
        // Runs after initViews, so playerDialogManager already exists when onProxyDetected needs
        // it.
        checkProxy();
        //初始化打点，发启动打点
        PointManager.getInstance().initPageDot(getPageName(), String.valueOf(System.currentTimeMillis()));
        PointManager.getInstance().dot("init_page_studio_p|page_studio_p", roomId, null);
    }

    /**
     * initViews has already registered the receiver once during onCreate, and the flag makes this
     * call a no-op the first time. After onStop unregisters it, this call registers a new
     * receiver.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerNetworkReceiver();
    }

    /**
     * Applies the proxy health that is already known, so the first result is handled without
     * waiting for a later onProxyDetected callback.
     */
    private void checkProxy() {
        // 主动处理首次代理检测的结果
        onProxyDetected(Proxy.isProxyHealth());
    }

    /**
     * Runs only when the proxy order status is 1 and client info is present. It queries the
     * traffic package and shows a toast by status: "0" means in use, "1" means in use with the
     * used amount, and "2" means over the limit. A null content or any other status shows nothing,
     * and parse errors are logged rather than thrown.
     */
    public void checkUnicomFlow() {
        if (Proxy.getWspxOrderStatus() == 1) {
            String wspxClientInfo = Proxy.getWspxClientInfo();
            if (!TextUtils.isEmpty(wspxClientInfo)) {
                APIHelper.getInstance().queryTraffic(wspxClientInfo, new UnicomeFlowCallback() {

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                    }

                    @Override
                    public void onSuccess(String jsonString) {
                        super.onSuccess(jsonString);
                        try {
                            // getContent is called on the parsed bean without a null check. A
                            // failed parse therefore ends in the catch block below, and the only
                            // result is a log line.
                            UnicomFlowContentBean unicomFlowContentBean = JSON.parseObject(jsonString, UnicomFlowBean.class).getContent();
                            if (unicomFlowContentBean != null && TextUtils.equals(unicomFlowContentBean.status, "0")) {
                                ToastUtils.show("正在使用流量包");

                                PointManager.getInstance().dot(
                                        "show_nowifi_continue_remind|page_studio_l",
                                        roomId,
                                        DotUtil.buildTypeMsgParams(1, false));
                            } else if (unicomFlowContentBean != null && TextUtils.equals(unicomFlowContentBean.status, "1")) {
                                // usedBytes is divided by 1024 three times to get gigabytes and
                                // formatted with one decimal. For example, 1610612736 bytes gives
                                // 1.5, shown as "1.5", and 107374182 bytes gives about 0.1.
                                long flowSize = unicomFlowContentBean.usedBytes;
                                DecimalFormat df1 = new DecimalFormat("###0.0");
                                double flow = flowSize / 1024.0 / 1024.0 / 1024.0;
                                ToastUtils.show("正在使用流量包\n" + "已使用" + df1.format(flow) + "");

                                PointManager.getInstance().dot(
                                        "show_nowifi_continue_remind|page_studio_l",
                                        roomId,
                                        DotUtil.buildTypeMsgParams(2, false));
                            } else if (unicomFlowContentBean != null && TextUtils.equals(unicomFlowContentBean.status, "2")) {
                                ToastUtils.show("流量包已超过最大值，再使用会有流量泄漏的风险");
                            }
                        } catch (Exception e) {
                            MasterLog.f("log", "wangsu json error");
                        }
                    }
                });

            }
        }
    }

    /**
     * Back is handled by priority. An open footprint popup, gift panel or face input is closed
     * first. Otherwise the player exits when the API level is below 23, overlay drawing is already
     * allowed, or the floating-video option is off. In the remaining case a dialog asks for the
     * overlay permission. openSplashIfNeeded runs before all of these checks.
     */
    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        openSplashIfNeeded();
        if (stepPopwindow != null && stepPopwindow.isShowing()) {
            stepPopwindow.dismiss();
        } else if (screenControlWidget.getGiftWidget().isShowing()) {
            screenControlWidget.setGiftPanelVisible(false);
        } else if (screenControlWidget.isFaceInputShowing()) {
            screenControlWidget.hideFaceInput();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)
                || !config.isVideoFloatView()) {
            exitPlayer();
        } else {
            // The positive button opens a system screen for the overlay permission with request
            // code 17, which onActivityResult checks.
            new AlertDialog.Builder(this, 5).setMessage("新增悬浮播放功能。需要您在系统设置中手动开通系统权限。点取消后关闭悬浮播放功能。")
                                            .setTitle("开启悬浮播放功能").setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (TextUtils.equals("", Build.MANUFACTURER)) {
                                Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                                intent.setClassName("", "com.meizu.safe.security.AppSecActivity");
                                intent.putExtra("packageName", getPackageName());
                                startActivityForResult(intent, 17);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 17);
                            }
                        }

                    }).setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            config.setVideoFloatView(false);
                            config.saveToPreferences();
                            dialog.dismiss();
                            finish();
                            overridePendingTransition(0, 0); // close with 0 transition
                        }
                    }).create().show();
        }
    }

    /**
     * When an advertisement is showing, control goes back to the main screen through
     * AdvertiseManager and this activity is not finished here. Otherwise the close dot is sent
     * and, if playback is normal and the floating option is on, the room is handed to a floating
     * video before finishing.
     */
    public void exitPlayer() {
        if (AdvertiseManager.getInstance(this).getAdShowing()) {
            AdvertiseManager.getInstance(MobilePlayerActivity.this).backToMain(MobilePlayerActivity.this);
        } else {
            PointManager.getInstance().dot("click_pclose|page_studio_p", roomId, "");
            if (isPlayingNormally() && !TextUtils.isEmpty(roomId) && config.isVideoFloatView()) {
                // Must be set before finish. When onStop later calls stopPlayback, this flag keeps
                // the danmu client open while the floating window takes over the room.
                exitingRoom = true;
                // Any floating window that is already open is closed first, so that only one
                // floating player shows this room's servers.
                SoraApplication.getInstance().videoFloatManager.closeFloat();
                SoraApplication.getInstance().videoFloatManager.showFloatVideo(roomId, "", roomCover == null ? "" : roomCover, room.getServerArray());
            }
            finish();
            overridePendingTransition(0, 0); // close with 0 transition
        }
    }

    /**
     * Request code 17 comes from the overlay-permission prompt. If the permission is still
     * missing, the floating option is switched off and saved, and a toast explains where to turn
     * it back on. Every other result is passed to super, the share SDK, the login dialog manager
     * and the red-package view.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 17) {
            if (!Settings.canDrawOverlays(this)) {// 判断是否获取权限成功
                config.setVideoFloatView(false);
                config.saveToPreferences();
                ToastUtils.show("权限获取失败，悬浮播放功能关闭可在“我的”-“设置”中操作");
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            LoginDialogManager.getInstance().onActivityResult(requestCode, resultCode, data);
            AliRedPackageView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the helpers that the rest of the class uses. danmuManager and giftManager are created
     * before setupGiftSender and SendDanmu receive them, and ticketVideoManager is created before
     * TicketDialogManager wraps it. roomId at this point is the one from the Intent.
     */
    private void initViews() {
        giftBoxEffectHelper = new GiftBoxEffectHelper(main_mobile_layout, this);
        superMessageIds = new ArrayList<>();
        // This is the first registration of the connectivity receiver. onStart calls the same
        // method, and the registered flag turns that second call into a no-op.
        registerNetworkReceiver();
        treasureBoxFactory = new TreasureBoxFactory(activity);
        // The treasure box asks for login through checkLoginCallback, which opens the login dialog
        // tagged with this class name.
        treasureBoxFactory.setLoginCallback(checkLoginCallback);
        loadingDialog = new LoadingDialog(this);
        screenControlWidget.setOnTouchListener(this);
        screenControlWidget.setActivity(this);
        gestureDetector = new GestureDetector(new MobilePlayerGestureDetector());
        danmuManager = DanmuManager.getInstance(this);
        rocketViewFactory = new RocketViewFactory(this);
        rocketViewFactory.setScreenMode(1);
        liveViewFactory = new LiveViewFactory(this);
        liveViewFactory.setLayoutMode(1);
        playerDialogManager = new PlayerDialogManager(this);
        // liveLayout and welcomeLayout are where dispatchHandler places gift broadcasts (message
        // 4) and welcome messages (message 5). liveLayout also gets the factory's layout
        // transition.
        liveLayout = screenControlWidget.getMainlayout_liveLayout();
        liveLayout.setLayoutTransition(liveViewFactory.createLayoutTransition());
        welcomeLayout = screenControlWidget.getMainlayout_welcome_Liveview();
        // The click listener marks the illegal-room notice as dismissed ("3") and posts message 8
        // to the helper.
        irregularitiesViewHelper = new IrregularitiesViewHelper(this, irregularities_mobile_layout, null,
                irregularitiesClickListener);
        irregularitiesViewHelper.setDisplayMode(1);
        vipInfoDialog = new VipInfoDialog(this, R.style.MyDialogVipInfoStyle);

        giftManager = new GiftManager(this);
        giftManager.setGiftListener(giftListener);
        screenControlWidget.setupGiftSender(roomId, giftManager, danmuManager);
        new SendDanmu(this, danmuManager).bindFaceEditListener();

        screenWidth = DisPlayUtil.getScreenWidth(this);
        // A third of the screen width, using integer division: a 1080 px screen gives 360, and
        // 1081 would give 360 too.
        screenThird = screenWidth / 3;
        // Registers this class as the layout listener, but onLayoutChange has an empty body.
        main_mobile_layout.addOnLayoutChangeListener(this);
        ticketVideoManager = TicketVideoManager.getInstance(this);
        ticketVideoManager.setListener(ticketListener);
        ticketDialogManager = new TicketDialogManager(this, ticketVideoManager);
        initRedPackage();

    }

    /**
     * Registers this activity as the proxy SDK listener (onStop sets it back to null) and wires
     * the status view's callbacks to the cover, loading and leaving images, room reloads, follow,
     * share, tickets and the password flow.
     */
    private void initPlayerStatusListener() {
        Proxy.setTMCPListener(this);
        mPlayerStatusView.setOnPlayerStatusViewListener(new PlayerStatusView.PlayerStatusViewListener() {

            @Override
            public void onCoverVisibilityChanged(boolean show) {
                if (show) {
                    coverImage.setVisibility(View.VISIBLE);
                } else {
                    coverImage.setVisibility(View.GONE);
                    MasterLog.c("nora0", "");
                }
            }

            @Override
            public void onLoadingVisibilityChanged(boolean show) {
                // The loading and leaving images are assumed to hold AnimationDrawable resources.
                // Their animations start and stop together with the visibility change.
                if (show) {
                    loadingView.setVisibility(View.VISIBLE);
                    ( (AnimationDrawable) loadingView.getDrawable() ).start();
                    MasterLog.c("nora0", "");
                } else {
                    loadingView.setVisibility(View.GONE);
                    ( (AnimationDrawable) loadingView.getDrawable() ).stop();
                    MasterLog.c("nora0", "");
                }
            }

            @Override
            public void onReload() {
                // 重新加载房间信息
                reloadRoom();
                PointManager.getInstance().dot("click_preload|page_studio_p");
            }

            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onFollowClick(boolean follow) {
                if (follow) {
                    // FollowManager.obtain is called with the latest memberInfo and room, so the
                    // follow request always uses the room fetched most recently.
                    FollowManager.obtain(MobilePlayerActivity.this, memberInfo, room).requestFollow();
                } else {
                    FollowManager.obtain(MobilePlayerActivity.this, memberInfo, room).requestUnfollow();
                }
            }

            @Override
            public void onShare(UMShareHandler.Type type) {
                new FaceScoreShareHandler(MobilePlayerActivity.this, room, type).shareNow();
            }

            // Ticket buttons by type: 1 resets the status view and starts a purchase, 2 closes the
            // player, and 3 resumes a valid ticket.
            @Override
            public void onTicketButtonClick(int type, TicketBean bean) {
                switch (type) {
                    case 1: {
                        mPlayerStatusView.reset();
                        ticketVideoManager.onBuyClick(bean);
                        break;
                    }
                    case 2: {
                        finish();
                        break;
                    }
                    // The listener is driven directly: state 2 shows loading, onStreamLoaded
                    // copies the ticket's stream URL into room and posts MSG_PLAY_VIDEO, and then
                    // a countdown starts. Its length is expire_time seconds × 1000 with a 1000 ms
                    // tick, so "30" gives 30000 ms. A non-numeric expire_time throws
                    // NumberFormatException.
                    case 3: {
                        mPlayerStatusView.reset();
                        ticketListener.onStateChanged(2);
                        ticketListener.onStreamLoaded(bean);
                        ticketVideoManager.startTimer(Long.parseLong(bean.getExpire_time()) * 1000L, 1000L, 1, bean);
                        ticketVideoManager.startCountdown();
                        break;
                    }
                    default:
                        break;
                }
            }

            // The password dialog is offered only to logged-in users. Guests get the login dialog
            // with its source tag instead.
            @Override
            public void onPasswordClick() {
                if (UserInfoManger.getInstance().isLogin()) {
                    mPlayerStatusView.showPasswordDialog();
                } else {
                    playerDialogManager.showLoginDialog("lick_live_intpass");
                }
            }

            // Passes false, so a wrong password from this dialog produces a toast.
            // refreshRoomState passes true for its silent check of the saved password.
            @Override
            public void onPasswordInput(String password) {
                checkPassword(password, false);
            }

            @Override
            public void onLeavingVisibilityChanged(boolean show) {
                if (show) {
                    divImage.setVisibility(View.VISIBLE);
                    leaveView.setVisibility(View.VISIBLE);
                    ( (AnimationDrawable) leaveView.getDrawable() ).start();
                } else {
                    divImage.setVisibility(View.GONE);
                    leaveView.setVisibility(View.GONE);
                    ( (AnimationDrawable) leaveView.getDrawable() ).stop();
                }
            }
        });
    }

    // 加载磨砂背景
    private void loadBlurCover() {
        ImageLoader.getInstance().loadBitmap(roomCover, new ImageLoader.ResultBitmap() {

            @Override
            public void onSuccess(final Bitmap bitmap) {
                if (bitmap != null) {
                    final Bitmap blurBitmap = FastBlurUtil.doBlur(bitmap, 5, false);

                    if (blurBitmap != null) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                coverImage.setImageBitmap(blurBitmap);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(DataSource dataSource) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public ScreenControlWidget getScreenControlWidget() {
        return screenControlWidget;
    }

    /**
     * Restores the music volume saved in config, keeps the screen on and marks the page active.
     * The room is fetched only when needRoomReload says the player was torn down or never built,
     * and a user-info refresh flagged by UserInfoEvent runs here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageResume(this, "");
        audioMuteManager.resume();
        screenControlWidget.refreshUserState();
        DeviceUtils.hideActivityKeyboard(getActivity());
        // config holds the volume as a float. It is cast to int for setStreamVolume, so a stored
        // 7.0 restores 7, and flag 0 changes it without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) config.getVolume(), 0);
        main_mobile_layout.setKeepScreenOn(true);
        isActive = true;
        if (needRoomReload) {
            loadRoomInfo(true);
            needRoomReload = false;
        }
        if (needUserInfoRefresh) {
            needUserInfoRefresh = false;
            refreshUserInfo();
        }
        // On the first resume room is still null, because the room request is asynchronous. The
        // request's onSuccess sets the room on the dot manager again.
        RoomInfoDotManager.getInstance().setRoom(room);
    }

    /**
     * The tag is removed and BaseEvent 16 (treasure-box reset) is posted only when the activity is
     * finishing. Volume and brightness are saved on every pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MasterLog.f("dasdasd", "onPause");
        if (isFinishing()) {
            SoraApplication.getInstance().removeTag(getClass().getName());
        }
        if (isFinishing()) {
            EventBus.getDefault().post(new BaseEvent(16));
        }
        saveVolumeAndBrightness();
    }

    /**
     * Stores the current music volume and the window's brightness override into config and
     * persists both. The brightness is saved as is, including the -1 that means no override.
     */
    public void saveVolumeAndBrightness() {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        config.setVolume((float) volume);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        config.setScreenLight(lp.screenBrightness);
        config.saveToPreferences();
    }

    /**
     * Closes the password dialog, releases the rocket views, unsubscribes from EventBus, and drops
     * every queued message on both handlers, so that delayed play, toast or welcome messages
     * cannot run after destruction. The red-package timers and this activity's dot timer are
     * cancelled as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayerStatusView.getPasswordDialog() != null && mPlayerStatusView.getPasswordDialog().isShowing()) {
            mPlayerStatusView.getPasswordDialog().dismiss();
        }
        if (rocketViewFactory != null) {
            rocketViewFactory.release();
        }
        LoginDialogManager.getInstance().dismissLoginDialog(this);
        EventBus.getDefault().unregister(this);
        DYActivityManager.getInstance().removeActivity(this);
        ticketVideoManager.onActivityDestroyed(getClass().getName());
        if (superMessageIds != null) {
            superMessageIds.clear();
        }
        messageHandler.removeCallbacksAndMessages(null);
        dispatchHandler.removeCallbacksAndMessages(null);
        if (aliRedPackageManager != null) {
            aliRedPackageManager.cancelTimers();
            aliRedPackageManager = null;
        }
        DotManager.cancelTimer(dotTimer);
    }

    /**
     * Reuses this activity for a new room. The intent is replaced, the boxes (event 16) and rocket
     * animations (message 6) are cleared, and the room is fetched with loadRoomInfo(false), so
     * refreshRoomState restarts playback through MSG_PLAY_VIDEO instead of creating a new player.
     * jumpPage is not read again here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MasterLog.g("nora111", "onNewIntent: ");
        setIntent(intent);
        roomId = getIntent().getStringExtra("roomId");
        roomCover = getIntent().getStringExtra("roomCover");
        loadBlurCover();
        EventBus.getDefault().post(new BaseEvent(16));
        dispatchHandler.sendEmptyMessage(6);
        loadRoomInfo(false);
        SoraApplication.getInstance().videoFloatManager.closeFloat();
        if (stepPopwindow != null && stepPopwindow.isShowing())
            stepPopwindow.dismiss();
    }

    /**
     * Takes the shared Config and copies isHardDecoder2 into the flag read by isDanmakuOn, which
     * is later passed to setVideoPath. A negative stored volume is replaced with the current music
     * stream volume.
     */
    private void initConfig() {
        config = Config.getInstance(this);
        config.setDanmakuOn(config.isHardDecoder2());
        if (config.getVolume() < 0) {
            float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            MasterLog.c(TAG, "volume:" + volume);
            config.setVolume(volume);
        }
    }

    /**
     * Fetches the room without a password and records whether the player should be created (true)
     * or only restarted (false). Loading status and the station effects are requested first.
     * loadBizSupt is called right after the request is queued, not when it finishes.
     */
    private void loadRoomInfo(boolean initWhenReady) {
        shouldAutoPlay = initWhenReady;
        showLoadingStatus();
        loadStationEffect();
        RoomInfoDotManager.getInstance().setRoomId(roomId);
        APIHelper.getInstance().getRoomByRoomId(getActivity(), roomId, null, new DefaultCallback<RoomBean>() {

            @Override
            public void onSuccess(RoomBean bean) {
                super.onSuccess(bean);
                // Has to run before room is replaced, because it compares the new bean's id with
                // the previous room to decide whether the red-package dialog belongs to another
                // room.
                dismissRedPackageOnRoomChange(bean);
                room = bean;
                // onDateChanged reads room for the watermark, so it comes after the assignment.
                onDateChanged();
                RoomInfoManager.getInstance().setRoom(room);
                RoomInfoDotManager.getInstance().setRoom(room);
                postRoomEvent(room);
                // Only a live room (state "1") on an available network that is not WiFi triggers
                // the mobile-data prompt, and even then only when float is enabled.
                if ("1".equals(room.getState())) {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isAvailable()
                            && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                        showMobileNetworkDialogIfLive(); // 如果设备处于移动网络状态，则询问用户是否继续播放
                    }
                }
                // The old danmu client is closed before reconnecting, so the listener is attached
                // to a single connection for the new room.
                danmuManager.closeClient();
                initDanmuListener();
                HistoryManager.getInstance().recordRoom(room);
                ticketVideoManager.setRoom(room);
                ticketVideoManager.enterTicketRoom();
                if (room != null) {
                    giftManager.loadGifts(room);
                    screenControlWidget.setGiftData(room.getGifts());
                }
                EventBus.getDefault().post(new FristRechargeDialogEvent(bean));
                // 状态判断
                refreshRoomState(true);
                EventBus.getDefault().post(new BaseEvent(11));
                if (bean != null) {
                    checkWabPower(bean.getId());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if ((null != MobilePlayerActivity.this) && (!MobilePlayerActivity.this.isFinishing())) {
                    mPlayerStatusView.setPlayerStatus(6);
                    MasterLog.g("tag", "errorCode:" + code + ",msg:" + msg);
                    // Codes "101", "102" and "1003" get their own text and any other non-empty
                    // code gets the generic failure text. An empty code keeps the server's msg.
                    // Status 6 is set on the view whether or not a toast follows.
                    if (!TextUtils.isEmpty(code)) {
                        switch (code) {
                            case "101":
                                msg = "房间信息未找到";
                                break;
                            case "102":
                                msg = "";
                                break;
                            case "1003":
                                msg = "";
                                break;
                            default:
                                msg = "打开房间失败";
                                break;
                        }
                    }
                    ToastUtils.show(msg);
                } else
                    MasterLog.f(TAG, "MobilePlayerActivity is finish!");
            }
        });
        loadBizSupt();
    }

    /**
     * Room state "1" starts playback: a player is created when shouldAutoPlay is set, otherwise
     * the path is only reset. On the first load of a password room, the stored password is
     * verified again, or the cover is shown if no password was stored. States "2" and "0" destroy
     * the player and show end view 5, with recommendations when they load and null when they fail.
     * Other states do nothing.
     */
    private void refreshRoomState(boolean isFirstLoad) {
        if (room != null) {
            if (TextUtils.equals("1", room.getState())) {
                if (shouldAutoPlay) {
                    messageHandler.sendEmptyMessage(MSG_INIT_PLAYER);
                } else {
                    messageHandler.sendEmptyMessage(MSG_PLAY_VIDEO);
                }

                if (TextUtils.equals("1", room.getIs_pass_player()) && isFirstLoad) {
                    // 直播间有密码则需要去校验
                    if (TextUtils.isEmpty(inputPassword)) {
                        showCoverBackground();
                    } else {
                        // Passes true, so the re-check of the saved password shows no failure
                        // toast from onSuccess. A failure only clears inputPassword, after which
                        // the password cover can appear again through BaseEvent 3.
                        checkPassword(inputPassword, true);
                    }
                }
            } else if ("2".equals(room.getState()) || "0".equals(room.getState())) {
                destroyPlayer();
                MasterLog.g("showend", "进入一个未开播的竖屏直播间 start");
                APIHelper.getInstance().getShowEndRecoList(room.getCateID(), room.getOwner_uid(),
                        new DefaultCallback<LiveShowEndRecoListBean>() {
                            @Override
                            public void onSuccess(LiveShowEndRecoListBean bean) {
                                super.onSuccess(bean);
                                mPlayerStatusView.showEndView(5, room, bean);
                            }

                            @Override
                            public void onFailure(String errorCode, String msg) {
                                super.onFailure(errorCode, msg);
                                mPlayerStatusView.showEndView(5, room, null);
                            }
                        });
            }
        }
    }

    /**
     * Shows a loading dialog, which onFinish dismisses on any outcome. Status "1" stores the
     * password in inputPassword and clears the password state. Any other status or a null bean
     * clears inputPassword; the toast is skipped only when showLoadingDialog is true. A network
     * failure always clears the password and shows a toast.
     */
    private void checkPassword(final String password, final boolean showLoadingDialog) {
        MasterLog.c("nora", "checking room password");
        loadingDialog.showLoading("正在验证密码...");
        APIHelper.getInstance().getCheckRoomPassword(getActivity(), roomId, password,
                new DefaultCallback<CheckPasswordBean>() {

                    @Override
                    public void onSuccess(CheckPasswordBean bean) {
                        if (bean == null) {
                            if (!showLoadingDialog) {
                                ToastUtils.show("");
                            }
                        } else {
                            if (TextUtils.equals("1", bean.getStatus())) {
                                inputPassword = password;
                                mPlayerStatusView.dismissPasswordState();
                            } else {
                                if (!showLoadingDialog) {
                                    ToastUtils.show("");
                                }
                                inputPassword = "";
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        inputPassword = "";
                        ToastUtils.show("");
                    }

                    @Override
                    public void onFinish() {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * A playing or started player (6 or 2) is paused first. stopPlayback then destroys it, which
     * sets needRoomReload so the next onResume fetches the room again. The proxy listener,
     * receiver, pending HTTP calls tagged with this activity and the dot room data are all
     * released.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (playerState == 6 || playerState == 2) {
            mVideoView.pause();
            playerState = 3;
        }
        Proxy.setTMCPListener(null);
        if (playerDialogManager != null) {
            playerDialogManager.dismissFlowDialog();
        }
        unregisterNetworkReceiver();
        main_mobile_layout.setKeepScreenOn(false);
        isActive = false;
        releaseSoraResource();
        stopPlayback();
        ShareEventManager.getInstance().cancelShareTask();
        if (!LoginDialogManager.getInstance().isDialogShowing()) {
            LoginDialogManager.getInstance().dismissLoginDialog(this);
        }
        try {
            // Cancels the OkHttp requests tagged with this activity. Any exception from the
            // cancellation is printed and does not interrupt onStop.
            OkHttpUtils.getInstance().cancelTag(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RoomInfoDotManager.getInstance().clear();
    }

    /**
     * Both checks are needed: the receiver may never have been created, and unregistering one that
     * is not registered would throw IllegalArgumentException.
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null && networkReceiverRegistered) {
            getApplicationContext().unregisterReceiver(networkReceiver);
            networkReceiverRegistered = false;
        }
    }

    private void releaseSoraResource() {
        SoraApplication.getInstance().deleteGifFiles();
    }

    // 停止并销毁播放器
    private void destroyPlayer() {
        MasterLog.g(TAG, "[destroyUPlay]");
        playerState = 4;
        if (mVideoView != null) {
            MasterLog.g("nora3", "[destroyPlayer]");
            needRoomReload = true;
            mVideoView.release();
        }
    }

    /**
     * Hides the host-leaving overlay before switching to loading (status 1), so the two animations
     * never show at the same time.
     */
    private void showLoadingStatus() {
        if (leaveView.getVisibility() == View.VISIBLE) {
            mPlayerStatusView.setLeavingView(false);
        }
        mPlayerStatusView.setPlayerStatus(1);
    }

    /**
     * Buffering (status 2) is skipped while the leaving animation is visible, so a stalled stream
     * does not replace the host-away view.
     */
    private void showBufferingStatus() {
        if (leaveView.getVisibility() == View.GONE) {
            mPlayerStatusView.setPlayerStatus(2);
        }
    }

    /**
     * Status 3 on the view and state 6 internally. Elsewhere, 6 is treated as playing by onStop,
     * togglePlayPause and isPlayingNormally.
     */
    private void showPlayingStatus() {
        mPlayerStatusView.setPlayerStatus(3);
        playerState = 6;
    }

    private void showErrorStatus() {
        mPlayerStatusView.setPlayerStatus(4);
    }

    /**
     * Shows the password state over the room cover image instead of video. Called when a password
     * room has no saved password, or when BaseEvent 3 resets it.
     */
    private void showCoverBackground() {

        mPlayerStatusView.showPasswordState();
        mPlayerStatusView.setPlayerBg(roomCover);
    }

    private void loadStationEffect() {
        APIHelper.getInstance().getGiftIcon(getActivity(), stationEffectCallback());
    }

    /**
     * onStart and onFailure are empty, so a failed request keeps the last stationEffectModel and
     * the find methods keep using it.
     */
    private DefaultCallback<StationEffectModel> stationEffectCallback() {
        return new DefaultCallback<StationEffectModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(StationEffectModel bean) {
                stationEffectModel = bean;
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        };
    }

    /**
     * Linear search over the prop gifts. It returns null when the model or list is missing or
     * nothing matches. Entries with empty ids are skipped, so they never match.
     */
    public GiftBoxEffectBean findPropGift(String giftId) {
        if (stationEffectModel == null || stationEffectModel.getProp_gift() == null)
            return null;
        for (GiftBoxEffectBean bean : stationEffectModel.getProp_gift()) {
            if (!TextUtils.isEmpty(bean.getId()) && TextUtils.equals(bean.getId(), giftId))
                return bean;
        }
        return null;
    }

    /**
     * Same search over gift_bc by eid, but it returns the effect URL and gives an empty string,
     * not null, when there is no model or no match.
     */
    public String findGiftEffectUrl(final String eid) {
        if (stationEffectModel == null || stationEffectModel.getGift_bc() == null)
            return "";
        for (GiftEffectBean bean : stationEffectModel.getGift_bc()) {
            if (!TextUtils.isEmpty(bean.eid) && bean.eid.equals(eid)) {
                return bean.effectUrl;
            }
        }

        return "";
    }

    /**
     * Returns the whole effect bean for an eid. showNextTreasureBox uses it for the open and
     * closed icon URLs and loads no icons when it returns null.
     */
    public GiftEffectBean findGiftEffect(String eid) {
        if (stationEffectModel == null || stationEffectModel.getGift_bc() == null)
            return null;
        for (GiftEffectBean bean : stationEffectModel.getGift_bc()) {
            if (!TextUtils.isEmpty(bean.getEid()) && TextUtils.equals(bean.getEid(), eid))
                return bean;
        }
        return null;
    }

    /**
     * Looks up combo broadcast config by id. It returns null when the model is missing or nothing
     * matches.
     */
    public GiftCombBean findComboGift(String id) {
        if (stationEffectModel == null || stationEffectModel.getCombo_bc() == null)
            return null;
        for (GiftCombBean bean : stationEffectModel.getCombo_bc()) {
            if (!TextUtils.isEmpty(bean.getId()) && TextUtils.equals(bean.getId(), id))
                return bean;
        }

        return null;
    }

    public SMSWindow getSmsWindow() {
        if (smsWindow == null) {
            smsWindow = new SMSWindow(this);
        }

        return smsWindow;
    }

    /**
     * Created once on first connect and reused on every reconnect, so handleRoomInfo and other
     * callers always reach the same listener instance.
     */
    DanmuPortraitListener danmuPortraitListener;

    // 初始化弹幕
    public void initDanmuListener() {
        if (danmuPortraitListener == null)
            danmuPortraitListener = new DanmuPortraitListener(danmuManager, this);
        danmuManager.connect(danmuPortraitListener);
        danmuManager.connectRoom(room);
    }

    public void showRoomDialog() {
        playerDialogManager.showFishNotEnoughDialog(roomId);
    }

    /**
     * 发言需要手机验证(弹幕返回294): 弹出绑定手机的提示
     */
    public void showPhoneVerify() {
        getSmsWindow().show(roomId);
    }

    /**
     * 礼物发送失败(283): 刷新礼物面板的余额
     */
    public void handleGiftError(String giftId) {
        MasterLog.g(TAG, "gift send failed: " + giftId);
        if (screenControlWidget != null) {
            screenControlWidget.resetGiftWidget();
        }
    }

    public void showInsufficientBalanceDialog() {
        playerDialogManager.showRechargeDialog("您的鱼翅不足，请先充值鱼翅", "");
    }

    public void showRechargeUnsupported(String reason) {
        ToastUtils.show("暂不支持充值哦，请去正式版充值~\n");
    }

    public void showSendDanmuRechargeDialog() {
        playerDialogManager.showRechargeDialog("发送弹幕需要0.1鱼翅/条，请先充值", "");
    }

    /**
     * PlayerConfig decides from playerState whether a player already exists, so a repeated
     * MSG_INIT_PLAYER does not register listeners twice. getPlayUrl is null while room is null.
     */
    private void initPlayerIfAllowed() {
        if (!PlayerConfig.isPlayerInitialized(playerState)) {
            initVideoPlayer(getPlayUrl());
        }
    }

    // 播放
    private void startPlayback() {
        needRoomReload = false;
        playerState = 5;
        mVideoView.setVideoPath(getPlayUrl(), config.isDanmakuOn());
    }

    /**
     * Fetches the room again with the stored password and playerState reset to 0. Shopping is
     * hidden until checkWabPower answers. Unlike loadRoomInfo, it leaves shouldAutoPlay as it is,
     * skips the mobile-data prompt and the first-recharge event, and calls
     * refreshRoomState(false), so the saved password is not re-checked.
     */
    public void reloadRoom() {
        playerState = 0;
        if (screenControlWidget != null) {
            screenControlWidget.setShoppingData(roomId, false);
        }
        showLoadingStatus();
        loadStationEffect();
        mFlyVivo.checkNeedReload();
        RoomInfoDotManager.getInstance().setRoomId(roomId);
        APIHelper.getInstance().getRoomByRoomId(getActivity(), roomId, password, new DefaultCallback<RoomBean>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(RoomBean roomBean) {
                super.onSuccess(roomBean);
                dismissRedPackageOnRoomChange(roomBean);
                room = roomBean;
                onDateChanged();
                RoomInfoManager.getInstance().setRoom(room);
                RoomInfoDotManager.getInstance().setRoom(room);
                postRoomEvent(room);
                HistoryManager.getInstance().recordRoom(room);
                ticketVideoManager.setRoom(room);
                ticketVideoManager.enterTicketRoom();
                danmuManager.closeClient();
                initDanmuListener();
                // Runs before the gift data is loaded, so playback starts as soon as the room
                // state is known.
                refreshRoomState(false);
                if (room != null) {
                    giftManager.loadGifts(room);
                    screenControlWidget.setGiftData(room.getGifts());
                }
                EventBus.getDefault().post(new BaseEvent(11));
                if (roomBean != null) {
                    checkWabPower(roomBean.getId());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                mPlayerStatusView.setPlayerStatus(6);
                MasterLog.g("tag", "errorCode:" + code + ",msg:" + msg);
                if (!TextUtils.isEmpty(code)) {
                    switch (code) {
                        case "101":
                            msg = "房间信息未找到";
                            break;
                        case "102":
                            msg = "";
                            break;
                        case "1003":
                            msg = "";
                            break;
                        default:
                            msg = "打开房间失败";
                            break;
                    }
                }
                ToastUtils.show(msg);
            }
        });
        loadBizSupt();
    }

    /**
     * Registers every player callback, sets the path, and sizes the view to the screen width by
     * the screen height minus the status bar, for example 1080 × (1920 − 72) = 1080 × 1848.
     * Clearing shouldAutoPlay makes later refreshes use the lighter MSG_PLAY_VIDEO path.
     */
    private void initVideoPlayer(String playUrl) {
        MasterLog.g("tag", "[initUPlayer] url:" + playUrl);
        playerState = 1;
        shouldAutoPlay = false;
        mVideoView.setOnPreparedListener(new DYVideoView.OnPreparedListener() {

            @Override
            public void onPrepared() {
                MasterLog.c("nora3", "[getMediaInfo] " + mVideoView.getMediaInfo());
                MasterLog.f("tag", "onPrepared time1:"+System.currentTimeMillis() );
                // Copies the isDanmakuOn flag, which was passed to setVideoPath, into config's
                // hard-decoder setting once the stream is prepared.
                config.setHardDecoder(config.isDanmakuOn());
                showPlayingStatus();
                MasterLog.f("tag", "onPrepared time2:"+System.currentTimeMillis() );
                if (!shareEventShown) {
                    ShareEventManager.getInstance().onVideoPrepared(MobilePlayerActivity.this);
                    shareEventShown = true;
                }
                MasterLog.f("tag", "onPrepared time3:"+System.currentTimeMillis() );

            }
        });
        mVideoView.setOnVideoSizeChangedListener(new DYVideoView.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }
        });
        mVideoView.setOnErrorListener(new DYVideoView.OnErrorListener() {

            // Error -101010, which the code answers with the hardware-decoding toast, clears the
            // flag passed to setVideoPath and fetches the room again so the next path uses the
            // other mode. Any other error shows status 4. Returning true marks the error as
            // handled.
            @Override
            public boolean onError(int what, int extra) {
                switch (what) {
                    case -101010:
                        config.setDanmakuOn(false);
                        showToast("不支持硬解，跳转到软解");
                        reloadRoom();
                        break;
                    default:
                        showErrorStatus();
                        break;
                }
                return true;
            }
        });
        mVideoView.setOnInfoListener(new DYVideoView.OnInfoListener() {

            @Override
            public boolean onInfo(int arg0, int arg1) {
                MasterLog.c("nora3", "" + arg0 + ", " + arg1);
                // Info 701 switches to buffering, unless the leaving view is up. Info 702 switches
                // back to playing and counts one buffering episode for the dot task.
                if (arg0 == 701) {
                    showBufferingStatus();
                } else if (arg0 == 702) {
                    bufferingCount++;
                    showPlayingStatus();
                    MasterLog.c("nora0", "");
                }
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new DYVideoView.OnCompletionListener() {

            // When the stream ends, the room is fetched again, so its new state decides between
            // restarting and showing the end view.
            @Override
            public void onCompletion() {
                MasterLog.c("nora3", "[onCompletion] ");
                reloadRoom();

            }
        });
        mVideoView.setVideoPath(playUrl, config.isDanmakuOn());
        mVideoView.setViewSize(DisPlayUtil.getScreenWidth(this), DisPlayUtil.getScreenHeight(this) - DeviceUtils.getStatusBarHeight(this));
        mVideoView.setVideoLayout(3);

        playerState = 5;

        // Marks the player as usable for the network receiver. A stop requested before this point
        // is posted instead of run inline, so it executes after initVideoPlayer has returned.
        playerReady = true;
        if (pendingPlayerStop) {
            messageHandler.post(new Runnable() {

                @Override
                public void run() {
                    stopPlayback();
                    pendingPlayerStop = false;
                }
            });
        }
    }


    /**
     * The URL comes from the room bean's mobile stream field. A ticket's onStreamLoaded sets the
     * RTMP fields on room before MSG_PLAY_VIDEO reads this.
     */
    public String getPlayUrl() {
        return room == null ? null : room.getMobileVideoUrl();
    }

    /**
     * On mobile data with float enabled and no flow dialog showing, playback is stopped (or
     * deferred) and the user is prompted, unless mobile data is already allowed or confirmed, in
     * which case the room is fetched again. On mobile data without float, a service status of 1
     * prompts; otherwise the player reloads and traffic is checked. WiFi reloads a ready player. A
     * disconnect closes danmu.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                        if (SoraApplication.getInstance().getFloatEnabled()) {
                            if (!playerDialogManager.isFlowDialogShowing()) {
                                // 暂停或取消播放
                                if (!config.isNetWork() && !playerDialogManager.isFlowConfirmed()) {
                                    MasterLog.g("tag", "onReceive closeAll");
                                    if (playerReady) {
                                        stopPlayback();
                                    } else {
                                        // No player exists yet, so the stop is recorded and
                                        // initVideoPlayer performs it once the player is
                                        // configured.
                                        pendingPlayerStop = true;
                                    }
                                    showMobileNetworkDialogIfLive();
                                } else {
                                    MasterLog.g("tag", "onReceive reload");
                                    // 重连
                                    if (shouldAutoPlay) {
                                        loadRoomInfo(true);
                                    } else {
                                        reloadRoom();
                                    }
                                }
                            }
                        } else {
                            playerDialogManager.dismissFlowDialog();
                            if (Proxy.getServiceStatus() == 1) {
                                showMobileNetworkDialog();
                            } else {
                                // 重连
                                if (playerReady) {
                                    reloadRoom();
                                }
                                // 联通流量检测
                                checkUnicomFlow();
                            }
                        }
                    } else { // wifi
                        playerDialogManager.dismissFlowDialog();
                        if (playerReady) {
                            reloadRoom();
                        }
                    }
                } else {
                    showToast("网络连接断开");
                    DanmuState.setState(DanmuState.STATE_DISCONNECTED);
                    danmuManager.closeClient();
                    MasterLog.c(TAG, "[onReceive] network disconnect");
                }
            }
        }
    }

    /**
     * A new instance is created each time registerNetworkReceiver actually registers.
     */
    private NetworkConnectChangedReceiver networkReceiver;

    /**
     * Called with the danmu server's room info. It builds the illegal-room notice and shows it
     * when ii is "1"; otherwise it clears the view and stores "3". An npv of "1" turns phone
     * verification on, and nothing here turns it off. It then sets the message group id and
     * replaces the dot timer, and asks for user info when logged in.
     */
    public void handleRoomInfo(int code, com.evmeto.lib.xdanmuku.bean.RoomBean roomBean) {
        roomIllegalNotify = new RoomIllegalNotifyBean();

        roomIllegalNotify.setIi(roomBean.getIs_illegal());
        roomIllegalNotify.setContent(roomBean.getIllegal_warning_content());
        roomIllegalNotify.setTimestamp(roomBean.getIllegal_timestamp());
        roomIllegalNotify.setNow(roomBean.getNow());
        if(!TextUtils.isEmpty(roomIllegalNotify.getIi()) && roomIllegalNotify.getIi().equals("1"))
            danmuPortraitListener.onRoomIllegalNotify(roomIllegalNotify,true);
        else{
            irregularitiesViewHelper.postMessage(IrregularitiesViewHelper.MSG_CLEAR, null);
            roomIllegalNotify.setIi("3");
        }
        if ("1".equals(roomBean.getNpv())) {
            phoneVerification = PlayerConfig.PhoneVerification.TRUE;
        }

        // The group id is rebuilt for the current roomId on each connection, so messages sent
        // after a room switch carry the new room.
        danmuManager.setMsgGroupId(DotManager.buildMsgGroupId("1", roomId, this, 0));

        // Both the global timer and this activity's timer are cancelled and DotManager is reset
        // before a new Timer is scheduled, so one dot task runs per connection.
        DotManager.cancelTimer(DotManager.getTimer());
        DotManager.reset();
        DotManager.cancelTimer(dotTimer);
        dotTimer = new Timer();
        DotManager.scheduleTask(dotTimer, danmuManager, roomId, this);

        try {
            MasterLog.c("", "Connect to RoomServer sucessful!");
            if (UserInfoManger.getInstance().isLogin()) {
                danmuManager.requestUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MasterLog.g(TAG, "");
        }
    }

    private GestureDetector gestureDetector;

    /**
     * Runs only while canSendPrise is true and then clears it; nothing in this class sets it back.
     * The local user's role, group, name, uid and level are packed into a ReciverSupportBean and
     * posted for the support UI.
     */
    public void onEventMainThread(ShowPriseInfoEvent event) {
        if (canSendPrise) {
            danmuManager.release();
            canSendPrise = false;
            UserInfoBean zhanghu = new UserInfoBean();

            zhanghu.setRg(danmuManager.roomGroup);
            zhanghu.setPg(danmuManager.roleCode);
            zhanghu.setName(UserInfoManger.getInstance().getConfigString("nickname"));
            zhanghu.setUid(UserInfoManger.getInstance().getConfigString("uid"));
            zhanghu.setLevel(danmuManager.getExtraInfo());
            ReciverSupportBean mSupport = new ReciverSupportBean(zhanghu);

            EventBus.getDefault().post(mSupport);
        }
    }

    /**
     * Reposts each supporter other than the current user as a ReciverSupportBean carrying the
     * local role and group. If either local value is null, the loop stops there, so no later users
     * in the list are posted.
     */
    public void onEventMainThread(SupportBean bean) {

        for (com.evmeto.lib.xdanmuku.bean.UserInfoBean userInfo : bean.getmUserInfoBeans()) {
            if (UserInfoManger.getInstance().isCurrentUser(userInfo.getUid())) {
                continue;
            }
            UserInfoBean zhanghu = new UserInfoBean();

            zhanghu.setRg(userInfo.getRg());
            zhanghu.setPg(userInfo.getPg());
            zhanghu.setName(userInfo.getNickName());
            zhanghu.setUid(userInfo.getUid());
            zhanghu.setLevel(userInfo.getLevel());
            String roleCode = danmuManager.roleCode;
            String roomGroup = danmuManager.roomGroup;

            if (roleCode == null || roomGroup == null) {
                break;
            }
            zhanghu.setMyRoomPg(roleCode);
            zhanghu.setMyRoomRg(roomGroup);
            ReciverSupportBean mSupport = new ReciverSupportBean(zhanghu);
            EventBus.getDefault().post(mSupport);
        }
    }

    /**
     * 设置管理事件
     */
    public void onEventMainThread(SetAdminEvrnt evrnt) {

        danmuManager.sendRequest(evrnt.getUserId(), evrnt.getRole());
    }
    /**
     * 监听分享成功回调
     */
    public void onEventMainThread(ShareSuccessEvent event) {
        danmuManager.queueShareMessage(event.shareType);
    }

    /**
     * Events that name another room are ignored. An empty room id counts as belonging to this
     * room.
     */
    public void onEventMainThread(FollowEvent event) {
        if (!TextUtils.isEmpty(event.getRoomId()) && !roomId.equals(event.getRoomId())) {
            return;
        }
        mPlayerStatusView.setFollowStatus(event.getFollowStatus());
    }

    public void onEventMainThread(NoSpeakEvent event) {
        danmuManager.sendCommandWithCode(event.getUserId(), event.getDuration(), event.getType());
    }

    /**
     * Type 9 only asks whether the user may send. Type 15 forwards the event data to checkCommand.
     * Every other type is dropped.
     */
    public void onEventMainThread(ThirdNoSpeakEvent event) {
        int type = event.getType();
        switch (type) {
            case 9:
                danmuManager.isSendable(event.getUserId());
                break;
            case 15:
                danmuManager.checkCommand(event.getUserId(), event.getData(), type);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(ReportDanmuEvent event) {
        danmuManager.sendCommandWithArgs(event.getUserId(), event.getContent(), event.getMsgId());
    }

    /**
     * Rejoins the rank group (2) only when the danmu client is connected and a room is known.
     */
    public void onEventMainThread(UpdateRankListEvent event) {
        if (DanmuState.isConnected() && room !=null) {
            danmuManager.joinGroup(room.getId(), 2);
        }
    }

    /**
     * The combined condition holds exactly when event.isShow() equals the current show/hide tag.
     * For example, show true with tag true collapses the controls and sends stat "1", and show
     * false with tag false expands them and sends stat "0". A mismatch does nothing.
     */
    public void onEventMainThread(LiveGestureEvent event) {
        if ((!event.isShow() || screenControlWidget.getShowOrHideTag())
                && (event.isShow() || !screenControlWidget.getShowOrHideTag())) {
            String stat = "0";
            if (screenControlWidget.getShowOrHideTag()) {
                screenControlWidget.collapseControls();
                stat = "1";
            } else {
                screenControlWidget.expandControls();
            }
            PointManager.getInstance().dot("click_plmove|page_studio_p",roomId,
                    DotUtil.buildKeyValueParams(new String[]{
                            "stat",
                            stat}));
        }
    }
    public void onEventMainThread(IrregularitiesViewEvent event) {
        irregularitiesViewHelper.postMessage(event.getType(), event.getData());
    }

    public void onEventMainThread(SealedUserEvent evrnt) {
        // The command is sent only when both the user id and the nickname are present.
        if (evrnt.getUserId() != null && evrnt.getNickName() != null) danmuManager.sendCommand(evrnt.getUserId(), evrnt.getNickName());
    }

    /**
     * No bubble is shown when the room's credit limit is "1". Type "1" and type "2" both show a
     * rocket bubble, with false and true as the flag. Any other type shows a plain bubble with a
     * picture.
     */
    public void onEventMainThread(BunbbleShowEvent event) {
        if (room != null && !"1".equals(room.getCreditLimit())) {
            if(event.getType().equals("1")){
                rocketViewFactory.showRocketBubble(event.getNickName(), event.getContent(),false);
            }else if(event.getType().equals("2")){
                rocketViewFactory.showRocketBubble(event.getNickName(), event.getContent(),true);
            }else{
                rocketViewFactory.showBubble(event.getNickName(), event.getContent(), event.getPicUrl());
            }

        }
    }

    public void onEventMainThread(PropBubbleShowEvent event) {
        rocketViewFactory.showBubble(event.getNickName(), event.getContent());
    }

    // 彩色弹幕卡片刷新
    public void onEventMainThread(RefreshColorDanmuCardEvent event) {
        screenControlWidget.faceEditWidget.danmaManager.refreshCard();
    }

    /**
     * Only marks a refresh. onResume performs it, so several events before the next resume cause a
     * single request.
     */
    public void onEventMainThread(UserInfoEvent evrnt) {
        needUserInfoRefresh = true;
    }

    /**
     * Skipped for guests. On success the fetched user replaces the stored one, and failures are
     * left to the base callback.
     */
    private void refreshUserInfo() {
        if (UserInfoManger.getInstance().isLogin()) {
            APIHelper.getInstance().getUserInfo(getActivity(), new LoginCallback() {

                @Override
                public void onSuccess(UserBean userInfo) {
                    super.onSuccess(userInfo);
                    UserInfoManger.getInstance().saveUser(userInfo);
                    MasterLog.g("", "getUserInfo" + UserInfoManger.getInstance().getConfigString(""));
                }

                @Override
                public void onFailure(String errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                }
            });
        }
    }

    /**
     * The VIP dialog opens only when the danmu client already knows the local role and group,
     * because the dialog compares them with the target user's.
     */
    public void onEventMainThread(AllUserInfoEvent evrnt) {
        UserInfoBean userInfo = evrnt.getUserInfo();
        if (userInfo != null) {
            String roleCode = danmuManager.roleCode;
            String roomGroup = danmuManager.roomGroup;
            if (roleCode != null && roomGroup != null) {
                userInfo.setMyRoomPg(roleCode);
                userInfo.setMyRoomRg(roomGroup);
                vipInfoDialog.setRole(userInfo.getFromType());
                vipInfoDialog.bindUser(userInfo, evrnt.getFrom());
                vipInfoDialog.show();
            }
        }
    }

    /**
     * Handled only when the request came from this class or from the "Following" source. The login
     * dialog is closed before the bind-mobile dialog opens.
     */
    public void onEventMainThread(BindMobileDialogEvent event) {
        if(TextUtils.equals(event.from,getClass().getName()) || TextUtils.equals(event.from, "Following")) {
            LoginDialogManager.getInstance().dismissLoginDialog(this);
            playerDialogManager.showMobileBindDialog(true, MobilePlayerActivity.class.getName(), null);
        }

    }

    /**
     * Event types: 1 opens bind-mobile, 2 ends the live show, 3 and 4 show or clear the password
     * state, 6 logs out, 7 and 8 toggle the leaving view, 10 reconnects danmu, and 16 resets
     * treasure boxes. Any other type is ignored.
     */
    public void onEventMainThread(BaseEvent event) {
        switch (event.getType()) {
            case 1:
                playerDialogManager.showMobileBindDialog(false, MobilePlayerActivity.class.getName(), null);
                break;
            case 2:
                // 主播关播
                try {
                    ShareEventManager.getInstance().cancelShareTask();
                    DeviceUtils.hideActivityKeyboard(getActivity());
                    destroyPlayer();
                    // The player is already destroyed at this point. Without a room, there is no
                    // recommendation request or end view.
                    if (room == null) {
                        break;
                    }
                    long startTime = NumberUtils.parseLongCeil(room.getShowTime());
                    long showTime = NumberUtils.parseLongCeil(event.getData()) - startTime;  //主播开播时长

                    PointManager.getInstance().dot("show_pend|page_studio_p",
                            roomId, "");
                    APIHelper.getInstance().getShowEndRecoList(room.getCateID(), room.getOwner_uid(),
                            new DefaultCallback<LiveShowEndRecoListBean>() {
                                @Override
                                public void onFailure(String errorCode, String msg) {
                                    super.onFailure(errorCode, msg);
                                    mPlayerStatusView.showLiveEndView(roomCover, room.getNick(), room.getAvatar(),
                                            FollowManager.obtain(MobilePlayerActivity.this, memberInfo, room).isFollowing(), null);
                                }

                                @Override
                                public void onSuccess(LiveShowEndRecoListBean bean) {
                                    super.onSuccess(bean);
                                    mPlayerStatusView.showLiveEndView(roomCover, room.getNick(), room.getAvatar(),
                                            FollowManager.obtain(MobilePlayerActivity.this, memberInfo, room).isFollowing(), bean);

                                }
                            });

                } catch (Exception e) {

                }

                break;
            case 3:
                inputPassword = "";
                showCoverBackground();
                break;
            case 4:
                mPlayerStatusView.dismissPasswordState();
                break;
            case 6: {
                // A spinner with a fixed title blocks input. After 500 ms on the decor view, the
                // user is logged out, the spinner is closed and the activity finishes.
                final SweetAlertDialog sAlert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                sAlert.getProgressHelper().setBarColor(Color.parseColor(""));
                sAlert.setTitleText("");
                sAlert.setCancelable(false);
                sAlert.show();
                this.getWindow().getDecorView().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        UserInfoManger.getInstance().logout();
                        sAlert.dismiss();
                        finish(); // 下线
                    }
                }, 500);
                break;
            }
            case 7:
                MasterLog.c("nora", "主播离开 竖屏");
                mPlayerStatusView.setLeavingView(true);
                break;
            case 8:
                mPlayerStatusView.setLeavingView(false);
                break;
            case 10:
                danmuManager.closeClient();
                initDanmuListener();
                break;
            // Clears the box factory and posts RadioRemoveEvent, which this class handles itself
            // by resetting the box view and resuming red packages. onPause, onNewIntent,
            // switchRoom and AllRadioAppearEvent all post this type.
            case 16:
                if (treasureBoxFactory != null) {
                    treasureBoxFactory.reset();
                }
                EventBus.getDefault().post(new RadioRemoveEvent());
                break;
            default:
                break;
        }
    }

    /**
     * Posts the room bean itself as the event, so any subscriber to RoomBean gets each freshly
     * loaded room.
     */
    public void postRoomEvent(RoomBean room) {
        EventBus.getDefault().post(room);
    }

    /**
     * Stores the member info and refreshes the follow state with it and the current room.
     */
    public void onEventMainThread(MemberInfoEvent event) {
        memberInfo = event.memberInfo;
        FollowManager.obtain(this, memberInfo, room).refreshFollowState();
    }

    // 由外部拉起且只剩当前页面时，返回时打开启动页
    private void openSplashIfNeeded() {
        if (getIntent().getBooleanExtra("openMode", false) && DYActivityManager.getInstance().size() == 1) {
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    /**
     * Ticket events from TicketVideoManager. A loaded stream writes its URL into room and plays
     * it, readiness toggles play and pause, UI updates map to the status view's try-continue,
     * try-operate and end views, purchases open the matching dialog, and states 2 and 3 show
     * loading or playing. onLoginRequired is empty.
     */
    TicketVideoManager.TicketListener ticketListener = new TicketVideoManager.TicketListener() {

        @Override
        public void onStreamLoaded(TicketBean ticketBean) {
            // room must be non-null here. The ticket URL and live flag overwrite the room's stream
            // fields, which getPlayUrl then reads.
            room.setRtmpUrl(ticketBean.getUrl());
            room.setRtmpLive(ticketBean.getLive());
            messageHandler.sendEmptyMessage(MSG_PLAY_VIDEO);
        }

        @Override
        public void onTicketReady() {
            togglePlayPause();
        }

        @Override
        public void onUiUpdate(int buttonType, boolean visible, int code, TicketBean bean) {
            switch (buttonType) {
                case 3:
                    mPlayerStatusView.showTryContinue(visible, code, bean);
                    break;
                case 4:
                    mPlayerStatusView.showTryOperate(visible, code, bean);
                    break;
                case 7:
                    mPlayerStatusView.showEndBroadcast(visible);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPurchaseAction(int moduleId, TicketBean bean) {
            switch (moduleId) {
                case 0:
                    ticketDialogManager.showTicketDialog(moduleId, bean);
                    break;
                case 1:
                    ticketDialogManager.showByPaymentMode(moduleId, bean);
                    break;
                case 2:
                    ticketDialogManager.showRechargeByPaymentMode(moduleId, bean);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(int code, String data) {
            switch (code) {
                case 0:
                    showToast(data);
                    break;
                case 1:
                    showToast(data);
                    break;
                case 3:
                case 4:
                    showToast(data);
                    break;
                // Besides the toast, end view 7 is shown with code 6 and no bean.
                case 110008:
                    showToast("");
                    onUiUpdate(7, true, 6, null);
                    break;
                case 110010:
                    showToast("");
                    break;
                // The error data is parsed as a TicketBean, and the current room id fills in a
                // missing id before the try-operate view (4) is shown. A parse failure is only
                // logged.
                case 110013: {
                    try {
                        showToast("无试看直播间");
                        TicketBean bean = JSON.parseObject(data, TicketBean.class);
                        if (TextUtils.isEmpty(bean.getId())) {
                            bean.setId(room.getId());
                        }
                        onUiUpdate(4, true, 6, bean);
                    } catch (Exception e) {
                        MasterLog.c("Ticket", "解析无法试看JSON异常");
                    }
                    break;
                }
                //试看结束
                case 110015: {
                    try {
                        showToast("");
                        TicketBean bean = JSON.parseObject(data, TicketBean.class);
                        if (TextUtils.isEmpty(bean.getId())) {
                            bean.setId(room.getId());
                        }
                        onUiUpdate(3, true, 6, bean);
                    } catch (Exception e) {
                        MasterLog.c("Ticket", "解析试看结束JSON异常 " + e.toString());
                    }
                    break;
                }
                case 110017: {
                    showToast("检测到您通过多个IP登录付费房间，付费内容将无法观看");
                    break;
                }
                case 1000000: {
                    showToast("");
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onLoginRequired() {
        }

        @Override
        public void onStateChanged(int state) {
            switch (state) {
                case 2:
                    showLoadingStatus();
                    break;
                case 3:
                    showPlayingStatus();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * When true, stopPlayback leaves the danmu client open. exitPlayer sets it before handing off
     * to the floating video, and the non-vertical switchRoom branch sets it after its own
     * stopPlayback.
     */
    private boolean exitingRoom = false;

    /**
     * Reports the number of buffer recoveries since the dot task last called reset.
     */
    @Override
    public int getCount() {
        return bufferingCount;
    }

    @Override
    public void reset() {
        bufferingCount = 0;
    }

    /**
     * An empty category is reported until a room has loaded.
     */
    @Override
    public String getCateId() {
        return room == null ? "" : room.getCateID();
    }

    @Override
    public String getPosition() {
        return DotUtil.getPlayerType(this);
    }

    @Override
    public String getVideoUrl() {
        return getPlayUrl();
    }

    @Override
    public String getRoomPassword() {
        return password;
    }

    /**
     * Empty URLs are ignored. Otherwise WebActivity opens with the URL and a fixed title extra.
     */
    public void openWebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "");
            startActivity(intent);
        }

    }

    /**
     * The current room only gets a toast. Any other non-empty id goes through jumpToRadioRoom,
     * which fetches the room to choose between portrait and landscape.
     */
    public void enterRoom(String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            if (TextUtils.equals(roomId, this.roomId)) {
                ToastUtils.show("您已在该房间中");
            } else {
                jumpToRadioRoom(roomId);
            }
        }
    }

    /**
     * Overrides dispatchMessage instead of handleMessage. super still calls the no-op
     * handleMessage first, and the switch below does the work: 4 shows a gift broadcast, 5 a
     * welcome message, 6 clears rocket views, and 7 shows the room-switched toast.
     */
    public Handler dispatchHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 4: { // 全局礼物广播
                    GiftBroadcastBean gift = (GiftBroadcastBean) msg.obj;
                    liveViewFactory.showGiftBroadcast(gift, liveLayout);
                    break;
                }
                case 5: { // 进房间欢迎
                    RoomWelcomeMsgBean bean = (RoomWelcomeMsgBean) msg.obj;
                    liveViewFactory.showWelcomeMessage(bean, welcomeLayout);
                    break;
                }
                case 6:
                    resetRocketAnimation();
                    break;
                case 7:
                    // The first switch while the dot flag is enabled shows the longer hint about
                    // viewing history and turns the flag off, so later switches get the short
                    // toast.
                    if (SoraApplication.getInstance().getDotEnabled()) {
                        SoraApplication.getInstance().setDotEnabled(false);
                        ToastUtils.show("已为您切换房间，查看“观看足迹”可找到上一个房间", 1);
                        break;
                    }
                    ToastUtils.show("已为您切换房间", 1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Public so that other components can read the loaded room. It is null until the first room
     * request succeeds, and it is replaced on every load or reload.
     */
    public RoomBean room;
    public String roomCover;

    public LiveViewFactory liveViewFactory;
    public LinearLayout liveLayout;
    public LinearLayout welcomeLayout;
    public DanmuManager danmuManager;
    public GiftManager giftManager;
    public TicketVideoManager ticketVideoManager;
    public TicketDialogManager ticketDialogManager;

    private boolean needUserInfoRefresh = false;

    /**
     * Marks the notice as dismissed with "3", the same value handleRoomInfo stores for legal
     * rooms. isPlayingNormally treats only "1" as blocking.
     */
    private View.OnClickListener irregularitiesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            roomIllegalNotify.setIi("3");
            irregularitiesViewHelper.postMessage(8, null);
        }
    };

    // 长按视频区域时弹出观看足迹
    private Handler stepHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (stepPopwindow == null) {
                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_my_step_view, null);
                stepPopwindow = new MyStepPopwindow(activity, view, -1, -1);
            }
            stepPopwindow.loadHistory(room == null ? "" : room.getId());
            stepPopwindow.showAtLocation(mVideoView, 0, 0, 48);
            PointManager.getInstance().dot("click_watch_footpoint|page_studio_p", roomId,
                    DotUtil.buildKeyValueParams(new String[]{"type", DotUtil.getPlayerType(getActivity())}));
        }
    };

    /**
     * Each gift sent from the gift manager is forwarded to the danmu server by id.
     */
    GiftManager.GiftListener giftListener = new GiftManager.GiftListener() {
        @Override
        public void onGiftSent(String id) {
            danmuManager.sendFishBall(id);
        }
    };


    private void showFirstCover() {
        if (SoraApplication.getInstance().fristCoverManager.needShowCover()) {
            final View firstCover = LayoutInflater.from(MobilePlayerActivity.this)
                    .inflate(R.layout.layout_live_first_cover, null);
            main_mobile_layout.addView(firstCover);
            firstCover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoraApplication.getInstance().fristCoverManager.setNeedShowCover(false);
                    main_mobile_layout.removeView(firstCover);
                }
            });
        }
    }

    /**
     * Detects a long press without consuming touches. A down event inside the video view's width
     * and height, measured from the window origin, queues the footprint message for 1000 ms. Up
     * cancels it, and so does a move of 5 dp or more. For example, dx 3 and dy 4 give 5 px, which
     * cancels only if 5 dp is at most 5 px.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (mVideoView != null && mVideoView.getHeight() > event.getY() && mVideoView.getWidth() > event.getX()) {
                    stepHandler.sendEmptyMessageDelayed(MSG_LONG_PRESS, 1000);
                }
                break;
            case MotionEvent.ACTION_UP:
                stepHandler.removeMessages(MSG_LONG_PRESS);
                break;
            case MotionEvent.ACTION_MOVE: {
                // 移动超过阈值则取消长按
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                double dxSquare = Math.pow(dx, 2.0);
                if (Math.sqrt(Math.pow(dy, 2.0) + dxSquare) >= DisPlayUtil.dip2px(activity, 5.0F)) {
                    stepHandler.removeMessages(MSG_LONG_PRESS);
                }
                break;
            }
            default:
                break;
        }
        // Every event still goes to the normal dispatch, so the controls and gestures work
        // alongside the long-press timer.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Every touch on the control widget goes to the gesture detector. Returning true claims the
     * whole gesture for the widget.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public Config config;
    public IrregularitiesViewHelper irregularitiesViewHelper;

    /**
     * 是否当前被显示
     */
    public boolean isActive;

    public AliRedPackageManager aliRedPackageManager;
    private TreasureBoxFactory.CheckLoginCallback checkLoginCallback = new TreasureBoxFactory.CheckLoginCallback() {
        @Override
        public void onLoginRequired() {
            LoginDialogManager.getInstance().showLoginDialogWithFac(MobilePlayerActivity.this,
                    MobilePlayerActivity.class.getName(),"click_live_ywbox");
        }
    };
    @InjectView(R.id.coverImage)
    ImageView coverImage;
    @InjectView(R.id.div_image)
    ImageView divImage;
    @InjectView(R.id.irregularities_mobile_layout)
    LinearLayout irregularities_mobile_layout;
    RocketViewFactory rocketViewFactory;

    @InjectView(R.id.leave_view)
    ImageView leaveView;
    @InjectView(R.id.loading_view)
    ImageView loadingView;

    /**
     * The password that last passed checkPassword. refreshRoomState re-checks it on a first load,
     * and it is cleared whenever a check fails or BaseEvent 3 arrives.
     */
    private String inputPassword;
    @InjectView(R.id.fly_vivo)
    public VivoAdFrameLayout mFlyVivo;
    @InjectView(R.id.mPlayerStatusView)
    public PlayerStatusView mPlayerStatusView;

    @InjectView(R.id.videoview)
    DYVideoView mVideoView;

    @InjectView(R.id.main_mobile_layout)
    public PlayMainBubbbleLayout main_mobile_layout;

    @InjectView(R.id.screenControlWidget)
    public ScreenControlWidget screenControlWidget;

    /**
     * Starts as FALSE and is switched to TRUE by handleRoomInfo when the room server reports npv
     * "1".
     */
    public PlayerConfig.PhoneVerification phoneVerification = PlayerConfig.PhoneVerification.FALSE;

    /**
     * Creates the manager once and then fetches packages on each call. The delegate suppresses red
     * packages while the treasure-box factory holds gifts. Any exception in that check, such as a
     * null factory, counts as no suppression.
     */
    private void initRedPackage() {
        if (aliRedPackageManager == null) {
            aliRedPackageManager = new AliRedPackageManager(this);
            aliRedPackageManager.setDelegate(new AliRedPackageManager.AliRedPackageDelegate() {
                @Override
                public boolean shouldSuppress() {
                    try {
                        return treasureBoxFactory.getGiftList().size() > 0;
                    } catch (Exception e) {
                        return false;
                    }
                }
            });
        }
        aliRedPackageManager.fetchPackages();
    }

    /**
     * Acts only when both rooms are known and their ids differ. A dialog that is still open for
     * the previous room is dismissed, and a failure while looking the dialog up is ignored.
     */
    private void dismissRedPackageOnRoomChange(RoomBean room) {
        if (room != null && this.room != null && room.getId() != null && !room.getId().equals(this.room.getId())) {
            Dialog dialog = null;
            try {
                dialog = screenControlWidget.getRedPackageDialog();
            } catch (Exception e) {
            }
            if (dialog!=null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * With no video view, the stored state decides (6 means playing). Otherwise an active illegal
     * notice ("1"), the password state or the host-leaving state all count as not playing, and
     * only then is the view's isPlaying consulted.
     */
    private boolean isPlayingNormally() {
        if (mVideoView == null) {
            return playerState == 6;
        }
        if (roomIllegalNotify!=null && !TextUtils.isEmpty(roomIllegalNotify.getIi()) && roomIllegalNotify.getIi().equals("1")) {
            return false;
        }
        if (mPlayerStatusView!=null && mPlayerStatusView.getPasswordState()) {
            return false;
        }
        if (mVideoView.getIsLeavingState()) {
            return false;
        }
        return mVideoView.isPlaying();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {

    }

    private String getPageName() {
        return "page_studio_p";
    }


    /**
     * Starts as an empty bean so that isPlayingNormally and the click listener can read it before
     * handleRoomInfo replaces it.
     */
    public RoomIllegalNotifyBean roomIllegalNotify = new RoomIllegalNotifyBean();
    /**
     * Lets the ShowPriseInfoEvent handler run once per activity instance.
     */
    public boolean canSendPrise         = true;

    /**
     * Acts only when the proxy order status is 1. The dialog manager is created if needed, because
     * this callback can arrive through Proxy at any time. An unhealthy proxy on a non-WiFi network
     * shows the maintenance dialog.
     */
    @Override
    public void onProxyDetected(boolean isServiceHealth) {

        if (Proxy.getWspxOrderStatus() == 1) {
            if (playerDialogManager == null) {
                playerDialogManager = new PlayerDialogManager(this);
            }
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && !isServiceHealth && info.getType() != ConnectivityManager.TYPE_WIFI) {
                playerDialogManager.showFlowMaintenanceDialog();
            }
        }
    }

    @Override
    public void onWspxEventCallback(String wspxCallback) {
    }

    /**
     * A null bean is sent to onFailure with a local code. Data is shown only for status code "2".
     * loadBizSupt has already hidden the icon before the request, so other codes leave it hidden.
     */
    private DefaultCallback<BizSuptBean> createBizSuptCallback() {
        return new DefaultCallback<BizSuptBean>() {
            @Override
            public void onSuccess(BizSuptBean bean) {
                super.onSuccess(bean);
                if (null == bean) {
                    onFailure("-12343", "");
                } else {
                    MasterLog.f("jdoe, request BizSupt onSuccess.." + "StatusCode = "
                            + bean.getStatusCode());
                    if ("2".equals(bean.getStatusCode())) {
                        screenControlWidget.setBizSuptData(bean);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                MasterLog.f("jdoe, request BizSupt fail.." + msg + "errorCode = "
                        + errorCode);
            }
        };
    }

    /**
     * Ignored when the event has no config or the widget is missing. Otherwise the face editor
     * applies the new colour settings.
     */
    public void onEventMainThread(ColorfulDanmaConfigEvent event) {
        if (event.getConfig() == null || screenControlWidget == null)
            return;
        screenControlWidget.faceEditWidget.onColorConfigChanged(event);
    }

    /**
     * A gift broadcast that names a different, non-empty room triggers a jump there. The current
     * room is ignored.
     */
    public void onEventMainThread(RadioGiftEvent event) {
        if(!TextUtils.isEmpty(event.getRoomId()) && !TextUtils.equals(event.getRoomId(), roomId)) {
            jumpToRadioRoom(event.getRoomId());
        }
    }

    /**
     * 从礼物广播跳转到对应房间
     * @param roomId
     */
    private void jumpToRadioRoom(final String roomId) {
        APIHelper.getInstance().getRadioRoomInfo(roomId, new DefaultCallback<RadioRoomBean>() {
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(RadioRoomBean bean) {
                super.onSuccess(bean);
                if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isJumpMobileplayerActivity")) {
                    DYActivityManager.getInstance().finishActivities(MobileLookActivity.class);
                }
                DeviceUtils.hideActivityKeyboard(activity);

                String is_vertical = bean.getIsVertical();
                String cover = bean.getBigSrc();
                switchRoom(is_vertical, roomId, cover);
            }
        });
    }

    /**
     * A vertical room ("1") is loaded in place: ranks, messages, boxes and rockets are cleared,
     * the id and cover are replaced, and the room is fetched again. Any other room stops playback
     * here, unsubscribes from events, and after 2 s opens PlayerActivity with jumpPage 1 and
     * finishes.
     */
    public void switchRoom(String is_vertical, final String roomId, final String cover) {
        if(TextUtils.equals(is_vertical, "1")) {
            DayRankListChangeBean dayRankListChangeBean = new DayRankListChangeBean();
            dayRankListChangeBean.setRankDayBean(new ArrayList<>());
            EventBus.getDefault().post(dayRankListChangeBean);
            EventBus.getDefault().post(new ClearMsgEvent());
            EventBus.getDefault().post(new BaseEvent(16));
            dispatchHandler.sendEmptyMessage(6);
            screenControlWidget.getDanmu_widget().clearMessages();
            // The cover and id must be updated before loadBlurCover and reloadRoom, because both
            // read the fields rather than taking arguments.
            roomCover = cover;
            this.roomId = roomId;
            loadBlurCover();
            reloadRoom();
            if (screenControlWidget != null) {
                screenControlWidget.loadAdvertise();
            }

            // reset player state; the last room's ticket message is not shown again
            mPlayerStatusView.reset();
            mPlayerStatusView.hideMessage();
            ToastUtils.show("", 0);
            // Queues the room-switched toast 1.5 s later, after the short toast above.
            dispatchHandler.sendEmptyMessageDelayed(7,1500);
        }else {
            if (loadingDialog != null) {
                loadingDialog.showLoading("");
            }
            // Unsubscribing right away keeps danmu and box events from reaching a screen that is
            // about to close during the 2 s delay.
            EventBus.getDefault().unregister(activity);
            if (rocketViewFactory != null) {
                rocketViewFactory.release();
            }
            // Runs while exitingRoom is still false, so the danmu client is closed here. The flag
            // is set only afterwards.
            stopPlayback();
            exitingRoom = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("jumpPage", 1);
                    bundle.putString("roomId", roomId);
                    bundle.putString("roomCover", cover);
                    SwitchUtil.startActivity(activity, PlayerActivity.class, bundle);
                    finish();
                }
            }, 2000);
        }
    }

    /**
     * Type 0 reports a box result and type 1 a gift-box result. In both cases the matching opened
     * box is removed from the factory's list. A zero amount ("0") gives a miss toast, chosen by
     * whether the box was counting down. Otherwise a congratulation shows the amount, and for type
     * 1 the gift effect also plays.
     */
    public void onEventMainThread(BoxResultsEvent evnet) {
        if (evnet.getType() == 0) {
            BoxResultsBean boxResultsBean = evnet.getBoxResults();
            if (boxResultsBean != null) {
                if (TextUtils.equals(boxResultsBean.getSl(), "0")) {
                    List<GiftBroadcastBean> list = treasureBoxFactory.getOpenedGifts();
                    for (GiftBroadcastBean g : list) {
                        // Type 0 results match on either rpid or rpidn. Type 1 results below match
                        // only on rpidn.
                        if (TextUtils.equals(g.getRpid(), boxResultsBean.getRpid()) ||
                                TextUtils.equals(g.getRpidn(), boxResultsBean.getRpid())) {
                            if (g.isCountDown()) {
                                ToastUtils.show("", 1);
                            } else {
                                ToastUtils.show("运气不佳，您没有领到宝箱礼物", 1);
                            }
                            // The remove call is followed at once by break, so the for-each
                            // iterator is not advanced after modification and no
                            // ConcurrentModificationException occurs.
                            list.remove(g);
                            break;
                        }
                    }
                } else {

                    List<GiftBroadcastBean> list = treasureBoxFactory.getOpenedGifts();
                    for (GiftBroadcastBean g : list) {
                        if (TextUtils.equals(g.getRpid(), boxResultsBean.getRpid()) ||
                                TextUtils.equals(g.getRpidn(), boxResultsBean.getRpid())) {

                            list.remove(g);
                            break;
                        }
                    }
                    ToastUtils.show("恭喜您，领取了" + boxResultsBean.getSnk() + "" + boxResultsBean.getSl() +
                            "", 1);
                }
            }
        } else if (evnet.getType() == 1) {
            BoxGiftResultsBean boxGiftResultsBean = evnet.getBoxGiftResults();
            if (boxGiftResultsBean != null) {
                if (TextUtils.equals(boxGiftResultsBean.getCnt(), "0")) {
                    List<GiftBroadcastBean> list = treasureBoxFactory.getOpenedGifts();
                    for (GiftBroadcastBean g : list) {
                        if (TextUtils.equals(g.getRpidn(), boxGiftResultsBean.getRpid())) {
                            if (g.isCountDown()) {
                                ToastUtils.show("", 1);
                            } else {
                                ToastUtils.show("运气不佳，您没有领到宝箱礼物", 1);
                            }
                            list.remove(g);
                            break;
                        }
                    }
                } else {
                    List<GiftBroadcastBean> list = treasureBoxFactory.getOpenedGifts();
                    for (GiftBroadcastBean g : list) {
                        if (TextUtils.equals(g.getRpidn(), boxGiftResultsBean.getRpid())) {
                            list.remove(g);
                            break;
                        }
                    }
                    if (giftBoxEffectHelper != null) {
                        giftBoxEffectHelper.playEffect();
                    }

                    ToastUtils.show("恭喜您，领取了" + boxGiftResultsBean.getSnk() + "" + boxGiftResultsBean.getCnt() +
                            "" + boxGiftResultsBean.getPnm(), 1);
                }
            }
        }
    }

    /**
     * Replaces the whole box list. The factory is reset and event 16 is posted, which resets it
     * again and clears the box view. The incoming list is filtered through removeBoxManager, after
     * which the event's list is emptied. Non-empty results are installed, red packages pause, and
     * the first box is shown.
     */
    public void onEventMainThread(AllRadioAppearEvent evnet) {
        if (treasureBoxFactory != null) treasureBoxFactory.reset();
        ArrayList<GiftBroadcastBean> boxs = evnet.getGiftList();
        if (treasureBoxFactory != null) {
            EventBus.getDefault().post(new BaseEvent(16));
            List<GiftBroadcastBean> giftBroadcastBeen = SoraApplication.getInstance().removeBoxManager.filterBoxes(boxs);
            boxs.clear();
            if (!giftBroadcastBeen.isEmpty()){
                treasureBoxFactory.setGiftList(giftBroadcastBeen);
                if (aliRedPackageManager != null) aliRedPackageManager.pause();
                showNextTreasureBox();
            }
        }
    }

    /**
     * Appends a single box, pauses red packages and refreshes the box view. A null gift is
     * ignored.
     */
    public void onEventMainThread(RadioAppearEvent evnet) {
        GiftBroadcastBean broadcastBean = evnet.getGift();
        if (broadcastBean != null) {
            treasureBoxFactory.addGift(broadcastBean);
            if (aliRedPackageManager != null) aliRedPackageManager.pause();
            showNextTreasureBox();
        }
    }

    /**
     * Sends the open request with rpid when it parses to a positive number, and otherwise with
     * rpidn. For example, rpid "0" and rpidn "123" send 123. If neither is positive, nothing is
     * sent.
     */
    public void onEventMainThread(RadioReceiveEvent evnet) {
        GiftBroadcastBean broadcastBean = evnet.getGift();
        if (broadcastBean != null && screenControlWidget != null && treasureBoxFactory != null) {
            if (NumberUtils.parseIntCeil(broadcastBean.getRpid()) > 0) {
                danmuManager.sendRequest(broadcastBean.getRpid(), broadcastBean.getRpt());
            } else if (NumberUtils.parseIntCeil(broadcastBean.getRpidn()) > 0) {
                danmuManager.sendRequest(broadcastBean.getRpidn(), broadcastBean.getRpt());
            }
        }
    }

    /**
     * Resets the box view and resumes red packages that were paused while boxes were shown.
     */
    public void onEventMainThread(RadioRemoveEvent evnet) {
        if (evnet == null) return;
        if (screenControlWidget != null && treasureBoxFactory != null) {
            screenControlWidget.resetBoxView();
            if (aliRedPackageManager != null) aliRedPackageManager.resume();
        }
    }

    /**
     * Loads the first queued box's open and closed icons when its effect is known. The box view is
     * created and animated only if the widget has none; otherwise the existing view is just
     * updated.
     */
    private void showNextTreasureBox() {
        if (screenControlWidget != null && treasureBoxFactory != null) {
            List<GiftBroadcastBean> giftList = treasureBoxFactory.getGiftList();
            if (!giftList.isEmpty()) {
                GiftBroadcastBean giftBroadcastBean = giftList.get(0);
                GiftEffectBean effectBean = findGiftEffect(giftBroadcastBean.getEid());
                if (effectBean != null) {
                    treasureBoxFactory.loadCloseBitmap(effectBean.getCloseIconUrl());
                    treasureBoxFactory.loadOpenBitmap(effectBean.getOpenIconUrl());
                }
            }
            if (!screenControlWidget.hasBoxView()) {
                screenControlWidget.resetBoxView();
                View boxView = treasureBoxFactory.getView();
                treasureBoxFactory.updateView();
                treasureBoxFactory.startBoxAnimation(boxView);
                screenControlWidget.setBoxView(boxView);
            } else {
                treasureBoxFactory.updateView();
            }
        }
    }

    /**
     * Stops and clears the rocket views and the widget's live views, then posts BaseEvent 17 for
     * other subscribers. This class's own handler ignores type 17.
     */
    private void resetRocketAnimation() {
        rocketViewFactory.stopAnimation();
        rocketViewFactory.clearViews();
        if (screenControlWidget != null) {
            screenControlWidget.clearLiveViews();
        }

        EventBus.getDefault().post(new BaseEvent(17));
    }

    public String getCurrentRoomId() {
        return roomId;
    }

    // 房间变化时才重新请求业务支持数据
    private void loadBizSupt() {
        if (!TextUtils.isEmpty(roomId) && !roomId.equals(lastRoomId)) {
            lastRoomId = roomId;
            if (screenControlWidget != null) {
                screenControlWidget.hideBizSuptIcon();
            }
            APIHelper.getInstance().getBizSupt(roomId, createBizSuptCallback());
        }
    }

    /**
     * A message with an id is shown once per activity instance. Messages without an id are shown
     * every time and are not recorded.
     */
    public void showSuperMessage(RoomSuperMessageBean bean) {
        if (screenControlWidget != null && screenControlWidget.broadcastWidget != null && bean != null) {
            String id = bean.getId();
            // 同一条超级消息只展示一次
            if (id == null || !superMessageIds.contains(id)) {
                if (id != null) {
                    superMessageIds.add(id);
                }
                screenControlWidget.broadcastWidget.showRoomSuperMessage(bean);
            }
        }
    }

    public void showSuperDanmu(SuperDanmuBean bean) {
        if (screenControlWidget != null && screenControlWidget.broadcastWidget != null && bean != null) {
            screenControlWidget.broadcastWidget.showSuperDanmu(bean);
        }
    }

    /**
     * Shopping is enabled only when the extra info reports hasWabPower "1". A failed request or a
     * null bean disables it. On success the QQ data is also passed to the widget.
     */
    private void checkWabPower(final String roomId) {
        APIHelper.getInstance().getRoomExtraInfo(this, roomId, new DefaultCallback<RoomExtraInfoBean>() {
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.g("checkhasWabPower onError");
                if (screenControlWidget != null) {
                    screenControlWidget.setShoppingData(roomId, false);
                }
            }

            @Override
            public void onSuccess(RoomExtraInfoBean bean) {
                super.onSuccess(bean);
                if (bean == null) {
                    MasterLog.g("checkhasWabPower onError");
                    onFailure("", "");
                } else {
                    MasterLog.g("checkhasWabPower onSuccess");
                    if (screenControlWidget != null) {
                        screenControlWidget.setShoppingData(roomId, TextUtils.equals(bean.getHasWabPower(), "1"));
                        screenControlWidget.setRoomQQData(bean);
                    }
                }
            }
        });
    }

    /**
     * Queued play and init messages are removed before the player is destroyed, so that a pending
     * message cannot restart it. The danmu client is closed unless exitingRoom is set.
     */
    private void stopPlayback() {
        messageHandler.removeMessages(MSG_PLAY_VIDEO);
        messageHandler.removeMessages(MSG_INIT_PLAYER);
        destroyPlayer();
        if (!exitingRoom) {
            danmuManager.closeClient();
        }
    }

    /**
     * Shows the room id and the current date as a watermark, so room must already be assigned when
     * this is called.
     */
    @Override
    protected void onDateChanged() {
        screenControlWidget.setFakeWaterMarkRoomId(room.getId());
        screenControlWidget.setFakeWaterMarkViewDate(DateUtils.getCurrentDate());
    }

    /**
     * Prompts only for a room that is neither ended ("2") nor not yet live ("0"), and only when
     * float is enabled.
     */
    private void showMobileNetworkDialogIfLive() {
        if (room != null && !"2".equals(room.getState()) && !"0".equals(room.getState())) {
            if (SoraApplication.getInstance().getFloatEnabled()) {
                showMobileNetworkDialog();
            }
        }
    }

    /**
     * Posts through messageHandler, which is bound to the main thread, so player callbacks and
     * other threads can call this.
     */
    public void showToast(final String string) {
        messageHandler.post(new Runnable() {

            @Override
            public void run() {
                ToastUtils.show(string);
            }
        });
    }

    private void showMobileNetworkDialog() {
        playerDialogManager.showNoWifiDialog();
    }

    /**
     * 播放、暂停
     */
    private void togglePlayPause() {
        if (playerState != 6 && playerState != 2) {
            mVideoView.start();
            playerState = 2;
        } else {
            mVideoView.pause();
            playerState = 3;
        }
    }

    /**
     * Reconnects the danmu client after login, so the server sees the logged-in user.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        danmuManager.closeClient();
        initDanmuListener();
    }

    /**
     * Each effect entry that passes both checks (etp "2" and the eid comparison) queues its own
     * copy of the welcome message 3 s later. Three matching entries therefore show the welcome
     * three times.
     */
    public void onEventMainThread(RcvRoomWelcomeEvent event) {
        if (event.welcomeMsg != null && event.welcomeMsg.getEl() != null && event.welcomeMsg.getEl().size() != 0) {
            for (EffectBean bean : event.welcomeMsg.getEl()) {
                if (!TextUtils.equals(bean.getEtp(), "2"))
                    continue;
                if (!TextUtils.equals(bean.getEid(), ""))
                    continue;
                Message msg = new Message();
                msg.what = 5;
                msg.obj = event.welcomeMsg;
                dispatchHandler.sendMessageDelayed(msg, 3000);
            }
        }
    }

    /**
     * An empty hash id only shows an error toast. Otherwise the recommended video opens in
     * VideoPlayerActivity.
     */
    public void onEventMainThread(ShowEndRecoVideoEvent event) {
        ShowEndRecoVideoBean bean = event.getBean();
        if (null != bean) {
            String hashId = bean.getHash_id();
            if (TextUtils.isEmpty(hashId)) {
                ToastUtils.show("推荐的视频信息出错");
            } else {
                MasterLog.f("showend_play_reco_v", "onEventMainThread vid = " + hashId);
                VideoPlayerActivity.start(MobilePlayerActivity.this, hashId);
            }
        }
    }

    /**
     * A recommended live room goes through switchRoom with its orientation and cover. A null bean
     * only shows an error toast.
     */
    public void onEventMainThread(ShowEndRecoLiveEvent event) {
        ShowEndRecoLiveBean bean = event.getBean();
        if (null == bean) {
            ToastUtils.show("推荐的视频信息出错");
        } else {
            switchRoom(bean.getIsVertical(), bean.getRoomId(), bean.getRoom_src());
        }
    }

    /**
     * Registers on the application context, which unregisterNetworkReceiver also uses. The flag
     * prevents a second registration from initViews and onStart.
     */
    public void registerNetworkReceiver() {
        if (!networkReceiverRegistered) {
            IntentFilter filter2 = new IntentFilter();
            filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new MobilePlayerActivity.NetworkConnectChangedReceiver();
            getApplicationContext().registerReceiver(networkReceiver, filter2);
            networkReceiverRegistered = true;
        }
    }
}
