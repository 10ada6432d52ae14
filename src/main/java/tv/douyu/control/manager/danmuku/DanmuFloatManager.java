/*
 * Manages one chat-message connection for a floating video window and turns a few server events
 * into messages for the application's videoFloatManager. connect() or connectWithListener() must
 * run first: they fetch the shared client and attach a listener, and until then client is null and
 * connectToRoom only records the room and server address. connectToRoom picks a random server from
 * the room's list, passes the device and login details to the client, then calls login(). When the
 * listener reports an error, it queues RECONNECT_MSG_WHAT on the handler, which runs
 * reconnectIfNeeded(). Connection status lives in DanmuState's static field. roomGroup and
 * pageGroup, filled in by onRoomInfo, decide which role-dependent messages are sent.
 */
package tv.douyu.control.manager.danmuku;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.orhanobut.logger.MasterLog;

import java.util.concurrent.atomic.AtomicReference;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.RoomBean;

public class DanmuFloatManager {
    private static final String TAG = "DanmuFloatManager";
    /**
     * Created on the first getInstance call and reused after that; the constructor is public, so a
     * separately constructed manager does not share this instance.
     */
    private static DanmuFloatManager instance;

    /**
     * Null until connect or connectWithListener runs, and kept after that; every method that uses
     * it checks for null first.
     */
    private DanmukuClient client = null;

    /**
     * Wraps the current client and is rebuilt on each connect call; getClientRef returns null
     * before the first one.
     */
    private AtomicReference clientRef;

    /**
     * Chosen in connectToRoom and reused by both login and reconnectToServer; before any server is
     * chosen they are null and 0.
     */
    private String serverIp;
    private int serverPort;
    /**
     * Codes passed as the first argument to videoFloatManager.sendFloatMessage.
     */
    public static final int MSG_ROOM_ONLINE = 0x0001;
    public static final int MSG_ADMIN_NOTICE = 0x0011;
    public static final int MSG_ILLEGAL_NOTICE = 0x0012;

    public static final int MSG_LIVE_START = 0x0013;//主播直播

    public static final int MSG_LIVE_END = 0x0014;//主播停播

    public static final int MSG_OWNER_LEAVE = 0x0015;//主播离开

    public static final int MSG_OWNER_RETURN = 0x0016;//主播回来

    public static final int MSG_ROOM_CLOSED = 0x0017;//房间关闭

    public static final int MSG_ROOM_OPENED = 0x0018;//房间开通

    /**
     * Handler message code for a reconnect attempt; onError removes any queued one before it
     * schedules another.
     */
    public final int RECONNECT_MSG_WHAT = 0x663;

    /**
     * Set at the very start of connectToRoom, before any early return, so reconnectIfNeeded always
     * retries the last requested room.
     */
    public RoomBean roomBean;

    /**
     * Copied from the server's room info (code 100); getRoomType and getRoomRole read them to
     * decide the user's role.
     */
    public String pageGroup;
    public String roomGroup;

    /**
     * Reset to null by login and reconnectToServer, so a token set through setCachedToken lasts
     * only until the next connection attempt.
     */
    private String cachedToken = null;

    public static DanmuFloatManager getInstance() {
        if (instance == null) {
            instance = new DanmuFloatManager();
        }
        return instance;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this manager, so
     * reconnects and the toasts posted by showToast run on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECONNECT_MSG_WHAT:
                    reconnectIfNeeded();
                    break;
            }
        }
    };


    public DanmuFloatManager() {
    }

    /**
     * Attaches this manager's own listener to the shared client, replacing whichever listener was
     * set before.
     */
    public void connect() { // 连接到弹幕服务器
        logMessage("弹幕服务器连接中...");

        if (client == null) {
            client = SoraApplication.getDanmukuClient();
        }
        client.setDanmuListener(listener);
        clientRef = new AtomicReference<>(client);
    }

    /**
     * Same as connect, but with a listener from the caller, so none of the float-window handling
     * in the listener field runs.
     */
    public void connectWithListener(DanmuListener listener) { // 连接到弹幕服务器
        logMessage("弹幕服务器连接中...");

        if (client == null) {
            client = SoraApplication.getDanmukuClient();
        }

        client.setDanmuListener(listener);
        clientRef = new AtomicReference<>(client);
    }


    /**
     * 切换房间
     *
     * @param roomBean
     */

    public void connectToRoom(RoomBean roomBean) {
        // The room is recorded first; the method then returns without doing anything if there is
        // no network, the state is already connected, or the room has no server list.
        this.roomBean = roomBean;
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            return;
        }
        if (DanmuState.isConnected()) {
            return;
        }
        if (roomBean == null || TextUtils.isEmpty(roomBean.getServerArray())) {
            return;
        }
        // Returns early if the server list parses to null or to an empty array.
        JSONArray jsonArray = JSON.parseArray(roomBean.getServerArray());
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }
        // Picks an index from 0 to size-1; for example, with 3 servers and Math.random() = 0.7, 3
        // × 0.7 = 2.1, which truncates to 2.
        int position = (int) (jsonArray.size() * Math.random());
        JSONObject object = jsonArray.getJSONObject(position);
        String nickname = "";
        String long_token_id = "";
        String biz_type = "";
        String short_token = "";
        // For a logged-out user, the name and the three token values stay as empty strings in the
        // parameter array.
        if (UserInfoManger.getInstance().isLogin()) {
            nickname = UserInfoManger.getInstance().getConfigString("username");
            long_token_id = UserInfoManger.getInstance().getConfigString("long_token_id");
            biz_type = UserInfoManger.getInstance().getConfigString("biz_type");
            short_token = UserInfoManger.getInstance().getConfigString("short_token");
        }
        if (client != null) {
            // The array order is: device id, nickname, an empty slot, room id, long token id, biz
            // type, short token, and two empty slots.
            client.setParameters(1, APIHelper.sourceType, SoraApplication.getInstance().getAppVersionCode(), new String[]{SoraApplication.getInstance().getAppDeviceId(), nickname, "", roomBean.getId(), long_token_id, biz_type, short_token, "", ""});
        }

        serverIp = object.getString("ip");
        // If the chosen entry has no numeric "port", parseInt throws NumberFormatException, and
        // login is not reached.
        serverPort = Integer.parseInt(object.getString("port"));
        login();
    }

    public void login() {
        if (client != null) {
            cachedToken = null;
            // Passes the application's server time along with the chosen host and port; it does
            // nothing while client is null.
            client.connect(SoraApplication.getInstance(), serverIp, serverPort, SoraApplication.getInstance().getServerTime());
        }
    }

    public String getCachedToken() {
        return cachedToken;
    }

    public void setCachedToken(String clt) {
        cachedToken = clt;
    }

    public boolean isOwnerRoom() {
        // Returns false when no room has been set; otherwise the room compares itself with the
        // stored uid.
        return roomBean == null ? false : roomBean.isOwnerRoom(UserInfoManger.getInstance().getConfigString("uid"));
    }

    /**
     * Sends the raw parameter array through the client; it does nothing without a client, and any
     * exception is only printed.
     */
    public void sendCommand(String[] params) {
        try {
            if (client != null) {
                client.send(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnect() { //disconnect to the server

        try {
            if (client != null) {
                client.disconnect();
                // The state becomes DISCONNECTED only after the client's disconnect returns; if
                // there is no client or the disconnect throws, the state is left as it was.
                DanmuState.setState(DanmuState.STATE_DISCONNECTED);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void reconnectToServer() {

        try {
            if (client != null) {
                cachedToken = null;
                // Reuses the address from the last connectToRoom; unlike login, it calls the
                // client's reconnect and passes no context.
                client.reconnect(serverIp, serverPort, SoraApplication.getInstance().getServerTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set on the first retry of an outage and cleared by a non-100 onRoomInfo, so the
     * "reconnecting" log line appears once per outage rather than once per retry.
     */
    public boolean reconnecting = false;

    /**
     * Runs only when not connected and the network is up; one pass calls connectToRoom (which can
     * reach login and client.connect) and then reconnectToServer (client.reconnect).
     */
    private void reconnectIfNeeded() {
        if (!DanmuState.isConnected() && SoraApplication.getInstance().isNetworkConnected()) {
            connectToRoom(roomBean);

            if (!reconnecting) {
                reconnecting = true;
                logMessage("弹幕服务器重新连接中...");
            }

            reconnectToServer();
        }
    }

    /**
     * Only the illegal-room, owner leave/return, error, room-info, start and live-status callbacks
     * act; all the others are empty.
     */
    public DanmuListener listener = new DanmuListener() {
        @Override
        public void onRoomIllegalNotify(RoomIllegalNotifyBean roomIllegalNotifyBean, boolean issuc) {
            // The notice is handed to videoFloatManager before the empty check, so it is stored
            // even when no MSG_ILLEGAL_NOTICE follows.
            SoraApplication.getInstance().videoFloatManager.setIllegalNotify(roomIllegalNotifyBean);
            if (TextUtils.isEmpty(roomIllegalNotifyBean.getIi())) {
                return;
            }
            SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_ILLEGAL_NOTICE, null);
            // For ii "3" nothing more is sent; any value other than "0" and "3" sends
            // MSG_ADMIN_NOTICE, and only the owner role attaches a Message.
            switch (roomIllegalNotifyBean.getIi()) {
                case "0":
                    if (getRoomType().equals("主播")) {  //主播角度
                        SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_ILLEGAL_NOTICE, null);
                    } else {
                        SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_ILLEGAL_NOTICE, null);
                    }
                    break;
                case "3":
                    break;
                default:
                    if (getRoomType().equals("超管")) {
                        SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_ADMIN_NOTICE, null);
                    } else if (getRoomType().equals("主播")) {  //主播角度
                        // The Message carries the notice content in obj, so the receiver can show
                        // the text to the owner.
                        Message message=new Message();
                        message.what=MSG_ADMIN_NOTICE;
                        message.obj=roomIllegalNotifyBean.getContent();
                        SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_ADMIN_NOTICE, message);
                    } else {
                        SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_ADMIN_NOTICE, null);
                    }
                    break;
            }

        }

        @Override
        public void onOwnerComeBack(OwnerComeBackBean ownerComeBackBean) { //主播回来
            SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_OWNER_RETURN, null);
        }

        @Override
        public void onOwnerLeave(OwnerLeaveBean ownerLeaveBean) { //主播离开
            SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_OWNER_LEAVE, null);
        }

        @Override
        public void onChatResult(ChatResBean chatResBean) {

        }

        @Override
        public void onDanmuSendResponse(DanmuSendResponseBean response) {

        }

        @Override
        public void onDanmaku(DanmukuBean danmuku) {

        }

        @Override
        public void onChatMsg(ChatMsgBean chatMsgBean) {

        }

        @Override
        public void onDanmakuExpired(DanmukuBean danmuku) {

        }

        @Override
        public void onSharkFinChange(SharkFinChangeBean sharkFinChangeBean) {

        }

        @Override
        public void onError(ErrorBean error) {

            // Logs the error code and process id before changing the connection state.
            MasterLog.g(TAG, "onError" + error.getCode());
            MasterLog.g(TAG, "onError:PID:" + android.os.Process.myPid());
            DanmuState.setState(DanmuState.STATE_ERROR);
            // Clearing any queued retry first means a burst of errors leaves at most one
            // RECONNECT_MSG_WHAT pending.
            handler.removeMessages(RECONNECT_MSG_WHAT);
            // With no network the manager disconnects and schedules no retry; a later call is
            // needed to reconnect.
            if (!SoraApplication.getInstance().isNetworkConnected()) {
                logMessage("您的网络已经断开");
                disconnect();
            } else {
                // With a message, code "443" retries after 5000 ms, code "59" sets BANNED, and any
                // other code schedules nothing. With no message, a retry is queued at once.
                // Example: code "443" with message "x" queues a retry in 5 s and logs "x,443".
                if (!TextUtils.isEmpty(error.getMessage())) {
                    if (error.getCode().equals("443")) {
                        handler.sendEmptyMessageDelayed(RECONNECT_MSG_WHAT, 5000);
                    } else if (error.getCode().equals("59")) {  //禁用
                        DanmuState.setState(DanmuState.STATE_BANNED);
                    }
                } else {
                    handler.sendEmptyMessageDelayed(RECONNECT_MSG_WHAT, 0);
                }

                if (TextUtils.isEmpty(error.getMessage())) {
                    logMessage("连接服务器失败，" + error.getCode());
                } else {
                    logMessage(error.getMessage() + "," + error.getCode());
                }
            }
        }

        @Override
        public void onBlackResult(BlackResBean blackResBean) {
        }

        @Override
        public void onShowEnd(ShowEndBean showEndBean) {
        }

        @Override
        public void onKeepLive(KeepLiveBean keepLiveBean) {//保活的回调
        }

        @Override
        public void onNotifyGap(NotifyGapBean notifyGapBean) {

        }

        @Override
        public void onRoomInfo(int code, com.evmeto.lib.xdanmuku.bean.RoomBean roomBean) {
            // Code 100 carries the role groups. Any other code is treated as a successful login:
            // the state becomes CONNECTED and the reconnecting flag is cleared.
            if (code == 100) {
                pageGroup = roomBean.getPg();
                roomGroup = roomBean.getRoomGroup();
                // The parameter roomBean hides the field of the same name, so the app's own room
                // is reached through DanmuFloatManager.this.roomBean.
                String roomRole = getRoomRole(roomBean.getRoomGroup(), roomBean.getPg());
                // MSG_LIVE_END is sent for the owner role (roomGroup "5"), or for the super-admin
                // role (pageGroup "5") when the room's is_pass_player is "1".
                if ((TextUtils.equals("1", DanmuFloatManager.this.roomBean.getIs_pass_player()) && roomRole.equals("超管")) ||
                        roomRole.equals("主播")) {
                    SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_LIVE_END, null);
                }
                SoraApplication.getInstance().videoFloatManager.handleRoomIllegal(roomBean);
            } else {
                DanmuState.setState(DanmuState.STATE_CONNECTED);//用户在房间内弹幕已经连接
                reconnecting = false;
                logMessage("弹幕服务器连接成功");
            }
        }

        @Override
        public void onStart() {

            MasterLog.g(TAG, "onDisconnect");
            // A new connection attempt resets the state to DISCONNECTED, so isConnected stays
            // false until a non-100 onRoomInfo arrives.
            DanmuState.setState(DanmuState.STATE_DISCONNECTED);
        }

        @Override
        public void onLiveStatus(LiveStatusBean bean) {
            MasterLog.c(TAG, "[onLiveStatusReceived] code:" + bean.getLiveStatus());
            MasterLog.c(TAG, "[onLiveStatusReceived] getRt:" + bean.getRt());
            MasterLog.c(TAG, "[onLiveStatusReceived] getRtv:" + bean.getRtv());
            String liveStatus = bean.getLiveStatus();
            String roomID = bean.getRoomID();
            String minRoomType = bean.getRt();
            String isShowMic = bean.getRtv();
            // Events for other room ids are ignored; the comparison uses the room passed to
            // connectToRoom.
            if (roomID.equals(roomBean.getId())) {//是否是当前房间号
                // Status "0" with rt "0" marks the room's state as "0" and sends MSG_OWNER_LEAVE,
                // not MSG_LIVE_END.
                if ("0".equals(liveStatus) && "0".equals(minRoomType)) {//主播停播
                    roomBean.setState("0");
                    SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_OWNER_LEAVE, null);
                } else {
                    // If room info has not arrived yet, both groups are null and the role is "".
                    // That counts as neither owner nor super-admin, so the rtv checks below still
                    // apply.
                    String roomRole = getRoomRole(roomGroup, pageGroup);
                    // Only status "0" with rt "2" triggers a message here: rtv "1" sends
                    // MSG_LIVE_START and rtv "0" sends MSG_LIVE_END; any other combination sends
                    // nothing.
                    if (TextUtils.equals("1", isShowMic) && "0".equals(liveStatus) && "2".equals(minRoomType) && !roomRole.equals("主播") && !roomRole.equals("超管")) {
                        SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_LIVE_START, null);
                    } else if (TextUtils.equals("0", isShowMic) && "0".equals(liveStatus) && "2".equals(minRoomType) && !roomRole.equals("主播") && !roomRole.equals("超管")) {
                        SoraApplication.getInstance().videoFloatManager.sendFloatMessage(MSG_LIVE_END, null);
                    }
                }
            }
        }

        @Override
        public void onGift(GiftBean giftBean) {
        }

        @Override
        public void onRankList(RankListBean rankListBean) {
        }

        @Override
        public void onOnlineGift(OnlineGiftBean onlineGiftBean) {
        }

        @Override
        public void onRankUp(RankUpBean rankUpBean) {
        }

        @Override
        public void onUpGrade(UpGradeBean upGradeBean) {
        }

        @Override
        public void onGiftTitle(GiftTitleBean giftTitleBean) {

        }

        @Override
        public void onAdminNotify(AdminNotifyBean adminNotifyBean) {
        }

        @Override
        public void onDeserve(DeserveBean deserveBean) {
        }

        @Override
        public void onUserEnter(UserEnterBean userEnterBean) {
        }

        @Override
        public void onReceiveYuwan(RcvGiveYuWanMsgBean rcvGiveYuWanMsgBean) {
        }

        @Override
        public void onGiftBroadcast(GiftBroadcastBean giftBroadcastBean) {

        }

        @Override
        public void onGiftNewBroadcast(GiftNewBroadcastBean giftNewBroadcastBean) {

        }

        @Override
        public void onMemberInfo(MemberInfoResBean memberInfoResBean) {
        }

        @Override
        public void onGiftGlobal(GiftGlobalBean GiftGlobalBean) {
        }

        @Override
        public void onRoomWelcome(RoomWelcomeMsgBean roomWelcomeMsgBean) {
        }

        @Override
        public void onYuwan(YuwanBean YuwanBean) {
        }

        @Override
        public void onShow(ShowBean ShowBean) {
        }

        @Override
        public void onDayRankListChange(DayRankListChangeBean dayRankListChangeBean) {
        }

        @Override
        public void onShareRoomResult(ShareRoomResBean shareRoomResBean) {
        }

        /**
         * 获赞广播消息
         */
        @Override
        public void onSupport(SupportBean SupportBean) {
        }

        /**
         * 超管封的callback
         */
        @Override
        public void onSuperBannResult(SuperBannResBean superBannResBean) {
        }

        @Override
        public void onNcrmc(NcrmcBean NcrmcBean) {
        }

        @Override
        public void onMuteInfo(MuteInfoBean muteInfoBean) {
        }

        @Override
        public void onAdmin(AdminBean admin) {
        }

        @Override
        public void onNtmet(NtmetBean ntmet) {
        }

        @Override
        public void onTicketInvalid(TicketInvalidBean bean) {
        }

        @Override
        public void onRbceSerial(RbceSerialBean rbceSerialBean) {
        }

        /**
         * 获取抽奖结果
         */
        @Override
        public void onBoxResults(BoxResultsBean boxResultsBean) {
        }

        @Override
        public void onGrabBox(GrabBoxBean grabBoxBean) {
        }

        @Override
        public void onCdenSerial(CdenSerialBean cdenSerialBean) {
        }

        @Override
        public void onSetMsgGroup(SetMsgGroupBean setMsgGroupBean) {
        }

        /**
         * 超级房间消息
         */
        @Override
        public void onRoomSuperMessage(RoomSuperMessageBean roomSuperMessageBean) {
        }

        /**
         * 超级弹幕消息
         */
        @Override
        public void onSuperDanmu(SuperDanmuBean SuperDanmuBean) {
        }

        /**
         * 获取视频成员
         */
        @Override
        public void onVideoMemberInfo(VideoMemberInfo bean) {
        }

        @Override
        public void onColorDanmu(ColorDanmuBean bean) {
        }

        /**
         * 视频弹幕回调
         */
        @Override
        public void onVideoChatMsgBroadcast(VideoChatMsgBroadcast bean) {
        }

        /**
         * 视频弹幕发送结果回调
         */
        @Override
        public void onVideoChatMsgResult(VideoChatMsgRes bean) {
        }

        @Override
        public void onChatReport(ChatReportRes bean) {
        }

        /**
         * 视频弹幕登录结果回调
         */
        @Override
        public void onVideoLoginResult(VideoLoginRes bean, boolean isRoomChange) {
        }

        /**
         * 视频弹幕错误回调
         */
        @Override
        public void onVideoError(VideoError bean) {
        }

        @Override
        public void onAliBlackResult(AliBlackResBean aliBlackResBean) {
        }

        @Override
        public void onVideoMute(VideoMuteBean bean) {
        }

        @Override
        public void onMemberRankInfo(MemberRankInfoBean memberRankInfoBean) {
        }

        @Override
        public void onThirdBlackResult(ThirdBlackResBean thirdBlackResBean) {
        }

        @Override
        public void onBoxGiftResults(BoxGiftResultsBean boxGiftResultsBean) {
        }

        @Override
        public void onGrabBoxDanmu(GrabBoxDanmuBean grabBoxDanmuBean) {
        }
    };

    public void logMessage(String message) {
        // Writes only to MasterLog under TAG; nothing is shown to the user.
        MasterLog.g(TAG, message);
    }

    /**
     * 当前用户在房间中的角色
     */
    public String getRoomType() {
        // Here roomGroup "5" takes priority over pageGroup "5", the opposite of getRoomRole.
        // Example: with both set to "5", getRoomType returns 主播 while getRoomRole returns 超管.
        if (roomGroup != null && roomGroup.equals("5")) {
            return "主播";
        } else if (pageGroup != null && pageGroup.equals("5")) {
            return "超管";
        } else {
            return "普通";
        }
    }

    public void showToast(final String content) {
        // Posting to the handler lets any thread call this while the toast runs on the handler's
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(content);
            }
        });
    }


    public AtomicReference getClientRef() {
        // A raw-typed reference to the client; it is null before the first connect call.
        return clientRef;
    }

    private String getRoomRole(String roomGroup, String pageGroup) {
        String s = "";
        // A roomGroup of "2" or "4" gives 房管 and "5" gives 主播; a pageGroup of "5" then overrides
        // either, and every other case returns an empty string.
        if ("2".equals(roomGroup) || "4".equals(roomGroup)) {
            s = "房管";
        } else if ("5".equals(roomGroup)) {
            s = "主播";
        }

        if ("5".equals(pageGroup)) {
            s = "超管";
        }

        return s;
    }

}
