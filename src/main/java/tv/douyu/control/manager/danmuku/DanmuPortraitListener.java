/*
 * Receives the callbacks of a danmaku connection and turns each server message into one of three
 * things: shared state on DanmuManager, a widget change on MobilePlayerActivity, or a post on the
 * EventBus. Connection state follows the callbacks. onStart marks it disconnected. onRoomInfo with
 * a code other than 100 marks it connected and joins the room group. onError decides whether to
 * queue a reconnect message on the manager's handler. The user's room group and role code are
 * stored on the manager by onRoomInfo and onAdminNotify, and getRoleName turns them into the role
 * string that gates password prompts and privileges. Gift broadcasts are completed from the
 * activity's gift catalog before being posted, and widget work is moved to the main thread through
 * runOnUiThread or the manager's handler.
 */
package tv.douyu.control.manager.danmuku;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;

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
import com.evmeto.lib.xdanmuku.bean.RoomBean;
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
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.math.BigDecimal;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.ShareEventManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.GiftBoxEffectBean;
import tv.douyu.model.bean.GiftCombBean;
import tv.douyu.model.bean.TicketBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.AllRadioAppearEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.BoxResultsEvent;
import tv.douyu.view.eventbus.DanmuConnectEvent;
import tv.douyu.view.eventbus.EventBusManager;
import tv.douyu.view.eventbus.GiftBroadcastEvent;
import tv.douyu.view.eventbus.GrabBoxEvent;
import tv.douyu.view.eventbus.IrregularitiesViewEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.NoSendDanmuBean;
import tv.douyu.view.eventbus.RadioAppearEvent;
import tv.douyu.view.eventbus.RcvGiftEvent;
import tv.douyu.view.eventbus.RefreshColorDanmuCardEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.helper.IrregularitiesViewHelper;


/**
 * Holds no connection of its own. Every callback reads or writes fields of the shared
 * DanmuManager, or calls into the player activity, so both must outlive the listener.
 */
public class DanmuPortraitListener implements DanmuListener {

    /**
     * Shared connection state. room, roleCode, roomGroup, maxLength, lastContent and lastRoomId
     * are read and written directly from the callbacks below.
     */
    private DanmuManager danmuManager;
    /**
     * Reached through public fields such as screenControlWidget, giftManager, ticketVideoManager
     * and dispatchHandler, so the concrete activity type is required.
     */
    private MobilePlayerActivity playerActivity;
    private static final String TAG = "DanmuPortraitListener";


    //+ 全站礼物的倒计时
    private boolean countingDown = false;
    /**
     * Runs for 10 seconds with a 1-second tick. onTick does nothing; only onFinish matters,
     * because it clears countingDown so the next global gift from another user can start the timer
     * again.
     */
    private CountDownTimer globalGiftTimer = new CountDownTimer(10 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Clearing the flag is the only effect of the countdown, which makes onGiftGlobal's
            // start condition true again.
            countingDown = false;
        }
    };
    //- 全站礼物的倒计时

    public DanmuPortraitListener(DanmuManager danmuManager, Activity playerActivity) {
        this.danmuManager = danmuManager;
        // The cast requires a MobilePlayerActivity. Any other Activity fails with
        // ClassCastException at construction rather than later in a callback.
        this.playerActivity = (MobilePlayerActivity) playerActivity;
    }

    @Override
    public void onDanmaku(DanmukuBean danmakuBean) {
        MasterLog.g(TAG, "danmakuBean:" + danmakuBean.toString());
        // Only a result code of "0" becomes a speak event. A bean with any other code is logged
        // and dropped here.
        if (TextUtils.equals("0", danmakuBean.getResCode())) {
            danmuManager.postSpeakEvent(danmakuBean);
        }
    }

    @Override
    public void onChatMsg(ChatMsgBean chatMsgBean) {

    }

    @Override
    public void onError(ErrorBean errorBean) {
        MasterLog.g(TAG, "onError" + errorBean.getCode());
        MasterLog.g(TAG, "onError:PID:" + android.os.Process.myPid());
        // The state is set to error and any queued reconnect message is removed before the
        // branches below. This way at most the one reconnect chosen here is pending afterwards.
        DanmuState.setState(DanmuState.STATE_ERROR);
        danmuManager.handler.removeMessages(danmuManager.reconnectWhat);
        // With no network the client is closed and no reconnect is queued. This branch also skips
        // the BaseEvent and the connect-indicator update of the other branch.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            danmuManager.postConnectEvent("您的网络已经断开");
            danmuManager.closeClient();

        } else {
            // The message is checked before the code. An empty message reconnects at once with
            // delay 0, even when the code is "443". Code "443" with a message waits 5000 ms. Code
            // "59" with a message sets the banned state and queues nothing, and any other code
            // with a message also queues nothing.
            if (TextUtils.isEmpty(errorBean.getMessage())) {
                danmuManager.handler.sendEmptyMessageDelayed(danmuManager.reconnectWhat, 0);
            } else if (errorBean.getCode().equals("443")) { //重连
                danmuManager.handler.sendEmptyMessageDelayed(danmuManager.reconnectWhat, 5000);

            } else if (errorBean.getCode().equals("59")) {
                DanmuState.setState(DanmuState.STATE_BANNED);
            }

            // Builds the text of the connect event. An empty message with code "443" gives
            // "连接服务器失败，443", and message "x" with code "59" gives "x,59".
            if (TextUtils.isEmpty(errorBean.getMessage())) {
                danmuManager.postConnectEvent("连接服务器失败，" + errorBean.getCode());
            } else {
                danmuManager.postConnectEvent(errorBean.getMessage() + "," + errorBean.getCode());
            }
            // After posting BaseEvent 16, the prop widget's connect flag is cleared through
            // runOnUiThread so the widget is changed on the main thread.
            EventBus.getDefault().post(new BaseEvent(16));
            playerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playerActivity.screenControlWidget.presentWidget.propWidget.setConnect(false);
                }
            });
        }

    }

    @Override
    public void onRoomInfo(int code, RoomBean roomBean) {
        // Code 100 carries the user's room info. Any other code is treated as the signal that the
        // danmaku server connection succeeded.
        if (code == 100) {
            danmuManager.roleCode = roomBean.getPg();
            danmuManager.roomGroup = roomBean.getRoomGroup();
            // Only the roles "超管" and "主播" set the privileged flag; "房管" and the empty role both
            // count as ordinary users.
            String role = getRoleName(roomBean.getRoomGroup(), roomBean.getPg());
            if (role.equals("超管") || role.equals("主播")) {
                danmuManager.setPrivileged(true);
            } else {
                danmuManager.setPrivileged(false); //初始化为普通用户
            }
            // 房间设置有密码并且当前用户是超管/主播时发送放行事件
            if (TextUtils.equals(danmuManager.room.getIs_pass_player(), "1")) {
                if (getRoleName(danmuManager.roomGroup, danmuManager.roleCode).equals("超管") ||
                        getRoleName(danmuManager.roomGroup, danmuManager.roleCode).equals("主播")) {
                    EventBusManager.getInstance().postEvent(4);
                }
            }

            // Only npv equal to "1" requires phone verification. Any other value, including null,
            // leaves the user verified.
            if ("1".equals(roomBean.getNpv())) { //需要手机验证
                danmuManager.phoneVerified = false;
            } else {
                danmuManager.phoneVerified = true;
            }
            //处理roomInfo
            playerActivity.handleRoomInfo(code, roomBean);

        } else {
            //弹幕服务器连接成功
            DanmuState.setState(DanmuState.STATE_CONNECTED);
            // After the connected state is set, the room group is joined with the room id and 2.
            // The reconnecting flag and canSendPrise are reset, the connect event and pending
            // share success are flushed, and the indicator is switched on through runOnUiThread.
            danmuManager.joinGroup(danmuManager.room.getId(), 2);
            danmuManager.reconnecting = false;//重连状态,给它置为false
            playerActivity.canSendPrise = true;//重连成功后重新让他能点赞
            danmuManager.postConnectEvent("弹幕服务器连接成功");
            danmuManager.flushShareSuccess();
            playerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playerActivity.screenControlWidget.presentWidget.propWidget.setConnect(true);

                }
            });
        }
    }

    @Override
    public void onStart() {
        MasterLog.g(TAG, "onDisconnect");
        // Any restart of the connection first reports the disconnected state. onRoomInfo later
        // moves it to connected, and onError moves it to error.
        DanmuState.setState(DanmuState.STATE_DISCONNECTED);

    }

    @Override
    public void onLiveStatus(LiveStatusBean liveStatusBean) {
        MasterLog.c(TAG, "[onLiveStatusReceived] code:" + liveStatusBean.getLiveStatus());
        MasterLog.c(TAG, "[onLiveStatusReceived] getRt:" + liveStatusBean.getRt());
        MasterLog.c(TAG, "[onLiveStatusReceived] getRtv:" + liveStatusBean.getRtv());
        String liveStatus = liveStatusBean.getLiveStatus();
        String roomId = liveStatusBean.getRoomID();
        String rt = liveStatusBean.getRt();
        String rtv = liveStatusBean.getRtv();
        // Only a status of "0" for the room currently open is handled, and the room state is then
        // set to "0". rt "0" posts event 2 with the end time. rt "2" together with rtv "1" posts
        // event 3 for non-privileged users. rt "1" starts the ticket countdown. Any other rt
        // changes only the room state.
        if (roomId.equals(danmuManager.room.getId()) && TextUtils.equals("0", liveStatus)) {
            danmuManager.room.setState("0");
            if (TextUtils.equals("0", rt)) { //普通下播
                MasterLog.c(TAG, "[onLiveStatusReceived] 正常关播:");

                EventBusManager.getInstance().postEventWithData(2, liveStatusBean.getEndTime());
            } else if (TextUtils.equals("1", rtv) && TextUtils.equals("2", rt)) {
                // Both role checks must fail for event 3 to post, so "超管" and "主播" never get it
                // while "房管" and ordinary users do.
                if (!TextUtils.equals(getRoleName(danmuManager.roomGroup, danmuManager.roleCode), "超管") &&
                        !TextUtils.equals(getRoleName(danmuManager.roomGroup, danmuManager.roleCode), "主播")
                        ) {
                    MasterLog.c(TAG, "[onLiveStatusReceived] 弹密码框:");
                    EventBusManager.getInstance().postEvent(3);
                }
            } else if (TextUtils.equals("1", rt)) {
                MasterLog.c("Ticket", "获取RT之后开始倒计时");

                // The offset is taken and the ticket prepared before the timer is configured, and
                // startCountdown runs only after startTimer has received the ticket bean.
                long time_vid = playerActivity.ticketVideoManager.getRandomOffset(0);
                TicketBean ticketBean = playerActivity.ticketVideoManager.prepareTicket(5, null);
                // getRandomOffset returns seconds, which are multiplied to milliseconds with a
                // 1-second tick; for example 30 becomes 30000 ms.
                playerActivity.ticketVideoManager.startTimer(time_vid * 1000, 1000L, 2, ticketBean);
                playerActivity.ticketVideoManager.startCountdown();
            }


        }

    }

    @Override
    public void onDanmakuExpired(DanmukuBean danmakuBean) {
        MasterLog.c(TAG + "1", "[onRoomDanmuReceived] code:" + danmakuBean.getResCode());
        // Each code maps to a toast or an action. "5" also posts a connect event. "294" opens
        // phone verification when the activity exists. "288" and "356" only rewrite the code, and
        // unknown codes are ignored.
        switch (danmakuBean.getResCode()) {
            case "2"://您已经被房间禁止发言
                danmuManager.showToast("您已经被房间禁止发言");
                break;
            case "5"://"您已被全站禁言"
                danmuManager.showToast("您已被全站禁言");
                danmuManager.postConnectEvent("您已被全站禁言");
                break;
            case "208":
                danmuManager.showToast("用户未找到");
                break;
            case "290": //您的发言CD还有%d 秒
                // The seconds come from the value stored by onDanmuSendResponse. After cdtime "15"
                // the toast reads "您的发言CD还有15秒".
                danmuManager.showToast(String.format("您的发言CD还有%d秒", danmuManager.getCooldownSeconds()));
                break;
            case "289": // 聊天内容重复
                danmuManager.showToast("聊天内容重复");

                break;
            case "294":
                if (playerActivity != null)
                    playerActivity.showPhoneVerify();
                break;
            case "288":
            case "356":
                // Rewrites the result code on the bean itself to "0" without posting anything.
                // Only later readers of this bean object see the change.
                danmakuBean.setResCode("0");
                break;
            default:
                break;
        }
    }

    @Override
    public void onSharkFinChange(SharkFinChangeBean sharkFinChangeBean) {
        // A null bean is ignored. The count must be digits only, so an empty value, a sign or a
        // decimal point returns early. The value is divided by 100 to one decimal place, rounding
        // half up: "12345" gives 123.45, stored as "123.5", and "5" gives 0.05, stored as "0.1".
        if (sharkFinChangeBean != null) {
            MasterLog.c("cici", "sharkFinChangeBean: " + sharkFinChangeBean.toString());
            String sharkFinCount = sharkFinChangeBean.getSharkFinCount();
            if (TextUtils.isEmpty(sharkFinCount) || !sharkFinCount.matches("^\\d+$")) {
                return;
            } else {
                BigDecimal bignumber1 = new BigDecimal(sharkFinCount);
                BigDecimal numDivid = bignumber1.divide(new BigDecimal("100"), 1, BigDecimal.ROUND_HALF_UP);
                final String yuchi = numDivid.toString();
                // Stored under "yu_ci" before the widget is updated. The final string is captured
                // by the runnable that runs on the main thread.
                UserInfoManger.getInstance().setStringValue("yu_ci", yuchi);//一位小数
                playerActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playerActivity.screenControlWidget.setYuchi(yuchi);
                    }
                });
            }
        }
    }


    @Override
    public void onChatResult(ChatResBean chatResBean) {
        MasterLog.c("DanmuPortraitListener", "[onDanmuSendSuccess] content:" + danmuManager.pendingContent);
        // A confirmed send records the pending content as lastContent and the current room id as
        // lastRoomId. The equality checks only skip assignments that would change nothing.
        if (!TextUtils.equals(danmuManager.lastContent, danmuManager.pendingContent)) {
            danmuManager.lastContent = danmuManager.pendingContent;
        }
        if (!TextUtils.equals(danmuManager.lastRoomId, danmuManager.room.getId())) {
            danmuManager.lastRoomId = danmuManager.room.getId();
        }
    }

    @Override
    public void onDanmuSendResponse(DanmuSendResponseBean danmuSendResponseBean) {
        MasterLog.c("cici", "getMaxlength: " + danmuSendResponseBean.getMaxlength());
        MasterLog.c("cici", "getCdtime: " + danmuSendResponseBean.getCdtime());
        // A null response or an empty maxlength falls back to a limit of 20. Otherwise the string
        // is parsed with Integer.parseInt.
        if (danmuSendResponseBean == null || TextUtils.isEmpty(danmuSendResponseBean.getMaxlength())) {
            danmuManager.maxLength = 20;
        } else {
            danmuManager.maxLength = Integer.parseInt(danmuSendResponseBean.getMaxlength());
        }
        // The limit is pushed to the face edit widget every time, whether it came from the server
        // or from the default.
        playerActivity.getScreenControlWidget().getFaceEditWidget().setMaxLegth(danmuManager.maxLength);
        // An empty or non-numeric cdtime is read as zero. Zero or negative values are stored but
        // start no timer.
        int cdSecond = NumberUtils.parseIntCeil(danmuSendResponseBean.getCdtime());
        // Stored before the timer starts, and it is the value the "290" case of onDanmakuExpired
        // reports.
        danmuManager.setCooldownSeconds(cdSecond);
        if (cdSecond > 0) {
            //开启发言CD的定时器
            danmuManager.startCooldownTimer();
        }

    }

    @Override
    public void onGift(GiftBean giftBean) {
        // Gift beans are only logged here; visible gift handling goes through onGiftBroadcast.
        MasterLog.g(TAG, "bean:" + giftBean.toString());
    }

    @Override
    public void onRankList(RankListBean rankBean) {
        MasterLog.g(TAG, "rankBean:" + rankBean.toString());
        // Each rank list is forwarded to the manager unchanged.
        danmuManager.postRankList(rankBean);
    }

    @Override
    public void onOnlineGift(OnlineGiftBean bean) {
        // Only online gifts whose btype is "2" are posted. Other types are dropped.
        if ("2".equals(bean.getBtype()))
            EventBus.getDefault().post(bean);
    }

    @Override
    public void onRankUp(RankUpBean bean) {
        // Posted only when rkt is "1" and drid equals the open room's id, so rank-ups for other
        // rooms are ignored.
        if ("1".equals(bean.getRkt()) && danmuManager.room.getId().equals(bean.getDrid())) {
            EventBus.getDefault().post(bean);
        }
    }

    @Override
    public void onNotifyGap(NotifyGapBean notifyGapBean) {
        // Only notices with rt "1" are posted.
        if ("1".equals(notifyGapBean.getRt())) {
            EventBus.getDefault().post(notifyGapBean);
        }
    }

    @Override
    public void onUpGrade(UpGradeBean bean) {
        // The level is applied to the manager only when the user is logged in and the uid in the
        // bean is the current user's. Separately, a bean whose level RankInfoManager counts as the
        // tenth level is posted whoever it belongs to.
        if (UserInfoManger.getInstance().isLogin() && UserInfoManger.getInstance().getConfigString("uid").equals(bean.getUid())) {
            danmuManager.setExtraInfo(bean.getLevel());
        }
        if (RankInfoManager.getInstance(playerActivity).isTenthLevel(bean.getLevel()))
            EventBus.getDefault().post(bean);//升级到10级

    }

    @Override
    public void onGiftTitle(GiftTitleBean bean) {
        // Posted unchanged with no filtering.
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
        // Skipped when no room is set. The online count is copied from uc as a string, the room is
        // reposted, and then a new empty KeepLiveBean is posted rather than the received one.
        if (danmuManager.room != null) {
            danmuManager.room.setOnline(String.valueOf(bean.getUc()));
            EventBus.getDefault().post(danmuManager.room);
            EventBus.getDefault().post(new KeepLiveBean());
        }
    }

    @Override
    public void onReceiveYuwan(RcvGiveYuWanMsgBean rcvGiveYuWanMsgBean) {
        MasterLog.g(TAG, "RcvGiveYuWanMsgBean:" + rcvGiveYuWanMsgBean.toString());

    }

    @Override
    public void onRoomIllegalNotify(RoomIllegalNotifyBean roomIllegalNotifyBean, boolean isFromRoom) {
        // The notice is stored on the activity even when ii is empty. A non-empty ii first clears
        // the view, and "3" stops there. "0" shows the pass state to "主播" and clears again for
        // others. Any other value shows the super-admin, title or visitor variant by role. The
        // role comes from danmuManager.getUserRole, not from getRoleName.
        playerActivity.roomIllegalNotify = roomIllegalNotifyBean;
        //通知布局
        if (!TextUtils.isEmpty(roomIllegalNotifyBean.getIi())) {
            EventBus.getDefault().post(new IrregularitiesViewEvent(IrregularitiesViewHelper.MSG_CLEAR, null));
            if (!roomIllegalNotifyBean.getIi().equals("3")) {//3 强制隐藏
                if (roomIllegalNotifyBean.getIi().equals("0")) {
                    if (danmuManager.getUserRole().equals("主播")) {
                        EventBus.getDefault().post(new IrregularitiesViewEvent(IrregularitiesViewHelper.MSG_PASS, null));
                    } else {
                        EventBus.getDefault().post(new IrregularitiesViewEvent(IrregularitiesViewHelper.MSG_CLEAR, null));
                    }
                } else if (danmuManager.getUserRole().equals("超管")) {
                    EventBus.getDefault().post(new IrregularitiesViewEvent(IrregularitiesViewHelper.MSG_SUPERTUBE, null));
                } else if (danmuManager.getUserRole().equals("主播")) {
                    // The notice content travels as the obj of this Message, and the Message is
                    // carried inside the event together with the same what value.
                    Message msg = new Message();
                    msg.what = IrregularitiesViewHelper.MSG_IRREGULARITIES_TITLE;
                    msg.obj = roomIllegalNotifyBean.getContent();
                    EventBus.getDefault().post(new IrregularitiesViewEvent(IrregularitiesViewHelper.MSG_IRREGULARITIES_TITLE,msg));
                } else {
                    EventBus.getDefault().post(new IrregularitiesViewEvent(IrregularitiesViewHelper.MSG_VISITOR, null));
                }
            }
        }
    }

    @Override
    public void onGiftBroadcast(final GiftBroadcastBean giftBean) {

        MasterLog.g(TAG, "RcvGiveYuWanMsgBean:" + giftBean.toString());
        // Nothing happens without a bean or a loaded gift catalog.
        if (giftBean == null || playerActivity.giftManager == null || playerActivity.giftManager.getGifts() == null) {
            return;
        }
        // The catalog is keyed by gfid, and its entries are cast to the model GiftBean. That type
        // differs from the GiftBroadcastBean being completed here.
        tv.douyu.model.bean.GiftBean giftBeanTarget = (tv.douyu.model.bean.GiftBean) playerActivity.giftManager.getGifts().get(giftBean.getGfid());
        // A gfid missing from the catalog is looked up as a prop gift. A match is marked with gift
        // type "-1" and given its name and icon, its images are loaded with an empty big URL, and
        // RcvGiftEvent is posted before returning. This path skips the owner weight update and the
        // radio event. A gfid found in neither place is dropped.
        if (giftBeanTarget == null) {
            //普通礼物中没有找到时继续读取宝箱
            GiftBoxEffectBean giftBoxEffectBean = playerActivity.findPropGift(giftBean.getGfid());
            if (giftBoxEffectBean == null) {
                return;
            } else {
                giftBean.setGiftType(String.valueOf(-1));
                giftBean.setGiftname(giftBoxEffectBean.getName());
                giftBean.setFreeGiftUrl(giftBoxEffectBean.getmMobileIcon());
                loadGiftImages(giftBoxEffectBean.getmMobileIcon(), "", giftBean);

                EventBus.getDefault().post(new RcvGiftEvent(giftBean));
                return;
            }
        }

        // Both image URLs are required. Otherwise the broadcast is dropped before any field or
        // room state is changed.
        if (giftBeanTarget.getMimg() == null || giftBeanTarget.getMobimg() == null) {
            return;
        }

        // Type, pc and name are copied from the catalog, and the time is stamped with the current
        // clock.
        giftBean.setType(giftBeanTarget.getType());
        giftBean.setPc(giftBeanTarget.getPC());
        giftBean.setTime(System.currentTimeMillis());
        giftBean.setGiftname(giftBeanTarget.getName());
        // The owner weight is formatted from dw and the room is reposted so listeners can refresh
        // the weight display.
        danmuManager.room.setOwerWeight(NumberUtils.formatWeight(giftBean.getDw()));
        EventBus.getDefault().post(danmuManager.room);

        // Effect values "1" through "5" are copied onto the bean and also produce a
        // GiftBroadcastEvent. Any other effect only triggers a share when the sender is the
        // current user.
        if (giftBeanTarget.getEf().equals("1") ||
                giftBeanTarget.getEf().equals("2") ||
                giftBeanTarget.getEf().equals("3") ||
                giftBeanTarget.getEf().equals("4") ||
                giftBeanTarget.getEf().equals("5")
                ) {
            giftBean.setEf(giftBeanTarget.getEf());
            postGiftBroadcastEvent(giftBean);

        } else {
            //赠送者是当前用户
            if (UserInfoManger.getInstance().isCurrentUser(giftBean.getSid())) {
                ShareEventManager.getInstance().shareGift(playerActivity, giftBean.getType(), giftBean.getPc(), giftBean.getGiftname(), giftBean.getHits());
            }
        }
        // The image loads are asynchronous. RcvGiftEvent below is posted right away, while the
        // dispatch message from loadGiftImages follows later.
        loadGiftImages(giftBeanTarget.getMimg(), giftBeanTarget.getMobimg(), giftBean);

        //增加直播间礼物显示
        EventBus.getDefault().post(new RcvGiftEvent(giftBean));


        MasterLog.c("SLV186", "展示礼物");
        // The radio event is posted when rpid or rpidn parses above zero. If slt parses to zero or
        // less, the countdown is switched off first. For example, rpid "12" with slt "0" is posted
        // with isCountDown false.
        if (NumberUtils.parseLongCeil(giftBean.getRpid()) > 0L || NumberUtils.parseLongCeil(giftBean.getRpidn()) > 0L) {
            if (NumberUtils.parseLongCeil(giftBean.getSlt()) <= 0L) {
                giftBean.setIsCountDown(false);
            }
            EventBus.getDefault().post(new RadioAppearEvent(giftBean));
        }

    }

    @Override
    public void onGiftNewBroadcast(GiftNewBroadcastBean arg0) {
    }


    /**
     * Prefetches the sender's avatar. It then loads the big image and, from that load's
     * onComplete, the small image. From the small load's onComplete it sends message 4 with the
     * bean to the activity's dispatchHandler after 300 ms. The bitmaps are not kept here; the
     * loads only run in that order before the message is sent.
     */
    private void loadGiftImages(final String urlSmall, final String urlBig, final GiftBroadcastBean broadGiftBean) {
        // The avatar URL is built from the bean's ic and sid values.
        String avatarUrl = AvatarUrlManager.getInstance().getAvatarUrl(broadGiftBean.getIc(), broadGiftBean.getSid());

        //预先从本地缓存中拿出头像
        ImageLoader.getInstance().prefetch(avatarUrl);

        ImageLoader.getInstance().loadBitmap(urlBig, new ImageLoader.ResultBitmap() {
            @Override
            public void onSuccess(Bitmap bitmap) {
            }

            @Override
            public void onFailure(DataSource dataSource) {
            }

            @Override
            public void onComplete() {
                ImageLoader.getInstance().loadBitmap(urlSmall, new ImageLoader.ResultBitmap() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                    }

                    @Override
                    public void onFailure(DataSource dataSource) {
                    }

                    @Override
                    public void onComplete() {

                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = broadGiftBean;
                        playerActivity.dispatchHandler.sendMessageDelayed(msg, 300);
                    }
                });
            }
        });

    }

    @Override
    public void onGiftGlobal(GiftGlobalBean giftBean) {
        MasterLog.c("GLoable", "the1 " + giftBean.toString());
        // A null bean or an empty dn, sn or bgl is ignored, and bgl must be "2" or "3".
        if (giftBean != null
                && !TextUtils.isEmpty(giftBean.getDn())
                && !TextUtils.isEmpty(giftBean.getSn())
                && !TextUtils.isEmpty(giftBean.getBgl())
                && (giftBean.getBgl().equals("2") || giftBean.getBgl().equals("3"))) {
            // The broadcast is posted only in portrait, when the bean says it should show, and
            // only for gifts in a different room than the one open.
            if (danmuManager.room != null && DeviceUtils.isPortrait()
                    && giftBean.shouldShowBroadcast()
                    && !danmuManager.room.getId().equals(giftBean.getDrid())) {
                EventBus.getDefault().post(giftBean);
            }

            //自己放的不去限制倒计时
            if (!UserInfoManger.getInstance().isNickname(giftBean.getSn()) && !countingDown) {
                globalGiftTimer.start();
                countingDown = true;
            }
        }
    }

    @Override
    public void onRbceSerial(RbceSerialBean bean) {
        if (bean != null) {
            // The combo gift is found by ceid. An unknown ceid drops the bean. A known one gets
            // its name and broadcast icon, and is posted only in portrait and only for another
            // room.
            GiftCombBean comboGift = playerActivity.findComboGift(bean.getCeid());
            if (comboGift != null) {
                bean.setGn(comboGift.getName());
                bean.setGiftUrl(comboGift.getM_bc_icon());
                if (danmuManager.room != null && DeviceUtils.isPortrait() && !danmuManager.room.getId().equals(bean.getDrid())) {
                    EventBus.getDefault().post(bean);
                }
            }
        }
    }


    @Override
    public void onBoxGiftResults(BoxGiftResultsBean boxGiftResultsBean) {
        MasterLog.f("cici", "onBoxGiftResultsRccevied:" + boxGiftResultsBean.toString());
        // Posted wrapped in a BoxResultsEvent without filtering.
        EventBus.getDefault().post(new BoxResultsEvent(boxGiftResultsBean));
    }

    @Override
    public void onGrabBoxDanmu(GrabBoxDanmuBean grabBoxDanmuBean) {
        MasterLog.f("cici", "onGrabBoxDanmuRccevied:" + grabBoxDanmuBean.toString());
        EventBus.getDefault().post(new GrabBoxEvent(grabBoxDanmuBean));
    }

    @Override
    public void onBoxResults(BoxResultsBean boxResultsBean) {
        MasterLog.f("cici", "onBoxResultsRecevied:" + boxResultsBean.toString());
        if (boxResultsBean != null) {
            // A positive sl adds to the stored balance, and the gift widget is reset through the
            // manager's handler. The results event is posted whenever the bean is non-null,
            // whether or not sl was positive.
            long sl = NumberUtils.parseLongCeil(boxResultsBean.getSl());
            if (sl > 0) {
                UserInfoManger.getInstance().updateBalance(sl);
                danmuManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerActivity.screenControlWidget.resetGiftWidget();
                    }
                });
            }
            EventBus.getDefault().post(new BoxResultsEvent(boxResultsBean));
        }
    }

    @Override
    public void onGrabBox(GrabBoxBean grabBoxBean) {
        MasterLog.f("cici", "onGrabBoxRecevice:" + grabBoxBean.toString());
        // Posted wrapped in a GrabBoxEvent, the same event type onGrabBoxDanmu uses.
        EventBus.getDefault().post(new GrabBoxEvent(grabBoxBean));
    }

    @Override
    public void onCdenSerial(CdenSerialBean bean) {
    }

    private void postGiftBroadcastEvent(GiftBroadcastBean giftBean) {
        // Repeats the catalog lookup and the effect check for values "1" to "5". A gfid missing
        // from the catalog or any other effect posts nothing.
        tv.douyu.model.bean.GiftBean giftBeanTarget = (tv.douyu.model.bean.GiftBean) playerActivity.giftManager.getGifts().get(giftBean.getGfid());
        if (giftBeanTarget != null && (
                giftBeanTarget.getEf().equals("1") ||
                        giftBeanTarget.getEf().equals("2") ||
                        giftBeanTarget.getEf().equals("4") ||
                        giftBeanTarget.getEf().equals("3") ||
                        giftBeanTarget.getEf().equals("5"))) {
            EventBus.getDefault().post(new GiftBroadcastEvent(giftBean));
        }

    }

    @Override
    public void onRoomWelcome(RoomWelcomeMsgBean roomWelcomeMsgBean) {
        // The streamer's nickname is attached only when a room is set. The welcome event is posted
        // either way.
        if (danmuManager.room != null) {
            roomWelcomeMsgBean.setNickNameRoom(danmuManager.room.getNick());
        }
        danmuManager.postWelcomeEvent(roomWelcomeMsgBean);
    }

    //给用户拥有的权限(房管/超管)赋值
    private String getRoleName(String roomGroup, String roleCode) {
        // roomGroup "2" or "4" gives "房管" and "5" gives "主播". roleCode "5" overrides both with
        // "超管". Anything else, including null, gives the empty string. For example, group "2" with
        // code "1" gives "房管", and group "5" with code "5" gives "超管".
        String userRole = "";
        if ("2".equals(roomGroup) || "4".equals(roomGroup)) {
            userRole = "房管";
        } else if ("5".equals(roomGroup)) {
            userRole = "主播";
        }
        if ("5".equals(roleCode)) {
            userRole = "超管";
        }
        return userRole;
    }

    @Override
    public void onBlackResult(BlackResBean blackResBean) {

        if (blackResBean != null) {
            // A null bean is ignored. ret "0" posts the bean, "377" shows the toast "守护无法被禁言", and
            // any other ret shows "禁言失败".
            if (TextUtils.equals(blackResBean.getRet(), "0")) {
                EventBus.getDefault().post(blackResBean);
            } else if (TextUtils.equals(blackResBean.getRet(), "377")) {
              danmuManager.showToast("守护无法被禁言");
            } else {
                danmuManager.showToast("禁言失败");
            }
        }

    }

    @Override
    public void onAdminNotify(AdminNotifyBean adminNotifyBean) {
        // The new group from rg is stored before the role is recomputed. The role "房管" shows the
        // appointment dialog, and any other role shows the removal dialog.
        if (adminNotifyBean != null && adminNotifyBean.getRg()!= null) {
            danmuManager.roomGroup = adminNotifyBean.getRg();
            if(getRoleName( danmuManager.roomGroup, danmuManager.roleCode).equals("房管")){
                final MyAlertDialog myAlertDialog = new MyAlertDialog(playerActivity);
                myAlertDialog.setMessage("恭喜您已被任命房管");
                myAlertDialog.showPositiveButton("确定");
                myAlertDialog.show();
            }else{
                final MyAlertDialog myAlertDialog = new MyAlertDialog (playerActivity);
                myAlertDialog.setMessage("您已被解除房管");
                myAlertDialog.showPositiveButton("确定");
                myAlertDialog.show();
            }
        }

    }

    @Override
    public void onShowEnd(ShowEndBean showEndBean) {

    }

    @Override
    public void onYuwan(YuwanBean yuwanBean) {
        MasterLog.g(TAG, "ben:" + yuwanBean.toString() + ":" + yuwanBean.getYuwan_r());

        // "283" opens phone verification. "0" stores yuwan_sb under "gold1" and resets the gift
        // widget on the manager's handler. Any other result shows errstr when it is non-empty.
        switch (yuwanBean.getYuwan_r()) {
            case "283":
                playerActivity.showPhoneVerify();
                break;

            case "0":
                UserInfoManger.getInstance().setStringValue("gold1", yuwanBean.getYuwan_sb());
                danmuManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerActivity.screenControlWidget.resetGiftWidget();
                    }
                });
                break;
            default:
                String errStr = yuwanBean.getErrstr();
                if (!TextUtils.isEmpty(errStr)) {
                    danmuManager.showToast(errStr);
                }
                break;

        }
    }

    @Override
    public void onMemberInfo(MemberInfoResBean memberInfoResBean) {
        // The member info event is posted first. The level is applied whenever a user is logged
        // in, without the uid check that onUpGrade uses.
        EventBus.getDefault().post(new MemberInfoEvent(memberInfoResBean));

        if (UserInfoManger.getInstance().isLogin()) {
            danmuManager.setExtraInfo(memberInfoResBean.getLevel());
        }
        if (memberInfoResBean.getBoxList() != null) {
            // Uses the same rule as onGiftBroadcast. An entry with a positive rpid or rpidn and an
            // slt that parses to zero or less has its countdown switched off. Entries are only
            // changed in place, never removed.
            for (GiftBroadcastBean broadGiftBean : memberInfoResBean.getBoxList()) {
                if (NumberUtils.parseLongCeil(broadGiftBean.getRpid()) > 0L) {
                    if (NumberUtils.parseLongCeil(broadGiftBean.getSlt()) <= 0L) {
                        broadGiftBean.setIsCountDown(false);
                    }
                } else if (NumberUtils.parseLongCeil(broadGiftBean.getRpidn()) > 0L) {
                    if (NumberUtils.parseLongCeil(broadGiftBean.getSlt()) <= 0L) {
                        broadGiftBean.setIsCountDown(false);
                    }
                }
            }
            // The whole list is posted once, and only when it has at least one entry.
            if (memberInfoResBean.getBoxList().size() > 0) {
                EventBus.getDefault().post(new AllRadioAppearEvent(memberInfoResBean.getBoxList()));
            }
            MasterLog.c("cici", "memberInfoResBean.getCm: " + memberInfoResBean.toString());
        }
    }

    @Override
    public void onShow(ShowBean showBean) {

    }

    @Override
    public void onOwnerLeave(OwnerLeaveBean ownerLeaveBean) {
        // The owner leaving posts event 7; the owner coming back posts event 8.
        EventBusManager.getInstance().postEvent(7);
    }

    @Override
    public void onOwnerComeBack(OwnerComeBackBean ownerComeBackBean) {
        EventBusManager.getInstance().postEvent(8);
    }

    @Override
    public void onDayRankListChange(DayRankListChangeBean dayRankListChangeBean) {
        MasterLog.c("cici", "onDayRankListChangeBean： " + dayRankListChangeBean.toString());
        // Day-rank changes are forwarded to the manager unchanged.
        danmuManager.postDayRankChange(dayRankListChangeBean);
    }

    @Override
    public void onShareRoomResult(ShareRoomResBean shareRoomResBean) {
        EventBus.getDefault().post(shareRoomResBean);
    }

    @Override
    public void onSupport(SupportBean supportBean) {
        EventBus.getDefault().post(supportBean);
    }

    @Override
    public void onSuperBannResult(SuperBannResBean superBannResBean) {
        // Every ban notice becomes a system line with the banned nickname. BaseEvent 6 follows
        // only when the uid is the current user's.
        DanmuConnectEvent event = new DanmuConnectEvent("系统提示：" + superBannResBean.getNickname() + "被封号");
        EventBus.getDefault().post(event);

        //如果自己是被封的对象则关播
        if (UserInfoManger.getInstance().isCurrentUser(superBannResBean.getUid())) {
            EventBus.getDefault().post(new BaseEvent(6));
        }
    }

    @Override
    public void onNcrmc(NcrmcBean ncrmcBean) {

    }

    @Override
    public void onMuteInfo(MuteInfoBean muteInfoBean) {
        // Notices with an empty met are ignored. Others are posted as a NoSendDanmuBean built from
        // met and mtype.
        if (!TextUtils.isEmpty(muteInfoBean.getMet())) {
            MasterLog.c("cici", "NoSendDanmuBean4.getMet(): " + muteInfoBean.getMet());
            MasterLog.c("cici", "NoSendDanmuBean4.getMtype(): " + muteInfoBean.getMtype());

            NoSendDanmuBean noSendDanmuBean = new NoSendDanmuBean(muteInfoBean.getMet(), muteInfoBean.getMtype());
            EventBus.getDefault().post(noSendDanmuBean);
        }
    }

    @Override
    public void onAdmin(AdminBean adminBean) {
        // Group "1" announces a removal and "4" an appointment. Any other group posts nothing.
        if (adminBean.getGroup().equals("1")) {//房管解除通知
            DanmuConnectEvent event = new DanmuConnectEvent("系统提示：" + adminBean.getNickname() + "被解除房管");
            EventBus.getDefault().post(event);
        } else if (adminBean.getGroup().equals("4")) {//任命房管通知
            DanmuConnectEvent event = new DanmuConnectEvent("系统提示：" + adminBean.getNickname() + "被任命房管");
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onNtmet(NtmetBean ntmetBean) {
        // Handled the same way as onMuteInfo, with NtmetBean as the source of met and mtype.
        if (!TextUtils.isEmpty(ntmetBean.getMet())) {
            MasterLog.c("cici", "NoSendDanmuBean3.getMet(): " + ntmetBean.getMet());
            MasterLog.c("cici", "NoSendDanmuBean3.getMtype(): " + ntmetBean.getMtype());

            NoSendDanmuBean noSendDanmuBean = new NoSendDanmuBean(ntmetBean.getMet(), ntmetBean.getMtype());
            EventBus.getDefault().post(noSendDanmuBean);
        }
    }

    @Override
    public void onTicketInvalid(TicketInvalidBean ticketInvalidBean) {
    }

    @Override
    public void onSetMsgGroup(SetMsgGroupBean setMsgGroupBean) {
        // A null bean clears the message group id; otherwise the rid becomes the group id.
        if (setMsgGroupBean != null) {
            danmuManager.setMsgGroupId(setMsgGroupBean.getRid());
        } else {
            danmuManager.setMsgGroupId(null);
        }
    }

    @Override
    public void onRoomSuperMessage(RoomSuperMessageBean roomSuperMessageBean) {
        if (roomSuperMessageBean != null) {
            if (playerActivity == null || roomSuperMessageBean == null) {
                return;
            }
            // Only clitp values with the 4 bit set are shown. "5" gives 5 & 4 = 4 and is shown,
            // while "3" gives 0 and is not.
            int clitp_type = NumberUtils.parseIntCeil(roomSuperMessageBean.getClitp());
            if ((clitp_type & 4) != 0) {
                playerActivity.showSuperMessage(roomSuperMessageBean);
            }
        }
    }

    @Override
    public void onSuperDanmu(SuperDanmuBean superDanmuBean) {
        if (superDanmuBean != null) {
            if (playerActivity == null || superDanmuBean == null) {
                return;
            }
            // Uses the same bit test as onRoomSuperMessage. clitp "6" is shown and "2" is not.
            int clitp_type = NumberUtils.parseIntCeil(superDanmuBean.getClitp());
            if ((clitp_type & 4) != 0) {
                playerActivity.showSuperDanmu(superDanmuBean);
            }
        }
    }

    @Override
    public void onChatReport(ChatReportRes chatReportRes) {
    }

    @Override
    public void onVideoChatMsgBroadcast(VideoChatMsgBroadcast videoChatMsgBroadcast) {
    }

    @Override
    public void onVideoChatMsgResult(VideoChatMsgRes videoChatMsgRes) {
    }

    @Override
    public void onVideoMemberInfo(VideoMemberInfo videoMemberInfo) {
    }

    @Override
    public void onVideoLoginResult(VideoLoginRes videoLoginRes, boolean isVideo) {
    }

    @Override
    public void onVideoError(VideoError videoError) {
    }

    @Override
    public void onVideoMute(VideoMuteBean videoMuteBean) {
    }

    @Override
    public void onMemberRankInfo(MemberRankInfoBean memberRankInfoBean) {
        // Posted wrapped in an UpdateMemberRankInfoEvent.
        EventBus.getDefault().post(new UpdateMemberRankInfoEvent(memberRankInfoBean));
    }

    @Override
    public void onColorDanmu(ColorDanmuBean colorDanmuBean) {

        // The card is saved before the refresh event, whose count is parsed from cnt with
        // Integer.parseInt.
        UserInfoManger.getInstance().saveDanmuCard(colorDanmuBean);//将自己的彩色弹幕存起来
        EventBus.getDefault().post(new RefreshColorDanmuCardEvent(Integer.parseInt(colorDanmuBean.getCnt())));
    }

    @Override
    public void onAliBlackResult(AliBlackResBean bean) {
          // Only rescode "0" gives feedback; every other code is silent.
          if(TextUtils.equals(bean.getRescode(),"0")){
              danmuManager.showToast("禁言成功");
          }
    }

    @Override
    public void onThirdBlackResult(ThirdBlackResBean bean) {
        // Only ret "0" gives feedback. Unlike onBlackResult, no failure toast is shown.
        if(TextUtils.equals(bean.getRet(),"0")){
            danmuManager.showToast("禁言成功");
        }
    }
}
