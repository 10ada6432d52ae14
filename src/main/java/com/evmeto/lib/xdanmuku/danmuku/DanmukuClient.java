/*
 * Keeps one socket connection to a danmu server at a time, writes framed messages from a single
 * writer thread, and turns every received frame into a bean for the listener. A generation
 * counter, guarded by lock, ties each read thread, keep-alive task and queued write to the
 * connection it was started for. connect, disconnect and any failure increase the counter, so work
 * left over from an older connection sees the mismatch and stops without touching the new one.
 * Every listener call, including onStart and failures, passes through deliver, which posts it to
 * the main looper or, while paused, queues it for resume. The signing helpers at the end share
 * only SIGN_KEY and md5 with the connection code.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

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
import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The app's danmu (chat) client. One connection at a time to the host and port the caller hands
 * it, in the frame and map format of MessagePack. Reading runs on a background thread, writing
 * and the keep-alive on a second one; every event reaches the DanmuListener on the main looper.
 *
 * Login: connect() sends "loginreq" with the parameters set before (setParameters, setLoginInfo
 * or setLoginParams). The "loginres" answer gives onRoomInfo(100, room). A viewer (client type
 * 1) then confirms the danmu link with "dmloginreq"; its "dmloginres" gives onRoomInfo(code,
 * room) with code 0 when the link is ready. A video login (extra parameter "1") sends
 * "vloginreq" and gets onVideoLoginResult. The caller joins the room's group with joinGroup.
 *
 * The client also signs API requests (makeUrl, makeAuth), makes the login code
 * and encodes statistics data; see sign() and encode().
 */
public class DanmukuClient {
    /** Client type of a viewer. */
    public static final int CLIENT_TYPE_VIEWER = 1;
    /** onRoomInfo code of a login answer, which carries the user's roles in the room. */
    public static final int CODE_LOGIN = 100;

    /** Seconds between two keep-alive messages. */
    private static final int KEEP_ALIVE_SECONDS = 45;
    /**
     * How long readLoop waits for Socket.connect; past it the connect throws and, as opened is
     * still false, the failure is reported with code "443".
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    /** The key that API signatures and login codes are made with. */
    private static final String SIGN_KEY = "xdanmuku-sign-key-2016";
    /**
     * Fixed rather than the platform default, so md5 and encode give the same bytes on every
     * device.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The shared client handed out by getInstance; calling the constructor directly gives an
     * independent client with its own threads and state.
     */
    private static DanmukuClient instance;

    /**
     * Set from the constructor and replaced by any non-null context passed to connect; reconnect
     * reuses whatever is stored here.
     */
    private Context context;
    /**
     * Every listener call is posted here, so listener methods run on the main thread in the order
     * deliver posted them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread runs all socket writes, keep-alive ticks and the logout, so frames never
     * interleave on the stream. Its thread is a daemon, so it does not keep the process alive, and
     * it is shared by every connection this client makes.
     */
    private final ScheduledExecutorService writer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "danmu-write");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * Guards host, port, connectTime, generation, socket, out and keepAlive; paused and pending
     * use the pending list's own monitor instead.
     */
    private final Object lock = new Object();

    /**
     * Volatile because any thread may set it while the main thread reads it. Each event reads it
     * when it runs, not when it is queued.
     */
    private volatile DanmuListener listener;

    // login parameters: device id, username, password, room id, long token id, biz type,
    // short token, extra ("1" for a video login), special
    private int clientType = CLIENT_TYPE_VIEWER;
    /**
     * Sent as "st" in the login.
     */
    private int serverType;
    /**
     * Sent as "ver" in the login.
     */
    private int appVersion;
    /**
     * Never null: setParameters swaps null for an empty array, and param turns short arrays and
     * null entries into "".
     */
    private String[] loginParams = new String[0];

    // the connection
    private String host;
    /**
     * Read by the read thread when it opens the socket and when it reports a failed connect.
     */
    private int port;
    /**
     * The serverTime of the last connect; buildLogin turns it into seconds.
     */
    private long connectTime;
    /**
     * Increased by connect (twice, through closeLocked), by disconnect and by closeLocked after a
     * failure; any task whose captured value differs belongs to a dead connection.
     */
    private int generation;
    /**
     * Published by readLoop only after the connect succeeds and the generation still matches; null
     * while connecting and after close.
     */
    private Socket socket;
    /**
     * Non-null only while a connection is open; sendMessage drops anything sent while it is null,
     * including sends made before the socket is up.
     */
    private OutputStream out;
    /**
     * The fixed-rate task for the open connection; cancelKeepAlive stops it and clears it on every
     * close.
     */
    private ScheduledFuture<?> keepAlive;
    /**
     * Volatile so isSendable sees it without the lock. It is set on the read thread by loginres or
     * vloginres and cleared on every close.
     */
    private volatile boolean loggedIn;
    /**
     * The room from the latest loginres, which dmloginres reuses so both onRoomInfo calls carry
     * the same room. It is not cleared on close, only replaced by the next loginres.
     */
    private RoomBean loginRoom;

    /**
     * Read and written only under the pending monitor.
     */
    private boolean paused;
    /**
     * Events held by deliver while paused, in arrival order; resume posts them and disconnect
     * drops them.
     */
    private final List<Runnable> pending = new ArrayList<>();

    /**
     * Synchronized so that two first calls still create one client. The context of later calls is
     * ignored, since the first one is the one kept.
     */
    public static synchronized DanmukuClient getInstance(Context context) {
        if (instance == null) {
            instance = new DanmukuClient(context);
        }
        return instance;
    }

    public DanmukuClient(Context context) {
        // Prefers the application context and falls back to the given one when it has none; a null
        // context stays null.
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // ---------------------------------------------------------------- listener and parameters

    public void setDanmuListener(DanmuListener listener) {
        // Also applies to events already queued or posted, because each event reads the listener
        // only when it runs.
        this.listener = listener;
    }

    /**
     * Login parameters: client type, server type, app version, and the array of device id,
     * username, password, room id, long token id, biz type, short token, extra, special.
     */
    public void setParameters(int clientType, int serverType, int appVersion, String[] params) {
        this.clientType = clientType;
        this.serverType = serverType;
        this.appVersion = appVersion;
        // Cloned, so changes the caller makes to its array later do not alter the next login; with
        // null, every parameter reads as "".
        this.loginParams = params == null ? new String[0] : params.clone();
    }

    /**
     * Returns "" for an index past the end or a null entry, so buildLogin never puts null into the
     * login map.
     */
    private String param(int i) {
        return i < loginParams.length && loginParams[i] != null ? loginParams[i] : "";
    }

    /**
     * True only for exactly "1" at index 7; it picks the login message, the id key and whether
     * connection failures go to onVideoError.
     */
    private boolean isVideoLogin() {
        return "1".equals(param(7));
    }

    // ---------------------------------------------------------------- connection

    /**
     * Opens a connection to host:port and logs in; an open connection is closed first.
     * serverTime (seconds or milliseconds) goes into the login as its time.
     */
    public void connect(Context context, String host, int port, long serverTime) {
        // A null context keeps the one stored before.
        if (context != null) {
            this.context = context;
        }
        final int gen;
        synchronized (lock) {
            // Closes any open socket and stops the old read loop. Host, port and time are set
            // before the new thread starts, which reads them.
            closeLocked();
            this.host = host;
            this.port = port;
            this.connectTime = serverTime;
            // Captured by the read thread and its keep-alive; closeLocked already raised the
            // counter, so this one is two above the last connection's.
            gen = ++generation;
        }
        // Goes through deliver like every other event, so it is held while paused and posted ahead
        // of anything this connection receives.
        deliver(new Runnable() {
            @Override
            public void run() {
                DanmuListener l = listener;
                if (l != null) {
                    l.onStart();
                }
            }
        });
        // The blocking connect and all reading happen on this thread, one per connection, named
        // after its generation; connect returns at once.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(gen);
            }
        }, "danmu-read-" + gen);
        // A daemon thread, so a blocked read does not keep the process alive.
        t.setDaemon(true);
        t.start();
    }

    public void reconnect(String host, int port, long serverTime) {
        // Any open connection is closed first; host and port may differ from the last ones.
        connect(context, host, port, serverTime);
    }

    /**
     * Logs out and closes the connection; no event follows. The events pause() held are dropped and the
     * pause ends, so the next connection of this shared client (getInstance) is heard.
     */
    public void disconnect() {
        // Held events are dropped and the pause ends before the connection state changes; events
        // already posted to the main looper are not touched.
        synchronized (pending) {
            paused = false;
            pending.clear();
        }
        synchronized (lock) {
            // The read loop stops after its current frame, and keep-alive ticks find a generation
            // that no longer matches.
            generation++;
            final OutputStream o = out;
            final Socket s = socket;
            // Cleared under the lock, so any later sendMessage returns false, while the captured o
            // and s are closed afterwards on the writer thread.
            out = null;
            socket = null;
            loggedIn = false;
            cancelKeepAlive();
            // Nothing is open, either because the client is still connecting or has already
            // closed; no logout is sent. A read thread that is still connecting sees the new
            // generation and closes its own socket.
            if (o == null && s == null) {
                return;
            }
            // logout and close on the writer thread, after what was queued before
            final byte[] logout = MessagePack.encodeFrame(MessagePack.pack("type", "logout"), MessagePack.TYPE_CLIENT);
            // Queued behind every frame sent before, so those go out first; the socket is closed
            // only after the logout write has been tried.
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (o != null) {
                            o.write(logout);
                        }
                    } catch (IOException e) {
                        // closing anyway
                    }
                    closeQuietly(o, s);
                }
            });
        }
    }

    /**
     * Holds events back until resume(), which delivers them in order.
     */
    public void pause() {
        // Only flips the flag; events delivered from now on go into pending.
        synchronized (pending) {
            paused = true;
        }
    }

    public void resume() {
        // Copied and cleared under the monitor, then posted outside it, so a deliver on the read
        // thread is not held up while these are posted.
        List<Runnable> held;
        synchronized (pending) {
            paused = false;
            held = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : held) {
            mainHandler.post(r);
        }
    }

    /**
     * The caller must hold lock. Unlike disconnect, it closes at once on the calling thread and
     * sends no logout. It also raises the generation so the read loop of that socket stays silent.
     */
    private void closeLocked() {
        generation++;
        loggedIn = false;
        cancelKeepAlive();
        closeQuietly(out, socket);
        out = null;
        socket = null;
    }

    private void cancelKeepAlive() {
        if (keepAlive != null) {
            // cancel(false) lets a tick that is already running finish; that tick then sees the
            // new generation or a null out and sends nothing.
            keepAlive.cancel(false);
            keepAlive = null;
        }
    }

    /**
     * Flush and close each sit in their own try, so a failing flush still lets the socket close;
     * both errors are ignored.
     */
    private static void closeQuietly(OutputStream o, Socket s) {
        try {
            if (o != null) {
                o.flush();
            }
        } catch (IOException e) {
            // closing anyway
        }
        try {
            if (s != null) {
                s.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    /**
     * Runs on the read thread for one generation: connect, publish the streams, start the
     * keep-alive, log in, then read and dispatch frames until the generation changes or an
     * IOException ends it.
     */
    private void readLoop(final int gen) {
        // Kept local until published under the lock, so a disconnect during the blocking connect
        // does not see it; the generation check below handles that case.
        Socket s = new Socket();
        // Tells a failed connect (code "443") apart from a link lost after opening (code "51").
        boolean opened = false;
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            opened = true;
            InputStream in = s.getInputStream();
            synchronized (lock) {
                // A connect or disconnect made while this one was blocked raised the generation;
                // this socket is closed, nothing is reported, and the newer state is left alone.
                if (gen != generation) {
                    s.close();
                    return;
                }
                socket = s;
                out = s.getOutputStream();
                // First tick after 45 seconds, then one every 45 seconds, on the writer thread; a
                // tick whose gen no longer matches sends nothing.
                keepAlive = writer.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        sendKeepAlive(gen);
                    }
                }, KEEP_ALIVE_SECONDS, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
            }
            // Queued on the writer right after out is published, so it is among the first frames
            // of this connection.
            sendMessage(buildLogin());
            while (true) {
                // Blocks until a full frame arrives; an IOException here, including the one a
                // closed socket raises, ends the loop.
                String payload = MessagePack.readFrame(in);
                synchronized (lock) {
                    // Checked after every frame, so a frame that arrives after a disconnect or a
                    // new connect is discarded without being dispatched.
                    if (gen != generation) {
                        return;
                    }
                }
                // Beans are built here on the read thread; only the listener calls are posted to
                // the main looper.
                dispatch(MessagePack.unpack(payload));
            }
        } catch (IOException e) {
            boolean current;
            synchronized (lock) {
                // A socket closed by disconnect or by a newer connect also throws here, but its
                // generation is stale, so it neither closes the new state nor reports anything.
                current = gen == generation;
                if (current) {
                    closeLocked();
                }
            }
            if (current) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "error");
                if (opened) {
                    // the server closed the link: no message, so the caller retries at once
                    map.put("code", "51");
                    map.put("message", "");
                } else {
                    map.put("code", "443");
                    map.put("message", "connect to " + host + ":" + port + " failed");
                }
                // The error is built once on the read thread; the runnable only chooses which
                // listener method receives it.
                final ErrorBean error = new ErrorBean(map);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        DanmuListener l = listener;
                        if (l != null) {
                            // Video logins get a VideoError whose ec is the ErrorBean's code, so
                            // "443" or "51" arrive as ec; other logins get the ErrorBean itself.
                            // isVideoLogin is evaluated when the event runs.
                            if (isVideoLogin()) {
                                HashMap<String, String> m = new HashMap<>();
                                m.put("type", "verror");
                                m.put("ec", error.getCode());
                                l.onVideoError(new VideoError(m));
                            } else {
                                l.onError(error);
                            }
                        }
                    }
                });
            }
        } finally {
            synchronized (lock) {
                // Closes s on every exit unless it is still the live socket. After a stale return
                // or a failure, connect, disconnect or closeLocked has set socket to null or to
                // another socket, so s is closed here.
                if (socket != s) {
                    try {
                        s.close();
                    } catch (IOException e) {
                        // not open
                    }
                }
            }
        }
    }

    private String buildLogin() {
        // Values above 100000000000 are taken as milliseconds: 200000000000 becomes 200000000.
        // Zero or a negative value falls back to the device clock in seconds.
        long time = connectTime > 100000000000L ? connectTime / 1000 : connectTime;
        if (time <= 0) {
            time = System.currentTimeMillis() / 1000;
        }
        String devId = param(0);
        String t = String.valueOf(time);
        // A LinkedHashMap keeps the keys in insertion order in the packed message.
        LinkedHashMap<String, String> m = new LinkedHashMap<>();
        // A video login sends vloginreq and puts parameter 3 under "vid" instead of "roomid"; the
        // other keys are the same.
        m.put("type", isVideoLogin() ? "vloginreq" : "loginreq");
        m.put(isVideoLogin() ? "vid" : "roomid", param(3));
        m.put("username", param(1));
        m.put("password", param(2));
        m.put("ltkid", param(4));
        m.put("biz", param(5));
        m.put("stk", param(6));
        m.put("devid", devId);
        m.put("ct", String.valueOf(clientType));
        m.put("st", String.valueOf(serverType));
        m.put("ver", String.valueOf(appVersion));
        m.put("rt", t);
        // Uses the same seconds string as "rt" and the device id from parameter 0; an empty device
        // id still yields a 32-character hash.
        m.put("vk", md5(t + SIGN_KEY + devId));
        return MessagePack.pack(m);
    }

    private void sendKeepAlive(int gen) {
        // The check and the send are not atomic; if the link closes in between, sendMessage finds
        // out null and drops the tick.
        synchronized (lock) {
            if (gen != generation || out == null) {
                return;
            }
        }
        // The tick is the device time in seconds.
        sendMessage(MessagePack.pack("type", "keeplive", "tick", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    /**
     * Queues one serialized message for the writer thread; dropped when not connected.
     */
    private boolean sendMessage(final String payload) {
        final OutputStream o;
        // out is read under the lock but written without it; if the link is replaced afterwards,
        // the frame goes to the captured old stream, and that write fails quietly.
        synchronized (lock) {
            o = out;
        }
        if (o == null) {
            return false;
        }
        // Framing happens on the calling thread, so a failure in pack or encodeFrame surfaces to
        // the caller, not the writer.
        final byte[] frame = MessagePack.encodeFrame(payload, MessagePack.TYPE_CLIENT);
        // the writer thread is the only one writing, in the order messages were queued
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    o.write(frame);
                    o.flush();
                } catch (IOException e) {
                    // the read loop sees the broken link and reports it
                }
            }
        });
        // True means queued, not delivered; a write that fails later is not reported here.
        return true;
    }

    private boolean sendPairs(String... keyValues) {
        // Keys and values alternate; the result says only whether the message was queued.
        return sendMessage(MessagePack.pack(keyValues));
    }

    // ---------------------------------------------------------------- requests

    /** Sends alternating keys and values as one message, e.g. {"type", "x", "k", "v"}. */
    public void send(String[] params) {
        // A null array sends nothing.
        if (params != null) {
            sendMessage(MessagePack.pack(params));
        }
    }

    /** Joins the room's message group; the server answers with setmsggroup and the rank list. */
    public void joinGroup(String roomId, int groupId) {
        // groupId goes as a decimal string, as do all the int arguments below.
        sendPairs("type", "joingroup", "rid", roomId, "gid", String.valueOf(groupId));
    }

    /** Chat; col is the colour level (0 plain). */
    public void sendDanmu(String content, int col) {
        sendPairs("type", "chatmsg", "content", content, "col", String.valueOf(col));
    }

    /** Video danmu at time line tl (milliseconds into the video). */
    public void sendDanmu(String content, int col, long tl) {
        sendPairs("type", "vchatmsg", "ctt", content, "col", String.valueOf(col), "tl", String.valueOf(tl));
    }

    /** Colour chat paid with a danmu card of the given type. */
    public void sendCardDanmu(String content, int col, int cardType) {
        sendPairs("type", "chatmsg", "content", content, "col", String.valueOf(col), "card", String.valueOf(cardType));
    }

    /** Chat into another room than the one logged in to. */
    public void sendDanmuToRoom(String roomId, String content, int col) {
        sendPairs("type", "chatmsg", "rid", roomId, "content", content, "col", String.valueOf(col));
    }

    /** Paid broadcast danmu, shown in every room as a super danmu. */
    public void sendBroadcast(String content) {
        sendPairs("type", "bcdanmu", "content", content);
    }

    /** Gives fish balls (yuwan) to the room's anchor. */
    public void sendYuwan(String roomId) {
        // Always sends the fixed "ms" value "100"; the caller picks only the room.
        sendPairs("type", "donatereq", "rid", roomId, "ms", "100");
    }

    public void sendShareMessage(String shareType) {
        sendPairs("type", "srreq", "st", shareType);
    }

    /** A request about a user or a box in the room: rid is the target id, uid the second value. */
    public void sendRequest(String rid, String uid) {
        // Both values are sent as given; nothing checks that either is non-empty.
        sendPairs("type", "request", "rid", rid, "uid", uid);
    }

    public void block(String rid, int type) {
        sendPairs("type", "blockreq", "rid", rid, "bt", String.valueOf(type));
    }

    /** A like (support) for the anchor; the server tells the room who liked. */
    public void release() {
        sendPairs("type", "support");
    }

    /** Seals a user's account. */
    public void sendCommand(String uid, String nickname) {
        sendPairs("type", "sealreq", "uid", uid, "nickname", nickname);
    }

    public void sendCommand(String command, String time, String index) {
        // The command string itself becomes the message type.
        sendPairs("type", command, "time", time, "index", index);
    }

    /** Mutes a user for the given time. */
    public void sendCommandWithCode(String uid, String duration, int type) {
        // The target goes under "dUid", and type is sent as "otype".
        sendPairs("type", "blackreq", "dUid", uid, "limittime", duration, "otype", String.valueOf(type));
    }

    /** Reports a chat message. */
    public void sendCommandWithArgs(String uid, String content, String msgId) {
        sendPairs("type", "chatreport", "uid", uid, "content", content, "mid", msgId);
    }

    /** A mute checked by a third party; true when the request went out. */
    public boolean checkCommand(String uid, String data, int code) {
        // Returns false when no connection is open, so the caller can tell that nothing was sent.
        return sendPairs("type", "thirdblackreq", "uid", uid, "data", data, "code", String.valueOf(code));
    }

    /** Whether a message for the user can be sent now: logged in and a user id given. */
    public boolean isSendable(String uid) {
        // loggedIn turns true at loginres or vloginres, before the login event is posted, and
        // false on every close; the uid only has to be non-empty.
        return loggedIn && uid != null && uid.length() > 0;
    }

    /** Statistics: user id, room id, count, category, position, key, device, type, ... */
    public void sendArgs(String[] args) {
        // Mapped by position: args[0] goes under "uid", args[1] under "rid", and so on. Entries
        // past the 11 names get "a" plus their index, so a 12th argument is sent as "a11".
        String[] keys = {"uid", "rid", "ec", "cid", "pos", "devkey", "devid", "ot", "nc", "bc", "err"};
        LinkedHashMap<String, String> m = new LinkedHashMap<>();
        m.put("type", "ecreport");
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                m.put(i < keys.length ? keys[i] : "a" + i, args[i]);
            }
        }
        // Sent even when args is null, as a bare ecreport.
        sendMessage(MessagePack.pack(m));
    }

    public void requestUserInfo(String uid) {
        sendPairs("type", "memberinforeq", "uid", uid);
    }

    public boolean sendTextCommand(String roomId, String command, int type) {
        // Returns whether the message was queued.
        return sendPairs("type", "textcmd", "rid", roomId, "cmd", command, "ct", String.valueOf(type));
    }

    /** Sends an already serialized message as it is. */
    public boolean sendRawMessage(String message) {
        // null returns false without sending; any other string goes out unchanged as the payload.
        return message != null && sendMessage(message);
    }

    public void sendWithParams(String[] data, String table, String command, int type) {
        // data is packed as a list inside the "data" value; null becomes an empty list.
        sendPairs("type", command, "table", table, "data",
                MessagePack.packList(data == null ? new ArrayList<String>() : Arrays.asList(data)),
                "t", String.valueOf(type));
    }

    public void sendSpecialMessage(String messageType, int count) {
        sendPairs("type", messageType, "count", String.valueOf(count));
    }

    public void sendRoomParams(String roomId, String bizType) {
        sendPairs("type", "roomparams", "rid", roomId, "biz", bizType);
    }

    // ---------------------------------------------------------------- receiving

    private void deliver(final Runnable event) {
        // The flag check and the add share the monitor that pause and resume use, so each event is
        // either held or posted; the post itself happens outside the monitor.
        synchronized (pending) {
            if (paused) {
                pending.add(event);
                return;
            }
        }
        mainHandler.post(event);
    }

    /**
     * Turns one received message into its bean and hands it to the listener on the main looper.
     */
    private void dispatch(final HashMap<String, String> map) {
        // Runs on the read thread. Each case builds its bean before posting, so the bean's values
        // are fixed when the frame arrives.
        Response.Type kind = Response.Type.fromName(map.get("type"));
        switch (kind) {
            case LOGINRES: {
                // Set before the event is posted, so isSendable already returns true when
                // onRoomInfo(100, ...) runs.
                loggedIn = true;
                final RoomBean room = new RoomBean(map);
                // Written and later read on the read thread, where dmloginres looks it up.
                loginRoom = room;
                post(new Event() {
                    void fire(DanmuListener l) {
                        l.onRoomInfo(CODE_LOGIN, room);
                    }
                });
                // Only viewers confirm the danmu link; other client types never receive the
                // onRoomInfo code that marks the link as ready.
                if (clientType == CLIENT_TYPE_VIEWER) {
                    // Queued from the read thread on the writer, like any other send.
                    sendPairs("type", "dmloginreq", "roomid", room.getRoomID());
                }
                break;
            }
            case DMLOGINRES: {
                // A missing or unparsable code counts as 0: " 3 " gives 3, "x" or null gives 0.
                final int code = toInt(map.get("code"), 0);
                // With no loginres seen on any connection, the room is built from this message
                // instead.
                final RoomBean room = loginRoom != null ? loginRoom : new RoomBean(map);
                post(new Event() {
                    void fire(DanmuListener l) {
                        l.onRoomInfo(code, room);
                    }
                });
                break;
            }
            case VLOGINRES: {
                loggedIn = true;
                final VideoLoginRes res = new VideoLoginRes(map);
                // Succeeds only when code is "0" or absent and mt is "0": code "0" with mt "1"
                // fails, and so does a reply without mt, since it stays "".
                final boolean ok = "0".equals(map.get("code") == null ? "0" : map.get("code")) && "0".equals(res.getMt());
                post(new Event() {
                    void fire(DanmuListener l) {
                        l.onVideoLoginResult(res, ok);
                    }
                });
                break;
            }
            case ERROR: {
                final ErrorBean b = new ErrorBean(map);
                post(new Event() {
                    void fire(DanmuListener l) {
                        l.onError(b);
                    }
                });
                break;
            }
            case KEEPLIVE: {
                final KeepLiveBean b = new KeepLiveBean(map);
                post(new Event() {
                    void fire(DanmuListener l) {
                        l.onKeepLive(b);
                    }
                });
                break;
            }
            case CHATMSG: {
                // One chat message yields two beans from the same map and two listener calls in a
                // single main-thread run, onChatMsg first.
                final ChatMsgBean chat = new ChatMsgBean(map);
                final DanmukuBean danmu = new DanmukuBean(map);
                post(new Event() {
                    void fire(DanmuListener l) {
                        l.onChatMsg(chat);
                        l.onDanmaku(danmu);
                    }
                });
                break;
            }
            case CHATRES: {
                final ChatResBean res = new ChatResBean(map);
                // Only a resCode of exactly "0" reaches onChatResult; anything else, including "",
                // goes to onDanmakuExpired as a DanmukuBean built from the same map.
                if ("0".equals(res.getResCode())) {
                    post(new Event() {
                        void fire(DanmuListener l) {
                            l.onChatResult(res);
                        }
                    });
                } else {
                    final DanmukuBean refused = new DanmukuBean(map);
                    post(new Event() {
                        void fire(DanmuListener l) {
                            l.onDanmakuExpired(refused);
                        }
                    });
                }
                break;
            }
            case DANMU: {
                final DanmukuBean b = new DanmukuBean(map);
                post(new Event() {
                    void fire(DanmuListener l) {
                        // The choice is made when the event runs, from values the bean received on
                        // arrival.
                        if ("0".equals(b.getResCode())) {
                            l.onDanmaku(b);
                        } else {
                            l.onDanmakuExpired(b);
                        }
                    }
                });
                break;
            }
            default:
                // Every other kind, mapped one to one onto a listener method.
                dispatchNotice(kind, map);
                break;
        }
    }

    /**
     * The messages that map one to one onto a listener method.
     */
    private void dispatchNotice(Response.Type kind, final HashMap<String, String> map) {
        // Each case builds its bean on the read thread and posts exactly one listener call; a kind
        // with no case here reaches no listener method.
        switch (kind) {
            case DANMUCONF: {
                final DanmuSendResponseBean b = new DanmuSendResponseBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onDanmuSendResponse(b); } });
                break;
            }
            case UENTER: {
                final UserEnterBean b = new UserEnterBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onUserEnter(b); } });
                break;
            }
            case USERENTER: {
                final RoomWelcomeMsgBean b = new RoomWelcomeMsgBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onRoomWelcome(b); } });
                break;
            }
            case GIFT: {
                final GiftBean b = new GiftBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onGift(b); } });
                break;
            }
            case ONLINEGIFT: {
                final OnlineGiftBean b = new OnlineGiftBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onOnlineGift(b); } });
                break;
            }
            case DGB: {
                final GiftBroadcastBean b = new GiftBroadcastBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onGiftBroadcast(b); } });
                break;
            }
            case GBROADCAST: {
                final GiftNewBroadcastBean b = new GiftNewBroadcastBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onGiftNewBroadcast(b); } });
                break;
            }
            case GGB: {
                final GiftGlobalBean b = new GiftGlobalBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onGiftGlobal(b); } });
                break;
            }
            case DESERVE: {
                final DeserveBean b = new DeserveBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onDeserve(b); } });
                break;
            }
            case YUWAN: {
                final YuwanBean b = new YuwanBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onYuwan(b); } });
                break;
            }
            case RCVYUWAN: {
                final RcvGiveYuWanMsgBean b = new RcvGiveYuWanMsgBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onReceiveYuwan(b); } });
                break;
            }
            case MEMBERINFO: {
                final MemberInfoResBean b = new MemberInfoResBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onMemberInfo(b); } });
                break;
            }
            case MRKL: {
                final MemberRankInfoBean b = new MemberRankInfoBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onMemberRankInfo(b); } });
                break;
            }
            case RANKLIST: {
                final RankListBean b = new RankListBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onRankList(b); } });
                break;
            }
            case RANKUP: {
                final RankUpBean b = new RankUpBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onRankUp(b); } });
                break;
            }
            case DAYRANK: {
                final DayRankListChangeBean b = new DayRankListChangeBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onDayRankListChange(b); } });
                break;
            }
            case UPGRADE: {
                final UpGradeBean b = new UpGradeBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onUpGrade(b); } });
                break;
            }
            case GIFTTITLE: {
                final GiftTitleBean b = new GiftTitleBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onGiftTitle(b); } });
                break;
            }
            case SHARKFIN: {
                final SharkFinChangeBean b = new SharkFinChangeBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onSharkFinChange(b); } });
                break;
            }
            case ADMIN: {
                final AdminBean b = new AdminBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onAdmin(b); } });
                break;
            }
            case ADMINNOTIFY: {
                final AdminNotifyBean b = new AdminNotifyBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onAdminNotify(b); } });
                break;
            }
            case BLACKRES: {
                final BlackResBean b = new BlackResBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onBlackResult(b); } });
                break;
            }
            case ALIBLACKRES: {
                final AliBlackResBean b = new AliBlackResBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onAliBlackResult(b); } });
                break;
            }
            case THIRDBLACKRES: {
                final ThirdBlackResBean b = new ThirdBlackResBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onThirdBlackResult(b); } });
                break;
            }
            case SUPERBANN: {
                final SuperBannResBean b = new SuperBannResBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onSuperBannResult(b); } });
                break;
            }
            case MUTEINFO: {
                final MuteInfoBean b = new MuteInfoBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onMuteInfo(b); } });
                break;
            }
            case LIVESTATUS: {
                final LiveStatusBean b = new LiveStatusBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onLiveStatus(b); } });
                break;
            }
            case SHOWEND: {
                final ShowEndBean b = new ShowEndBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onShowEnd(b); } });
                break;
            }
            case SHOW: {
                final ShowBean b = new ShowBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onShow(b); } });
                break;
            }
            case OWNERLEAVE: {
                final OwnerLeaveBean b = new OwnerLeaveBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onOwnerLeave(b); } });
                break;
            }
            case OWNERBACK: {
                final OwnerComeBackBean b = new OwnerComeBackBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onOwnerComeBack(b); } });
                break;
            }
            case ROOMSUPER: {
                final RoomSuperMessageBean b = new RoomSuperMessageBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onRoomSuperMessage(b); } });
                break;
            }
            case SUPERDANMU: {
                final SuperDanmuBean b = new SuperDanmuBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onSuperDanmu(b); } });
                break;
            }
            case COLORDANMU: {
                final ColorDanmuBean b = new ColorDanmuBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onColorDanmu(b); } });
                break;
            }
            case SHARERES: {
                final ShareRoomResBean b = new ShareRoomResBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onShareRoomResult(b); } });
                break;
            }
            case NOTIFYGAP: {
                final NotifyGapBean b = new NotifyGapBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onNotifyGap(b); } });
                break;
            }
            case NTMET: {
                final NtmetBean b = new NtmetBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onNtmet(b); } });
                break;
            }
            case NCRMC: {
                final NcrmcBean b = new NcrmcBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onNcrmc(b); } });
                break;
            }
            case CHATREPORT: {
                final ChatReportRes b = new ChatReportRes(map);
                post(new Event() { void fire(DanmuListener l) { l.onChatReport(b); } });
                break;
            }
            case TICKETINVALID: {
                final TicketInvalidBean b = new TicketInvalidBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onTicketInvalid(b); } });
                break;
            }
            case ILLEGAL: {
                final RoomIllegalNotifyBean b = new RoomIllegalNotifyBean(map);
                // True only when getIi() is exactly "1"; computed on the read thread and passed to
                // the listener together with the bean.
                final boolean illegal = "1".equals(b.getIi());
                post(new Event() { void fire(DanmuListener l) { l.onRoomIllegalNotify(b, illegal); } });
                break;
            }
            case GRABBOX: {
                final GrabBoxBean b = new GrabBoxBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onGrabBox(b); } });
                break;
            }
            case GRABBOXDANMU: {
                final GrabBoxDanmuBean b = new GrabBoxDanmuBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onGrabBoxDanmu(b); } });
                break;
            }
            case BOXRESULT: {
                final BoxResultsBean b = new BoxResultsBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onBoxResults(b); } });
                break;
            }
            case BOXGIFTRESULT: {
                final BoxGiftResultsBean b = new BoxGiftResultsBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onBoxGiftResults(b); } });
                break;
            }
            case SUPPORT: {
                final SupportBean b = new SupportBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onSupport(b); } });
                break;
            }
            case RBCESERIAL: {
                final RbceSerialBean b = new RbceSerialBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onRbceSerial(b); } });
                break;
            }
            case CDENSERIAL: {
                final CdenSerialBean b = new CdenSerialBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onCdenSerial(b); } });
                break;
            }
            case MSGGROUP: {
                final SetMsgGroupBean b = new SetMsgGroupBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onSetMsgGroup(b); } });
                break;
            }
            case VERROR: {
                final VideoError b = new VideoError(map);
                post(new Event() { void fire(DanmuListener l) { l.onVideoError(b); } });
                break;
            }
            case VCHATRES: {
                final VideoChatMsgRes b = new VideoChatMsgRes(map);
                post(new Event() { void fire(DanmuListener l) { l.onVideoChatMsgResult(b); } });
                break;
            }
            case VCHATMSG: {
                final VideoChatMsgBroadcast b = new VideoChatMsgBroadcast(map);
                post(new Event() { void fire(DanmuListener l) { l.onVideoChatMsgBroadcast(b); } });
                break;
            }
            case VMUTE: {
                final VideoMuteBean b = new VideoMuteBean(map);
                post(new Event() { void fire(DanmuListener l) { l.onVideoMute(b); } });
                break;
            }
            case VMEMBER: {
                final VideoMemberInfo b = new VideoMemberInfo(map);
                post(new Event() { void fire(DanmuListener l) { l.onVideoMemberInfo(b); } });
                break;
            }
            default:
                // a message this client does not know is dropped
                break;
        }
    }

    /**
     * One listener call, made on the main looper with the listener current at that time.
     */
    private abstract static class Event {
        /**
         * Called only with a non-null listener, on the main thread.
         */
        abstract void fire(DanmuListener l);
    }

    /**
     * The listener is read when the runnable runs; if it is null then, the event is dropped rather
     * than kept for a later listener.
     */
    private void post(final Event event) {
        deliver(new Runnable() {
            @Override
            public void run() {
                DanmuListener l = listener;
                if (l != null) {
                    event.fire(l);
                }
            }
        });
    }

    /**
     * Catches every Exception, so null (a NullPointerException) and text such as "7.5" both give
     * def, while " 7 " gives 7.
     */
    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- signing

    /**
     * The signature of an API request: MD5 (lower-case hex) of
     * path + "?" + the signed parameters sorted by key as "k=v" joined with "&" + SIGN_KEY,
     * where path is the url without its trailing "?" or "&".
     */
    public static String sign(String url, String[] keys, String[] values) {
        // Trailing "?" and "&" are stripped repeatedly, so "/p?&" and "/p" sign the same; one "?"
        // is then added back.
        String path = url == null ? "" : url;
        while (path.endsWith("?") || path.endsWith("&")) {
            path = path.substring(0, path.length() - 1);
        }
        List<String> pairs = new ArrayList<>();
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                // A missing or null value is signed as "k=", which matches what makeUrl writes for
                // it.
                String v = values != null && i < values.length && values[i] != null ? values[i] : "";
                pairs.add(keys[i] + "=" + v);
            }
        }
        // Sorted as whole "k=v" strings, so "a=1" comes before "ab=2", because '=' sorts before
        // 'b'. The order given by the caller never matters to the signature.
        java.util.Collections.sort(pairs);
        StringBuilder sb = new StringBuilder(path).append('?');
        for (int i = 0; i < pairs.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(pairs.get(i));
        }
        // The key follows the last pair directly, with no separator; with no keys the input is
        // path + "?" + key.
        sb.append(SIGN_KEY);
        return md5(sb.toString());
    }

    /**
     * url followed by the signed parameters in their order, the unsigned ones (values
     * URL-encoded) and auth=the signature.
     */
    public String makeUrl(Context context, String url, String[] keys, String[] values, String[] pKeys, String[] pValues, int sourceType, int flag) {
        // Signed pairs keep the caller's order and raw values, while only the unsigned ones are
        // URL-encoded. For example, "/p" with keys {b, a} and values {2, 1} gives
        // "/p?b=2&a=1&auth=" followed by md5 of "/p?a=1&b=2" plus the key.
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        // An empty url counts as ending in "?", so the result then starts directly with the first
        // parameter.
        char last = sb.length() == 0 ? '?' : sb.charAt(sb.length() - 1);
        boolean first = last == '?' || last == '&';
        if (!first) {
            // A url that already has a query gets "&"; otherwise "?". A url ending in "?" or "&"
            // gets nothing added.
            sb.append(sb.indexOf("?") < 0 ? '?' : '&');
            first = true;
        }
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(keys[i]).append('=').append(values != null && i < values.length && values[i] != null ? values[i] : "");
            }
        }
        if (pKeys != null) {
            for (int i = 0; i < pKeys.length; i++) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                String v = pValues != null && i < pValues.length && pValues[i] != null ? pValues[i] : "";
                sb.append(pKeys[i]).append('=').append(urlEncode(v));
            }
        }
        // first is false only when some parameter was written; either way auth comes last.
        if (!first) {
            sb.append('&');
        }
        // Signs the url as passed, so an existing query inside it becomes part of the signed path.
        sb.append("auth=").append(sign(url, keys, values));
        return sb.toString();
    }

    /**
     * The signature alone, for the "auth" header; the unsigned parameters are not part of it.
     */
    public String makeAuth(Context context, String url, String[] keys, String[] values, String[] pKeys, String[] pValues, int sourceType, int flag) {
        // The same value makeUrl appends as auth for the same url, keys and values.
        return sign(url, keys, values);
    }

    /**
     * A login code: "time.md5(package + time + SIGN_KEY)", time in seconds.
     */
    public String getLoginCode(Context context) {
        // A null context signs an empty package name.
        String pkg = context != null ? context.getPackageName() : "";
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        // Gives the seconds, a dot, then 32 lower-case hex digits; the same seconds string is both
        // shown and hashed.
        return t + "." + md5(pkg + t + SIGN_KEY);
    }

    /**
     * Encodes data for the statistics server: the UTF-8 bytes XOR-ed with the key's bytes in
     * turn, then Base64 without line breaks. The same call on the result's decoded bytes gives
     * the data back.
     */
    public String encode(Context context, String data, String key) {
        byte[] b = (data == null ? "" : data).getBytes(UTF8);
        // A null or empty key falls back to SIGN_KEY.
        byte[] k = (key == null || key.length() == 0 ? SIGN_KEY : key).getBytes(UTF8);
        for (int i = 0; i < b.length; i++) {
            // Key bytes repeat: with a 3-byte key, data byte 4 is XOR-ed with key byte 1 (4 % 3).
            b[i] = (byte) (b[i] ^ k[i % k.length]);
        }
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    private static String urlEncode(String s) {
        try {
            // Form encoding, so a space becomes "+" and "&" becomes "%26"; on failure the raw
            // value is used.
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Package-private and static, shared by the login, sign and getLoginCode. It always returns 32
     * lower-case hex characters, keeping leading zeros.
     */
    static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(s.getBytes(UTF8));
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte x : d) {
                // High nibble first; & 0xf undoes sign extension, so byte -1 gives "ff" and byte
                // 10 gives "0a".
                sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 is a digest every Java platform must provide, so this is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }
}
