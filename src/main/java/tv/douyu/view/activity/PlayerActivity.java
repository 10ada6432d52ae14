/*
 * Ties one room's data, stream, danmu connection and layout together. onCreate wires the widgets
 * to this activity, reads the room id, inflates the full-screen controls and loads the room.
 * onRoomLoaded then hands the RoomBean to the managers and widgets, reconnects the danmu client,
 * and either plays the stream or asks for the end-view recommendations. room, liveState,
 * playerStarted and roomClosed are the state read across methods, and applyOrientation rebuilds
 * the layout from them after each change. Later input arrives through onUiEvent from the widgets,
 * through EventBus events, and through direct calls from DanmuManager and the other managers.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.graphics.Typeface;

import butterknife.ButterKnife;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.player.widget.DYVideoView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.AliRedPackageManager;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.HardDecoderTip;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.OnlineYuwanManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.control.manager.gift.GiftManager;
import tv.douyu.control.manager.ticket.TicketVideoManager;
import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GiftBoxEffectBean;
import tv.douyu.model.bean.GiftCombBean;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.model.bean.ShowEndRecoLiveBean;
import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.model.bean.StationEffectModel;
import tv.douyu.model.bean.TicketBean;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.dialog.SMSWindow;
import tv.douyu.view.dialog.ShareRoomWindow;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.RcvGiftEvent;
import tv.douyu.view.eventbus.ReportDanmuEvent;
import tv.douyu.view.eventbus.ShowEndRecoLiveEvent;
import tv.douyu.view.eventbus.ShowEndRecoVideoEvent;
import tv.douyu.view.eventbus.UpdateRoomInfoEvent;
import tv.douyu.view.fragment.dialog.TaskVerificationFragment;
import tv.douyu.view.helper.IrregularitiesViewHelper;
import tv.douyu.view.mediaplay.UIMessageListWidget;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;
import tv.douyu.view.mediaplay.UIPlayerVolumeBrightnessWidget;
import tv.douyu.view.mediaplay.WindowPlayerInfoWidget;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.RoomInfoWidget;
import tv.douyu.view.view.bubbleview.PlayMainBubbbleLayout;
import tv.douyu.view.view.faceinput.FaceEditWidget;

/**
 * The live room of a landscape (PC) stream. In portrait the video sits in a 16:9 window above the
 * room info tabs (chat, anchor info) and the input bar; turned to landscape it fills the screen
 * with the full player controls (UIPlayerInfoWidget, inflated on first use). The room is loaded
 * from the API by the "roomId" extra, its stream is played in the DYVideoView, and the room's
 * danmu is joined through DanmuManager, which calls back into this activity.
 */
public class PlayerActivity extends AbsPlayerActivity implements UIPlayerInfoWidget.UIInfoListener,
        TaskVerificationFragment.OnlineTaskCallBack {

    private static final String TAG = "PlayerActivity";

    /** Time this room was entered, for the ticket and recharge statistics. */
    public static long enterTime;

    // Views bound by PlayerActivity$$ViewInjector.
    public DYVideoView mVideoView;
    public FrameLayout mUPlaySurfaceFrame;
    public FrameLayout gift_rocket_layout;
    public RelativeLayout adParentLayout;
    public ViewGroup adParentParentLayout;
    public RelativeLayout ad_l_layout;
    public CustomImageView ad_img;
    public FrameLayout mDanmakuLayout;
    public UIMessageListWidget message_list;
    public PlayMainBubbbleLayout main_layout;
    public RelativeLayout mVideocontent;
    public RelativeLayout layout_frist_cover;
    public UIPlayerVolumeBrightnessWidget mUIPlayerVolumeBrightnessWidget;
    public ViewStub mViewStub;
    public RoomInfoWidget mRoomInfoWidget;
    public WindowPlayerInfoWidget window_info_widget;
    public FrameLayout control_view;
    public FrameLayout gesture_view;
    public FaceEditWidget faceEditWidget;
    public RelativeLayout error_layout;
    public View first_tip_bg;

    /**
     * Null until the first load answers, and again while switchToRoom waits for the next room;
     * most getters then fall back to empty values or roomId.
     */
    public RoomBean room;
    /**
     * Shared settings; the saved line, the definition and the danmu switch are read from it below.
     */
    public Config config;
    /** Full-screen controls, shown in landscape. */
    public UIPlayerInfoWidget infoWidget;
    /**
     * Shared through getInstance and calls back into this screen; onDestroy closes its client only
     * while it still points here.
     */
    public DanmuManager danmuManager;
    public GiftManager giftManager;
    public TicketVideoManager ticketVideoManager;
    public OnlineYuwanManager onlineYuwanManager;
    public IrregularitiesViewHelper irregularitiesHelper;
    public AliRedPackageManager aliRedPackageManager;
    public HardDecoderTip hardDecoderTip;
    public RoomIllegalNotifyBean illegalNotify;
    /**
     * OPEN only while the loaded room is live, null when it is closed or not loaded yet;
     * reloadPlayer, checkWangsuFlow and the end event all test for OPEN.
     */
    public PlayerConfig.LiveState liveState;
    public boolean hasVirtualKey;
    /**
     * Posts work to the main thread; onDestroy removes everything still queued on it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Gift images loaded by DanmuManager arrive here and are shown as gift effects. */
    public Handler giftHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages carrying anything else are dropped.
            if (msg.obj instanceof GiftBroadcastBean) {
                postGiftEvent((GiftBroadcastBean) msg.obj);
            }
        }
    };

    /**
     * The id asked for; once a room is loaded, getRoomId reports the room's own id instead.
     */
    private String roomId;
    private String roomCover;
    private StationEffectModel stationEffectModel;
    /**
     * Null until a MemberInfoEvent arrives, and again after a switch; FollowManager gets it as it
     * is.
     */
    private MemberInfoResBean memberInfo;
    private SMSWindow smsWindow;
    private MyAlertDialog unfollowDialog;
    private AudioManager audioManager;
    /**
     * Ids of the room super messages already shown in this room, so a repeated one is skipped;
     * cleared on every room switch.
     */
    private final List<String> superMessageIds = new ArrayList<>();
    private boolean gestureEnabled = true;
    private boolean panelShown;
    /**
     * True from setVideoPath until stopPlayback, so stopPlayer stops only a stream that was
     * started, and the password event knows whether to start one.
     */
    private boolean playerStarted;
    /**
     * Row the next flying danmu takes; it wraps to 0 after the last row that fits.
     */
    private int danmakuRow;
    /** The room is closed: its end view is shown, with the recommendations asked for it. */
    private boolean roomClosed;
    /**
     * Null when the recommendations failed or were never asked for; the end view is shown either
     * way.
     */
    private LiveShowEndRecoListBean endRecoList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Injection needs the content view in place, so it comes right after setContentView; the
        // fields it fills are used below.
        ButterKnife.inject(this);
        // Paired with unregister in onDestroy; the onEventMainThread methods below receive room,
        // follow, member, report and end events.
        EventBus.getDefault().register(this);
        DYActivityManager.getInstance().push(this);
        enterTime = System.currentTimeMillis();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        config = Config.getInstance(this);
        // A navigation bar on screen makes the usable display smaller than the real one.
        android.util.DisplayMetrics real = new android.util.DisplayMetrics();
        android.util.DisplayMetrics usable = new android.util.DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(real);
        getWindowManager().getDefaultDisplay().getMetrics(usable);
        // E.g. a real height of 1920 px and a usable one of 1794 px give true; equal metrics give
        // false.
        hasVirtualKey = real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;

        danmuManager = DanmuManager.getInstance(this);
        giftManager = new GiftManager(this);
        ticketVideoManager = TicketVideoManager.getInstance(this);
        onlineYuwanManager = new OnlineYuwanManager(this);
        aliRedPackageManager = new AliRedPackageManager(this);
        // irregularitiesClickListener is a field initialiser, so it is already set when this runs
        // inside onCreate.
        irregularitiesHelper = new IrregularitiesViewHelper(this, (LinearLayout) findViewById(R.id.irregularities_message_layout),
                (LinearLayout) findViewById(R.id.irregularities_secondary_layout), irregularitiesClickListener);
        liveState = null;

        mUIPlayerVolumeBrightnessWidget.setActivity(this);
        // The video's touches go to the gesture widget: a drag sets the volume or brightness, and
        // a single tap on the full-screen video shows or hides its controls.
        mUIPlayerVolumeBrightnessWidget.setGestureListener(new UIPlayerVolumeBrightnessWidget.GestureListener() {
            @Override
            public boolean onSingleTap(MotionEvent e) {
                // In portrait, or before the controls exist, the tap is not handled here and false
                // is returned.
                if (isLandscape() && infoWidget != null) {
                    infoWidget.toggleTopBottom();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTapGesture(MotionEvent e) {
                // Double taps and seeks are not handled in a live room.
                return false;
            }

            @Override
            public void onSeek(int offset) {
            }
        });
        gesture_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the gesture layer is consumed, so views under it never receive
                // it.
                mUIPlayerVolumeBrightnessWidget.handleTouch(event);
                return true;
            }
        });
        window_info_widget.setOnErrorReloadListener(new WindowPlayerInfoWidget.OnErrorReloadListener() {
            @Override
            public void onReload() {
                // The retry on the failure view restarts the stream, or reloads the room when none
                // is live.
                reloadPlayer();
            }
        });
        // the window widget's buttons (share, report, full screen, pause, follow) reach onUiEvent
        window_info_widget.setListener(this);
        giftManager.setGiftListener(new GiftManager.GiftListener() {
            @Override
            public void onGiftSent(String giftId) {
                // Each gift the GiftManager reports is passed on to the danmu client by id.
                danmuManager.sendFishBall(giftId);
            }
        });
        faceEditWidget.setOnFaceEditViewListener(new FaceEditWidget.FaceEditViewListener() {
            @Override
            public void onPanelShown() {
            }

            @Override
            public void onGiftSent(int giftID, Object[] tag) {
                sendGift(giftID, tag, 1);
            }

            @Override
            public void onSendClicked(EditText editView, int selectedColorPoint, boolean isNobleColor) {
                // The text is cleared only on result 0, so a danmu that was not sent stays in the
                // box.
                if (sendDanmu(editView.getText().toString(), selectedColorPoint, isNobleColor) == 0) {
                    editView.getText().clear();
                }
            }

            @Override
            public void onPanelHidden() {
            }
        });

        // Order matters: the id must be read before loadRoom, and the controls must exist before
        // applyOrientation and onRoomLoaded, which use infoWidget even in portrait.
        readRoomExtras(getIntent());
        ensureInfoWidget();
        applyOrientation(isLandscape());
        loadStationEffect();
        loadRoom();
    }

    /** The anchor's close on the passed notice: the notice goes and stays hidden. */
    private View.OnClickListener irregularitiesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            illegalNotify.setIi("3");
            irregularitiesHelper.postMessage(IrregularitiesViewHelper.MSG_CLEAR, null);
        }
    };

    /**
     * onNewIntent calls this again, so both values are replaced each time; a missing id leaves
     * roomId empty or null, and loadRoom answers that with a toast and finish.
     */
    private void readRoomExtras(Intent intent) {
        roomId = intent.getStringExtra("roomId");
        roomCover = intent.getStringExtra("roomCover");
        if (TextUtils.isEmpty(roomId) && intent.getExtras() != null) {
            roomId = intent.getExtras().getString("roomId");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readRoomExtras(intent);
        // The stored id has already been replaced; an empty one makes switchToRoom return, and the
        // loaded room keeps playing.
        switchToRoom(roomId);
    }

    // ---------------------------------------------------------------- room and stream

    /** Loads the room by id; a live room starts playing and joins the danmu server. */
    private void loadRoom() {
        if (TextUtils.isEmpty(roomId)) {
            ToastUtils.show("房间信息未找到");
            finish();
            return;
        }
        // The failure view is cleared before every request and shown again only if this one fails;
        // its reload button comes back here through reloadPlayer while no room is live.
        window_info_widget.setLoadFailVisible(false);
        APIHelper.getInstance().getRoomByRoomId(this, roomId, getLineCdn(), new DefaultCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean bean) {
                super.onSuccess(bean);
                // An answer arriving after the screen began closing is dropped.
                if (isFinishing() || bean == null) {
                    return;
                }
                onRoomLoaded(bean);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (isFinishing()) {
                    return;
                }
                window_info_widget.setLoadFailVisible(true);
                // Code "101" gets the not-found toast, and any other failure gets the general one.
                ToastUtils.show("101".equals(code) ? "房间信息未找到" : "打开房间失败");
            }
        });
    }

    private void onRoomLoaded(RoomBean bean) {
        room = bean;
        RoomInfoManager.getInstance().setRoom(room);
        // The room is posted as an event of its own and again inside UpdateRoomInfoEvent, so
        // subscribers to either see the same RoomBean.
        EventBus.getDefault().post(room);
        // the room info tab (anchor, weight, follow) reads the room from this event
        EventBus.getDefault().post(new UpdateRoomInfoEvent(room));
        ticketVideoManager.setRoom(room);
        ticketVideoManager.enterTicketRoom();
        giftManager.loadGifts(room);
        // The portrait gift panel and the full-screen one get the same gift list.
        faceEditWidget.presentWidget.giftWidget.setGiftsData(room.getGifts());
        infoWidget.mRightWidget.presentWidget.giftWidget.setGiftsData(room.getGifts());
        // online count, room number, and the password prompt of a room that has one
        window_info_widget.updateRoomInfo(room);
        if (infoWidget != null) {
            infoWidget.bindActivity(this);
        }
        // The client is closed before connecting, so a connection to the previous room never
        // overlaps the new one.
        danmuManager.closeClient();
        danmuManager.connect();
        danmuManager.connectRoom(room);
        // State "1" is the live case; any other value stops the player and leads to the end view.
        if ("1".equals(room.getState())) {
            liveState = PlayerConfig.LiveState.OPEN;
            // Cleared before startPlayer, so a room seen closed earlier in this screen gets its
            // controls back.
            setRoomClosed(false);
            startPlayer();
        } else {
            liveState = null;
            // stopPlayer does nothing when no stream was started, e.g. for a room that was already
            // closed when opened.
            stopPlayer();
            loadEndRecommendations();
        }
    }

    /** The show ended (DanmuManager posts type 2 when the danmu server says so): the room's end view. */
    public void onEventMainThread(BaseEvent event) {
        // The OPEN check makes this run once per live period: liveState stays null afterwards
        // until a later load finds the room live again.
        if (event.getType() == 2 && room != null && liveState == PlayerConfig.LiveState.OPEN) {
            liveState = null;
            stopPlayer();
            loadEndRecommendations();
        }
    }

    /** A closed room shows its end view once the rooms and videos recommended in its place are asked for. */
    private void loadEndRecommendations() {
        // The room is captured so that an answer arriving after a switch to another room, or while
        // none is loaded, is ignored.
        final RoomBean closed = room;
        APIHelper.getInstance().getShowEndRecoList(room.getCateID(), room.getOwner_uid(),
                new DefaultCallback<LiveShowEndRecoListBean>() {
                    @Override
                    public void onSuccess(LiveShowEndRecoListBean bean) {
                        super.onSuccess(bean);
                        if (!isFinishing() && closed == room) {
                            endRecoList = bean;
                            setRoomClosed(true);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        if (!isFinishing() && closed == room) {
                            // A failure still closes the room, only without recommendations.
                            endRecoList = null;
                            setRoomClosed(true);
                        }
                    }
                });
    }

    /**
     * In portrait the video box says that the anchor is resting; in landscape the end view (the
     * anchor, follow, recommendations, back) takes the place of the full-screen controls.
     */
    private void setRoomClosed(boolean closed) {
        // Stored before applyOrientation, which reads it to choose between the end view and the
        // controls in landscape.
        roomClosed = closed;
        window_info_widget.showCloseRoomView(closed, isLandscape(), room, endRecoList);
        applyOrientation(isLandscape());
    }

    /** A recommended room tapped in the end view opens in its own player. */
    public void onEventMainThread(ShowEndRecoLiveEvent event) {
        ShowEndRecoLiveBean bean = event.getBean();
        if (bean != null) {
            switchRoom(bean.getIsVertical(), bean.getRoomId(), bean.getRoom_src());
        }
    }

    public void onEventMainThread(ShowEndRecoVideoEvent event) {
        ShowEndRecoVideoBean bean = event.getBean();
        // Videos without a hash id are not opened.
        if (bean != null && !TextUtils.isEmpty(bean.getHash_id())) {
            VideoPlayerActivity.start(this, bean.getHash_id());
        }
    }

    /** A room that asks for its password plays once the window widget's prompt has gone. */
    private void startPlayer() {
        String url = room == null ? null : room.getVideoUrl();
        // Returning here leaves playerStarted false, so onUiEvent can start the stream once the
        // password prompt goes.
        if (TextUtils.isEmpty(url) || isPasswordAsked()) {
            return;
        }
        mVideoView.setOnPreparedListener(new DYVideoView.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // The cover shown since the room opened is hidden once the stream is prepared.
                layout_frist_cover.setVisibility(View.GONE);
                window_info_widget.setLoadFailVisible(false);
            }
        });
        mVideoView.setOnErrorListener(new DYVideoView.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                window_info_widget.setLoadFailVisible(true);
                // Returning true marks the error as handled here; the failure view offers a
                // reload.
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new DYVideoView.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // A live stream that ends is restarted, or, if the room has meanwhile stopped
                // being OPEN, loaded again from the API.
                reloadPlayer();
            }
        });
        mVideoView.setVideoPath(url, config.isDanmakuOn());
        playerStarted = true;
    }

    private void stopPlayer() {
        if (playerStarted) {
            mVideoView.stopPlayback();
            playerStarted = false;
        }
    }

    /** Restarts the stream of the current room (after an error, a line change or a ticket). */
    public void reloadPlayer() {
        stopPlayer();
        // Without a live room, a fresh load decides: e.g. after the end event liveState is null,
        // so loadRoom asks the API and plays only if the room reports state "1" again.
        if (room != null && liveState == PlayerConfig.LiveState.OPEN) {
            startPlayer();
        } else {
            loadRoom();
        }
    }

    /** The chosen line (its index, saved by the line list) as the room request's cdn. */
    private String getLineCdn() {
        // E.g. line index 2 is sent as "2".
        return String.valueOf(config.getVideoLine());
    }

    /**
     * A line or definition was picked (the choice is already saved): the room's address on that
     * line is asked for and played in the chosen definition.
     */
    private void reloadLine() {
        if (room == null) {
            loadRoom();
            return;
        }
        APIHelper.getInstance().getRoomByRoomId(this, room.getId(), getLineCdn(), new DefaultCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean bean) {
                super.onSuccess(bean);
                // room is checked again because a switch may have cleared it while the request was
                // out.
                if (isFinishing() || bean == null || room == null) {
                    return;
                }
                // Only the stream fields are copied into the existing RoomBean, so every holder of
                // that object keeps the rest of the room and sees the new address.
                room.setRtmpUrl(bean.getRtmpUrl());
                room.setRtmpLive(bean.getRtmpLive());
                room.setBitrate(bean.getBitrate());
                reloadPlayer();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (!isFinishing()) {
                    window_info_widget.setLoadFailVisible(true);
                }
            }
        });
    }

    /** Called when the carrier flow state may have changed; the stream is simply reopened. */
    public void checkWangsuFlow() {
        // Only a live room whose stream is not playing is reopened; a playing stream is left
        // alone.
        if (room != null && liveState == PlayerConfig.LiveState.OPEN && !mVideoView.isPlaying()) {
            reloadPlayer();
        }
    }

    /** Leaves the current room and opens the given one in this activity. */
    public void switchToRoom(String newRoomId) {
        if (TextUtils.isEmpty(newRoomId)) {
            return;
        }
        // The old room is taken down first (stream, danmu client and the per-room state below), so
        // nothing from it carries over while the new one loads.
        stopPlayer();
        danmuManager.closeClient();
        room = null;
        memberInfo = null;
        superMessageIds.clear();
        // the kept password is the last room's: the new room asks for its own, as a room opened from a list does
        window_info_widget.password = "";
        roomId = newRoomId;
        // enterTime restarts because a new room is entered without a new screen.
        enterTime = System.currentTimeMillis();
        // The cover shows again until the new stream is prepared.
        layout_frist_cover.setVisibility(View.VISIBLE);
        loadRoom();
    }

    /** Opens a room picked from a list: portrait rooms go to the mobile player. */
    public void switchRoom(String isVertical, String newRoomId, String cover) {
        if ("1".equals(isVertical)) {
            MobilePlayerActivity.start(this, newRoomId, cover);
            // This screen closes because the room now plays in the other player.
            finish();
        } else {
            switchToRoom(newRoomId);
        }
    }

    public void openWebPage(String url) {
        // An empty address opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /** Danmu server's answer to the login: the room's violation notice (if it is in violation) and the user's info. */
    public void onRoomInfoReceived(int code, com.evmeto.lib.xdanmuku.bean.RoomBean roomBean) {
        // A room in violation gets a notice built from the warning text, handed to the danmu
        // listener's onRoomIllegalNotify with true; otherwise any notice shown is cleared.
        if ("1".equals(roomBean.getIs_illegal())) {
            RoomIllegalNotifyBean notice = new RoomIllegalNotifyBean();
            notice.setIi("1");
            notice.setContent(roomBean.getIllegal_warning_content());
            danmuManager.danmuListener.onRoomIllegalNotify(notice, true);
        } else {
            irregularitiesHelper.postMessage(IrregularitiesViewHelper.MSG_CLEAR, null);
        }
        if (UserInfoManger.getInstance().isLogin()) {
            danmuManager.requestUserInfo();
        }
    }

    public void onEventMainThread(MemberInfoEvent event) {
        memberInfo = event.memberInfo;
        // The follow state is refreshed from the new member info and the current room; follow and
        // unfollow later use the same memberInfo.
        FollowManager.obtain(this, memberInfo, room).refreshFollowState();
    }

    public void onEventMainThread(FollowEvent event) {
        // An event for another room is ignored, while one without a room id applies here; both the
        // window widget and the full-screen top bar are updated.
        if (!TextUtils.isEmpty(event.getRoomId()) && !TextUtils.equals(event.getRoomId(), getRoomId())) {
            return;
        }
        window_info_widget.setFollowStatus(event.getFollowStatus());
        infoWidget.setTopFollowStatus(event.getFollowStatus());
    }

    public void onEventMainThread(ReportDanmuEvent event) {
        // The report goes to the danmu server as a command carrying the user, the text and the
        // message id.
        danmuManager.sendCommandWithArgs(event.getUserId(), event.getContent(), event.getMsgId());
    }

    /**
     * Sends a danmu typed in either input (the portrait bar or the full-screen one) and answers
     * DanmuManager's result as the portrait room does: 0 sent, 1 signed out (the sign-in prompt),
     * 2 a colour danmu that can't be paid for. Colour -1 is the plain danmu.
     */
    private int sendDanmu(String text, int color, boolean colored) {
        // E.g. colour -1 sends a plain danmu, and colour 3 with colored true goes through
        // sendDanmu; the result is returned so each caller clears its input only on 0.
        int result = color == -1 ? danmuManager.sendDanmuOfType(text, DanmuManager.SEND_TYPE_NORMAL)
                : danmuManager.sendDanmu(text, color, colored);
        if (result == 1) {
            LoginDialogManager.getInstance().showLoginDialogWithFac(this, getClass().getName(), "click_hmsg_send");
        } else if (result == 2) {
            // Result 2 gets the balance toast; other non-zero results show nothing here.
            ToastUtils.show("余额不足，请去正式版充值~\n");
        }
        return result;
    }

    /**
     * A gift picked in the portrait gift panel (type 1) or the full-screen one (type 2), sent as the
     * portrait room sends it: not while signed in elsewhere, and only in the room whose danmu group
     * the client is in.
     */
    private void sendGift(int position, Object[] extras, int type) {
        if (giftManager.checkNotLoggedElsewhere(extras)) {
            // If the client's message group is not this room's id, e.g. the old room's right after
            // a switch, the gift is refused with a toast.
            if (TextUtils.equals(danmuManager.getMsgGroupId(), getRoomId())) {
                giftManager.sendGift(getRoomId(), position, extras, type);
            } else {
                ToastUtils.show("赠送失败，请重新打开房间");
            }
        }
    }

    /** Reports the room, as the anchor card of the room does; signed out, the sign-in prompt. */
    private void openReport() {
        if (room == null) {
            return;
        }
        if (UserInfoManger.getInstance().isLogin()) {
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("room_id", room.getId());
            intent.putExtra("dot_type", 1);
            startActivity(intent);
        } else {
            LoginDialogManager.getInstance().showLoginDialogWithFac(this, getClass().getName(), "click_pavatar_report");
        }
    }

    // ---------------------------------------------------------------- getters used by the widgets

    public String getRoomId() {
        // Before a room is loaded, and while switching, the id from the intent or the switch is
        // returned.
        return room != null ? room.getId() : roomId;
    }

    public RoomBean getRoom() {
        return room;
    }

    public RoomBean getRoomBean() {
        return room;
    }

    public String getRoomName() {
        // Empty strings rather than null while no room is loaded.
        return room == null ? "" : room.getName();
    }

    public String getCateId() {
        return room == null ? "" : room.getCateID();
    }

    public boolean hasBitRate() {
        return room != null && room.hasBitRate();
    }

    public MemberInfoResBean getMemberInfo() {
        return memberInfo;
    }

    public boolean isOwnerRoom() {
        // Compares the room against the signed-in uid read from the user's saved config.
        return room != null && room.isOwnerRoom(UserInfoManger.getInstance().getConfigString("uid"));
    }

    /** True when the chosen definition is the lowest one (普清). */
    public boolean isLowDefinition() {
        return config.getVideoResolutionState() == 0;
    }

    /** The window widget's prompt asks for the room's password. */
    private boolean isPasswordAsked() {
        // The prompt's visibility is the only record of whether a password is still wanted.
        return window_info_widget.passwordLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPopupShowing() {
        // True while the SMS window or the last unfollow dialog is showing.
        return (smsWindow != null && smsWindow.isShowing()) || (unfollowDialog != null && unfollowDialog.isShowing());
    }

    // ---------------------------------------------------------------- gift effects

    private void loadStationEffect() {
        // There is no failure branch: until an answer arrives, and after a failure, the effect
        // lookups below return null or an empty string.
        APIHelper.getInstance().getGiftIcon(this, new DefaultCallback<StationEffectModel>() {
            @Override
            public void onSuccess(StationEffectModel bean) {
                stationEffectModel = bean;
            }
        });
    }

    public GiftBoxEffectBean getPropGiftEffect(String giftId) {
        if (stationEffectModel == null || stationEffectModel.getProp_gift() == null) {
            return null;
        }
        for (GiftBoxEffectBean bean : stationEffectModel.getProp_gift()) {
            // Entries with an empty id are skipped, so an empty giftId never matches.
            if (!TextUtils.isEmpty(bean.getId()) && TextUtils.equals(bean.getId(), giftId)) {
                return bean;
            }
        }
        return null;
    }

    public String getGiftEffectUrl(String eid) {
        if (stationEffectModel == null || stationEffectModel.getGift_bc() == null) {
            // An empty string, not null, means there is no effect URL.
            return "";
        }
        for (GiftEffectBean bean : stationEffectModel.getGift_bc()) {
            if (!TextUtils.isEmpty(bean.eid) && bean.eid.equals(eid)) {
                return bean.effectUrl;
            }
        }
        return "";
    }

    public GiftCombBean getComboEffect(String id) {
        if (stationEffectModel == null || stationEffectModel.getCombo_bc() == null) {
            return null;
        }
        for (GiftCombBean bean : stationEffectModel.getCombo_bc()) {
            if (!TextUtils.isEmpty(bean.getId()) && TextUtils.equals(bean.getId(), id)) {
                return bean;
            }
        }
        return null;
    }

    public void postGiftEvent(GiftBroadcastBean bean) {
        EventBus.getDefault().post(new RcvGiftEvent(bean));
    }

    public void postGiveYuWan(RcvGiveYuWanMsgBean bean) {
        // The bean itself is the event; subscribers listen for RcvGiveYuWanMsgBean.
        EventBus.getDefault().post(bean);
    }

    public void handleGiftError(String giftId) {
        // A failed gift is only logged and the portrait gift list reloaded; no toast is shown.
        MasterLog.g(TAG, "gift send failed: " + giftId);
        if (faceEditWidget != null) {
            faceEditWidget.reloadGifts();
        }
    }

    public void showYuwanNotEnough() {
        ToastUtils.show("鱼丸不足");
    }

    public void showRoomSuperMessage(RoomSuperMessageBean bean) {
        if (bean == null) {
            return;
        }
        String id = bean.getId();
        // E.g. two messages with id "7" show once, while messages without an id are always shown;
        // the id list lasts until the next switch.
        if (id != null && superMessageIds.contains(id)) {
            return;
        }
        if (id != null) {
            superMessageIds.add(id);
        }
        message_list.addMessage(bean.getC());
    }

    public void showSuperDanmu(SuperDanmuBean bean) {
        if (bean != null) {
            message_list.addMessage(bean.getContent());
        }
    }

    /**
     * A danmu flying across the video from the right edge to the left; the user's own ones are
     * bold. Only shown while the danmu layer has a size.
     */
    public void showDanmaku(String nickName, String content, boolean isSelf, int color) {
        // A layer with width 0 has not been laid out, and the animation distance comes from its
        // width, so nothing is shown then.
        if (mDanmakuLayout == null || mDanmakuLayout.getWidth() == 0 || TextUtils.isEmpty(content)) {
            return;
        }
        final TextView item = new TextView(this);
        item.setText(content);
        item.setSingleLine(true);
        item.setTextSize(16);
        // Colour -1 falls back to the fixed default colour.
        item.setTextColor(color == -1 ? 0xFFFFFFFF : color);
        if (isSelf) {
            item.setTypeface(Typeface.DEFAULT_BOLD);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rows are 24 dp apart and one row is left out: at 72 px a row (density 3), a 600 px layer
        // gives 600 / 72 - 1 = 7 rows, so danmu cycle through top margins 0, 72, …, 432 px.
        int rows = Math.max(1, mDanmakuLayout.getHeight() / DisPlayUtil.dip2px(this, 24f) - 1);
        params.topMargin = danmakuRow * DisPlayUtil.dip2px(this, 24f);
        danmakuRow = (danmakuRow + 1) % rows;
        mDanmakuLayout.addView(item, params);
        int width = mDanmakuLayout.getWidth();
        // Moves from one layer width right of its place to one width left, so it enters at the
        // right edge and, if no wider than the layer, leaves past the left.
        TranslateAnimation animation = new TranslateAnimation(width, -width, 0, 0);
        // A constant speed over 6 s, so wider layers move faster: a 1920 px layer covers 3840 px,
        // 640 px a second.
        animation.setDuration(6000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // The removal is posted so that it happens after the current pass, not inside the
                // animation callback.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDanmakuLayout.removeView(item);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        item.startAnimation(animation);
    }

    /** The online fish-ball captcha was answered: the next count-down starts. */
    @Override
    public void onTaskResult(String time, String duration, String giftLevel) {
        // An empty time is ignored; otherwise the three values are stored before
        // handleRemainingTime starts the count.
        if (TextUtils.isEmpty(time)) {
            return;
        }
        onlineYuwanManager.setTime(time);
        onlineYuwanManager.setIa(duration);
        onlineYuwanManager.setLevel(giftLevel);
        onlineYuwanManager.handleRemainingTime(time, duration);
    }

    public void showMessage(String message) {
        // Messages are only logged, never shown.
        MasterLog.g(TAG, message);
    }

    /** The server wants a phone verification before the fish balls can be sent. */
    public void sendSmsRoomId() {
        // One window is made and reused for later requests.
        if (smsWindow == null) {
            smsWindow = new SMSWindow(this);
        }
        smsWindow.show(getRoomId());
    }

    /** Asks before unfollowing; callback hears the answer. */
    public void setEventCallback(MyAlertDialog.EventCallBack callback) {
        // A new dialog each time; the field keeps the last one so that isPopupShowing can see it.
        unfollowDialog = new MyAlertDialog(this);
        unfollowDialog.setCallback(callback);
        unfollowDialog.show();
        unfollowDialog.setMessage(getString(R.string.player_unfollow_confirm));
    }

    // ---------------------------------------------------------------- screen state

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            // The flag hides the status bar; applyOrientation turns it on in landscape and off in
            // portrait.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Turned on in onResume and off in onPause, so the screen may sleep while the room is in the
     * background.
     */
    public void setKeepScreenOn(boolean keepOn) {
        if (keepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Volume/brightness gestures on the video; off while a side panel is open. */
    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
        mUIPlayerVolumeBrightnessWidget.setPassThroughScroll(!enabled);
    }

    public void setPanelShown(boolean shown) {
        panelShown = shown;
    }

    /** A locked screen keeps its current orientation. */
    public void setScreenRotatable(boolean rotatable) {
        if (rotatable) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            // Landscape locks to sensor landscape, which still allows either landscape side;
            // portrait locks to upright portrait.
            setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setVirtualKeyboard(boolean show) {
        // Only hiding is acted on; a request to show does nothing here.
        if (!show) {
            hideKeyboard();
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // The keyboard is hidden through the focused view's window token; with no focus there is
        // nothing to hide.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showTip(String tip) {
        ToastUtils.show(tip);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A closed room's end view is rebuilt for the new orientation before the layout is
        // applied.
        if (roomClosed) {
            window_info_widget.showCloseRoomView(true, newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE,
                    room, endRecoList);
        }
        applyOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * The full-screen controls are made once, at the start: the danmu and task managers talk to
     * them whatever the orientation.
     */
    private void ensureInfoWidget() {
        // A ViewStub can be inflated only once, so the stored widget guards any second call.
        if (infoWidget != null) {
            return;
        }
        infoWidget = (UIPlayerInfoWidget) mViewStub.inflate();
        infoWidget.setListener(this);
        infoWidget.bindActivity(this);
        // The hard-decoder tip is attached to the controls' settings view; its show and hide
        // callbacks do nothing.
        hardDecoderTip = new HardDecoderTip(this, infoWidget.getSettingView(), new HardDecoderTip.OnHardDecoderTipShow() {
            @Override
            public void onTipShown() {
            }

            @Override
            public void onTipHidden() {
            }
        });
    }

    /**
     * Landscape: the video fills the screen under the full controls. Portrait: a 16:9 video
     * window with its small controls, above the room info and the input bar.
     */
    private void applyOrientation(boolean landscape) {
        ViewGroup.LayoutParams params = mVideocontent.getLayoutParams();
        if (landscape) {
            ensureInfoWidget();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // a closed room, or one that asks for its password, has no stream to control: its end view or the
            // password prompt (in the window widget) shows instead
            boolean windowShown = roomClosed || isPasswordAsked();
            infoWidget.setVisibility(windowShown ? View.GONE : View.VISIBLE);
            // the controls shown hide by themselves after a while, as after a tap
            if (!infoWidget.isTopBottomHidden()) {
                infoWidget.scheduleAutoHide();
            }
            window_info_widget.setVisibility(windowShown ? View.VISIBLE : View.GONE);
            mRoomInfoWidget.setVisibility(View.GONE);
            // The portrait room info and input bar are hidden, since the full controls carry their
            // own input in landscape.
            faceEditWidget.setVisibility(View.GONE);
            setFullScreen(true);
        } else {
            // E.g. a 1080 px wide screen gives 1080 * 9 / 16 = 607 px, with the remainder dropped.
            params.height = DisPlayUtil.getScreenWidth(this) * 9 / 16;
            infoWidget.setVisibility(View.GONE);
            // The pending auto-hide is cancelled so it cannot act on hidden controls.
            infoWidget.cancelAutoHide();
            // In portrait the window widget always shows, carrying the small controls, the
            // password prompt or the end view.
            window_info_widget.setVisibility(View.VISIBLE);
            mRoomInfoWidget.setVisibility(View.VISIBLE);
            faceEditWidget.setVisibility(View.VISIBLE);
            setFullScreen(false);
        }
        // Setting the params again is what makes the new height take effect.
        mVideocontent.setLayoutParams(params);
    }

    // ---------------------------------------------------------------- UIPlayerInfoWidget events

    @Override
    public void onUiEvent(int type, Object object, int msg1, int msg2) {
        // Widgets report taps by view id, or by a number for actions without a view, and unknown
        // types are ignored; the back buttons of the full controls return to portrait instead of
        // leaving.
        if (type == R.id.back_view || type == R.id.back_layout) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (type == R.id.mainlayout_password) {
            // the password prompt came or went (the right password, or the anchor in their own room)
            if (liveState == PlayerConfig.LiveState.OPEN && !playerStarted) {
                // Starts the stream only for a live room that is not yet playing, then lays out
                // again because the prompt's visibility changed.
                startPlayer();
            }
            applyOrientation(isLandscape());
        } else if (type == R.id.view_player_line) {
            // The line button opens the bitrate panel of the full controls.
            infoWidget.showBitRatePanel();
        } else if (type == 100) {
            // Type 100 asks for the stream again on the saved line.
            reloadLine();
        } else if (type == 1104) {
            // Danmu typed in the full-screen input: text, colour index, coloured flag.
            if (object instanceof String && sendDanmu((String) object, msg1, msg2 == 1) == 0) {
                infoWidget.resetBottomInput();
            }
        } else if (type == R.id.share_top_btn || type == R.id.view_share) {
            if (room != null) {
                // The share window takes the full-screen landscape mode or the vertical one, from
                // the current orientation.
                new ShareRoomWindow(this, isLandscape() ? ShareWindow.Mode.LANDSCAPE_FULL : ShareWindow.Mode.VERTICAL,
                        room).show();
            }
        } else if (type == R.id.view_report) {
            openReport();
        } else if (type == R.id.gift_item) {
            // A gift sent from the full-screen gift panel: its position, the panel's views.
            sendGift(msg2, (Object[]) object, 2);
        } else if (type == WindowPlayerInfoWidget.ACTION_FOLLOW) {
            // Follow and unfollow go through FollowManager with the member info and room held now;
            // memberInfo may still be null.
            FollowManager.obtain(this, memberInfo, room).requestFollow();
        } else if (type == WindowPlayerInfoWidget.ACTION_UNFOLLOW) {
            FollowManager.obtain(this, memberInfo, room).requestUnfollow();
        } else if (type == R.id.btn_back) {
            onBackPressed();
        } else if (type == R.id.btn_full) {
            // Either landscape side, following the sensor.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (type == R.id.btn_more) {
            window_info_widget.showMoreView();
        } else if (type == R.id.pause_btn) {
            if (mVideoView.isPlaying()) {
                // Pause toggles the stream in place; a paused live stream is resumed with start
                // rather than reloaded.
                mVideoView.pause();
            } else {
                mVideoView.start();
            }
            // The icon follows the player's state as read after the toggle.
            window_info_widget.setPauseIcon(mVideoView.isPlaying());
        } else if (type == R.id.buyTicket && object instanceof TicketBean) {
            // Only a TicketBean payload is handled; other buyTicket events are ignored.
            ticketVideoManager.onBuyClick((TicketBean) object);
        }
    }

    @Override
    public void onEventResult(int type, boolean success) {
    }

    @Override
    public void onSecondaryEventResult(int type, boolean success) {
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    public void onBackPressed() {
        // Back steps down one level at a time: full screen to portrait first, then an open gift
        // panel, then the face panel, and only then is the room left.
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // || stops at the gift panel: if it was open and is now hidden, the face panel is not
        // tried in the same press.
        if (faceEditWidget != null && (faceEditWidget.hideGiftIfShowing() || faceEditWidget.hideFacePanel())) {
            return;
        }
        exitPage();
    }

    /** Leaves the room: stops the stream and the danmu connection and closes the screen. */
    public void exitPage() {
        stopPlayer();
        danmuManager.closeClient();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setKeepScreenOn(true);
        // The red-package manager runs only while the screen is in front.
        aliRedPackageManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setKeepScreenOn(false);
        aliRedPackageManager.pause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no event reaches the screen while it is taken down.
        EventBus.getDefault().unregister(this);
        stopPlayer();
        // Queued danmu removals and gift messages are dropped, so none runs after the views are
        // gone.
        mainHandler.removeCallbacksAndMessages(null);
        giftHandler.removeCallbacksAndMessages(null);
        // Its timers are cancelled, not only paused.
        aliRedPackageManager.cancelTimers();
        // The danmu manager is shared; its client is closed only if it still belongs to this
        // screen, so a newer player that took it over keeps its connection.
        if (DanmuManager.playerActivity == this) {
            danmuManager.closeClient();
            DanmuManager.playerActivity = null;
        }
        DYActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** A new day: the room's daily state (tasks, ranks) is read again. */
    @Override
    protected void onDateChanged() {
        // Posting the same room again lets its subscribers read the daily values again; before a
        // room is loaded nothing is sent.
        if (room != null) {
            EventBus.getDefault().post(room);
        }
    }
}
