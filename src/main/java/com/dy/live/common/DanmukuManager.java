/*
 * Maintains the chat (danmu) socket connection for one live room and turns its events into
 * listener calls. loginToServer fetches the room's server list over HTTP, connectToServer tries
 * the servers one at a time, and the inner ManagerDanmuListener wraps client events into
 * LiveToolDanmuBean objects tagged with a numeric type. It posts them to a handler on its own
 * background thread, whose handleMessage calls the DanmuManagerListener. The isStop flag gates
 * every fetch and connect so disconnect() halts the chain, isConnected gates sendDanmu, and
 * serverIndex walks the list and triggers a fresh fetch once it runs past the end. Errors schedule
 * reconnects that move on to the next server, after one second for the first five and after a
 * one-minute wait from then on.
 */
package com.dy.live.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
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
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.LiveToolDanmuBean;
import com.dy.live.bean.RoomBean;
import com.dy.live.dyinterface.DanmuManagerListener;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.LiveTooParameters;
import com.dy.live.utils.RequestErrorUtils;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GiftBoxEffectBean;

/**
 * 弹幕管理
 */
public class DanmukuManager {
    /**
     * Obtained through DanmukuClient.getInstance on the first connect attempt and reused for every
     * later server, with one ManagerDanmuListener attached at that moment; release() sets it back
     * to null, so the next connect obtains a client again and attaches a fresh listener, which
     * also starts a fresh retry count.
     */
    private DanmukuClient client;
    /**
     * Read only in connectToServer, where true makes setParameters receive CLIENT_TYPE_VIEWER
     * instead of clientType; the login fields are read the same way in both cases.
     */
    private boolean useCachedToken = false;


    /**
     * 设置使用缓存的token
     *
     * @param use true:使用缓存的
     */
    public void setUseCachedToken(boolean use) {
        // Takes effect at the next connect attempt, because connectToServer reads the flag each
        // time; the current connection keeps the type it was opened with.
        useCachedToken = use;
    }


    /**
     * Passed to setParameters as the server type on every connect attempt.
     */
    private int serverType = LiveTooParameters.nonProductionFlag;

    //	服务器参数
    private int appVersion = 10229000;
    /**
     * Client type given to setParameters when useCachedToken is false; the connect log always
     * prints this field.
     */
    private int clientType = 3;

    /**
     * Replaced by setListener and read on the handler thread; every dispatching case checks it for
     * null, so messages handled while it is unset are dropped rather than kept.
     */
    private DanmuManagerListener danmuManagerListener;
    /**
     * Cleared by loginToServer and set by disconnect. fetchServerList and connectToServer return
     * early while it is set, so an HTTP response or a queued reconnect that arrives after
     * disconnect cannot open a new connection, and MSG_STATUS is not delivered either.
     */
    private boolean isStop;
    /**
     * Replaced by each successful server-list fetch; connectToServer indexes it with serverIndex.
     */
    private List<RoomBean.serversBean> servers;
    /**
     * Index of the server last tried, -1 before the first. connectToServer increments it before
     * use, so with three servers the attempts use 0, 1 and 2; the next increment gives 3, which
     * resets it to -1 and posts MSG_LOGIN to fetch the list again. A new fetch does not reset it,
     * so a loginToServer in the middle of the list continues from the current position.
     */
    private int serverIndex = -1;
    /**
     * Room returned by the last successful fetch; its id goes out as the room parameter on every
     * connect.
     */
    private RoomBean roomInfo;
    /**
     * Set by onRoomInfo whatever its code and cleared by onStart; while it is false, sendDanmu
     * refuses to send and start() logs in again.
     */
    private boolean isConnected;

    private static final String TAG = "ZC_JAVA_DanmakuManager";

    /**
     * What codes for the private handler; handleMessage ignores any value not listed in its
     * switch.
     */
    public static final int MSG_RECONNECT = 100;
    public static final int MSG_LOGIN = 101;
    public static final int MSG_ERROR = 200;
    public static final int MSG_STATUS = 201;// 直播间状态
    public static final int MSG_LIVE_TOOL_DANMU = 202;
    public static final int MSG_KEEP_LIVE = 203;
    public static final int MSG_DANMU_EVENT = 110;
    /**
     * Besides serving as a what code, this value is handed unchanged to onIllegalNotify and, in
     * onRoomInfo, becomes arg1 of an MSG_ERROR message.
     */
    public static final int MSG_ROOM_ILLEGAL = -100;
    public static final int MSG_ILLEGAL_CLEARED = -105;
    public static final int MSG_ILLEGAL_BANNED = -110;

    /**
     * CLIENT_TYPE_VIEWER is the type given to setParameters when useCachedToken is true.
     */
    public static final int CLIENT_TYPE_VIEWER = 1;
    public static final int CLIENT_TYPE_ANCHOR = 2;

    /**
     * CODE_1 and CODE_4 are raw live-status codes matched in onLiveStatus; CODE_1 is also the
     * fixed arg1 of every MSG_KEEP_LIVE message.
     */
    public static final int CODE_1 = 1;
    public static final int CODE_4 = 4;
    public static final int CODE_251 = 251;
    public static final int CODE_206 = 206;
    public static final int CODE_252 = 252;

    /**
     * Sent as arg1 of MSG_ERROR once the listener's retry count has reached MAX_RETRIES, just
     * before the one-minute wait.
     */
    public static final int ERROR_TOO_MANY_RETRIES = -500;

    public static final int CONNECT_ERROR_100 = -100;
    public static final int CONNECT_ERROR_101 = -101;
    public static final int CONNECT_ERROR_102 = -102;
    public static final int CONNECT_ERROR_103 = -103;
    public static final int CONNECT_ERROR_104 = -104;

    /**
     * Values onLiveStatus places in arg1 of MSG_STATUS after mapping the server's close code.
     */
    public static final int STATUS_CLOSED_BY_OWNER = -200;
    public static final int STATUS_CLOSED_BY_SYSTEM = -201;
    public static final int STATUS_CLOSED_BY_SUPER = -202;
    public static final int STATUS_CLOSED_DEFAULT = -203;

    public static final int ERROR_CODE_1 = -1;
    public static final int ERROR_CODE_2 = -2;
    public static final int ERROR_CODE_3 = -3;
    public static final int ERROR_CODE_4 = -4;



    /**
     * Bound to the looper of the thread started in the constructor, so every DanmuManagerListener
     * callback, reconnect and re-fetch runs on that one background thread in posting order, and
     * not on the main thread.
     */
    private Handler handler;


    public DanmukuManager() {
        // Each manager starts its own thread; start() has to run before getLooper, which returns
        // null for a thread that was never started.
        HandlerThread handlerThread = new HandlerThread("danmuku");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MasterLog.c(TAG, "[handleMessage] msg:" + msg.what);
                switch (msg.what) {
                    // Each illegal-room case passes its own what value, so the listener receives
                    // -100, -105 or -110.
                    case MSG_ROOM_ILLEGAL:
                        if (danmuManagerListener != null) {
                            danmuManagerListener.onIllegalNotify(MSG_ROOM_ILLEGAL);
                        }
                        break;
                    case MSG_ILLEGAL_CLEARED:
                        if (danmuManagerListener != null) {
                            danmuManagerListener.onIllegalNotify(MSG_ILLEGAL_CLEARED);
                        }
                        break;
                    case MSG_ILLEGAL_BANNED:
                        if (danmuManagerListener != null) {
                            danmuManagerListener.onIllegalNotify(MSG_ILLEGAL_BANNED);
                        }
                        break;
                    // The object is handed over untyped here, while MSG_LIVE_TOOL_DANMU casts it;
                    // both carry a LiveToolDanmuBean built by ManagerDanmuListener, whose type
                    // number matches the event bean that was set on it.
                    case MSG_DANMU_EVENT:
                        if (danmuManagerListener != null) {
                            danmuManagerListener.onDanmuEvent(msg.obj);
                        }
                        break;
                    case MSG_LIVE_TOOL_DANMU:
                        if (danmuManagerListener != null) {
                            LiveToolDanmuBean bean = (LiveToolDanmuBean) msg.obj;
                            danmuManagerListener.onDanmakuReceived(bean);
                        }
                        break;
                    // Posted by onError; running it here means the next server attempt starts on
                    // the handler thread rather than on the client's callback thread.
                    case MSG_RECONNECT:
                        reconnect();
                        break;
                    // Posted by connectToServer after the last server in the list; the fresh fetch
                    // restarts the walk from index 0.
                    case MSG_LOGIN:
                        fetchServerList();
                        break;
                    // arg1 is -1 for an early error, ERROR_TOO_MANY_RETRIES after the retry limit,
                    // or MSG_ROOM_ILLEGAL for a room code other than 100; arg2 is 1 only in that
                    // last case; obj is the ErrorBean or an empty string.
                    case MSG_ERROR:
                        if (danmuManagerListener != null) {
                            danmuManagerListener.onConnectResult(msg.arg1, msg.arg2, msg.obj);
                        }
                        break;
                    // Dropped once disconnect() has set isStop; arg1 is the mapped STATUS_CLOSED
                    // value, arg2 the raw code, and the third argument is always 0.
                    case MSG_STATUS:
                        if (danmuManagerListener != null && !isStop) {
                            danmuManagerListener.notifyRoomClose(msg.arg1, msg.arg2, 0 ,msg.obj);
                        }
                        break;
                    // arg1 is always CODE_1 and arg2 the uc value of the keep-alive bean.
                    case MSG_KEEP_LIVE:
                        if (danmuManagerListener != null) {
                            danmuManagerListener.notifyKeepLive(msg.arg1, msg.arg2, msg.obj);
                        }
                        break;
                }
            }
        };
    }

    /**
     * 登陆弹幕服务器
     */
    public void loginToServer() {
        MasterLog.c(TAG, "[loginToServer]");
        // Must be cleared first, since fetchServerList and connectToServer both return while
        // isStop is set; this is the only path that resumes after disconnect().
        isStop = false;
        fetchServerList();
    }

    /**
     * 断开与弹幕服务器的连接
     */
    public void disconnect() {
        MasterLog.c(TAG, "[disconnect]");
        // Set before the reset so that a connect already on its way, such as an HTTP response
        // still pending, stops at the isStop check; resetConnection only removes messages that are
        // still queued.
        isStop = true;
        resetConnection();
    }

    /**
     * 断开连接并释放弹幕客户端
     */
    public void release() {
        MasterLog.c(TAG, "[release] ");
        // disconnect() already closes the client through close(); dropping the reference makes the
        // next connect obtain a client again and attach a new listener.
        disconnect();
        if (client != null) {
            client.disconnect();
        }
        client = null;
    }


    /**
     * 发送弹幕
     *
     * @param msg         弹幕消息
     * @param privateType 私有类型
     */
    public boolean sendDanmu(String msg, int privateType) {
        // Returns true only when a client exists, onRoomInfo has marked the connection and the
        // client call did not throw; an exception is printed and reported as false.
        boolean success = false;
        try {
            if (client != null && isConnected) {
                client.sendDanmu(msg, privateType);
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 发送指令
     */
    public void sendCommand(String command, String time, String index) {
        // Unlike sendDanmu, this and the forwarding methods below check only that a client exists,
        // not isConnected, and report nothing back except where the client itself returns a
        // boolean.
        if (client != null) {
            client.sendCommand(command, time, index);
        }
    }
    public boolean sendTextCommand(String roomId, String command, int type){
        return (client!=null && client.sendTextCommand(roomId, command, type));
    }
    public boolean sendRawMessage(String msg){
        return (client!=null && client.sendRawMessage(msg));
    }
    public void sendWithParams(String[] data, String tabel, String command, int type){
        if(client!=null){
            client.sendWithParams(data, tabel, command, type);
        }
    }
    public void sendSpecialMessage(String msgType, int count){
        if(client!=null){
            client.sendSpecialMessage(msgType, count);
        }
    }
    public void sendDanmuToRoom(String roomid, String msgToSend){
        // The third argument is always 0 here.
        if (client != null)
            client.sendDanmuToRoom(roomid,msgToSend, 0);
    }

    public void sendRoomParams(String roomId, String bizType) {
        if (client != null)
            client.sendRoomParams(roomId, bizType);
    }

    public void pause() {
        if (client != null) {
            client.pause();
        }
    }

    public void resume() {
        if (client != null) {
            client.resume();
        }
    }

    private boolean active;

    /**
     * 启动弹幕链接: delivers the events held by pause() and logs in when not connected yet.
     */
    public void start() {
        // resume() runs in every case; login follows only while isConnected is false, which holds
        // until onRoomInfo arrives, so a call made while a connect is still underway starts
        // another server fetch.
        resume();
        if (!isConnected) {
            loginToServer();
        }
    }

    /**
     * Whether the danmu screen is in front; becoming active delivers the events held by pause().
     */
    public void setActive(boolean active) {
        // Passing false only stores the flag; nothing here pauses the client.
        this.active = active;
        if (active) {
            resume();
        }
    }

    /**
     * 主播返回直播间: the room is told that the anchor is back.
     */
    public void anchorComeBack() {
        // Both presence calls send a special message with a count of 1 and are silently skipped
        // when no client exists.
        if (client != null) {
            client.sendSpecialMessage("ownercomeback", 1);
        }
    }

    /**
     * 主播暂时离开直播间
     */
    public void anchorLeave() {
        if (client != null) {
            client.sendSpecialMessage("ownerleave", 1);
        }
    }

    /**
     * 自动禁言: keywords whose senders are muted (otype, duration in seconds); on 0 turns it off.
     */
    public void setAutoShutUp(String[] keywords, String otype, String duration, int on) {
        // The table argument joins otype and duration with a colon: otype "1" with duration "600"
        // gives "1:600", a null duration gives "1:", and a null otype gives "" whatever the
        // duration.
        if (client != null) {
            client.sendWithParams(keywords, otype == null ? "" : otype + ":" + (duration == null ? "" : duration), "autoblackreq", on);
        }
    }

    /**
     * Sets (group 4) or removes (group 1) a room admin.
     */
    public void setAdmin(String uid, int group) {
        // Requests are flat key/value arrays, keys at even positions and values at odd ones, so
        // the group number is turned into its string, 4 giving "4".
        if (client != null) {
            client.send(new String[]{"type", "setadminreq", "uid", uid, "group", String.valueOf(group)});
        }
    }

    /**
     * 举报 a chat message of the user.
     */
    public void report(String uid, String danmuId) {
        if (client != null) {
            // The message id travels under the key mid.
            client.send(new String[]{"type", "chatreport", "uid", uid, "mid", danmuId});
        }
    }

    /**
     * 禁言 for time seconds.
     */
    public void shutUp(String uid, String otype, String time) {
        if (client != null) {
            // The target uid is sent under dUid, with otype and limittime passed as given.
            client.send(new String[]{"type", "blackreq", "dUid", uid, "otype", otype, "limittime", time});
        }
    }

    /**
     * Mutes a user of client type 9, which the platform's own mute handles.
     */
    public void shutUpUser(String uid) {
        if (client != null) {
            // Only the uid is sent; no otype or duration goes with this request.
            client.send(new String[]{"type", "aliblackreq", "uid", uid});
        }
    }

    /**
     * Mutes a user of client type 15 through the third party that the type names.
     */
    public void shutUpByLevel(String uid, String nickName, int clientType) {
        if (client != null) {
            // Delegates to client.checkCommand instead of building a request array, passing the
            // caller's client type through unchanged.
            client.checkCommand(uid, nickName, clientType);
        }
    }

    /**
     * Opens (grabs) a treasure box of the room.
     */
    public void openBox(String rpid, String rpt) {
        if (client != null) {
            // rpid and rpt are sent exactly as given.
            client.send(new String[]{"type", "openbox", "rpid", rpid, "rpt", rpt});
        }
    }

    /**
     * 获取弹幕服务器列表
     */
    private void fetchServerList() {
        // Checked here and again in connectToServer, because disconnect() can happen while the
        // HTTP request is still in flight.
        if (isStop) {
            MasterLog.f(TAG, "[_loginToServer] return");
            return;
        }
        DYApiManager.getInstance().getAttachRoomInfo(new HttpCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean roomBean, String msg) {
                // A null room or null server array ends the chain with a toast. Gifts are loaded
                // before connecting; onGiftNewBroadcast later reads names, bitmaps and effects
                // from the same GiftInfoManager. An empty array is accepted: connectToServer moves
                // the index from -1 to 0, finds 0 >= 0 and posts MSG_LOGIN, which fetches again.
                if (roomBean != null && roomBean.getServerArray() != null) {
                    GiftInfoManager.getInstance().loadGifts(roomBean);
                    servers = roomBean.getServerArray();
                    roomInfo = roomBean;

                    connectToServer();
                } else {
                    ToastUtils.show(CommonUtils.getStringById(plugin.tv.douyu.android.R.string.failed_to_get_danmu_msg));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Prefers the message mapped for the code and falls back to the server's text;
                // nothing here schedules a retry.
                ToastUtils.show(!TextUtils.isEmpty(RequestErrorUtils.getErrorMessage(code)) ? RequestErrorUtils.getErrorMessage(code) : msg);
            }
        });
    }

    public void setListener(DanmuManagerListener listener) {
        this.danmuManagerListener = listener;
    }


    private void connectToServer() {
        MasterLog.c(TAG, "[connect] isStop:" + isStop);
        if (isStop) {
            MasterLog.f(TAG, "[connect] return");
            return;
        }
        // Closes the current socket and removes queued MSG_RECONNECT and MSG_LOGIN, so several
        // errors within the one-second delay lead to a single attempt.
        resetConnection();
        // Every call, reconnects included, moves on to the next server instead of repeating the
        // same one.
        serverIndex++;
        if (serverIndex >= servers.size()) {
            serverIndex = -1;
            handler.sendEmptyMessage(MSG_LOGIN);
        } else {
            RoomBean.serversBean serversBean = servers.get(serverIndex);
            String ip = serversBean.getIp();
            String portStr = serversBean.getPort();

            // The client and its listener are set up only once, so the listener's retry count
            // carries across servers until release().
            if (client == null) {
                client = DanmukuClient.getInstance(SoraApplication.getInstance());
                client.setDanmuListener(new ManagerDanmuListener());
            }
            String username = "";
            String password = "";
            String roomId = "";
            String longTokenId = "";
            String bizType= "";
            String shortToken= "";

            // Both branches read the same four values, and only while a user is logged in;
            // otherwise the strings stay empty and the connect goes out with an empty username and
            // empty tokens.
            if (!useCachedToken) {
                if (UserInfoManger.getInstance().isLogin()) {
                    username = UserInfoManger.getInstance().getConfigString("username");
                    longTokenId = UserInfoManger.getInstance().getConfigString("long_token_id");
                    bizType = UserInfoManger.getInstance().getConfigString("biz_type");
                    shortToken = UserInfoManger.getInstance().getConfigString("short_token");
                }
            } else {
                if (UserInfoManger.getInstance().isLogin()) {
                    username = UserInfoManger.getInstance().getConfigString("username");
                    longTokenId = UserInfoManger.getInstance().getConfigString("long_token_id");
                    bizType = UserInfoManger.getInstance().getConfigString("biz_type");
                    shortToken = UserInfoManger.getInstance().getConfigString("short_token");
                }
            }
            roomId = roomInfo.getId();
            if (client != null) {
                String extraStr = "";
                String special = "";

                // Positional array: device id, username, password (empty here), room id, long
                // token, biz type, short token and two empty extras.
                String[] params = new String[]{DeviceUtils.getDeviceId(), username, password, roomId, longTokenId, bizType, shortToken,
                        extraStr, special};
                int type = useCachedToken ? CLIENT_TYPE_VIEWER : clientType;
                client.setParameters(type, serverType, appVersion, params);
            }

            // Tokens are masked in the log, but the device id and username are written out.
            MasterLog.f(TAG, "mDanmukuClient.setParaments\n" + "client_type = " + clientType
                    + "\n" + "server_type = " + serverType + "\n" + "app_version = " + appVersion
                    + "\n" + "device_id = " + DeviceUtils.getDeviceId() + "\n" + "username = " + username
                    + "\n" + "room_id = " + roomInfo.getId() + "\n" + "long_token_id = ***" + "\n" +
                    "bizType = "+bizType+"\n"+"shortToken = ***");
            // Integer.parseInt throws NumberFormatException for a port that is not a decimal
            // integer, and nothing here catches it, so it reaches whichever caller started this
            // attempt.
            int port = Integer.parseInt(portStr);
            // The connect call also receives the application's server time.
            client.connect(SoraApplication.getInstance(), ip, port, SoraApplication.getInstance().getServerTime());
        }
    }

    private void reconnect() {
        MasterLog.c(TAG, "[reconnect] ");
        // Moves on to the next server, not the one that failed, because connectToServer increments
        // serverIndex.
        connectToServer();
    }

    private void resetConnection() {
        // Runs before every attempt and on disconnect(); it removes only MSG_RECONNECT and
        // MSG_LOGIN, so event messages already queued still reach the listener.
        close();
        handler.removeMessages(MSG_RECONNECT);
        handler.removeMessages(MSG_LOGIN);
    }

    private void close() {
        MasterLog.c(TAG, "[close]");
        // Only the socket is closed; the client object and its listener stay for the next attempt.
        if (client != null) {
            client.disconnect();
        }
        MasterLog.c(TAG, "[close] end");
    }

    /**
     * Receives client events and turns them into handler messages. Every outgoing bean is a
     * LiveToolDanmuBean tagged with a numeric danmu type. MSG_LIVE_TOOL_DANMU reaches
     * onDanmakuReceived, and MSG_DANMU_EVENT reaches onDanmuEvent.
     */
    private class ManagerDanmuListener implements DanmuListener {
        /**
         * Counts errors since the last long wait; only the branch after MAX_RETRIES resets it, so
         * a successful onRoomInfo leaves it as it was.
         */
        private int count = 0;
        private static final int MAX_RETRIES = 5;
        /**
         * Delay before a reconnect for the first MAX_RETRIES errors, and the wait once the limit
         * is reached, both in milliseconds.
         */
        private static final long INTERVAL_SHORT = 1000L;
        private static final long INTERVAL_LONG = 60000L;

        @Override
        public void onDanmaku(DanmukuBean bean) {
        }

        @Override
        public void onChatMsg(ChatMsgBean bean) {
            // Chat messages become type 0 on MSG_LIVE_TOOL_DANMU, with the sender's fields copied
            // out and the raw bean carried along.
            MasterLog.g(TAG, bean.toString());
            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            danmuBean.setChatMsgBean(bean);
            danmuBean.setDanmuType(0);
            danmuBean.setContent(bean.getContent());
            danmuBean.setFromName(bean.getNickName());
            danmuBean.setRg(bean.getRg());
            danmuBean.setPg(bean.getPg());
            danmuBean.setSenderLevel(bean.getLevel());
            danmuBean.setDesLevel(bean.getDlv());
            danmuBean.setDesNum(bean.getDc());
            danmuBean.setUid(bean.getUid());
            danmuBean.setDanmu_uid(bean.getDanma_uuid());
            danmuBean.setBestDLV(bean.getBestDlv());
            danmuBean.setmMedalLev(bean.getGt());
            danmuBean.setIc(bean.getIc());
            danmuBean.setClientType(bean.getCt());

            handler.sendMessage(handler.obtainMessage(MSG_LIVE_TOOL_DANMU, danmuBean));
        }

        @Override
        public void onError(ErrorBean bean) {
            MasterLog.f(TAG, bean.toString());
            // With MAX_RETRIES 5, errors seen at count 0 to 4 report -1 and schedule a reconnect
            // after a second; the sixth reports ERROR_TOO_MANY_RETRIES, waits a minute, reconnects
            // at once and starts counting from 0 again.
            if (count < MAX_RETRIES) {
                handler.sendMessage(handler.obtainMessage(MSG_ERROR, -1, 0, bean));
                handler.sendEmptyMessageDelayed(MSG_RECONNECT, INTERVAL_SHORT);
                count++;
            } else {
                handler.sendMessage(handler.obtainMessage(MSG_ERROR, DanmukuManager.ERROR_TOO_MANY_RETRIES,
                        0, ""));
                // 休眠一分钟尝试重连
                try {
                    // The wait runs on the thread that delivered onError, so that thread stays
                    // blocked for the full minute before the reconnect is posted.
                    Thread.sleep(INTERVAL_LONG);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(MSG_RECONNECT);
                count = 0;
            }
        }

        @Override
        public void onRoomInfo(int code, com.evmeto.lib.xdanmuku.bean.RoomBean bean) {
            MasterLog.c(TAG, "onConnect");
            // Marked connected for any code, including one that rejects the room.
            isConnected = true;

            // Code 100 is the only one that joins the group; any other code becomes MSG_ERROR with
            // arg1 MSG_ROOM_ILLEGAL and arg2 1.
            if (code == 100) {
                // An is_illegal flag of "1" sends MSG_ILLEGAL_BANNED before the group is joined.
                if (bean.getIs_illegal().equals("1")) {
                    handler.sendEmptyMessage(MSG_ILLEGAL_BANNED);
                }

                // The room id for joinGroup comes from UserRoomInfoManager, not from the roomInfo
                // fetched here; any failure in that lookup or in joining is printed and swallowed,
                // and isConnected stays true.
                try {
                    if (client != null) {
                        client.joinGroup(UserRoomInfoManager.getInstance().getRoomBean().getId(), 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                handler.sendMessage(handler.obtainMessage(MSG_ERROR, MSG_ROOM_ILLEGAL, 1, ""));
            }
        }

        @Override
        public void onStart() {
            MasterLog.c(TAG, "onDisconnect");
            // While this is false, sendDanmu returns false and start() fetches the server list
            // again.
            isConnected = false;
        }

        @Override
        public void onLiveStatus(LiveStatusBean bean) {
            MasterLog.g("testRSS", bean.toString());
            int liveStatus = NumberUtils.parseIntCeil(bean.getLiveStatus());
            int roomType = NumberUtils.parseIntCeil(bean.getRt());
            // Only events with live status 0 and room type 0 go on; an rt of "1", for example,
            // returns here and nothing is posted.
            if ((liveStatus != 0) || (roomType != 0)) {
                return;
            }

            int code = NumberUtils.parseIntCeil(bean.getCode());
            // Maps the raw code: 1 becomes STATUS_CLOSED_BY_OWNER, 3 becomes BY_SYSTEM, 2 or 4
            // become BY_SUPER, and any other value becomes DEFAULT. The raw code travels in arg2,
            // so listeners can still tell 2 from 4.
            int status = STATUS_CLOSED_DEFAULT;
            if (code == CODE_1) {
                status = STATUS_CLOSED_BY_OWNER;
            } else if (code == 3) {
                status = STATUS_CLOSED_BY_SYSTEM;
            } else if (code == 2 || code == CODE_4) {
                status = STATUS_CLOSED_BY_SUPER;
            }
            handler.sendMessage(handler.obtainMessage(MSG_STATUS, status, code, bean));
        }

        @Override
        public void onReceiveYuwan(RcvGiveYuWanMsgBean rcvGiveYuWanMsgBean) {

        }

        @Override
        public void onRoomIllegalNotify(RoomIllegalNotifyBean bean, boolean b) {
            // An empty or null ii is ignored. Any other value posts MSG_ROOM_ILLEGAL first; "1"
            // then adds MSG_ILLEGAL_BANNED and "0" adds MSG_ILLEGAL_CLEARED, so the listener sees
            // -100 followed by -110 or -105, in that order.
            if (!TextUtils.isEmpty(bean.getIi())) {
                handler.sendEmptyMessage(MSG_ROOM_ILLEGAL);

                if (bean.getIi().equals("0")) {
                    handler.sendEmptyMessage(MSG_ILLEGAL_CLEARED);
                } else if (bean.getIi().equals("1")) {
                    handler.sendEmptyMessage(MSG_ILLEGAL_BANNED);
                }
            }
        }

        @Override
        public void onGiftBroadcast(GiftBroadcastBean bean) {
            // Only broadcasts whose rpid or rpidn parses above 0 are forwarded, as type 21 on
            // MSG_DANMU_EVENT; an slt at or below 0 turns the countdown off, and any other slt
            // leaves the bean's flag as it came.
            if (NumberUtils.parseLongCeil(bean.getRpid()) > 0 || NumberUtils.parseLongCeil(bean.getRpidn()) > 0) {
                if (NumberUtils.parseLongCeil(bean.getSlt()) <= 0) {
                    bean.setIsCountDown(false);
                }

                LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
                danmuBean.setDanmuType(21);
                danmuBean.setGiftBroadcastBean(bean);
                handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBean));
            }

        }

        @Override
        public void onGiftNewBroadcast(GiftNewBroadcastBean giftNewBroadcastBean) {
            // Gift broadcasts are type 2 on MSG_LIVE_TOOL_DANMU, with the name and icon looked up
            // by gift id.
            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            danmuBean.setGiftNewBroadcastBean(giftNewBroadcastBean);

            danmuBean.setSenderLevel(giftNewBroadcastBean.getLevel());
            danmuBean.setDanmuType(2);
            danmuBean.setFromName(giftNewBroadcastBean.getSrc_ncnm());
            danmuBean.setHitCount(giftNewBroadcastBean.getHits());

            danmuBean.setContent("赠送了");
            danmuBean.setGiftID(giftNewBroadcastBean.getGfid());
            danmuBean.setUid(giftNewBroadcastBean.getUid());
            danmuBean.setPg(giftNewBroadcastBean.getPg());
            danmuBean.setRg(giftNewBroadcastBean.getRg());

            danmuBean.setUid(giftNewBroadcastBean.getUid());
            danmuBean.setClientType(giftNewBroadcastBean.getCt());
            danmuBean.setIc(giftNewBroadcastBean.getIc());
            danmuBean.setCm(giftNewBroadcastBean.getCm());
            danmuBean.setPic_str("[pic]");
            // Bitmap and name come from the gifts that fetchServerList loaded for the room.
            Bitmap bitmap = GiftInfoManager.getInstance().getGiftBitmap(danmuBean.getGiftID());
            danmuBean.setIconBitmap(bitmap);
            String giftName = GiftInfoManager.getInstance().getGiftName(danmuBean.getGiftID());
            // An empty name switches the type to 26 and takes the name from the gift's effect
            // bean; with no effect bean the event is dropped. A null name is not equal to "" under
            // TextUtils.equals, so it stays type 2 with a null gift name.
            if (TextUtils.equals(giftName, "")) {
                danmuBean.setDanmuType(26);
                GiftBoxEffectBean effect = GiftInfoManager.getInstance().getEffectBean(giftNewBroadcastBean.getGfid());
                if (effect == null) {
                    return;
                }
                danmuBean.setGiftName((effect != null && effect.getName() != null) ? effect.getName() : "");
            } else {
                danmuBean.setGiftName(giftName);
            }

            handler.sendMessage(handler.obtainMessage(MSG_LIVE_TOOL_DANMU, danmuBean));

            MasterLog.f(TAG, "[onRcvGiveGiftMsgReceived]gift id:" + danmuBean.getGiftID());
        }

        @Override
        public void onGiftGlobal(GiftGlobalBean bean) {
            MasterLog.f(TAG, "onRcvGiveGlobalGiftMsgReceived");

            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            danmuBean.setGiftGlobalBean(bean);
            danmuBean.setDanmuType(5);

            handler.sendMessage(handler.obtainMessage(MSG_LIVE_TOOL_DANMU, danmuBean));
        }

        @Override
        public void onRoomWelcome(RoomWelcomeMsgBean bean) {

        }

        @Override
        public void onUserEnter(UserEnterBean bean) {
            // Entry events are type 4. Later setters overwrite earlier ones: level and medal end
            // up from the user info, ic from the top-level bean, and fromName from getNickName()
            // even when the emptiness check skipped it. A user without a nickname gets the content
            // "欢迎来到本直播间".
            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            danmuBean.setDanmuType(4);
            danmuBean.setUserEnterBean(bean);
            String name = "";
            if (!TextUtils.isEmpty(bean.getNickName())) {
                name = bean.getNickName();
                danmuBean.setFromName(name);
            }
            danmuBean.setContent("欢迎" + name + "来到本直播间");
            danmuBean.setmMedalLev(bean.getMedalLev());
            danmuBean.setSenderLevel(bean.getLevel());
            danmuBean.setClientType(bean.getCt());
            danmuBean.setIc(bean.getUserInfo().getIc());
            danmuBean.setUid(bean.getUserInfo().getUid());
            danmuBean.setPg(bean.getUserInfo().getPg());
            danmuBean.setRg(bean.getUserInfo().getRg());
            danmuBean.setFromName(bean.getNickName()); //进场的用户昵称
            danmuBean.setSenderLevel(bean.getUserInfo().getLevel());
            danmuBean.setmMedalLev(bean.getUserInfo().getMedalLev());
            danmuBean.setIc(bean.getIc());
            handler.sendMessage(handler.obtainMessage(MSG_LIVE_TOOL_DANMU, danmuBean));
        }

        @Override
        public void onKeepLive(KeepLiveBean bean) {
            // Forwarded on MSG_KEEP_LIVE with arg1 CODE_1 and arg2 the value of getUc().
            handler.sendMessage(handler.obtainMessage(MSG_KEEP_LIVE, CODE_1, bean.getUc(), bean));
        }

        @Override
        public void onDanmakuExpired(DanmukuBean danmukuBean) {
        }

        @Override
        public void onDeserve(DeserveBean bean) {
            MasterLog.f(TAG, "onDeserveReceived");

            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            danmuBean.setSenderLevel(bean.getLevel());
            String name = "";
            // The shown name comes from the user info, but only when the top-level nickname is
            // non-null; otherwise it stays empty.
            if (bean.getNickName() != null) {
                name = bean.getUserInfo().getNickName();
            }
            if (bean.getLev() != null) {
                danmuBean.setDeserveLevel(bean.getLev());

                // Levels "1" to "3" map to gift ids 10001 to 10003 and a matching name; any other
                // level is stored but leaves the gift id and name unset.
                switch (bean.getLev()) {
                    case "1"://初级
                        danmuBean.setGiftID(Integer.toString(10001));
                        danmuBean.setDeserveName("初级酬勤");
                        break;
                    case "2"://中级
                        danmuBean.setGiftID(Integer.toString(10002));
                        danmuBean.setDeserveName("中级酬勤");
                        break;
                    case "3"://高级
                        danmuBean.setGiftID(Integer.toString(10003));
                        danmuBean.setDeserveName("高级酬勤");
                        break;
                }
            }
            danmuBean.setDanmuType(3);
            danmuBean.setFromName(name);
            // A hit count of "1" is shown as empty; any other value, for example "5", is kept as
            // "5".
            if (!bean.getHits().equals("1")) {
                danmuBean.setHitCount("" + bean.getHits());
            } else {
                danmuBean.setHitCount("");
            }
            danmuBean.setContent("赠送了");
            danmuBean.setUid(bean.getUid());
            danmuBean.setPg(bean.getUserInfo().getPg());
            danmuBean.setRg(bean.getUserInfo().getRg());
            MasterLog.f(TAG, danmuBean.getContent());
            danmuBean.setDeserveBean(bean);
            handler.sendMessage(handler.obtainMessage(MSG_LIVE_TOOL_DANMU, danmuBean));
        }

        @Override
        public void onDanmuSendResponse(DanmuSendResponseBean danmuSendResponseBean) {

        }

        @Override
        public void onYuwan(YuwanBean danmukuBean) {

        }

        @Override
        public void onGift(GiftBean bean) {

        }

        @Override
        public void onOnlineGift(OnlineGiftBean bean) {

        }

        @Override
        public void onRankUp(RankUpBean bean) {
            MasterLog.f(TAG, "用户榜单排名升级" + "\n" + "rankUpBean = " + bean);

            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            danmuBean.setRankUpBean(bean);
            // Rank-up events are type 7 and the rank list below is -7; both go through
            // MSG_DANMU_EVENT with the raw bean attached.
            danmuBean.setDanmuType(7);

            handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBean));
        }

        @Override
        public void onRankList(RankListBean bean) {
            MasterLog.f(TAG, "贡献榜数据回传" + "\n" + "rankListBean = " + bean);

            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            danmuBean.setRankListBean(bean);
            danmuBean.setDanmuType(-7);

            handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBean));
        }

        @Override
        public void onNotifyGap(NotifyGapBean bean) {

        }

        @Override
        public void onUpGrade(UpGradeBean bean) {
            MasterLog.f(TAG, "用户等级提升" + "\n" + "upgradeBean = " + bean);

            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            danmuBean.setUpGradeBean(bean);
            // Level-ups are type 8 and the medal broadcast below is type 9.
            danmuBean.setDanmuType(8);

            handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBean));
        }

        @Override
        public void onGiftTitle(GiftTitleBean bean) {
            MasterLog.f(TAG, "用户获得奖牌时的广播" + "\n" + "giftTitleBean = " + bean);

            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            danmuBean.setGiftTitleBean(bean);
            danmuBean.setDanmuType(9);

            handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBean));
        }

        @Override
        public void onSharkFinChange(SharkFinChangeBean bean) {

        }

        @Override
        public void onBlackResult(BlackResBean bean) {
            if (bean != null) {
                LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
                danmuBean.setBlackResBean(bean);
                String otype = "";
                // Only otype "1" names the admin: dnic "A", otype "1" and snic "B" give
                // "系统提示：A被房管(B)禁言", while any other otype gives "系统提示：A被禁言".
                otype = TextUtils.equals(bean.getOtype(), "1") ? "房管(" + bean.getSnic() + ")" : otype;
                danmuBean.setContent("系统提示：" + bean.getDnic() + "被" + otype + "禁言");
                danmuBean.setDanmuType(11);
                handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBean));
            }
        }

        @Override
        public void onAdminNotify(AdminNotifyBean adminNotifyBean) {

        }

        @Override
        public void onShow(ShowBean showBean) {

        }

        @Override
        public void onOwnerLeave(OwnerLeaveBean bean) {

        }

        @Override
        public void onOwnerComeBack(OwnerComeBackBean bean) {

        }

        @Override
        public void onDayRankListChange(DayRankListChangeBean bean) {

            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            danmuBean.setDayRankListChangeBean(bean);
            // Day-rank changes are type 15, show end type 12 and member info type 13, all on
            // MSG_DANMU_EVENT.
            danmuBean.setDanmuType(15);

            handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBean));
        }

        @Override
        public void onShowEnd(ShowEndBean bean) {

            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            danmuBean.setShowEndBean(bean);
            danmuBean.setDanmuType(12);

            handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBean));
        }

        @Override
        public void onMemberInfo(MemberInfoResBean bean) {

            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            danmuBean.setMemberInfoResBean(bean);
            danmuBean.setDanmuType(13);

            handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBean));
            // Each box gets the countdown rule of onGiftBroadcast, checking rpid first and rpidn
            // only when rpid is not positive; boxes with neither are left as they came. A
            // non-empty list is then sent again on its own as type 20, after the type 13 message.
            if (bean.getBoxList() != null) {
                for (GiftBroadcastBean giftBroadcastBean : bean.getBoxList()) {
                    if (NumberUtils.parseLongCeil(giftBroadcastBean.getRpid()) > 0) {
                        if (NumberUtils.parseLongCeil(giftBroadcastBean.getSlt()) <= 0) {
                            giftBroadcastBean.setIsCountDown(false);
                        }
                    } else if (NumberUtils.parseLongCeil(giftBroadcastBean.getRpidn()) > 0) {
                        if (NumberUtils.parseLongCeil(giftBroadcastBean.getSlt()) <= 0) {
                            giftBroadcastBean.setIsCountDown(false);
                        }
                    }
                }

                if (bean.getBoxList().size() > 0) {
                    LiveToolDanmuBean danmuBeanbox = new LiveToolDanmuBean();
                    danmuBeanbox.setDanmuType(20);
                    danmuBeanbox.setBoxList(bean.getBoxList());

                    handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBeanbox));
                }

                MasterLog.c("cici", "memberInfoResBean.getCm: " + bean.toString());
            }
        }

        @Override
        public void onShareRoomResult(ShareRoomResBean bean) {

            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            // Share results are type 14 and mute info type 16.
            danmuBean.setDanmuType(14);
            danmuBean.setShareRoomResBean(bean);

            handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBean));
        }

        @Override
        public void onMuteInfo(MuteInfoBean bean) {

            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            danmuBean.setDanmuType(16);
            danmuBean.setMuteInfoBean(bean);

            handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBean));
        }

        @Override
        public void onAdmin(AdminBean bean) {
            MasterLog.f(TAG, "onSetAdminReceived");

            if (bean != null) {
                LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
                danmuBean.setDanmuType(6);

                // Type 6 is sent even when neither branch matches, for a non-zero rescode or
                // another group, with the content left unset.
                if (bean.getRescode().equals("0") && bean.getGroup().equals("4")) { //任命房管

                    danmuBean.setContent(bean.getNickname() + "被任命管理员身份");
                }
                if (bean.getRescode().equals("0") && bean.getGroup().equals("1")) {

                    danmuBean.setContent(bean.getNickname() + "被罢免管理员身份");
                }

                handler.sendMessage(handler.obtainMessage(MSG_LIVE_TOOL_DANMU, danmuBean));
            }

        }

        @Override
        public void onChatResult(ChatResBean bean) {
            // Only rescode "5" is forwarded, as type 25; any other result is dropped.
            if (bean.getResCode().equals("5")) {
                LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
                danmuBean.setDanmuType(25);
                danmuBean.setChatResBean(bean);

                handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBean));
            }
        }

        @Override
        public void onNtmet(NtmetBean bean) {

        }

        @Override
        public void onTicketInvalid(TicketInvalidBean bean) {

        }

        @Override
        public void onSupport(SupportBean bean) {
            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            // Support events are type 17; super-ban results below are type 18 with a ready-made
            // text.
            danmuBean.setDanmuType(17);
            danmuBean.setSupportBean(bean);
            handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBean));
        }

        @Override
        public void onSuperBannResult(SuperBannResBean bean) {
            if (bean != null) {
                LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
                danmuBean.setContent("系统提示：" + bean.getNickname() + "被封号");
                danmuBean.setDanmuType(18);
                handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBean));
            }
        }

        @Override
        public void onNcrmc(NcrmcBean bean) {

        }

        @Override
        public void onRbceSerial(RbceSerialBean bean) {

        }

        @Override
        public void onBoxGiftResults(BoxGiftResultsBean bean) {
            MasterLog.f("cici", "onBoxGiftResultsRccevied:" + bean.toString());

            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            // Box events carry box type 1 in this handler and onGrabBoxDanmu, and 0 in
            // onBoxResults and onGrabBox; results use type 19 on MSG_DANMU_EVENT, grabs type 22 on
            // MSG_LIVE_TOOL_DANMU.
            danmuBean.setBoxType(1);
            danmuBean.setBoxGiftResultsBean(bean);
            danmuBean.setDanmuType(19);
            handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBean));
        }

        @Override
        public void onGrabBoxDanmu(GrabBoxDanmuBean bean) {
            MasterLog.f("cici", "onGrabBoxDanmuRccevied:" + bean.toString());

            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            danmuBean.setBoxType(1);
            danmuBean.setGrabBoxDanmuBean(bean);
            danmuBean.setDanmuType(22);
            handler.sendMessage(handler.obtainMessage(MSG_LIVE_TOOL_DANMU, danmuBean));
        }

        @Override
        public void onBoxResults(BoxResultsBean bean) {
            MasterLog.f("cici", "onBoxResultsRecevied:" + bean.toString());
            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            danmuBean.setBoxType(0);
            danmuBean.setBoxResultsBean(bean);
            danmuBean.setDanmuType(19);
            handler.sendMessage(handler.obtainMessage(MSG_DANMU_EVENT, danmuBean));
        }

        @Override
        public void onGrabBox(GrabBoxBean bean) {
            MasterLog.f("cici", "onGrabBoxRecevice:" + bean.toString());
            LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
            danmuBean.setBoxType(0);
            danmuBean.setGrabBoxBean(bean);
            danmuBean.setDanmuType(22);
            handler.sendMessage(handler.obtainMessage(MSG_LIVE_TOOL_DANMU, danmuBean));
        }

        @Override
        public void onCdenSerial(CdenSerialBean bean) {
        }

        @Override
        public void onSetMsgGroup(SetMsgGroupBean bean) {

        }

        @Override
        public void onRoomSuperMessage(RoomSuperMessageBean bean) {
            // Forwarded only when bit value 4 of clitp is set: clitp "6" gives 6 & 4 = 4 and
            // passes, clitp "3" gives 0 and is dropped. onSuperDanmu applies the same test and
            // uses type 24.
            if (bean != null && (NumberUtils.parseIntCeil(bean.getClitp()) & 4) != 0) {
                LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
                danmuBean.setRoomSuperMessageBean(bean);
                danmuBean.setDanmuType(23);
                handler.sendMessage(handler.obtainMessage(MSG_LIVE_TOOL_DANMU, danmuBean));
            }
        }

        @Override
        public void onSuperDanmu(SuperDanmuBean bean) {
            if (bean != null && (NumberUtils.parseIntCeil(bean.getClitp()) & 4) != 0) {
                LiveToolDanmuBean danmuBean = new LiveToolDanmuBean();
                danmuBean.setSuperDanmuBean(bean);
                danmuBean.setDanmuType(24);
                handler.sendMessage(handler.obtainMessage(MSG_LIVE_TOOL_DANMU, danmuBean));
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
        public void onVideoLoginResult(VideoLoginRes videoLoginRes, boolean b) {

        }

        @Override
        public void onVideoError(VideoError videoError) {

        }

        @Override
        public void onVideoMute(VideoMuteBean videoMuteBean) {

        }

        @Override
        public void onMemberRankInfo(MemberRankInfoBean bean) {

        }
        @Override
        public void onColorDanmu(ColorDanmuBean colorDanmuBean) {

        }

        @Override
        public void onAliBlackResult(AliBlackResBean bean) {
            if (TextUtils.equals(bean.getRescode(), "0")) {
                // new Handler() binds to the looper of the thread delivering this callback, and
                // Android's constructor throws when that thread has no looper. Only rescode "0"
                // shows the toast; onThirdBlackResult does the same for ret "0".
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("禁言成功");
                    }
                });
            }
        }

        @Override
        public void onThirdBlackResult(ThirdBlackResBean bean) {
            if (TextUtils.equals(bean.getRet(), "0")) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("禁言成功");
                    }
                });
            }
        }
    }
}
