/* Stand-in for the danmu (chat) server, which can't be had: a small TCP server on 127.0.0.1 that
 * speaks the client's format (com.evmeto.lib.xdanmuku.utils.MessagePack), logs clients in to a
 * room, relays chat, gifts and the other messages to every client of that room and answers the
 * keep-alive. The API stand-in announces the gifts paid through it ("apinotify") to their room,
 * with the treasure box a gift drops, and asks what fish balls and shares a room got ("apistats")
 * for the live summary; a client opens a box with "request" (rid = the box id). Pure JDK, one
 * thread per client; run it with `java standin.DanmuServer [port]` (0 or no argument: a free
 * port, printed on start).
 *
 * Frame: 4-byte little-endian length N, then N bytes: 2-byte little-endian frame type (689 client
 * to server, 690 server to client) and a UTF-8 payload "key@=value/key@=value/" with "@" written
 * "@A" and "/" written "@S" in keys and values; every message has a "type" key.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class DanmuServer {
    public static final int FRAME_CLIENT = 689;
    public static final int FRAME_SERVER = 690;
    /** Fish balls every user starts with; each donation takes DONATION of them. */
    public static final int START_YUWAN = 1000;
    public static final int DONATION = 100;

    private final int requestedPort;
    private ServerSocket serverSocket;
    private Thread acceptThread;
    private volatile boolean running;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    /** room id -> (uid -> gifts sent in that room), for the rank list */
    private final Map<String, Map<String, Integer>> contributions = new HashMap<>();
    private final Map<String, Integer> yuwan = new HashMap<>();
    /** box id (rpid) -> the box a gift dropped: room, sender's nickname, fish balls each opener gets */
    private final Map<String, Map<String, String>> boxes = new HashMap<>();
    /** box id -> the users who opened it */
    private final Map<String, List<String>> boxOpeners = new HashMap<>();
    /** What happened in the rooms, for the live summary: {room id, "fish" or "share", amount, time (s)} */
    private final List<String[]> happenings = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong();
    /** The API stand-in whose data answers a video login's member state and a room login's roles (setApi); none: all "0", roles "1". */
    private volatile ApiServer api;

    public DanmuServer(int port) {
        this.requestedPort = port;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        DanmuServer server = new DanmuServer(port);
        server.start();
        System.out.println("danmu server on 127.0.0.1:" + server.getPort());
    }

    public synchronized void start() throws IOException {
        if (running) {
            return;
        }
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort));
        running = true;
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "danmu-server-accept");
        acceptThread.start();
    }

    public int getPort() {
        return serverSocket == null ? requestedPort : serverSocket.getLocalPort();
    }

    /** The API stand-in that keeps the users' collections and subscriptions and the rooms' owners and violation state,
     * for "vmember" at a video login and the roles and "is_illegal" of a room's "loginres". */
    public void setApi(ApiServer api) {
        this.api = api;
    }

    public synchronized void stop() {
        running = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // closed
        }
        for (Client c : clients) {
            c.close();
        }
        clients.clear();
    }

    /**
     * Sends a message (it must have a "type") to every logged-in client of the room, e.g. a gift
     * broadcast ("dgb") announced by another server.
     */
    public void broadcast(String roomId, Map<String, String> message) {
        String payload = pack(message);
        for (Client c : clients) {
            if (c.loggedIn && roomId != null && roomId.equals(c.roomId)) {
                c.send(payload);
            }
        }
    }

    /** Number of logged-in clients in the room. */
    public int countInRoom(String roomId) {
        int n = 0;
        for (Client c : clients) {
            if (c.loggedIn && roomId != null && roomId.equals(c.roomId)) {
                n++;
            }
        }
        return n;
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = serverSocket.accept();
                final Client c = new Client(s);
                clients.add(c);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        c.run();
                    }
                }, "danmu-server-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    // ------------------------------------------------------------------ one client

    private class Client {
        final Socket socket;
        OutputStream out;
        volatile boolean loggedIn;
        String roomId = "";
        String uid = "";
        String nickname = "";
        String groupId = "";
        /** The user's room group ("5" the room's anchor, "2"/"4" its admins, "1" a viewer) and "pg" ("5" a super admin). */
        String rg = "1";
        String pg = "1";

        Client(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                InputStream in = socket.getInputStream();
                out = socket.getOutputStream();
                while (running) {
                    Map<String, String> m = unpack(readFrame(in));
                    if (!handle(m)) {
                        break;
                    }
                }
            } catch (IOException e) {
                // client gone
            } finally {
                close();
                clients.remove(this);
            }
        }

        synchronized void send(String payload) {
            if (out == null) {
                return;
            }
            try {
                out.write(frame(payload));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void send(String... keyValues) {
            send(pack(map(keyValues)));
        }

        void close() {
            loggedIn = false;
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }

        /** false ends the connection */
        boolean handle(Map<String, String> m) {
            String type = m.get("type");
            if (type == null) {
                send("type", "error", "code", "400", "message", "no type");
                return true;
            }
            switch (type) {
                case "loginreq":
                case "vloginreq":
                    login(m, "vloginreq".equals(type));
                    return true;
                case "logout":
                    return false;
                case "apinotify":
                    // the API stand-in announces a gift sent through it; the connection is the API's, not a viewer's
                    announce(m);
                    return false;
                case "apistats":
                    // the API stand-in asks what room "rid" got since "since" (seconds), for the live summary
                    send(stats(get(m, "rid"), get(m, "since")));
                    return false;
                case "keeplive":
                    send("type", "keeplive", "tick", get(m, "tick"), "uc", String.valueOf(countInRoom(roomId)));
                    return true;
                default:
                    break;
            }
            if (!loggedIn) {
                send("type", "error", "code", "59", "message", "not logged in");
                return true;
            }
            switch (type) {
                case "dmloginreq":
                    send("type", "dmloginres", "code", "0", "roomid", roomId);
                    break;
                case "joingroup":
                    groupId = get(m, "gid");
                    send("type", "setmsggroup", "rid", get(m, "rid"), "gid", groupId);
                    sendRankList();
                    break;
                case "chatmsg":
                    chat(m);
                    break;
                case "vchatmsg":
                    videoChat(m);
                    break;
                case "bcdanmu":
                    broadcastDanmu(m);
                    break;
                case "donatereq":
                    donate();
                    break;
                case "srreq":
                    happenings.add(new String[]{roomId, "share", "1", String.valueOf(System.currentTimeMillis() / 1000)});
                    broadcast(roomId, map("type", "srres", "nickname", nickname, "uid", uid, "exp", "0"));
                    break;
                case "memberinforeq":
                    send("type", "memberinfores", "uid", uid, "level", "1", "fl", "0", "fans_count", "0",
                            "weight", "0", "boxList", "");
                    break;
                case "support":
                    broadcast(roomId, map("type", "support", "users",
                            packList(Collections.singletonList(pack(map("uid", uid, "nickName", nickname, "rg", rg, "pg", pg, "level", "1"))))));
                    break;
                case "blackreq": {
                    Client target = find(get(m, "dUid"));
                    broadcast(roomId, map("type", "blackres", "ret", "0", "otype", get(m, "otype"), "sid", uid,
                            "snic", nickname, "dUid", get(m, "dUid"), "dnic", target == null ? "" : target.nickname));
                    break;
                }
                case "thirdblackreq":
                    send("type", "thirdblackres", "ret", "0");
                    break;
                case "aliblackreq":
                    send("type", "aliblackres", "rescode", "0");
                    break;
                case "setadminreq": {
                    Client target = find(get(m, "uid"));
                    broadcast(roomId, map("type", "setadminres", "rescode", "0", "group", get(m, "group"),
                            "uid", get(m, "uid"), "nickname", target == null ? "" : target.nickname));
                    if (target != null) {
                        target.rg = get(m, "group");
                        target.send("type", "adminnotify", "uid", target.uid, "rg", target.rg);
                    }
                    break;
                }
                case "request":
                    // DanmukuClient.sendRequest(rpid, rpt) opens a treasure box; a rid that names no box is relayed
                    if (!openBox(get(m, "rid"))) {
                        relay(m);
                    }
                    break;
                case "sealreq":
                    broadcast(roomId, map("type", "superbannres", "uid", get(m, "uid"), "nickname", get(m, "nickname")));
                    break;
                case "chatreport":
                    send("type", "chatreportres", "ret", "0");
                    break;
                case "ecreport":
                case "roomparams":
                case "textcmd":
                case "autoblackreq":
                    // statistics and settings: taken, nothing to answer
                    break;
                default:
                    relay(m);
                    break;
            }
            return true;
        }

        void login(Map<String, String> m, boolean video) {
            String username = get(m, "username");
            roomId = video ? get(m, "vid") : get(m, "roomid");
            if (roomId.isEmpty()) {
                send("type", video ? "verror" : "error", "code", "404", "ec", "404", "message", "no room");
                return;
            }
            if (username.isEmpty()) {
                nickname = "visitor" + ids.incrementAndGet();
                uid = "0";
            } else {
                nickname = username;
                uid = String.valueOf(username.hashCode() & 0x7fffffff);
            }
            loggedIn = true;
            ApiServer a = api;
            if (video) {
                send("type", "vloginres", "code", "0", "vid", roomId, "mt", "0", "mtd", "0");
                send(pack(a != null ? a.videoMember(roomId, get(m, "ltkid"))
                        : map("type", "vmember", "is", "0", "sc", "0", "icl", "0", "uds", "0", "uvc", "0", "dvc", "0")));
                return;
            }
            Map<String, String> roles = a != null ? a.roomMember(roomId, get(m, "ltkid"))
                    : map("roomGroup", "1", "pg", "1", "is_illegal", "0");
            rg = roles.get("roomGroup");
            pg = roles.get("pg");
            if (roles.containsKey("uid")) {
                uid = roles.get("uid");
                nickname = roles.get("nickName");
            }
            send("type", "loginres", "roomID", roomId, "uid", uid, "nickName", nickname, "roomGroup", rg, "pg", pg,
                    "is_illegal", roles.get("is_illegal"), "npv", "0", "now", String.valueOf(System.currentTimeMillis() / 1000));
            send("type", "danmuconf", "maxlength", "50", "cdtime", "0");
            for (Client c : clients) {
                if (c != this && c.loggedIn && roomId.equals(c.roomId)) {
                    c.send("type", "uenter", "roomID", roomId, "uid", uid, "nickName", nickname, "level", "1",
                            "rg", rg, "pg", pg);
                }
            }
        }

        void chat(Map<String, String> m) {
            String content = get(m, "content");
            String target = m.containsKey("rid") ? get(m, "rid") : roomId;
            if ("0".equals(uid)) {
                send("type", "chatres", "resCode", "208", "content", content);
                return;
            }
            if (content.trim().isEmpty()) {
                send("type", "chatres", "resCode", "289", "content", content);
                return;
            }
            send("type", "chatres", "resCode", "0", "content", content);
            broadcast(target, map("type", "chatmsg", "roomID", target, "content", content, "col", get(m, "col"),
                    "nickName", nickname, "uid", uid, "level", "1", "rg", rg, "pg", pg, "ct", "1",
                    "danma_uuid", uid + "-" + ids.incrementAndGet()));
        }

        void videoChat(Map<String, String> m) {
            String ctt = get(m, "ctt");
            send("type", "vchatres", "ctt", ctt, "col", get(m, "col"), "tl", get(m, "tl"), "cd", "0", "nl", "");
            Map<String, String> b = map("type", "vchatmsg", "uid", uid, "ctt", ctt, "col", get(m, "col"), "tl", get(m, "tl"));
            String payload = pack(b);
            for (Client c : clients) {
                if (c != this && c.loggedIn && roomId.equals(c.roomId)) {
                    c.send(payload);
                }
            }
        }

        void broadcastDanmu(Map<String, String> m) {
            String payload = pack(map("type", "superdanmu", "content", nickname + ":" + get(m, "content"),
                    "clitp", "7", "jmptp", "0", "trid", roomId, "url", ""));
            for (Client c : clients) {
                if (c.loggedIn) {
                    c.send(payload);
                }
            }
        }

        void donate() {
            if ("0".equals(uid)) {
                send("type", "yuwan", "yuwan_r", "1", "yuwan_sb", "0", "errstr", "not logged in");
                return;
            }
            int left;
            synchronized (yuwan) {
                Integer have = yuwan.get(uid);
                left = have == null ? START_YUWAN : have;
                if (left < DONATION) {
                    send("type", "yuwan", "yuwan_r", "2", "yuwan_sb", String.valueOf(left), "errstr", "not enough");
                    return;
                }
                left -= DONATION;
                yuwan.put(uid, left);
            }
            count(roomId, uid);
            happenings.add(new String[]{roomId, "fish", String.valueOf(DONATION), String.valueOf(System.currentTimeMillis() / 1000)});
            send("type", "yuwan", "yuwan_r", "0", "yuwan_sb", String.valueOf(left), "errstr", "");
            broadcast(roomId, map("type", "donateres", "uid", uid, "nickName", nickname, "count", String.valueOf(DONATION)));
        }

        /** Answers the box's fish balls to a logged-in user who has not opened it yet, "0" to anyone else. */
        boolean openBox(String rpid) {
            Map<String, String> box;
            int silver;
            synchronized (boxes) {
                box = boxes.get(rpid);
                if (box == null || !roomId.equals(box.get("rid"))) {
                    return false;
                }
                List<String> openers = boxOpeners.get(rpid);
                silver = "0".equals(uid) || openers.contains(uid) ? 0 : Integer.parseInt(box.get("sl"));
                openers.add(uid);
            }
            if (silver > 0) {
                synchronized (yuwan) {
                    Integer have = yuwan.get(uid);
                    yuwan.put(uid, (have == null ? START_YUWAN : have) + silver);
                }
            }
            send("type", "boxres", "rpid", rpid, "snk", box.get("snk"), "sl", String.valueOf(silver));
            return true;
        }

        /** Any other message: counted if it is a gift, sent to the room with the sender's names. */
        void relay(Map<String, String> m) {
            Map<String, String> b = new LinkedHashMap<>(m);
            b.put("uid", uid);
            b.put("sid", uid);
            b.put("nickName", nickname);
            b.put("src_ncnm", nickname);
            if ("dgb".equals(m.get("type")) || "gbroadcast".equals(m.get("type"))) {
                count(roomId, uid);
            }
            broadcast(roomId, b);
        }

        void sendRankList() {
            List<String> items = new ArrayList<>();
            synchronized (contributions) {
                Map<String, Integer> room = contributions.get(roomId);
                if (room != null) {
                    List<Map.Entry<String, Integer>> list = new ArrayList<>(room.entrySet());
                    list.sort((a, b) -> b.getValue() - a.getValue());
                    for (Map.Entry<String, Integer> e : list) {
                        Client c = find(e.getKey());
                        items.add(pack(map("uid", e.getKey(), "nickname", c == null ? "" : c.nickname,
                                "gx", String.valueOf(e.getValue()), "contribution", String.valueOf(e.getValue()),
                                "level", "1", "rg", "1", "pg", "1")));
                    }
                }
            }
            String list = packList(items);
            send("type", "ranklist", "rid", roomId, "rankBean", list, "rankAllBean", list, "rankDayBean", list);
        }
    }

    /**
     * A message the API stand-in announces to room "rid": "msg" packed, e.g. the "dgb" of a gift sent through
     * the API, which the room also hears as "gbroadcast"; a gift whose "rpid" names a box keeps that box with
     * "sl" fish balls for each opener.
     */
    private void announce(Map<String, String> m) {
        String roomId = get(m, "rid");
        Map<String, String> message = unpack(get(m, "msg"));
        if ("dgb".equals(message.get("type"))) {
            count(roomId, get(message, "sid"));
            String rpid = get(message, "rpid");
            if (!rpid.isEmpty()) {
                synchronized (boxes) {
                    boxes.put(rpid, map("rid", roomId, "snk", get(message, "src_ncnm"), "sl", get(m, "sl")));
                    boxOpeners.put(rpid, new ArrayList<String>());
                }
            }
        }
        broadcast(roomId, message);
        if ("dgb".equals(message.get("type"))) {
            // the anchor's screens (com.dy.live.common.DanmukuManager) list gifts from "gbroadcast", "dgb" only for boxes
            broadcast(roomId, map("type", "gbroadcast", "rid", roomId, "gfid", get(message, "gfid"),
                    "gfcnt", get(message, "gfcnt"), "hits", get(message, "hits"), "uid", get(message, "sid"),
                    "src_ncnm", get(message, "src_ncnm"), "ic", get(message, "ic"), "level", get(message, "level"),
                    "dw", get(message, "dw"), "ct", get(message, "ct"), "rg", "1", "pg", "1"));
        }
    }

    /** The fish balls and shares that a room got since a time (seconds). */
    private String stats(String roomId, String since) {
        long from = since.isEmpty() ? 0 : Long.parseLong(since);
        int fish = 0;
        int shares = 0;
        for (String[] h : happenings) {
            if (h[0].equals(roomId) && Long.parseLong(h[3]) >= from) {
                if ("fish".equals(h[1])) {
                    fish += Integer.parseInt(h[2]);
                } else {
                    shares += Integer.parseInt(h[2]);
                }
            }
        }
        return pack(map("type", "apistats", "rid", roomId, "fish", String.valueOf(fish), "shares", String.valueOf(shares)));
    }

    private void count(String roomId, String uid) {
        synchronized (contributions) {
            Map<String, Integer> room = contributions.get(roomId);
            if (room == null) {
                room = new HashMap<>();
                contributions.put(roomId, room);
            }
            Integer n = room.get(uid);
            room.put(uid, n == null ? 1 : n + 1);
        }
    }

    private Client find(String uid) {
        for (Client c : clients) {
            if (c.loggedIn && c.uid.equals(uid)) {
                return c;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ the format

    static String get(Map<String, String> m, String key) {
        String v = m.get(key);
        return v == null ? "" : v;
    }

    /** A message of the client's format from its keys and values, in turn. */
    public static Map<String, String> map(String... keyValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put(keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("@", "@A").replace("/", "@S");
    }

    static String unescape(String s) {
        return s.replace("@S", "/").replace("@A", "@");
    }

    static String pack(Map<String, String> m) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            sb.append(escape(e.getKey())).append("@=").append(escape(e.getValue())).append('/');
        }
        return sb.toString();
    }

    static String packList(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String s : items) {
            sb.append(escape(s)).append('/');
        }
        return sb.toString();
    }

    static Map<String, String> unpack(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String part : text.split("/")) {
            int i = part.indexOf("@=");
            if (i >= 0) {
                m.put(unescape(part.substring(0, i)), unescape(part.substring(i + 2)));
            }
        }
        return m;
    }

    static byte[] frame(String payload) {
        byte[] body = payload.getBytes(StandardCharsets.UTF_8);
        int n = body.length + 2;
        byte[] out = new byte[4 + n];
        out[0] = (byte) n;
        out[1] = (byte) (n >> 8);
        out[2] = (byte) (n >> 16);
        out[3] = (byte) (n >> 24);
        out[4] = (byte) FRAME_SERVER;
        out[5] = (byte) (FRAME_SERVER >> 8);
        System.arraycopy(body, 0, out, 6, body.length);
        return out;
    }

    static String readFrame(InputStream in) throws IOException {
        byte[] head = readFully(in, 4);
        int n = (head[0] & 0xff) | (head[1] & 0xff) << 8 | (head[2] & 0xff) << 16 | (head[3] & 0xff) << 24;
        if (n < 2 || n > (1 << 20)) {
            throw new IOException("bad frame length " + n);
        }
        byte[] body = readFully(in, n);
        return new String(body, 2, n - 2, StandardCharsets.UTF_8);
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(n);
        byte[] buf = new byte[Math.min(n, 8192)];
        int left = n;
        while (left > 0) {
            int r = in.read(buf, 0, Math.min(left, buf.length));
            if (r < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, r);
            left -= r;
        }
        return out.toByteArray();
    }
}
