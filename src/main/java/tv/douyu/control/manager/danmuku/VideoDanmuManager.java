/*
 * Manages one shared connection to the video danmu server and replays stored danmu in step with
 * playback. Callers take the singleton, set a VideoDanmaListener, call registerDanmuListener so
 * the shared DanmukuClient delivers events to the inner danmuListener, and then call connect.
 * History is loaded into danmuHistory, with indexByTime mapping each whole second to positions in
 * that list; updateDanmu receives the playback time and hands that second's entries to an
 * UpdateTask. Server replies set the length limit, the cooldown, the mute state and
 * VideoDanmuState, and checkCanSend consults these before sendDanmu writes to the client and
 * echoes the message locally.
 */
package tv.douyu.control.manager.danmuku;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.AliBlackResBean;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.ChatReportRes;
import com.evmeto.lib.xdanmuku.bean.ColorDanmuBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.ThirdBlackResBean;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgBroadcast;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgRes;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoLoginRes;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.bean.VideoMuteBean;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.dy.live.utils.ThreadPoolUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.DanmuServerInfo;
import tv.douyu.model.bean.HistoryDanmuBean;

public class VideoDanmuManager {
    private final static String TAG = VideoDanmuManager.class.getSimpleName();

    /**
     * Created lazily by getInstance. The constructor is private, so all callers share this one
     * instance, its history and its client.
     */
    private static VideoDanmuManager instance;

    /**
     * Address of the server chosen by connect; reconnect and connectSocket reuse it without
     * choosing again.
     */
    private String ip;
    private int port;

    private String token;

    /**
     * Applied when the chat result carries no length limit; the current value is always pushed to
     * the listener through onMaxLengthChanged.
     */
    public final static int DEFAULT_MAX_LENGTH = 63;
    public final static int NOT_LOGGED_IN = 1;
    public static final int ERROR_CODE = -1;
    public static final int MILLIS_PER_SECOND = 1000;

    private static final String CODE_9001 = "9001";
    private static final String CODE_9002 = "9002";
    private static final String CODE_9003 = "9003";
    private static final String CODE_9004 = "9004";
    private static final String CODE_9005 = "9005";
    private static final String CODE_9006 = "9006";
    private static final String CODE_9007 = "9007";

    private String vid;

    private boolean active;
    /**
     * Every danmu known for the current video, in arrival order. indexByTime stores positions in
     * this list, so those positions stay valid only while entries are appended.
     */
    private List<HistoryDanmuBean> danmuHistory = new ArrayList<>();
    /**
     * Key is the whole second of an entry's timeline (milliseconds / 1000); the value lists that
     * entry's positions in danmuHistory in insertion order.
     */
    private Map<Long, List<Integer>> indexByTime = new HashMap<>();
    private boolean paused = false;
    private DanmukuClient client = null;
    private VideoDanmaListener listener;
    /**
     * Seconds left before the user may send again. The cooldown timer counts it down and
     * checkCanSend reads it.
     */
    private int cooldownSeconds;
    private int maxLength = DEFAULT_MAX_LENGTH;
    private Timer cooldownTimer;
    /**
     * False while loadHistory rebuilds the lists, so broadcasts and playback updates do not touch
     * the lists during the rebuild.
     */
    private boolean liveMessagesEnabled = true;
    /**
     * Whole second last handled by updateDanmu. The value -1 matches no second, so the next call
     * always proceeds.
     */
    private long lastSecond = -1;
    private boolean phoneBound;

    /**
     * Synchronized so two threads calling this at the same time cannot create two instances.
     */
    public static synchronized VideoDanmuManager getInstance() {
        if (instance == null) {
            instance = new VideoDanmuManager();
        }
        return instance;
    }


    public void setListener(VideoDanmaListener listener) {
        this.listener = listener;
    }

    /**
     * Must run before connect, because connect only sets login parameters, and connectSocket only
     * dials, when client is non-null. It is also needed again after clearDanmu, which detaches the
     * listener.
     */
    public void registerDanmuListener() {
        if (client == null) {
            this.client = SoraApplication.getDanmukuClient();
        }
        this.client.setDanmuListener(danmuListener);
    }

    private VideoDanmuManager() {

    }

    public void connect(String vid, List<DanmuServerInfo> servers) {
        // Returns without doing anything when offline, or when a login reply has already marked
        // the state connected, so repeated calls do not open a second session.
        if (!SoraApplication.getInstance().isNetworkConnected() || VideoDanmuState.isConnected()) {
            return;
        }

        if (TextUtils.isEmpty(vid) || servers == null || servers.size() == 0) {
            MasterLog.g(TAG, "连接弹幕参数错误 ： vid:" + vid);
            return;
        }
        this.vid = vid;
        // Picks a server uniformly. With 3 servers and Math.random() = 0.7, 3 * 0.7 = 2.1
        // truncates to index 2; the index stays below size because random() is below 1.
        DanmuServerInfo server = servers.get((int) (servers.size() * Math.random()));
        String nickname = "";
        String longTokenId = "";
        String bizType = "";
        String shortToken = "";

        // Guests connect with empty nickname and token fields.
        if (UserInfoManger.getInstance().isLogin()) {
            nickname = UserInfoManger.getInstance().getConfigString("username");
            longTokenId = UserInfoManger.getInstance().getConfigString("long_token_id");
            bizType = UserInfoManger.getInstance().getConfigString("biz_type");
            shortToken = UserInfoManger.getInstance().getConfigString("short_token");
        }

        if (this.client != null) {
            String[] loginParams = {
                    SoraApplication.getInstance().getAppDeviceId(),
                    nickname, "",
                    this.vid, longTokenId,
                    bizType, shortToken,
                    "1", ""};
            this.client.setParameters(1, APIHelper.sourceType, 10001, loginParams);
        }

        this.ip = server.getIp();
        // A non-numeric port string makes parseInt throw NumberFormatException out of connect,
        // after vid has already been stored.
        this.port = Integer.parseInt(server.getPort());
        connectSocket();
        MasterLog.g(TAG, "connect danmaku: ip:" + this.ip + " port:" + this.port);
    }

    /**
     * Uses the ip and port stored by connect; before any connect they are still null and 0.
     */
    public void connectSocket() {
        if (client != null) {
            client.connect(SoraApplication.getInstance(), ip, port, SoraApplication.getInstance().getServerTime());
        }
    }

    /**
     * Exceptions from the client are printed and swallowed, so callers such as the error handler
     * cannot tell whether reconnecting failed.
     */
    public void reconnect() {
        try {
            if (client != null) {
                client.reconnect(ip, port, SoraApplication.getInstance().getServerTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The state becomes disconnected only when a client exists; with no client the state is left
     * as it was.
     */
    public void disconnect() {
        MasterLog.g(TAG, "onstop");
        try {
            if (client != null) {
                client.disconnect();
                VideoDanmuState.setState(VideoDanmuState.STATE_DISCONNECTED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the message passed all checks, NOT_LOGGED_IN (1) for a guest, and ERROR_CODE
     * (-1) for blank text, a failed check or an exception. The user is told why through onMessage
     * or onPhoneBindRequired, except for NOT_LOGGED_IN, which the caller must handle itself.
     */
    public int sendDanmu(String content, long tl) {
        int errorCode = ERROR_CODE;
        try {
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {

                errorCode = checkCanSend();
                if (errorCode == 0) {
                    if (client != null) {
                        client.sendDanmu(content, 0, tl);
                        // The local echo is stored and indexed only when a listener is set;
                        // without one, the sent text is not kept in history.
                        if (listener != null) {
                            HistoryDanmuBean danmuBean = new HistoryDanmuBean();
                            danmuBean.setContent(content);
                            danmuBean.setColor("0");
                            // just before the previous whole second, never below zero
                            long timeLine = tl - 1001 - tl % 1000;
                            // For tl = 5300: 5300 - 1001 - 300 = 3999, which falls in bucket 3.
                            // For tl = 800 the result is -1001, which is clamped to 0.
                            if (timeLine < 0) {
                                timeLine = 0;
                            }
                            danmuBean.setTimeLine(String.valueOf(timeLine));
                            danmuBean.setUid(UserInfoManger.getInstance().getUid());
                            listener.onDanmuAdded(danmuBean);

                            if (danmuHistory != null) {
                                danmuHistory.add(danmuBean);
                                // indexDanmu records the position of the entry just appended, so
                                // it must come after the add.
                                indexDanmu(timeLine);
                            }
                        }
                    }

                    errorCode = 0;
                }
            } else {
                notifyMessage("请输入弹幕");
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = ERROR_CODE;
        }

        return errorCode;
    }

    private void notifyMessage(String msg) {
        if (listener != null) {
            listener.onMessage(msg);
        }
    }

    private HistoryDanmuBean toHistoryDanmu(VideoChatMsgRes r) {
        final HistoryDanmuBean danmuBean;
        if (r == null) {
            danmuBean = null;
        } else {
            danmuBean = new HistoryDanmuBean();
            danmuBean.setColor(r.getCol());
            danmuBean.setContent(r.getCtt());
            danmuBean.setTimeLine(r.getTl());
            danmuBean.setUid(UserInfoManger.getInstance().getUid());
        }
        return danmuBean;
    }

    /**
     * A null or empty list returns at once and keeps the previous history and index. Otherwise
     * live updates are switched off and lastSecond is reset, so the current second replays once
     * the rebuild ends; the rebuild itself is handed to ThreadPoolUtils.
     */
    public void loadHistory(List<HistoryDanmuBean> danmuList) {
        if (danmuList == null || danmuList.size() == 0) {
            return;
        }
        liveMessagesEnabled = false;
        lastSecond = ERROR_CODE;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // New collections replace the old ones. An UpdateTask still holding an old hit
                    // list then reads positions against the new list, and its size check skips any
                    // position past the end.
                    if (indexByTime != null) {
                        indexByTime.clear();
                    }
                    indexByTime = new HashMap<>();
                    if (danmuHistory != null) {
                        danmuHistory.clear();
                    }
                    danmuHistory = new ArrayList<>();
                    danmuHistory.addAll(danmuList);
                    for (int i = 0; i < danmuHistory.size(); i++) {
                        HistoryDanmuBean danmuBean = danmuHistory.get(i);
                        // Null entries keep their position but get no index, so they are never
                        // replayed. A timeline of "12500" lands in bucket 12.
                        if (danmuBean != null) {
                            long intTimeline = NumberUtils.parseLongCeil(danmuBean.getTimeLine());
                            long second = (int) intTimeline / MILLIS_PER_SECOND;
                            if (indexByTime.containsKey(second)) {
                                indexByTime.get(second).add(i);
                            } else {
                                List<Integer> l = new ArrayList<>();
                                l.add(i);
                                indexByTime.put(second, l);
                            }
                        }
                    }
                } catch (Exception e) {
                    MasterLog.g(TAG, "error:" + e.getMessage());
                }
                // Re-enabled outside the try, so live messages and playback updates resume even
                // after a failed rebuild.
                liveMessagesEnabled = true;
            }
        });
    }

    /**
     * Appends without touching indexByTime, so an entry added here stays in history but is never
     * shown by updateDanmu.
     */
    public void addDanmu(HistoryDanmuBean danmuDetailBean) {
        MasterLog.g(TAG, "addSingleDanmu");
        if (danmuHistory == null) {
            danmuHistory = new CopyOnWriteArrayList<>();
        }
        if (danmuDetailBean != null) {
            danmuHistory.add(danmuDetailBean);
        }
    }

    private void addBroadcastDanmu(final VideoChatMsgBroadcast r) {
        // Broadcasts that arrive during a history rebuild are dropped, not queued.
        if (!liveMessagesEnabled) {
            return;
        }
        HistoryDanmuBean danmuDetailBean = new HistoryDanmuBean();
        String tl = r.getTl();
        long timeLine = NumberUtils.parseLongCeil(tl);
        danmuDetailBean.setTimeLine(tl);
        danmuDetailBean.setUid(r.getUid());
        danmuDetailBean.setColor(r.getCol());
        danmuDetailBean.setContent(r.getCtt());
        danmuHistory.add(danmuDetailBean);
        indexDanmu(timeLine);
    }

    /**
     * Assumes the entry for timeLine is the last element of danmuHistory. Example: after the tenth
     * entry is appended with timeline 7250, position 9 is added to bucket 7.
     */
    private void indexDanmu(long timeLine) {
        long second = timeLine / MILLIS_PER_SECOND;
        if (indexByTime.containsKey(second)) {
            List<Integer> l = indexByTime.get(second);
            if (l != null) {
                l.add(danmuHistory.size() - 1);
            }
        } else {
            List<Integer> l = new ArrayList<>();
            l.add(danmuHistory.size() - 1);
            indexByTime.put(second, l);
        }
    }

    /**
     * Takes the playback position in milliseconds. Each whole second fires at most once in a row:
     * 7000, 7400 and 7999 trigger only the first, while coming back to second 7 after second 8
     * triggers it again.
     */
    public void updateDanmu(long timeLine) {
        if (!liveMessagesEnabled || timeLine < 0 || listener == null || paused ||
                danmuHistory == null || danmuHistory.size() == 0) {
            return;
        }
        long second = timeLine / MILLIS_PER_SECOND;
        if (lastSecond == second) {
            return;
        }
        lastSecond = second;
        if (indexByTime.containsKey(second)) {
            MasterLog.g(TAG, "updateDanmu time:" + timeLine + " pause?" + paused);
            List<Integer> hitList = indexByTime.get(second);
            if (hitList != null && hitList.size() > 0) {
                ThreadPoolUtils.execute(new UpdateTask(hitList));
            }
        }
    }

    /**
     * While paused, updateDanmu returns before it updates lastSecond, so seconds reached during
     * the pause are not queued for later.
     */
    public void setPaused(boolean paused) {
        MasterLog.g(TAG, "pauseDanmu");
        this.paused = paused;
    }

    /**
     * Also detaches the client's listener, so no server events reach this manager until
     * registerDanmuListener runs again; the connection itself is not closed here.
     */
    public void clearDanmu() {
        MasterLog.g(TAG, "clean danmu");
        if (danmuHistory != null) {
            danmuHistory.clear();
        }
        if (indexByTime != null) {
            indexByTime.clear();
        }
        if (client != null) {
            client.setDanmuListener((DanmuListener) null);
        }
    }

    /**
     * Callbacks to the owner of the manager. onDanmuShown is invoked from UpdateTask through
     * ThreadPoolUtils, not on the thread that called updateDanmu.
     */
    public interface VideoDanmaListener {
        void onMessage(String msg);

        void onDanmuAdded(HistoryDanmuBean danmuDetailBean);

        void onDanmuShown(HistoryDanmuBean danmuDetailBean);

        void onUnmuted();

        void onMuteState(String muteType, String muteTimeDesc);

        void onMaxLengthChanged(int maxLength);

        void onMemberInfo(VideoMemberInfo info);

        void onPhoneBindRequired();
    }

    /**
     * Shows one second's entries spread across that second: with 4 hits, each is followed by a
     * 1000 / 4 = 250 ms sleep. updateDanmu passes only non-empty lists, so the division is never
     * by zero; above 1000 hits the interval becomes 0.
     */
    class UpdateTask implements Runnable {
        private List<Integer> hitList;
        private int sleepInterval;

        public UpdateTask(List<Integer> hitList) {
            this.hitList = hitList;
            sleepInterval = MILLIS_PER_SECOND / this.hitList.size();
        }

        @Override
        public void run() {
            for (int i = 0; i < hitList.size(); i++) {
                Integer index = hitList.get(i);
                // Positions past the end, left over after clearDanmu or a history reload, are
                // skipped.
                if (listener != null && index < danmuHistory.size()) {
                    listener.onDanmuShown(danmuHistory.get(index));
                    MasterLog.g(TAG, "add new danmu  index:" + index);
                    SystemClock.sleep(sleepInterval);
                }
            }
        }
    }

    /**
     * Receives every client event once registered, but only the video chat, member, login, error
     * and mute callbacks act on them.
     */
    private VideoDanmuListener danmuListener = new VideoDanmuListener() {
        
        @Override
        public void onChatReport(ChatReportRes chatReportRes) {
            MasterLog.g(TAG, "onRcvVideoChatReportRes");
        }

        @Override
        public void onVideoChatMsgResult(VideoChatMsgRes r) {
            MasterLog.g(TAG, "onRcvVideoChatMsgRes ");
            // nl sets the allowed message length, falling back to 63 when the reply or the field
            // is missing. A non-numeric value makes parseInt throw.
            if (r != null && !TextUtils.isEmpty(r.getNl())) {
                maxLength = Integer.parseInt(r.getNl());
                MasterLog.g(TAG, "最大长度：" + maxLength);
            } else {
                maxLength = DEFAULT_MAX_LENGTH;
            }
            if (listener != null) {
                listener.onMaxLengthChanged(maxLength);
            }
            // cd is in milliseconds and is floored to whole seconds. "5500" gives 5 and starts the
            // countdown, while "800" gives 0 and leaves sending unblocked.
            String cd = r != null ? r.getCd() : null;
            if (!TextUtils.isEmpty(cd)) {
                cooldownSeconds = Integer.parseInt(cd) / MILLIS_PER_SECOND;
                MasterLog.g(TAG, "cool_down：" + cooldownSeconds);
                if (cooldownSeconds > 0) {
                    startCooldown();
                }
            }
        }

        @Override
        public void onVideoChatMsgBroadcast(VideoChatMsgBroadcast r) {
            MasterLog.g(TAG, "onRcvVideoChatMsgBroadcast ：");
            // The user's own messages are skipped because sendDanmu already stores a local copy;
            // adding the broadcast as well would store it twice.
            if (r == null || danmuHistory == null ||
                    TextUtils.equals(r.getUid(), UserInfoManger.getInstance().getUid())) {
                return;
            }
            addBroadcastDanmu(r);
        }

        @Override
        public void onVideoMemberInfo(VideoMemberInfo r) {
            MasterLog.g(TAG, "onRcvVideoMemberInfo");
            if (listener != null) {
                listener.onMemberInfo(r);
            }
        }

        @Override
        public void onVideoLoginResult(VideoLoginRes r, boolean isPhoneBound) {
            MasterLog.g(TAG, "onRcvVideoLoginRes");
            // Marking the state connected is what lets checkCanSend pass and what turns later
            // connect calls into no-ops.
            VideoDanmuState.setState(VideoDanmuState.STATE_CONNECTED);
            // A mute type other than "0" is reported only when isPhoneBound is false.
            if (!isPhoneBound && r != null) {
                String mt = r.getMt();
                if (!TextUtils.equals("0", mt)) {
                    if (listener != null) {
                        listener.onMuteState(mt, r.getMtd());
                    }
                }
            }
        }

        @Override
        public void onVideoError(VideoError error) {
            String errorCode = error.getEc();
            MasterLog.g(TAG, "onRcvVideoError ： errorCode:" + errorCode);
            // The state is set to error first; code "59" later replaces it with banned, which
            // isBlocked then reports.
            VideoDanmuState.setState(VideoDanmuState.STATE_ERROR);
            // When offline, the session is closed instead of retried. When online, an empty code
            // reconnects at once and "443" reconnects after 5 seconds, and each online case then
            // shows the failure message with its code.
            if (!SoraApplication.getInstance().isNetworkConnected()) {
                notifyMessage("您的网络已经断开");
                disconnect();
            } else {
                if (TextUtils.isEmpty(error.getEc())) {
                    reconnect();
                } else if (error.getEc().equals("443")) {
                    // new Handler() binds to the calling thread's Looper, so this callback must
                    // arrive on a thread that has one, or the constructor throws.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reconnect();
                        }
                    }, 5000);
                } else if (error.getEc().equals("59")) {
                    VideoDanmuState.setState(VideoDanmuState.STATE_BANNED);
                }

                notifyMessage("弹幕服务器连接失败，" + error.getEc());
            }
        }

        @Override
        public void onVideoMute(VideoMuteBean bean) {
            MasterLog.g(TAG, "onRcvVideoMuteBean ：");
            if (bean != null) {
                String mt = bean.getMt();
                // "0" means the mute was lifted and triggers onUnmuted; any other type is passed
                // on with its description.
                if (!TextUtils.equals("0", mt)) {
                    if (listener != null) {
                        listener.onMuteState(mt, bean.getMtd());
                    }
                } else if (listener != null) {
                    listener.onUnmuted();
                }
            }
        }

        @Override
        public void onGrabBoxDanmu(GrabBoxDanmuBean grabBoxDanmuBean) {

        }

        @Override
        public void onBoxGiftResults(BoxGiftResultsBean boxGiftResultsBean) {

        }

        @Override
        public void onAliBlackResult(AliBlackResBean aliBlackResBean) {

        }

        @Override
        public void onMemberRankInfo(MemberRankInfoBean memberRankInfoBean) {

        }

        @Override
        public void onThirdBlackResult(ThirdBlackResBean thirdBlackResBean) {

        }

        @Override
        public void onColorDanmu(ColorDanmuBean colorDanmuBean) {

        }
    };

    /**
     * Checks run in this order: network, server state, login, phone binding, cooldown. The first
     * failure decides the result: a guest gets NOT_LOGGED_IN with no message, and any other
     * failure returns ERROR_CODE after the listener is notified. The method also refreshes
     * phoneBound from the stored phone_status.
     */
    private int checkCanSend() {
        int errorCode = ERROR_CODE;
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            notifyMessage("网络已断开");
        } else {
            if (!VideoDanmuState.isConnected()) {
                notifyMessage("弹幕服务器没有连接成功");
            } else {
                if (!UserInfoManger.getInstance().isLogin()) {
                    errorCode = NOT_LOGGED_IN;
                } else {
                    String phoneStatus = UserInfoManger.getInstance().getConfigString("phone_status");
                    phoneBound = TextUtils.equals("1", phoneStatus);
                    if (!phoneBound) {
                        if (listener != null) {
                            listener.onPhoneBindRequired();
                        }
                    } else {
                        if (cooldownSeconds > 0) {
                            notifyMessage(String.format("您的发言CD还有%d秒", cooldownSeconds));
                        } else {
                            errorCode = 0;
                        }
                    }
                }
            }
        }

        return errorCode;
    }

    /**
     * Starts at most one timer; if one is already running, a new cooldownSeconds value simply
     * continues on it. The timer ticks every second after a one-second delay, so 3 becomes 2, 1,
     * 0. At 0 it cancels itself and is cleared, so the next cooldown can start a fresh timer.
     */
    public void startCooldown() {
        if (cooldownTimer == null) {
            cooldownTimer = new Timer();
            cooldownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cooldownSeconds--;
                    if (cooldownSeconds <= 0) {
                        cooldownSeconds = 0;
                        cooldownTimer.cancel();
                        cooldownTimer = null;
                    }
                }
            }, 1000, 1000);
        }
    }


}
