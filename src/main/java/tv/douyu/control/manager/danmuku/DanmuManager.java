/*
 * Keeps one shared connection to a live room's chat (danmu) server and turns the server's
 * callbacks into widget updates, toasts and EventBus posts. The static getInstance overloads hand
 * out a single manager, and the PlayerActivity overload also records the screen that most
 * callbacks write to. connect attaches danmuListener to the app-wide client, and connectRoom picks
 * a random server from the room's JSON list, fills in login parameters and connects. Errors
 * schedule autoReconnect through handler. Outgoing sends pass checkCanSend, a repeat-content rule
 * and a cooldown counter. The room, role codes, cooldownSeconds and the static last/pending
 * content are shared between the listener and the send methods.
 */
package tv.douyu.control.manager.danmuku;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AdminNotifyBean;
import com.evmeto.lib.xdanmuku.bean.AliBlackResBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.CdenSerialBean;
import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.ChatReportRes;
import com.evmeto.lib.xdanmuku.bean.ChatResBean;
import com.evmeto.lib.xdanmuku.bean.ColorDanmuBean;
import com.evmeto.lib.xdanmuku.bean.DanmuSendResponseBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.GiftBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NcrmcBean;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.NtmetBean;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.OwnerComeBackBean;
import com.evmeto.lib.xdanmuku.bean.OwnerLeaveBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.SetMsgGroupBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.SharkFinChangeBean;
import com.evmeto.lib.xdanmuku.bean.ShowBean;
import com.evmeto.lib.xdanmuku.bean.ShowEndBean;
import com.evmeto.lib.xdanmuku.bean.SuperBannResBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.ThirdBlackResBean;
import com.evmeto.lib.xdanmuku.bean.TicketInvalidBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgBroadcast;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgRes;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoLoginRes;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.bean.VideoMuteBean;
import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.ColorfulDanmaPriceManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.ShareEventManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.ValidateUtils;
import tv.douyu.model.bean.GiftBoxEffectBean;
import tv.douyu.model.bean.GiftCombBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.model.bean.TicketBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.AllRadioAppearEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.BoxResultsEvent;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;
import tv.douyu.view.eventbus.DanmuConnectEvent;
import tv.douyu.view.eventbus.DanmuSpeakEvent;
import tv.douyu.view.eventbus.EventBusManager;
import tv.douyu.view.eventbus.GiftBroadcastEvent;
import tv.douyu.view.eventbus.GrabBoxEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.NeedRoomPasswordEvent;
import tv.douyu.view.eventbus.NoSendDanmuBean;
import tv.douyu.view.eventbus.RadioAppearEvent;
import tv.douyu.view.eventbus.RcvRoomWelcomeEvent;
import tv.douyu.view.eventbus.RefreshColorDanmuCardEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.helper.IrregularitiesViewHelper;

/**
 * Many listener callbacks dereference playerActivity and room directly, so
 * getInstance(PlayerActivity) and connectRoom must have run before the client starts delivering
 * room messages.
 */
public class DanmuManager {
    private static final String TAG = "DanmukuManager";

    /**
     * Created lazily by either getInstance overload and reused after that; nothing in this class
     * clears it.
     */
    private static DanmuManager instance = null;
    /**
     * Taken from SoraApplication.getDanmukuClient on the first connect and kept afterwards; every
     * send or wrapper method below quietly does nothing while it is still null.
     */
    private DanmukuClient client = null;

    public static final int SEND_FAILED = -1;
    public static final int ENABLED = 1;

    /**
     * Static, so it outlives any single manager call; only getInstance(PlayerActivity) replaces
     * it, and the Activity overload leaves the previous screen in place.
     */
    public static PlayerActivity playerActivity;
    public static int retryLimit = 5;
    /**
     * Content the server last acknowledged through onChatResult; each getInstance call resets it
     * to an empty string, so the repeat-content rule starts fresh for every screen.
     */
    public static String lastContent;
    /**
     * Room id recorded together with lastContent, so the same text sent in a different room is not
     * treated as a repeat.
     */
    public static String lastRoomId;
    /**
     * Written just before each send and promoted to lastContent only when onChatResult arrives, so
     * a send the server never confirms does not count toward the repeat rule.
     */
    public static String pendingContent;

    private DanmuManagerListener managerListener;
    /**
     * Set by connectRoom, even when the device is offline, so autoReconnect can later retry the
     * same room.
     */
    public RoomBean room;
    /**
     * Role code (pg) from the login reply; a value of "5" makes getRoleName return 超管 whatever the
     * room group is.
     */
    public String roleCode;
    /**
     * Room group from the login reply, overwritten by onAdminNotify when the user's group changes.
     */
    public String roomGroup;
    /**
     * Maximum danmu length; starts at 20 and is replaced by the maxlength the server reports, then
     * pushed to the face edit widget.
     */
    public int maxLength = 20;
    /**
     * Message code that handler routes to autoReconnect; onError removes any pending copy before
     * scheduling a new one, so only the latest delay stands.
     */
    public final int reconnectWhat = 1635;
    /**
     * Recomputed on every checkCanSend from the phone_status config value, so it reflects the
     * current account rather than the one at login.
     */
    public boolean phoneVerified = false;
    /**
     * Set by onSetMsgGroup and cleared before every connectServer and reconnect, so a group id
     * from an earlier session is never reported for a new one.
     */
    private String msgGroupId = null;
    private String extraInfo;
    /**
     * The no-argument Handler binds to the looper of the thread that first constructs the manager;
     * every handler.post in the listener runs there, so the singleton has to be created on the
     * main thread for those widget updates.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case reconnectWhat:
                    autoReconnect();
                    break;
            }
        }
    };
    /**
     * A new AtomicReference wraps the client on each connect call; getClientRef exposes it to
     * other code.
     */
    private AtomicReference clientRef;
    /**
     * Server address chosen by connectRoom and reused unchanged by connectServer and reconnect.
     */
    private String serverIp;
    private int serverPort;
    /**
     * True from the first autoReconnect until the next successful login, so the reconnecting
     * notice is posted once per outage, not once per retry.
     */
    public boolean reconnecting = false;
    /**
     * Single listener installed by connect(); it routes every server message type to the screen,
     * the event bus or the user managers.
     */
    public DanmuListener danmuListener = new DanmuListener() {
        @Override
        public void onDanmaku(DanmukuBean danmakuBean) {
            MasterLog.g("DanmukuManager", "danmakuBean:" + danmakuBean.toString());
            // Only result code "0" is shown; rejected sends reach onDanmakuExpired instead.
            if (TextUtils.equals("0", danmakuBean.getResCode())) {
                // The speak event is posted even when on-screen danmaku is turned off, so chat
                // lists still receive the message.
                postSpeakEvent(danmakuBean);
                if (DeviceUtils.isDanmakuEnabled()) {
                    // -1 is passed as the fallback when the message carries no colour.
                    int color = danmakuBean.getColor(-1);
                    if (playerActivity != null) {
                        playerActivity.showDanmaku(danmakuBean.getNickName(),
                                danmakuBean.getContent(),
                                UserInfoManger.getInstance().isNickname(danmakuBean.getNickName()),
                                color);
                    }
                }
            }
        }

        @Override
        public void onChatMsg(ChatMsgBean obj) {

        }

        @Override
        public void onError(ErrorBean errorBean) {
            MasterLog.g("DanmukuManager", "onError" + errorBean.getCode());
            MasterLog.g("DanmukuManager", "onError:PID:" + android.os.Process.myPid());
            // The state turns to error before anything else, so checkCanSend and sendFishBall
            // refuse sends while recovery is decided below.
            DanmuState.setState(DanmuState.STATE_ERROR);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Sending and gift props are disabled on the handler thread until a later
                    // login re-enables them in onRoomInfo.
                    playerActivity.infoWidget.setSendEditStatus(false);
                    playerActivity.infoWidget.mRightWidget.presentWidget.propWidget.setConnect(false);
                    playerActivity.faceEditWidget.presentWidget.propWidget.setConnect(false);
                }
            });
            // Dropping any pending reconnect first means each error leaves at most the one
            // reconnect it schedules below.
            handler.removeMessages(reconnectWhat);
            // Offline: the client is closed and no reconnect is scheduled, so recovery waits for
            // some other call to connectRoom or reconnect.
            if (!SoraApplication.getInstance().isNetworkConnected()) {
                postConnectEvent("您的网络已经断开");
                closeClient();
            } else {
                // An error with no message text reconnects at once (zero delay); with text, only
                // code 443 reconnects (after 5000 ms), code 59 marks the user banned, and every
                // other code leaves the connection down.
                if (TextUtils.isEmpty(errorBean.getMessage())) {
                    //服务器错误，重连
                    handler.sendEmptyMessageDelayed(reconnectWhat, 0);
                } else {
                    if (errorBean.getCode().equals("443")) {
                        handler.sendEmptyMessageDelayed(reconnectWhat, 5000);
                    } else if(errorBean.getCode().equals("59")){
                        DanmuState.setState(DanmuState.STATE_BANNED);
                    }
                }

                // The notice always ends with the error code, e.g. an empty message with code 51
                // reads as the fixed failure text followed by 51.
                if (TextUtils.isEmpty(errorBean.getMessage())) {
                    postConnectEvent("连接服务器失败，" + errorBean.getCode());

                } else {
                    postConnectEvent(errorBean.getMessage() + "," + errorBean.getCode());

                }
                // BaseEvent 16 is posted only on this online path; the offline path above posts
                // just the connect notice.
                EventBus.getDefault().post(new BaseEvent(16));
            }
        }

        @Override
        public void onRoomInfo(int i, com.evmeto.lib.xdanmuku.bean.RoomBean roomBean) {
            // Type 100 carries the user's role for this room; any other type is handled as the end
            // of login.
            if (i == 100) {
                roleCode = roomBean.getPg();
                roomGroup = roomBean.getRoomGroup();
                String roleName = getRoleName(roomBean.getRoomGroup(), roomBean.getPg());
                // Only the 超管 and 主播 role names set privileged, which lets sendDanmu and
                // sendDanmuOfType skip the repeat-content rule.
                if (roleName.equals("超管") || roleName.equals("主播")) {
                    privileged = true;
                } else {
                    privileged = false;
                }
                // Read as ((is_pass_player is "1" and 超管) or 主播) and live state OPEN; e.g. a 主播 in
                // an open room always gets NeedRoomPasswordEvent(false), while a 超管 gets it only
                // when the room's is_pass_player flag is "1".
                if (((TextUtils.equals("1", room.getIs_pass_player()) && roleName.equals("超管")) || roleName.equals("主播"))
                        && playerActivity.liveState == PlayerConfig.LiveState.OPEN) {
                    EventBus.getDefault().post(new NeedRoomPasswordEvent(false));
                }

                playerActivity.onRoomInfoReceived(i, roomBean);
            } else {
                // From here the connection counts as usable: DanmuState reports connected, so
                // queueShareMessage and the send methods go through.
                DanmuState.setState(DanmuState.STATE_CONNECTED);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerActivity.infoWidget.setSendEditStatus(true);
                        playerActivity.infoWidget.mRightWidget.presentWidget.propWidget.setConnect(true);
                        playerActivity.faceEditWidget.presentWidget.propWidget.setConnect(true);
                    }
                });

                // Group 2 is joined with the room id once login is complete.
                joinGroup(room.getId(), 2);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerActivity.showMessage("弹幕服务器连接成功");
                    }
                });
                // Cleared so the next outage shows the reconnecting notice again.
                reconnecting = false;
                postConnectEvent("弹幕服务器连接成功");
                // A share queued while disconnected is sent now that the connection exists.
                flushShareSuccess();
            }
        }

        @Override
        public void onStart() {
            // The log text says disconnect: this callback stops the online fish-ball timer and
            // marks the connection down.
            MasterLog.g("DanmukuManager", "onDisconnect");
            playerActivity.onlineYuwanManager.getTimer().cancel();
            DanmuState.setState(DanmuState.STATE_DISCONNECTED);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Task state 0 is applied on the handler thread because it updates the screen.
                    playerActivity.onlineYuwanManager.updateTaskState(0);
                }
            });

        }

        @Override
        public void onLiveStatus(LiveStatusBean bean) {
            MasterLog.c(TAG, "[onLiveStatusReceived] code:" + bean.getLiveStatus());
            MasterLog.c(TAG, "[onLiveStatusReceived] getRt:" + bean.getRt());
            MasterLog.c(TAG, "[onLiveStatusReceived] getRtv:" + bean.getRtv());
            String liveStatus = bean.getLiveStatus();
            //房间号
            String roomID = bean.getRoomID();
            String rt = bean.getRt();
            String rtv = bean.getRtv();

            // Status for any other room is ignored, so messages for a room the screen has left
            // have no effect.
            if (roomID.equals(room.getId())) {
                // Live status "0" with rt "0" means the broadcast stopped: the room state becomes
                // "0" and event 2 carries the end time to listeners.
                if ("0".equals(liveStatus) && "0".equals(rt)) {
                    //停播
                    room.setState("0");
                    showToast("该房间已停止直播！");
                    MasterLog.g("showend", "danmuManager post EVENT_LIVE_STOP");
                    EventBusManager.getInstance().postEventWithData(2, bean.getEndTime());
                } else {
                    // rt "1" starts the ticket countdown: the random offset is in seconds, so an
                    // offset of 12 becomes a 12000 ms timer ticking every 1000 ms.
                    if ("1".equals(rt)) {
                        MasterLog.c("Ticket", "获取RT之后开始倒计时");
                        long time = playerActivity.ticketVideoManager.getRandomOffset(0);
                        TicketBean ticketBean = playerActivity.ticketVideoManager.prepareTicket(5, null);
                        playerActivity.ticketVideoManager.startTimer(Long.valueOf(time * 1000), 1000L, 2, ticketBean);
                        playerActivity.ticketVideoManager.startCountdown();
                    }

                    String roleName = getRoleName(roomGroup, roleCode);
                    // Only non-privileged users are affected when status is "0" and rt is "2": rtv
                    // "1" asks for the room password, rtv "0" withdraws the request, and any other
                    // rtv posts nothing.
                    if (TextUtils.equals("1", rtv) && "0".equals(liveStatus) && "2".equals(rt)
                            && !roleName.equals("主播") && !roleName.equals("超管")) {
                        EventBus.getDefault().post(new NeedRoomPasswordEvent(true));
                    } else if (TextUtils.equals("0", rtv) && "0".equals(liveStatus) && "2".equals(rt)
                            && !roleName.equals("主播") && !roleName.equals("超管")) {
                        EventBus.getDefault().post(new NeedRoomPasswordEvent(false));
                    }
                }
            }
        }

        @Override
        public void onDanmakuExpired(DanmukuBean danmuBean) {
            MasterLog.c(TAG + 1, "[onRoomDanmuReceived] code:" + danmuBean.getResCode());
            // Maps a rejected send's result code to a toast; codes not listed here are dropped
            // without feedback.
            switch (danmuBean.getResCode()) {
                case "2":
                    // 禁止发言
                    showToast("您已经被房间禁止发言");
                    break;
                case "208":
                    // 用户未找到
                    showToast("用户未找到");
                    break;
                case "288":
                    // Codes 288 and 356 are rewritten to "0" on the bean, so later readers of this
                    // bean see it as a success.
                    danmuBean.setResCode("0");
                    break;
                case "289":
                    showToast("聊天内容重复");
                    break;
                case "356":
                    danmuBean.setResCode("0");
                    break;
                case "290":
                    // Reports cooldownSeconds as it is at this moment, which startCooldownTimer
                    // may already have counted down.
                    showToast(String.format("您的发言CD还有%d秒",cooldownSeconds));
                    break;
                case "5":
                    showToast("您已被全站禁言");
                    // A site-wide mute is also written into the chat through the connect notice,
                    // not only as a toast.
                    postConnectEvent("您已被全站禁言");
                    break;
            }
        }

        @Override
        public void onChatResult(ChatResBean obj) {
            MasterLog.c(TAG, "[onDanmuSendSuccess] content:" + pendingContent);
            // Promotes the text saved by the send methods; this is the only place lastContent and
            // lastRoomId change apart from getInstance.
            if (!TextUtils.equals(lastContent, pendingContent)) {
                lastContent = pendingContent;
            }
            if (!TextUtils.equals(lastRoomId, room.getId())) {
                lastRoomId = room.getId();
            }
        }

        @Override
        public void onDanmuSendResponse(DanmuSendResponseBean danmuSendResponseBean) {
            MasterLog.c("cici", "getMaxlength: " + danmuSendResponseBean.getMaxlength());
            // An empty maxlength falls back to the default of 20 instead of keeping the previous
            // value.
            if (danmuSendResponseBean != null && !TextUtils.isEmpty(danmuSendResponseBean.getMaxlength())) {
                maxLength = Integer.parseInt(danmuSendResponseBean.getMaxlength());
            }else{
                maxLength = 20;
            }
            playerActivity.faceEditWidget.setMaxLegth(maxLength);
            // A missing or non-numeric cdtime is read as zero; a value above zero starts the countdown
            // that checkCanSend reads.
            cooldownSeconds = NumberUtils.parseIntCeil(danmuSendResponseBean.getCdtime());
            // Only a positive cooldown starts the timer; zero leaves sending open at once.
            if(cooldownSeconds > 0){
                startCooldownTimer();
            }
        }

        @Override
        public void onSharkFinChange(SharkFinChangeBean sharkFinChangeBean) {
            if (sharkFinChangeBean != null) {
                MasterLog.c("cici", "sharkFinChangeBean: " + sharkFinChangeBean.toString());
                String yuwan = sharkFinChangeBean.getSharkFinCount();
                // Only an all-digit count is accepted; it is in hundredths, so "12345" becomes
                // 123.45, rounded half-up to one decimal as "123.5".
                if (!TextUtils.isEmpty(yuwan) && yuwan.matches("^\\d+$")) {
                    BigDecimal bigDecimal1 = new BigDecimal(yuwan);
                    BigDecimal bigDecimal2 = new BigDecimal("100");
                    yuwan = bigDecimal1.divide(bigDecimal2, 1, BigDecimal.ROUND_HALF_UP).toString();
                    // Stored as yu_ci, the balance sendDanmu and sendDanmuOfType compare against
                    // colour and broadcast prices.
                    UserInfoManger.getInstance().setStringValue("yu_ci", yuwan);
                    MasterLog.c("cici", "balance: " + yuwan);
                }
            }
        }

        @Override
        public void onBlackResult(BlackResBean blackResBean) {
            if(blackResBean != null){
                // ret "0" passes the result on to subscribers, "377" gets its own toast, and any
                // other value gets the general failure toast.
                if(TextUtils.equals(blackResBean.getRet(),"0")){//禁言成功
                    EventBus.getDefault().post(blackResBean);
                }else if(TextUtils.equals(blackResBean.getRet(),"377")){
                    showToast("守护无法被禁言");
                }else{
                    //禁言失败
                    showToast("禁言失败");
                }
            }
        }

        @Override
        public void onAdminNotify(AdminNotifyBean adminNotifyBean) {
            if (adminNotifyBean != null) {
                if (adminNotifyBean.getRg() != null) {
                    // The role is recomputed from the new group and the existing role code; e.g.
                    // rg "4" with role code "1" gives 房管 and the appointment dialog, while rg "1",
                    // or any group with role code "5", gives the removal dialog.
                    roomGroup = adminNotifyBean.getRg();
                    if (getRoleName(roomGroup, roleCode).equals("房管")) {
                        MyAlertDialog dialog = new MyAlertDialog(playerActivity);
                        dialog.setMessage("恭喜您已被任命房管");
                        dialog.setNegativeText("确定");
                        dialog.show();
                    } else {
                        MyAlertDialog dialog = new MyAlertDialog(playerActivity);
                        dialog.setMessage("您已被解除房管");
                        dialog.setNegativeText("确定");
                        dialog.show();
                    }
                }
            }

        }

        @Override
        public void onShowEnd(ShowEndBean showEndBean) {
        }

        @Override
        public void onGift(GiftBean bean) {
            MasterLog.g("DanmukuManager", "bean:" + bean.toString());
            if(playerActivity != null && playerActivity.onlineYuwanManager != null) {
                // Timer length and interval come straight from the server before the adjustment
                // below.
                playerActivity.onlineYuwanManager.setTime(bean.getTime());
                playerActivity.onlineYuwanManager.setIa(bean.getIa());
                if (!playerActivity.onlineYuwanManager.getTime().equals("0")) {
                    // A non-zero time has 60 added, e.g. "120" becomes "180"; "0" is left as is.
                    playerActivity.onlineYuwanManager.setTime(String.valueOf(Long.parseLong(playerActivity.onlineYuwanManager.getTime()) + 60));

                }
                playerActivity.onlineYuwanManager.setLevel(bean.getLev());
                // Guests get the values stored, but the timer only runs for a logged-in user.
                if (UserInfoManger.getInstance().isLogin()) {
                    playerActivity.onlineYuwanManager.startTimer(playerActivity.onlineYuwanManager.getTime(), playerActivity.onlineYuwanManager.getIa());
                }
            }
        }

        @Override
        public void onRankList(RankListBean bean) {
            MasterLog.g("DanmukuManager", "rankBean:" + bean.toString());
            postRankList(bean);
        }

        @Override
        public void onOnlineGift(final OnlineGiftBean bean) {
            // Only btype "2" is handled; the share prompt opens 500 ms later for the current user
            // only, while the bean is posted to every subscriber.
            if ("2".equals(bean.getBtype())) {
                if (UserInfoManger.getInstance().isCurrentUser(bean.getUid())) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            ShareEventManager.getInstance().shareOnlineGift(playerActivity, bean.getSil());
                        }
                    }, 500);
                }
                EventBus.getDefault().post(bean);
            }
        }

        @Override
        public void onRankUp(RankUpBean bean) {
            // A rank change is passed on only for rkt "1" and only when it concerns the room
            // currently shown.
            if ("1".equals(bean.getRkt())) {
                if (room.getId().equals(bean.getDrid())) {
                    EventBus.getDefault().post(bean);
                }
            }
        }

        @Override
        public void onNotifyGap(NotifyGapBean bean) {
            if ("1".equals(bean.getRt())) {
                EventBus.getDefault().post(bean);
            }
        }

        @Override
        public void onUpGrade(UpGradeBean bean) {
            // Level changes are posted only when RankInfoManager treats the new level as the
            // tenth.
            if (RankInfoManager.getInstance(playerActivity).isTenthLevel(bean.getLevel())) {
                EventBus.getDefault().post(bean);
            }
        }

        @Override
        public void onGiftTitle(GiftTitleBean bean) {
            EventBus.getDefault().post(bean);
        }

        @Override
        public void onDeserve(DeserveBean bean) {

        }

        @Override
        public void onUserEnter(UserEnterBean bean) {

        }

        @Override
        public void onKeepLive(KeepLiveBean bean) {
            //保持连接
            if (playerActivity.window_info_widget != null && room != null) {
                // The keep-alive's user count becomes the room's online figure, and the info
                // widget is redrawn on the handler thread.
                room.setOnline(String.valueOf(bean.getUc()));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerActivity.window_info_widget.updateRoomInfo(room);
                    }
                });
            }
        }

        @Override
        public void onReceiveYuwan(RcvGiveYuWanMsgBean bean) {
            // 赠送鱼丸
            if (!playerActivity.config.isEffectShielded()) {
                playerActivity.postGiveYuWan(bean);
            }

            MasterLog.g("DanmukuManager", "RcvGiveYuWanMsgBean:" + bean.toString());

        }

        @Override
        public void onRoomIllegalNotify(RoomIllegalNotifyBean bean, boolean istrue) {
            // The notice is stored on the screen before any checks, so even an empty one replaces
            // the previous notice.
            playerActivity.illegalNotify = bean;
            // A non-empty ii first clears the current overlay; an empty ii stops here.
            if (!TextUtils.isEmpty(bean.getIi())) {
                playerActivity.irregularitiesHelper.postMessage(IrregularitiesViewHelper.MSG_CLEAR, null);
            } else {
                return;
            }
            // ii "3" ends after the clear; ii "0" shows the pass view to a 主播 and clears for
            // everyone else; any other value picks a view by getUserRole.
            if (bean.getIi().equals("3")) {
            } else {
                if (bean.getIi().equals("0")) {
                    if (getUserRole().equals("主播")) {
                        playerActivity.irregularitiesHelper.postMessage(IrregularitiesViewHelper.MSG_PASS, null);
                    } else {
                        playerActivity.irregularitiesHelper.postMessage(IrregularitiesViewHelper.MSG_CLEAR, null);
                    }

                } else {
                    // getUserRole checks the room group before the role code, so a user whose
                    // group and role code are both "5" is treated as 主播 here although getRoleName
                    // would call them 超管.
                    if (getUserRole().equals("超管")) {
                        playerActivity.irregularitiesHelper.postMessage(IrregularitiesViewHelper.MSG_SUPERTUBE, null);

                    } else if (getUserRole().equals("主播")) {
                        // Only the 主播 receives the notice text, wrapped in a Message whose what
                        // matches the posted code.
                        Message message = new Message();
                        message.what = IrregularitiesViewHelper.MSG_IRREGULARITIES_TITLE;
                        message.obj = bean.getContent();
                        playerActivity.irregularitiesHelper.postMessage(IrregularitiesViewHelper.MSG_IRREGULARITIES_TITLE, message);
                    } else {
                        playerActivity.irregularitiesHelper.postMessage(IrregularitiesViewHelper.MSG_VISITOR, null);
                    }

                }

            }
        }

        @Override
        public void onGiftBroadcast(GiftBroadcastBean giftBroadcastBean) {
            MasterLog.g("DanmukuManager", "RcvGiveYuWanMsgBean:" + giftBroadcastBean.toString());
            if (giftBroadcastBean != null && playerActivity.giftManager != null && playerActivity.giftManager.getGifts() != null) {
                // The broadcast's gift id is looked up in the screen's gift table; a miss means
                // the gift is a prop effect handled in the first branch.
                final tv.douyu.model.bean.GiftBean giftBean = (tv.douyu.model.bean.GiftBean) playerActivity.giftManager.getGifts()
                        .get(giftBroadcastBean.getGfid());
                if (giftBean == null) {
                    // A prop effect is shown when effects are not shielded or when the logged-in
                    // user sent it; gift type "-1" marks it as such for the gift event.
                    if (!playerActivity.config.isEffectShielded() || UserInfoManger.getInstance().getConfigString("uid").equals(giftBroadcastBean.getSid())) {
                        GiftBoxEffectBean mGiftEntity = playerActivity.getPropGiftEffect(giftBroadcastBean.getGfid());
                        if (mGiftEntity != null) {
                            giftBroadcastBean.setGiftType("-1");
                            giftBroadcastBean.setGiftname(mGiftEntity.getName());
                            giftBroadcastBean.setFreeGiftUrl(mGiftEntity.getmMobileIcon());
                            loadGiftImages(mGiftEntity.getmMobileIcon(), "", giftBroadcastBean);
                            playerActivity.postGiftEvent(giftBroadcastBean);
                        }
                    }
                } else {
                    // Regular gifts without both image urls are dropped before any room or event
                    // update happens.
                    if (giftBean.getMimg() == null || giftBean.getMobimg() == null) {
                        return;
                    }
                    giftBroadcastBean.setType(giftBean.getType());
                    giftBroadcastBean.setPc(giftBean.getPC());
                    giftBroadcastBean.setTime(System.currentTimeMillis());
                    giftBroadcastBean.setGiftname(giftBean.getName());
                    // The anchor weight in the broadcast is formatted and the whole room is posted
                    // so weight displays refresh.
                    room.setOwerWeight(NumberUtils.formatWeight(giftBroadcastBean.getDw()));

                    EventBus.getDefault().post(room);

                    // Effect codes 1 to 5 get the broadcast effect; a shielded user still sees it
                    // for their own gifts. Other codes instead offer the sender a share prompt.
                    if (giftBean.getEf().equals("1") || giftBean.getEf().equals("2") || giftBean.getEf().equals("3") ||
                            giftBean.getEf().equals("4") || giftBean.getEf().equals("5")) {
                        if (playerActivity.config.isEffectShielded() && !UserInfoManger.getInstance().getConfigString("uid").equals(giftBroadcastBean.getSid())) {
                        } else {
                            giftBroadcastBean.setEf(giftBean.getEf());
                            postGiftBroadcastEvent(giftBroadcastBean);
                        }
                    } else {
                        if (UserInfoManger.getInstance().isCurrentUser(giftBroadcastBean.getSid())) {
                            ShareEventManager.getInstance().shareGift(playerActivity, giftBroadcastBean.getType(), giftBroadcastBean.getPc(), giftBroadcastBean.getGiftname(), giftBroadcastBean.getHits());
                        }
                    }

                    // With effects shielded only the user's own gifts are shown; otherwise every
                    // gift is. loadGiftImages returns at once, and postGiftEvent runs right after
                    // it.
                    if (playerActivity.config.isEffectShielded()) {
                        if (UserInfoManger.getInstance().getConfigString("uid").equals(giftBroadcastBean.getSid())) {
                            loadGiftImages(giftBean.getMimg(), giftBean.getMobimg(), giftBroadcastBean);
                            playerActivity.postGiftEvent(giftBroadcastBean);
                            MasterLog.c("SLV186", "屏蔽礼物");
                        }
                    } else {
                        loadGiftImages(giftBean.getMimg(), giftBean.getMobimg(), giftBroadcastBean);
                        playerActivity.postGiftEvent(giftBroadcastBean);
                        MasterLog.c("SLV186", "展示礼物");
                    }
                    // A radio-style event is posted when either rpid or rpidn parses above zero
                    // and effects are not shielded; an slt of zero or less marks it as having no
                    // countdown.
                    boolean isRpidOpen = NumberUtils.parseLongCeil(giftBroadcastBean.getRpid()) > 0;
                    boolean isRpidnOpen = NumberUtils.parseLongCeil(giftBroadcastBean.getRpidn()) > 0;
                    if (!playerActivity.config.isEffectShielded() && (isRpidOpen || isRpidnOpen)) {
                        if (NumberUtils.parseLongCeil(giftBroadcastBean.getSlt()) <= 0) {
                            //不倒计时
                            giftBroadcastBean.setIsCountDown(false);
                        }
                        EventBus.getDefault().post(new RadioAppearEvent(giftBroadcastBean));
                    }
                }
            }
        }

        @Override
        public void onGiftNewBroadcast(GiftNewBroadcastBean giftNewBroadcastBean) {


        }

        @Override
        public void onMemberInfo(MemberInfoResBean memberInfoResBean) {
            EventBus.getDefault().post(new MemberInfoEvent(memberInfoResBean));
            // Box items follow the same rule as onGiftBroadcast: a positive rpid or rpidn with slt
            // of zero or less turns the countdown off. The list is posted only when it is not
            // empty.
            if (!playerActivity.config.isEffectShielded() && memberInfoResBean.getBoxList() != null) {
                for (GiftBroadcastBean item : memberInfoResBean.getBoxList()) {
                    if (NumberUtils.parseLongCeil(item.getRpid()) > 0) {
                        if (NumberUtils.parseLongCeil(item.getSlt()) <= 0) {
                            item.setIsCountDown(false);
                        }
                    } else if (NumberUtils.parseLongCeil(item.getRpidn()) > 0) {
                        if (NumberUtils.parseLongCeil(item.getSlt()) <= 0) {
                            item.setIsCountDown(false);
                        }
                    }
                }
                if (memberInfoResBean.getBoxList().size() > 0) {
                    EventBus.getDefault().post(new AllRadioAppearEvent(memberInfoResBean.getBoxList()));
                }
                MasterLog.c("cici", "memberInfoResBean.getCm: " + memberInfoResBean.toString());
            }

        }

        // The avatar is prefetched, then the mobile image and after it the other image are loaded
        // one after another. Once both have completed, whether they succeeded or failed, message 4
        // reaches giftHandler 300 ms later.
        private void loadGiftImages(final String mmiUrl, final String mobmmiUrl, final GiftBroadcastBean giftBroadcastBean) {
            final String url = AvatarUrlManager.getInstance().getAvatarUrl(giftBroadcastBean.getIc(), giftBroadcastBean.getSid());
            ImageLoader.getInstance().prefetch(url);
            ImageLoader.getInstance().loadBitmap(mobmmiUrl, new ImageLoader.ResultBitmap() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                }

                @Override
                public void onFailure(DataSource dataSource) {

                }

                @Override
                public void onComplete() {
                    ImageLoader.getInstance().loadBitmap(mmiUrl, new ImageLoader.ResultBitmap() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                        }

                        @Override
                        public void onFailure(DataSource dataSource) {

                        }

                        @Override
                        public void onComplete() {
                            Message giftBitmapMsg;
                            giftBitmapMsg = new Message();
                            giftBitmapMsg.what = 4;
                            giftBitmapMsg.obj = giftBroadcastBean;
                            playerActivity.giftHandler.sendMessageDelayed(giftBitmapMsg, 300);
                        }
                    });
                }
            });
        }

        @Override
        public void onGiftGlobal(final GiftGlobalBean globalBean) {
            MasterLog.c("GLoable", "the " + globalBean);
            // Broadcasts missing a recipient or sender name, or with a bgl other than "2" or "3",
            // are ignored.
            if (TextUtils.isEmpty(globalBean.getDn())) {
            } else if (TextUtils.isEmpty(globalBean.getSn())) {
            } else if (globalBean.getBgl().equals("2") || globalBean.getBgl().equals("3")) {

                // The banner is posted only in portrait, only for other rooms, only when effects
                // are not shielded, and only when the bean allows it; this happens before the
                // throttle below.
                if (room != null && !playerActivity.isLandscape()
                        && !room.getId().equals(globalBean.getDrid()) && !playerActivity.config.isEffectShielded()
                        && globalBean.shouldShowBroadcast()) {
                    EventBus.getDefault().post(globalBean);
                }

                // throttle broadcasts from other users to one per countdown window
                if (!UserInfoManger.getInstance().isNickname(globalBean.getSn())) {
                    if (cooling) {
                        return;
                    }
                    cooldown.start();
                    cooling = true;
                }

                // An empty eid is replaced by a fixed placeholder before the effect url is looked
                // up.
                if (TextUtils.isEmpty(globalBean.getEid())) {
                    globalBean.setEid("兼容187之前的无eid参数");
                }
                String giftUrl = playerActivity.getGiftEffectUrl(globalBean.getEid());
                MasterLog.g("giftUrl", giftUrl + "————");

                // The full-screen effect loads only when the product check fails, the broadcast's
                // two room ids differ, effects are not shielded, and es is "1", "4" or "5".
                if (DeviceUtils.isListedProduct()) {

                } else if (globalBean.getDrid().equals(globalBean.getRid())) {

                } else if (!playerActivity.config.isEffectShielded()) {
                    if (TextUtils.equals(globalBean.getEs(), "1") || TextUtils.equals(globalBean.getEs(), "4") || TextUtils.equals(globalBean.getEs(), "5")) {
                        loadGiftBitmap(globalBean, giftUrl);
                    }
                }
            }
        }

        private void postGiftBroadcastEvent(GiftBroadcastBean globalBean) {
            // Looks the gift up again and posts the broadcast event only for effect codes 1 to 5,
            // so callers cannot post other codes through it.
            tv.douyu.model.bean.GiftBean giftBean = (tv.douyu.model.bean.GiftBean) playerActivity.giftManager.getGifts().get(globalBean.getGfid());
            if (giftBean != null && (giftBean.getEf().equals("1") || giftBean.getEf().equals("2") || giftBean.getEf().equals("4") || giftBean.getEf().equals("3") || giftBean.getEf().equals("5"))) {
                EventBus.getDefault().post(new GiftBroadcastEvent(globalBean));
            }
        }

        // Only a successful load forwards the bean, with its url set, to giftHandler as message 1;
        // a failed load shows nothing.
        private void loadGiftBitmap(final Object obj, final String url) {
            ImageLoader.getInstance().loadBitmap(url, new ImageLoader.ResultBitmap() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    Message giftBitmapMsg = new Message();
                    giftBitmapMsg.what = 1;
                    if (obj instanceof GiftGlobalBean) {
                        ((GiftGlobalBean) obj).setGiftUrl(url);
                    } else if (obj instanceof RbceSerialBean) {
                        ((RbceSerialBean) obj).setGiftUrl(url);
                    }
                    giftBitmapMsg.obj = obj;
                    playerActivity.giftHandler.sendMessage(giftBitmapMsg);
                }

                @Override
                public void onFailure(DataSource dataSource) {
                }

                @Override
                public void onComplete() {
                }
            });
        }

        @Override
        public void onRoomWelcome(RoomWelcomeMsgBean obj) {
            if (room != null) {
                // The welcome text carries the current room owner's nickname when a room is known.
                obj.setNickNameRoom(room.getNick());
            }
            postWelcomeEvent(obj);
        }

        @Override
        public void onYuwan(YuwanBean bean) {
            MasterLog.g("DanmukuManager", "ben:" + bean.toString() + ":" + bean.getYuwan_r());
            // Result "0" stores the new balance as gold1 and refreshes the widgets; "283" asks the
            // screen to start the SMS step; any other result shows the server's error text if it
            // has any.
            switch (bean.getYuwan_r()) {
                case "0": {
                    UserInfoManger.getInstance().setStringValue("gold1", bean.getYuwan_sb());
                    playerActivity.faceEditWidget.setNYuWanTxt(bean);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            playerActivity.infoWidget.mRightWidget.presentWidget.giftWidget.refreshYuWan();
                        }
                    });
                    break;
                }
                case "283": {
                    playerActivity.sendSmsRoomId();
                    break;
                }
                default: {
                    String warning = bean.getErrstr();
                    if (!TextUtils.isEmpty(warning)) {
                        showToast(warning);
                    }
                }
            }
        }

        @Override
        public void onShow(ShowBean showBean) {

        }

        @Override
        public void onOwnerLeave(OwnerLeaveBean bean) {
            // Owner leave and return are forwarded as event codes 7 and 8 with no data.
            EventBusManager.getInstance().postEvent(7);
        }

        @Override
        public void onOwnerComeBack(OwnerComeBackBean bean) {
            EventBusManager.getInstance().postEvent(8);
        }

        // Shared by onGiftGlobal and onRbceSerial: set when the window starts and cleared only by
        // the timer's onFinish.
        private boolean cooling = false;

        // A 10-second window; ticks are ignored, and only the finish clears the throttle.
        private CountDownTimer cooldown = new CountDownTimer(10000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                cooling = false;
            }
        };

        @Override
        public void onDayRankListChange(DayRankListChangeBean o) {
        }

        @Override
        public void onShareRoomResult(ShareRoomResBean obj) {
            EventBus.getDefault().post(obj);
        }

        @Override
        public void onSupport(SupportBean supportBean) {

        }

        @Override
        public void onSuperBannResult(SuperBannResBean obj) {
            String name = obj.getNickname();
            // Every ban is announced in chat; BaseEvent 6 is posted additionally when the banned
            // uid is the logged-in user.
            EventBus.getDefault().post(new DanmuConnectEvent("系统提示：" + name + "被封号"));
            if (UserInfoManger.getInstance().isCurrentUser(obj.getUid())) {
                EventBus.getDefault().post(new BaseEvent(6));
            }
        }

        @Override
        public void onNcrmc(NcrmcBean obj) {

        }

        @Override
        public void onMuteInfo(MuteInfoBean obj) {
            // Mute details are forwarded only when the end time is present; onNtmet follows the
            // same rule.
            if (!TextUtils.isEmpty(obj.getMet())) {
                MasterLog.c("cici", "NoSendDanmuBean2 getMet(): " + obj.getMet());
                MasterLog.c("cici", "NoSendDanmuBean2 getMtype(): " + obj.getMtype());
                EventBus.getDefault().post(new NoSendDanmuBean(obj.getMet(), obj.getMtype()));
            }

        }

        @Override
        public void onAdmin(AdminBean adminBean) {
            // Group "1" is announced as a removal and "4" as an appointment; other groups produce
            // no notice.
            if (adminBean.getGroup().equals("1")) {
                EventBus.getDefault().post(new DanmuConnectEvent("系统提示：" + adminBean.getNickname() + "被解除房管"));
            } else if (adminBean.getGroup().equals("4")) {
                EventBus.getDefault().post(new DanmuConnectEvent("系统提示：" + adminBean.getNickname() + "被任命房管"));

            }
        }

        @Override
        public void onNtmet(NtmetBean obj) {
            if (!TextUtils.isEmpty(obj.getMet())) {
                MasterLog.c("cici", "NoSendDanmuBean1.getMet(): " + obj.getMet());
                MasterLog.c("cici", "NoSendDanmuBean1.getMtype(): " + obj.getMtype());
                EventBus.getDefault().post(new NoSendDanmuBean(obj.getMet(), obj.getMtype()));
            }
        }

        @Override
        public void onTicketInvalid(TicketInvalidBean obj) {
            MasterLog.c("Tikcet", "演出结束票务失效");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the handler thread: the buy-ticket view is hidden and the payment
                    // mode is set to -1.
                    playerActivity.window_info_widget.setBuyticketViewShow(false);
                    playerActivity.room.setPayment_mode(-1);
                }
            });

        }

        @Override
        public void onRbceSerial(final RbceSerialBean rbceSerialBean) {
            MasterLog.c("onGiftSerialReceived", "RbceSerialBean： " + rbceSerialBean.toString());
            // Applies the same name and bgl filters as onGiftGlobal, and also needs the combo
            // effect to be known to the screen.
            if (TextUtils.isEmpty(rbceSerialBean.getDn())) {
            } else if (TextUtils.isEmpty(rbceSerialBean.getSn())) {
            } else if (rbceSerialBean.getBgl().equals("2") || rbceSerialBean.getBgl().equals("3")) {
                GiftCombBean giftCombBean = playerActivity.getComboEffect(rbceSerialBean.getCeid());
                if (giftCombBean != null) {
                    rbceSerialBean.setGn(giftCombBean.getName());
                    rbceSerialBean.setGiftUrl(giftCombBean.getM_bc_icon());
                    // Posted under the same conditions as a global broadcast, except that there is
                    // no shouldShowBroadcast check.
                    if (room != null && !playerActivity.isLandscape()
                            && !room.getId().equals(rbceSerialBean.getDrid()) && !playerActivity.config.isEffectShielded()) {
                        EventBus.getDefault().post(rbceSerialBean);
                    }
                    // This shares the cooling flag with onGiftGlobal, so a combo can be throttled
                    // by an earlier global broadcast and the other way round.
                    if (!UserInfoManger.getInstance().isNickname(rbceSerialBean.getSn())) {
                        if (cooling) {

                            return;
                        }
                        cooldown.start();
                        cooling = true;
                    }

                    // Unlike onGiftGlobal, this compares the combo's room with the room currently
                    // shown.
                    if (DeviceUtils.isListedProduct()) {
                    } else if (rbceSerialBean.getDrid().equals(room.getId())) {
                    } else if (!playerActivity.config.isEffectShielded()) {
                        loadGiftBitmap(rbceSerialBean, giftCombBean.getM_bc_icon());
                    }
                }

            }
        }

        @Override
        public void onBoxResults(BoxResultsBean obj) {
            //开箱结果
            MasterLog.f("cici", "onBoxResultsRecevied:" + obj.toString());
            if(obj != null){
                // A positive sl is taken as the new balance and the gift widget is refreshed; zero
                // or unparsable values leave the balance alone. The result event is posted either
                // way.
                long balance  = NumberUtils.parseLongCeil(obj.getSl());
                if(balance > 0){
                    UserInfoManger.getInstance().updateBalance(balance);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            playerActivity.faceEditWidget.presentWidget.giftWidget.refreshBalances();
                        }
                    });

                }
                EventBus.getDefault().post(new BoxResultsEvent(obj));
            }
        }

        @Override
        public void onBoxGiftResults(BoxGiftResultsBean obj) {
            MasterLog.f("cici", "onBoxGiftResultsRccevied:" + obj.toString());
            EventBus.getDefault().post(new BoxResultsEvent(obj));
        }

        @Override
        public void onGrabBoxDanmu(GrabBoxDanmuBean obj) {
            MasterLog.f("cici", "onGrabBoxDanmuRccevied:" + obj.toString());
            EventBus.getDefault().post(new GrabBoxEvent(obj));

        }

        @Override
        public void onGrabBox(GrabBoxBean obj) {
            MasterLog.f("cici", "onGrabBoxRecevice:" + obj.toString());
            EventBus.getDefault().post(new GrabBoxEvent(obj));
        }

        @Override
        public void onCdenSerial(CdenSerialBean obj) {
            EventBus.getDefault().post(new ColorfulDanmaConfigEvent(obj));
        }

        @Override
        public void onSetMsgGroup(SetMsgGroupBean bean) {
            if (bean != null) {
                // A null bean clears the group id, the same as a fresh connect does.
                msgGroupId = bean.getRid();
            } else {
                msgGroupId = null;
            }
        }

        @Override
        public void onRoomSuperMessage(RoomSuperMessageBean bean) {
            if (bean != null) {
                MasterLog.f(TAG, "RoomSuperMessageBean:" + bean.toString());
                if (playerActivity != null && bean != null) {
                    // Only messages whose clitp has the bit of value 4 set are shown, e.g. "6" (6
                    // & 4 = 4) is shown and "3" (3 & 4 = 0) is not.
                    if ((NumberUtils.parseIntCeil(bean.getClitp()) & 4) != 0) {
                        playerActivity.showRoomSuperMessage(bean);
                    }
                }
            }
        }

        @Override
        public void onSuperDanmu(SuperDanmuBean obj) {
            if (obj != null) {
                // Same bit-4 rule; with danmaku enabled and a gift handler present the message
                // goes to giftHandler as message 1, otherwise the screen shows it directly.
                if ((NumberUtils.parseIntCeil(obj.getClitp()) & 4) != 0) {
                    if (DeviceUtils.isDanmakuEnabled() && playerActivity.giftHandler != null) {
                        Message msg = playerActivity.giftHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = obj;
                        msg.sendToTarget();
                    } else {
                        if (playerActivity != null && obj != null) {
                            playerActivity.showSuperDanmu(obj);
                        }
                    }
                }
            }
        }

        @Override
        public void onChatReport(ChatReportRes obj) {

        }

        @Override
        public void onVideoChatMsgBroadcast(VideoChatMsgBroadcast obj) {

        }

        @Override
        public void onVideoChatMsgResult(VideoChatMsgRes obj) {

        }

        @Override
        public void onVideoMemberInfo(VideoMemberInfo obj) {

        }

        @Override
        public void onVideoLoginResult(VideoLoginRes obj, boolean type) {

        }

        @Override
        public void onVideoError(VideoError obj) {

        }

        @Override
        public void onVideoMute(VideoMuteBean obj) {

        }

        @Override
        public void onMemberRankInfo(MemberRankInfoBean obj) {
            EventBus.getDefault().post(new UpdateMemberRankInfoEvent(obj));
        }

        @Override
        public void onColorDanmu(ColorDanmuBean obj) {
            // The card is saved first, then the refresh event carries its count parsed from cnt.
            UserInfoManger.getInstance().saveDanmuCard(obj);
            //发送事件  刷新鱼丸箱子的彩弹卡片
            EventBus.getDefault().post(new RefreshColorDanmuCardEvent(Integer.parseInt(obj.getCnt())));
        }

        @Override
        public void onAliBlackResult(AliBlackResBean obj) {
            // Only a success result gets feedback; any other rescode is ignored, and
            // onThirdBlackResult follows the same rule.
            if(TextUtils.equals(obj.getRescode(), "0")) {
                //发送禁言成功
                showToast("禁言成功");
            }
        }

        @Override
        public void onThirdBlackResult(ThirdBlackResBean obj) {
            if(TextUtils.equals(obj.getRet(), "0")) {
                //发送禁言成功
                showToast("禁言成功");
            }
        }

    };


    /**
     * Does not touch playerActivity, so callbacks keep writing to whatever screen was last
     * registered; lastContent is still reset.
     */
    public static DanmuManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new DanmuManager();
        }
        lastContent = "";
        return instance;
    }

    /**
     * Every call replaces the static screen reference and resets lastContent, so re-entering a
     * room clears the repeat-content rule.
     */
    public static DanmuManager getInstance(PlayerActivity playerActivity) {

        if (instance == null) {
            instance = new DanmuManager();
        }
        DanmuManager.playerActivity = playerActivity;
        lastContent = "";
        return instance;
    }

    public void setManagerListener(DanmuManagerListener danmuManagerListener) {
        managerListener = danmuManagerListener;
    }

    /**
     * Reuses an existing client and installs danmuListener on it; it does not open a connection,
     * which connectRoom does.
     */
    public void connect() {
        postConnectEvent("弹幕服务器连接中...");
        if (client == null) {
            client = SoraApplication.getDanmukuClient();
        }

        client.setDanmuListener(danmuListener);
        clientRef = new AtomicReference(client);
    }

    /**
     * Same as connect() but installs the caller's listener, so none of danmuListener's handlers
     * run until connect() is called again.
     */
    public void connect(DanmuListener liveDanmuClientListener) {
        postConnectEvent("弹幕服务器连接中...");
        if (client == null) {
            client = SoraApplication.getDanmukuClient();
        }

        client.setDanmuListener(liveDanmuClientListener);
        clientRef = new AtomicReference(client);
    }

    /**
     * The room is stored first; it then returns without connecting when offline, already
     * connected, given a null room, or given an empty or unparsable server list.
     */
    public void connectRoom(RoomBean room1) {
        room = room1;
        if (!SoraApplication.getInstance().isNetworkConnected()) {

        } else {

            if (!DanmuState.isConnected()) {
                if (room == null) {

                } else if (!TextUtils.isEmpty(room.getServerArray())) {

                    JSONArray jsonArray = JSON.parseArray(room.getServerArray());

                    if (jsonArray != null && jsonArray.size() != 0) {
                        int size = jsonArray.size();
                        // Math.random is below 1, so the index always falls in range, e.g. 3
                        // servers and 0.7 give index 2.
                        int index = (int) (size * Math.random());
                        JSONObject obj = jsonArray.getJSONObject(index);
                        String username = "";
                        String token = "";
                        String sign = "";
                        String shortToken = "";

                        // Guests log in with empty strings for username and tokens; the device id
                        // and room id are always sent.
                        if (UserInfoManger.getInstance().isLogin()) {
                            username = UserInfoManger.getInstance().getConfigString("username");
                            token = UserInfoManger.getInstance().getConfigString("long_token_id");
                            sign = UserInfoManger.getInstance().getConfigString("biz_type");
                            shortToken = UserInfoManger.getInstance().getConfigString("short_token");
                        }
                        if (client != null) {
                            // The order of these nine login fields is the one the client expects:
                            // device id, username, an empty field, room id, long token, biz type,
                            // short token and two empty fields.
                            final String[] array = {SoraApplication.getInstance().getAppDeviceId(), username, "", room.getId(), token, sign, shortToken, "", ""};
                            client.setParameters(1, APIHelper.sourceType, SoraApplication.getInstance().getAppVersionCode(), array);
                        }
                        serverIp = obj.getString("ip");
                        // The port is read as text and parsed, so a non-numeric port throws here
                        // before connectServer runs.
                        serverPort = Integer.parseInt(obj.getString("port"));
                        connectServer();
                    }
                }

            }
        }
    }

    public void connectServer() {
        if (client != null) {
            // The group id is cleared before the connection opens, so any value seen afterwards
            // comes from this session's onSetMsgGroup.
            msgGroupId = null;
            client.connect(SoraApplication.getInstance(), serverIp, serverPort, SoraApplication.getInstance().getServerTime());
        }
    }

    public String getMsgGroupId() {
        return msgGroupId;
    }

    public void setMsgGroupId(String msgGroupId) {
        this.msgGroupId = msgGroupId;
    }

    /**
     * Sends the stored message only if one was queued while disconnected; onRoomInfo calls this
     * after marking the connection usable, so the send goes through and clears the flag.
     */
    public void flushShareSuccess() {
        if (shareSuccessPending) {
            queueShareMessage(shareMessage);
        }
    }

    private boolean shareSuccessPending;
    private String shareMessage;

    /**
     * While disconnected, only the newest message is kept and flushShareSuccess sends it once a
     * connection exists; the pending flag is cleared only by a connected send.
     */
    public void queueShareMessage(String message) {
        if (DanmuState.isConnected()) {
            shareSuccessPending = false;
            if (client != null) {
                client.sendShareMessage(message);
            }
        } else {
            shareMessage = message;
            shareSuccessPending = true;
        }
    }

    public void sendFishBall(String roomId) {
        // The checks run in order: network, server connection, login, then own room; only the
        // first one that fails shows a toast.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            showToast("网络已断开");
        } else if (!DanmuState.isConnected()) {
            showToast("弹幕服务器没有连接成功");
        } else if (!UserInfoManger.getInstance().isLogin()) {
            showToast("未登录");
        } else {
            if (isOwnRoom()) {
                showToast("自己的房间不能送鱼丸");
            } else {
                try {
                    if (client != null) {
                        client.sendYuwan(roomId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This and the following pass-through methods forward to the client unchanged and do nothing
     * while no client exists.
     */
    public void sendRequest(String rid, String uid) {
        if (client != null) {
            client.sendRequest(rid, uid);
        }
    }

    public void sendBlock(String rid, int type) {
        if (client != null) {
            client.block(rid, type);
        }
    }

    public void release() {
        if (client != null) {
            client.release();
        }
    }

    public void sendCommand(String command, String yuba) {
        if (client != null) {
            client.sendCommand(command, yuba);
        }
    }

    public void sendCommandWithCode(String command, String uid, int code) {
        if (client != null) {
            client.sendCommandWithCode(command, uid, code);
        }
    }

    public void sendCommandWithArgs(String command, String uid, String yuba) {
        if (client != null) {
            client.sendCommandWithArgs(command, uid, yuba);
        }
    }

    /**
     * Reports false when no client exists, so callers treat a missing connection as a failed
     * check; isSendable does the same.
     */
    public boolean checkCommand(String uid, String yuba, int code) {
        if (client != null) {
            return client.checkCommand(uid, yuba, code);
        }

        return false;
    }

    public boolean isSendable(String uid) {
        if (client != null) {
            return client.isSendable(uid);
        }

        return false;
    }

    public boolean isOwnRoom() {
        // A null room counts as not owned; otherwise the room decides by the uid stored in the
        // config.
        return room == null ? false : room.isOwnerRoom(UserInfoManger.getInstance().getConfigString("uid"));
    }

    /**
     * Returns -1 for blank input, failed checks, repeats or exceptions, 1 when not logged in (from
     * checkCanSend), 2 when the colour price is not covered, and 0 once the send has been handed
     * to the client.
     */
    public int sendDanmu(String content, int level, boolean isDouTuDanmu) {
        int retType = -1;
        try {
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                showToast("请输入弹幕");
                return retType;
            }

            if ((retType = checkCanSend()) != 0) {
                return retType;
            }

            // Non-privileged users may not repeat the last acknowledged text in the same room; the
            // role check still lets 超管 and 主播 through if setPrivileged turned the flag off.
            if (!privileged) {
                if (TextUtils.equals(lastContent, content) && TextUtils.equals(lastRoomId, room.getId())) {
                    String roleName = getRoleName(roomGroup, roleCode);

                    if (roleName.equals("超管") || roleName.equals("主播")) {
                    } else {
                        showToast("请不要重复发言");
                        return -1;
                    }
                }
            }

            // Saved before sending so onChatResult can record it once the server confirms.
            pendingContent = content;
            if (client != null) {
                // Content that must stay plain is sent with colour 0, ignoring level and the DouTu
                // flag.
                if (ValidateUtils.requiresPlainDanmu(content)) {
                    client.sendDanmu(content, 0);
                } else {
                    // Colour slots are sent one above the caller's zero-based level, e.g. level 0
                    // goes out as 1.
                    if (isDouTuDanmu == true) {
                        client.sendDanmu(content, level + 1);
                    } else {
                        String nPost = ColorfulDanmaPriceManager.getInstance().getPrice();
                        if (!TextUtils.isEmpty(nPost)) {
                            double sharkFin = NumberUtils.parseDoubleSafe(UserInfoManger.getInstance().getConfigString("yu_ci"));
                            // Colour is allowed when the price is within the yu_ci balance or a
                            // colour card is held; a held card is used first, so a card costs
                            // nothing from the balance. E.g. price 0.1, balance 0.0 and no card
                            // return 2.
                            if (NumberUtils.parseDoubleSafe(nPost) <= sharkFin || Integer.parseInt(UserInfoManger.getInstance().getDanmuCard()) >0) {
                                MasterLog.c("cici", "send danmu msg: " + content + " colorPos:" + level);
                                if (Integer.parseInt(UserInfoManger.getInstance().getDanmuCard()) > 0) {
                                    int costPrice = Integer.parseInt(UserInfoManger.getInstance().getDanmuCardId());
                                    client.sendCardDanmu(content, level + 1, costPrice);
                                } else {
                                    client.sendDanmu(content, level + 1);
                                }
                            } else {
                                return 2;
                            }
                        }
                    }


                }
            }
            retType = 0;
        } catch (Exception e) {
            e.printStackTrace();
            retType = -1;
        }
        return retType;
    }

    /**
     * Same checks and return codes as sendDanmu, but the type picks plain or broadcast, and any
     * other type returns -1 without sending.
     */
    public int sendDanmuOfType(String content, int type) {
        int retType = -1;
        try {
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                showToast("请输入弹幕");
                return retType;
            }

            if ((retType = checkCanSend()) != 0) {
                return retType;
            }

            if (!privileged) {
                if (TextUtils.equals(lastContent, content) && TextUtils.equals(lastRoomId, room.getId())) {
                    String roleName = getRoleName(roomGroup, roleCode);

                    if (roleName.equals("超管") || roleName.equals("主播")) {
                    } else {
                        showToast("请不要重复发言");
                        return -1;
                    }
                }
            }

            pendingContent = content;
            if (client != null) {
                switch (type) {
                    case SEND_TYPE_NORMAL:
                        MasterLog.c("cici", "send danmu msg: " + content);
                        client.sendDanmu(content, 0);
                        break;
                    case SEND_TYPE_BROADCAST:
                        double sharkFin = NumberUtils.parseDoubleSafe(UserInfoManger.getInstance().getConfigString("yu_ci"));
                        // The broadcast price from AppConfig is compared with the yu_ci balance;
                        // an equal amount is enough.
                        if (NumberUtils.parseDoubleSafe(AppConfig.getInstance().getDanmuPrice()) <= sharkFin ) {//广播鱼翅够
                            MasterLog.c("cici", "send danmu broadcast: " + content);
                            client.sendBroadcast(content);
                        } else {//广播鱼翅不够
                            showToast("鱼翅不足，请充值");
                            String rid = "";
                            if(room != null) rid = room.getId();

                            // A shortfall is recorded with the room id, which stays empty when no
                            // room is set, before the send is refused.
                            PointManager.getInstance().dot("show_pmsg_sendradia_pay|page_studio_p",rid,null);
                            return -1;
                        }
                        break;
                    default:
                        return -1;
                }
            }
            retType = 0;
        } catch (Exception e) {
            e.printStackTrace();
            retType = -1;
        }
        return retType;
    }

    public void sendArgs(String[] arrayOfString) {
        try {
            if (client != null) {
                client.sendArgs(arrayOfString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The call is wrapped because a failure here must not break the login callback that calls it.
     */
    public void joinGroup(String roomId, int groupId) {
        try {
            if (client != null) {
                client.joinGroup(roomId, groupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //用户信息
    public void requestUserInfo() {
        try {
            if (client != null) {
                client.requestUserInfo(UserInfoManger.getInstance().getConfigString("uid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final int SEND_TYPE_NORMAL = 1;
    public static final int SEND_TYPE_BROADCAST = 2;

    private boolean privileged;

    //关闭流
    public void closeClient() {
        try {
            if (client != null) {
                client.disconnect();
                DanmuState.setState(DanmuState.STATE_DISCONNECTED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //重新连接
    public void reconnect() {
        // Reuses the address connectRoom stored last and clears the group id first, like
        // connectServer.
        try {
            if (client != null) {
                msgGroupId = null;
                client.reconnect(serverIp, serverPort, SoraApplication.getInstance().getServerTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPrivileged(boolean privileged) {
        this.privileged = privileged;
    }

    /**
     * Runs only while disconnected and online. connectRoom may pick a new server and call
     * connectServer itself, and reconnect then runs again with the address now stored.
     */
    private void autoReconnect() {
        if (!DanmuState.isConnected() && SoraApplication.getInstance().isNetworkConnected()) {
            connectRoom(room);
            //如果是断开情况第一次弹信息
            if (!reconnecting) {
                reconnecting = true;
                postConnectEvent("弹幕服务器重新连接中...");
            }
            reconnect();
        }
    }

    /**
     * Lets other code set or read the cooldown that checkCanSend enforces and startCooldownTimer
     * counts down.
     */
    public void setCooldownSeconds(int cooldownSeconds) {
        this.cooldownSeconds = cooldownSeconds;
    }

    public int getCooldownSeconds() {
        return cooldownSeconds;
    }

    private int cooldownSeconds;

    /**
     * Checks run in order: network (-1), server connection (-1), login (1, with no toast), phone
     * verification (-1 and event 1), then cooldown (-1); 0 means the send may proceed.
     */
    private int checkCanSend() {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            showToast("网络已断开");
            return -1;
        }

        if (!DanmuState.isConnected()) {
            showToast("弹幕服务器没有连接成功");
            return -1;
        }

        if (!UserInfoManger.getInstance().isLogin()) {
            return 1;
        }

        // Only a phone_status of exactly "1" counts as verified.
        phoneVerified = TextUtils.equals("1", UserInfoManger.getInstance().getConfigString("phone_status"));

        if (!phoneVerified) {
            EventBusManager.getInstance().postEvent(1);
            return -1;
        } else if (cooldownSeconds > 0) {
            showToast(String.format("您的发言CD还有%d秒", cooldownSeconds));
            return -1;
        }

        return 0;
    }

    public void postSpeakEvent(DanmukuBean danmakuBean) {

        EventBus.getDefault().post(new DanmuSpeakEvent(danmakuBean));
    }

    public void postRankList(RankListBean rankListBean) {
        EventBus.getDefault().post(rankListBean);
    }

    public void postDayRankChange(DayRankListChangeBean rankListBean) {
        EventBus.getDefault().post(rankListBean);
    }

    public void postConnectEvent(String msg) {
        EventBus.getDefault().post(new DanmuConnectEvent(msg));
    }

    public void postWelcomeEvent(RoomWelcomeMsgBean obj) {
        EventBus.getDefault().post(new RcvRoomWelcomeEvent(obj));
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Unlike getRoleName, the room group wins here: group "5" gives 主播 even with role code "5",
     * role code "5" gives 超管 only when a room group is set, and every other case is 普通.
     */
    public String getUserRole() {
        if (roomGroup != null && roomGroup.equals("5")) {
            //主播
            return "主播";
        } else if (roomGroup != null && roleCode.equals("5")) {
            return "超管";
        } else {
            return "普通";
        }
    }

    private Timer cooldownTimer;
    /**
     * Only one timer runs at a time; a call while it runs does not restart it, but a newly set
     * cooldownSeconds is picked up by the running timer. E.g. 3 seconds counts 2, 1, 0 at
     * one-second steps, after which the timer cancels itself and is cleared so a later call can
     * start a new one.
     */
    public void startCooldownTimer() {
        if (cooldownTimer == null) {
            cooldownTimer = new Timer();
            cooldownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cooldownSeconds --;
                    if(cooldownSeconds <= 0){
                        cooldownSeconds = 0;
                        cooldownTimer.cancel();
                        cooldownTimer = null;
                    }
                }
            },1000,1000);
        }
    }

    /**
     * Posting to handler lets callbacks and send methods show toasts from any thread; the toast
     * appears on handler's thread.
     */
    public void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(message);
            }
        });
    }

    public AtomicReference getClientRef() {
        return clientRef;
    }

    /**
     * Room group "2" or "4" gives 房管 and "5" gives 主播, then role code "5" overrides either one
     * with 超管; e.g. group "4" with role code "5" gives 超管, and any other combination gives an
     * empty string.
     */
    private String getRoleName(String roomGroup, String roleCode) {
        String roleName = "";

        if ("2".equals(roomGroup) || "4".equals(roomGroup)) {
            roleName = "房管";
        } else if ("5".equals(roomGroup)) {
            roleName = "主播";
        }

        if ("5".equals(roleCode)) {
            roleName = "超管";
        }

        return roleName;
    }
}
