/* Stand-in for the app's HTTP API (the servers behind the hosts of APIHelper, LiveTooParameters, Config and the
 * retrofit services of tv.douyu.core.model.service, which can't be had here): a small HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver) that answers the endpoints the app calls, routed by URL path (the hosts are pointed
 * at this server by a setting; the path and query stay as the app builds them). Answers are computed from the data
 * folder (see ApiStore: rooms, users, categories, videos, gifts, letters, ranks, slides, switches) and the request,
 * in the form the app's callbacks read: {"error":0,"data":...}, field names as the beans' fastjson names. What a
 * job changes (login, register, follows, history, letters, nickname, binds, feedback, reports, uploads) is kept in
 * memory and read back; a gift paid here is announced to the room through the danmu stand-in (setDanmu). Payment
 * endpoints answer "unpaid". Unknown paths: 404 {"error":404,"data":"not found"}.
 * Start: java -cp <classes>:<fastjson.jar> standin.ApiServer [port (0 = free)] [data folder]. */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    public static final String DEFAULT_DATA = "stubs/standin/data";

    /** A failed answer: {"error":code,"data":message}. */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer that is not the API's JSON form: a plain document, a picture, a page. */
    public static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw json(Object document) {
            // No "$ref" shortcuts: the app's parsers want every object written out.
            return new Raw(200, "application/json; charset=utf-8", JSON.toJSONString(document,
                    SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        }

        public int status() {
            return status;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Data files name this server's address as "{base}" (pictures, covers): put the real address in. */
        Raw withBase(String base) {
            if (!type.startsWith("application/json")) {
                return this;
            }
            String text = new String(body, StandardCharsets.UTF_8).replace("{base}", base);
            return new Raw(status, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Object handle(ApiRequest r) throws Exception;
    }

    private static class Route {
        final Pattern pattern;
        final Handler handler;

        Route(String regex, Handler handler) {
            this.pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            this.handler = handler;
        }
    }

    /** The pictures served, made once each: "width x height colour". */
    private static final java.util.Map<String, byte[]> PICTURES = new java.util.concurrent.ConcurrentHashMap<>();
    /** The pictures the app sent (avatars, video covers, room covers), by the path of the address answered for each. */
    private final java.util.Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    private final int requestedPort;
    private final File dataFolder;
    private final List<Route> routes = new ArrayList<>();
    private ApiStore store;
    private HttpServer server;
    private ExecutorService executor;
    private String danmuHost = "127.0.0.1";
    private int danmuPort = 0;
    private String smsCode = "123456";

    public ApiServer(int port) {
        this(port, DEFAULT_DATA);
    }

    public ApiServer(int port, String dataFolder) {
        this.requestedPort = port;
        this.dataFolder = new File(dataFolder == null || dataFolder.isEmpty() ? DEFAULT_DATA : dataFolder);
        addRoutes();
    }

    public ApiServer(int port, String dataFolder, String danmuHost, int danmuPort) {
        this(port, dataFolder);
        setDanmu(danmuHost, danmuPort);
    }

    /** The danmu server that room info names (the danmu stand-in's port in tests). */
    public void setDanmu(String host, int port) {
        this.danmuHost = host;
        this.danmuPort = port;
    }

    public ApiServer start() throws IOException {
        store = new ApiStore(dataFolder);
        String code = store.switches().getString("smsCode");
        if (code != null && !code.isEmpty()) {
            smsCode = code;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/", this::serve);
        // Daemon threads: a run that forgets stop() still ends.
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "ApiServer");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public int getPort() {
        return server == null ? requestedPort : server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public ApiStore getStore() {
        return store;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String folder = args.length > 1 ? args[1] : DEFAULT_DATA;
        ApiServer server = new ApiServer(port, folder);
        if (args.length > 3) {
            server.setDanmu(args[2], Integer.parseInt(args[3]));
        } else if (args.length > 2) {
            server.setDanmu("127.0.0.1", Integer.parseInt(args[2]));
        }
        server.start();
        System.out.println("ApiServer listening on " + server.getBaseUrl() + " data " + server.dataFolder.getAbsolutePath());
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        Raw answer;
        try {
            ApiRequest request = ApiRequest.read(exchange);
            answer = dispatch(request).withBase(getBaseUrl());
        } catch (Exception e) {
            answer = error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    /** Answers one request (also usable without HTTP, e.g. from a test). */
    public Raw dispatch(ApiRequest request) {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(request.key);
            if (m.matches()) {
                request.match = m;
                try {
                    Object data;
                    synchronized (this) {
                        data = route.handler.handle(request);
                    }
                    if (data instanceof Raw) {
                        return (Raw) data;
                    }
                    JSONObject body = new JSONObject(true);
                    body.put("error", 0);
                    body.put("data", data);
                    return Raw.json(body);
                } catch (ApiError e) {
                    return error(200, e.code, e.getMessage());
                } catch (Exception e) {
                    return error(500, 500, String.valueOf(e));
                }
            }
        }
        return error(404, 404, "not found");
    }

    private static Raw error(int status, String message) {
        return error(status, status, message);
    }

    private static Raw error(int status, int code, String message) {
        JSONObject body = new JSONObject(true);
        body.put("error", code);
        body.put("data", message);
        Raw raw = Raw.json(body);
        return new Raw(status, raw.type, raw.body);
    }

    private void on(String regex, Handler handler) {
        routes.add(new Route(regex, handler));
    }

    // ---------------------------------------------------------------- helpers

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.put(String.valueOf(pairs[i]), pairs[i + 1]);
        }
        return o;
    }

    private static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equalsIgnoreCase(String.valueOf(b));
    }

    private static boolean contains(String text, String word) {
        return text != null && word != null && !word.isEmpty()
                && text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }

    /** offset/limit paging (limit 0 or absent = all the rest); "page" (1-based) when no offset is sent. */
    private static JSONArray page(List<?> all, ApiRequest r, int defaultLimit) {
        int limit = r.intParam("limit", r.intParam("pagesize", defaultLimit));
        int offset = r.intParam("offset", -1);
        if (offset < 0) {
            int page = r.intParam("page", 1);
            offset = limit > 0 ? Math.max(0, page - 1) * limit : 0;
        }
        JSONArray out = new JSONArray();
        for (int i = offset; i < all.size() && (limit <= 0 || out.size() < limit); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private JSONObject currentUser(ApiRequest r) {
        String uid = store.uidOf(r.token());
        return uid == null ? null : store.user(uid);
    }

    private static JSONObject props(JSONObject user) {
        JSONArray list = new JSONArray();
        JSONArray props = user.getJSONArray("props");
        for (int i = 0; props != null && i < props.size(); i++) {
            if (num(props.getJSONObject(i), "count") > 0) {
                list.add(props.getJSONObject(i));
            }
        }
        String slots = String.valueOf(list.size());
        return obj("list", list, "total_num", slots, "unlock_num", slots, "unlock_level", 0);
    }

    private JSONObject requireUser(ApiRequest r) throws ApiError {
        JSONObject user = currentUser(r);
        if (user == null) {
            throw new ApiError(1, "请先登录");
        }
        return user;
    }

    private static int num(JSONObject o, String key) {
        try {
            return Integer.parseInt(o.getString(key));
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean live(JSONObject room) {
        return "1".equals(room.getString("show_status"));
    }

    private List<JSONObject> roomsWhere(java.util.function.Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray rooms = store.rooms();
        for (int i = 0; i < rooms.size(); i++) {
            if (test.test(rooms.getJSONObject(i))) {
                out.add(rooms.getJSONObject(i));
            }
        }
        return out;
    }

    private List<JSONObject> liveRoomsByOnline(java.util.function.Predicate<JSONObject> test) {
        List<JSONObject> out = roomsWhere(room -> live(room) && test.test(room));
        out.sort(Comparator.comparingInt((JSONObject o) -> num(o, "online")).reversed());
        return out;
    }

    private JSONArray roomsOut(List<JSONObject> rooms) {
        JSONArray out = new JSONArray();
        for (JSONObject room : rooms) {
            out.add(roomOut(room));
        }
        return out;
    }

    private JSONObject gameOf(String tagId) {
        return store.find(store.categories().getJSONArray("games"), "tag_id", tagId);
    }

    /** A room in the names of LiveBean, RoomBean, Room (core), FollowRecoBean, SearchRoomBean. */
    private JSONObject roomOut(JSONObject room) {
        JSONObject out = new JSONObject(true);
        out.putAll(room);
        out.remove("password");
        String id = room.getString("room_id");
        out.put("id", id);
        out.put("name", room.getString("room_name"));
        out.put("isVertical", room.getString("isVertical") == null ? "0" : room.getString("isVertical"));
        if (room.getString("vertical_src") == null) {
            out.put("vertical_src", room.getString("room_src"));
        }
        JSONObject game = gameOf(room.getString("cate_id"));
        if (game != null) {
            out.put("game_name", game.getString("tag_name"));
            out.put("game_url", "/directory/game/" + game.getString("short_name"));
            out.put("game_icon_url", game.getString("icon_url"));
            if (room.getString("cate_id1") == null) {
                out.put("cate_id1", game.getString("cate_id"));
            }
        }
        JSONObject owner = store.user(room.getString("owner_uid"));
        if (owner != null) {
            out.put("nickname", owner.getString("nickname"));
            out.put("owner_avatar", owner.getString("avatar_big"));
        }
        out.put("url", "/" + id);
        // "1" shows the hot badge on the room cards.
        out.put("show_type", num(room, "online") >= 5000 ? "1" : "0");
        out.put("ranktype", "0");
        out.put("recomType", "0");
        out.put("jumpUrl", room.getString("jumpUrl") == null ? "" : room.getString("jumpUrl"));
        out.put("is_pass_player", room.getString("password") == null || room.getString("password").isEmpty() ? "0" : "1");
        return out;
    }

    /** A room with what the player needs: stream address, danmu servers, gifts and lines. */
    private JSONObject roomInfo(JSONObject room) {
        JSONObject out = roomOut(room);
        String id = room.getString("room_id");
        out.put("rtmp_live", id + ".flv");
        out.put("rtmp_multi_bitrate", obj("middle", id + "_550.flv", "middle2", id + "_900.flv"));
        JSONArray servers = new JSONArray();
        servers.add(obj("ip", danmuHost, "port", String.valueOf(danmuPort)));
        out.put("servers", servers);
        out.put("gift", store.array("gifts"));
        JSONArray lines = new JSONArray();
        lines.add(obj("name", "主线路", "cdn", "ws", "index", 0));
        lines.add(obj("name", "备用线路", "cdn", "tct", "index", 1));
        out.put("cdnsWithName", lines);
        // each line has its own stream address; the first line's unless the request names another
        out.put("rtmp_url", getBaseUrl() + "/live/" + lines.getJSONObject(0).getString("cdn"));
        out.put("vod_quality", "0");
        out.put("owner_weight", room.getString("owner_weight") == null ? "0" : room.getString("owner_weight"));
        return out;
    }

    /** The owner of a paid room, or a holder of its ticket (users' "tickets"). */
    private static boolean holdsTicket(JSONObject room, JSONObject user) {
        JSONArray tickets = user == null ? null : user.getJSONArray("tickets");
        return user != null && (same(room.getString("owner_uid"), user.getString("uid"))
                || tickets != null && tickets.contains(room.getJSONObject("eticket").getString("ticket_id")));
    }

    /** The seconds left of the user's trial of the ticket, counted from their first ask (users' "trials"). */
    private static long trialLeft(JSONObject ticket, JSONObject user, long now) {
        JSONObject trials = user.getJSONObject("trials");
        String ticketId = ticket.getString("ticket_id");
        if (trials == null || !trials.containsKey(ticketId)) {
            return 0;
        }
        return Math.max(0, ticket.getLongValue("trail_seconds") - (now - trials.getLongValue(ticketId)));
    }

    /**
     * In a paid room's period (its eticket's start..end) the room's stream is the ticket's: a viewer who does not
     * hold the ticket (signed out counts) gets the room without it, and only getTicketPlay gives the trial's.
     */
    private static JSONObject holdBackPaidStream(JSONObject out, JSONObject room, JSONObject user) {
        JSONObject ticket = room.getJSONObject("eticket");
        long now = System.currentTimeMillis() / 1000;
        if (ticket != null && now >= ticket.getLongValue("start") && now <= ticket.getLongValue("end")
                && !holdsTicket(room, user)) {
            out.put("rtmp_url", "");
            out.put("rtmp_live", "");
            out.put("rtmp_multi_bitrate", "");
        }
        return out;
    }

    /** The room in the names of com.dy.live.bean.RoomBean (the broadcaster's own room). */
    private JSONObject myRoomOut(JSONObject room) {
        JSONObject out = roomInfo(room);
        out.put("id", room.getString("room_id"));
        out.put("name", room.getString("room_name"));
        out.put("nick", out.getString("nickname"));
        out.put("state", room.getString("show_status"));
        out.put("child_id", room.getString("cate3") == null ? "" : room.getString("cate3"));
        JSONObject third = store.find(store.categories().getJSONArray("third"), "id", room.getString("cate3"));
        out.put("child_name", third == null ? "" : third.getString("name"));
        out.put("city", room.getString("anchor_city"));
        return out;
    }

    /** The user's live-reminder switch ("1" on, "2" off), on until the user sets it. */
    private static String launchRemind(JSONObject user) {
        String value = user.getString("launch_remind");
        return value == null || value.isEmpty() ? "1" : value;
    }

    private JSONObject followOut(JSONObject room) {
        JSONObject out = roomOut(room);
        out.put("game_tag_id", room.getString("cate_id"));
        out.put("game_tag_name", out.getString("game_name"));
        out.put("owner", out.getString("nickname"));
        String avatar = out.getString("owner_avatar");
        out.put("owner_avatar_small", avatar);
        out.put("owner_avatar_middle", avatar);
        out.put("owner_avatar_big", avatar);
        out.put("live_status", live(room) ? "1" : "0");
        return out;
    }

    /** A user in the names of UserBean (my_info). */
    private JSONObject userOut(JSONObject user) {
        JSONObject out = new JSONObject(true);
        out.putAll(user);
        out.remove("password");
        out.remove("follows");
        out.remove("history");
        out.remove("subscribes");
        out.remove("collections");
        out.put("follow", String.valueOf(store.list(user, "follows").size()));
        out.put("phone_status", user.getString("mobile_phone") == null || user.getString("mobile_phone").isEmpty() ? "0" : "1");
        out.put("email_status", user.getString("email") == null || user.getString("email").isEmpty() ? "0" : "1");
        out.put("has_room", user.getString("room_id") == null || user.getString("room_id").isEmpty() ? "0" : "1");
        // Answers the time of this request, not of a last sign-in: nothing here keeps when the
        // user last logged in, which the real API reports.
        out.put("lastlogin", now());
        return out;
    }

    /** A video in the names of VideoInfoBean, RecomVideoBean, SoaringBean, TabRecommendVideoItemBean, SearchVideoBean... */
    private JSONObject videoOut(JSONObject video) {
        JSONObject out = new JSONObject(true);
        out.putAll(video);
        String hash = video.getString("hash_id");
        String title = video.getString("title");
        String cover = video.getString("cover_src");
        out.put("vid", video.getString("vid") == null ? hash : video.getString("vid"));
        out.put("point_id", video.getString("point_id") == null ? hash : video.getString("point_id"));
        out.put("video_title", title);
        out.put("videoTitle", title);
        out.put("video_cover", cover);
        out.put("thumbnail", cover);
        out.put("video_pic", cover);
        out.put("videoPic", cover);
        out.put("hashId", hash);
        out.put("utime", video.getString("update_time"));
        out.put("updateTime", video.getString("update_time"));
        out.put("videoDuration", video.getString("video_duration"));
        out.put("viewNum", video.getString("view_num"));
        out.put("playNum", video.getString("view_num"));
        out.put("isReplay", video.getString("is_replay"));
        out.put("video_url", getBaseUrl() + "/vod/" + hash + ".mp4");
        JSONObject author = store.user(video.getString("up_id"));
        if (author != null) {
            out.put("nickname", author.getString("nickname"));
            out.put("nickName", author.getString("nickname"));
            out.put("author", author.getString("nickname"));
            out.put("author_avatar", author.getString("avatar_big"));
            out.put("upId", author.getString("uid"));
        }
        JSONObject cate = videoCate2(video.getString("cid2"));
        if (cate != null) {
            out.put("cate2_name", cate.getString("cate2_name"));
            out.put("tag_name", cate.getString("cate2_name"));
            out.put("cate1_name", cate.getString("cate1_name"));
        }
        out.put("video_status", videoStatus(video));
        out.put("ranktype", "0");
        out.put("recomType", "0");
        out.put("rpos", "0");
        return out;
    }

    private JSONArray videosOut(List<JSONObject> videos) {
        JSONArray out = new JSONArray();
        for (JSONObject video : videos) {
            out.add(videoOut(video));
        }
        return out;
    }

    /** As the app reads it: "0" published (listed and played), "1" and "3" taken down; a video without one is published. */
    private static String videoStatus(JSONObject video) {
        return video.getString("video_status") == null ? "0" : video.getString("video_status");
    }

    /** Taken down ("1" or "3"): still in 我的视频's 已发布, its details answered, its stream refused. */
    private static boolean takenDown(JSONObject video) {
        return "1".equals(videoStatus(video)) || "3".equals(videoStatus(video));
    }

    /** The published videos that pass test. */
    private List<JSONObject> videosWhere(java.util.function.Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray videos = store.videos();
        for (int i = 0; i < videos.size(); i++) {
            JSONObject video = videos.getJSONObject(i);
            if ("0".equals(videoStatus(video)) && test.test(video)) {
                out.add(video);
            }
        }
        return out;
    }

    private List<JSONObject> hotVideos(java.util.function.Predicate<JSONObject> test) {
        List<JSONObject> out = videosWhere(test);
        out.sort(Comparator.comparingInt((JSONObject o) -> num(o, "view_num")).reversed());
        return out;
    }

    private JSONArray videoCates() {
        JSONArray cates = store.categories().getJSONArray("videoCates");
        return cates == null ? new JSONArray() : cates;
    }

    /** A second-level video category with its first level's id and name. */
    private JSONObject videoCate2(String cid2) {
        JSONArray cates = videoCates();
        for (int i = 0; i < cates.size(); i++) {
            JSONObject cate1 = cates.getJSONObject(i);
            JSONArray children = cate1.getJSONArray("child");
            for (int j = 0; children != null && j < children.size(); j++) {
                JSONObject cate2 = children.getJSONObject(j);
                if (same(cate2.getString("cid2"), cid2)) {
                    JSONObject out = cate2Out(cate1, cate2);
                    return out;
                }
            }
        }
        return null;
    }

    /**
     * A viewer's state on a video as the danmu stand-in's video login answers it ("vmember"): the author subscribed
     * ("is") and its subscribers ("sc"), the video collected ("icl"). token is one a login issued (the danmu login's
     * long token id), empty for a guest. Praises are not kept: "0".
     */
    public java.util.Map<String, String> videoMember(String vid, String token) {
        JSONObject video = store.video(vid);
        String uid = store.uidOf(token);
        JSONObject viewer = uid == null ? null : store.user(uid);
        JSONObject author = video == null ? null : store.user(video.getString("up_id"));
        JSONObject a = author == null ? null : authorOut(author, viewer);
        boolean collected = false;
        JSONArray collections = viewer == null ? new JSONArray() : store.list(viewer, "collections");
        for (int i = 0; video != null && i < collections.size(); i++) {
            collected |= store.video(collections.getString(i)) == video;
        }
        return DanmuServer.map("type", "vmember", "is", a == null ? "0" : a.getString("is_subscribe"),
                "sc", a == null ? "0" : a.getString("follow_num"), "icl", collected ? "1" : "0", "uds", "0", "uvc", "0", "dvc", "0");
    }

    /**
     * A user's roles in a live room as the danmu stand-in's room login answers them ("loginres"): the room's owner is
     * its anchor ("roomGroup" 5), anyone else a viewer (1; the data keeps no room admins or super admins, "pg" 1), and
     * the room's violation state ("is_illegal" from the room's data, "0" when it has none), and the signed-in user's
     * "uid" and "nickName" when token names one. token as for videoMember.
     */
    public java.util.Map<String, String> roomMember(String rid, String token) {
        JSONObject room = store.room(rid);
        String uid = store.uidOf(token);
        boolean owner = room != null && same(room.getString("owner_uid"), uid);
        String illegal = room == null ? null : room.getString("is_illegal");
        java.util.Map<String, String> out = DanmuServer.map("roomGroup", owner ? "5" : "1", "pg", "1", "is_illegal", illegal == null ? "0" : illegal);
        JSONObject user = uid == null ? null : store.user(uid);
        if (user != null) {
            // the danmu login names the signed-in user by their own uid and nickname
            out.put("uid", uid);
            out.put("nickName", user.getString("nickname"));
        }
        return out;
    }

    private static JSONObject cate1Out(JSONObject cate1) {
        JSONObject out = new JSONObject(true);
        out.put("cid1", cate1.getIntValue("cid1"));
        out.put("cate1_id", cate1.getIntValue("cid1"));
        out.put("cate_id", cate1.getString("cid1"));
        out.put("cate1_name", cate1.getString("cate1_name"));
        out.put("cate_name", cate1.getString("cate1_name"));
        out.put("icon_src", cate1.getString("icon_src"));
        out.put("type_cate", 1);
        JSONArray child = new JSONArray();
        JSONArray children = cate1.getJSONArray("child");
        for (int j = 0; children != null && j < children.size(); j++) {
            child.add(cate2Out(cate1, children.getJSONObject(j)));
        }
        out.put("child", child);
        return out;
    }

    private static JSONObject cate2Out(JSONObject cate1, JSONObject cate2) {
        JSONObject out = new JSONObject(true);
        out.put("cid1", cate1.getIntValue("cid1"));
        out.put("cate1_id", cate1.getIntValue("cid1"));
        out.put("cate1_name", cate1.getString("cate1_name"));
        out.put("cid2", cate2.getIntValue("cid2"));
        out.put("cate2_id", cate2.getIntValue("cid2"));
        out.put("cate_id", cate2.getString("cid2"));
        out.put("cate2_name", cate2.getString("cate2_name"));
        out.put("cate_name", cate2.getString("cate2_name"));
        out.put("tag_name", cate2.getString("cate2_name"));
        out.put("icon_src", cate2.getString("icon_src"));
        out.put("type_cate", 2);
        return out;
    }

    /** A second-level (game) category in the names of GameBean, Game, GamePartTwoLevelBean, SecondCateGoryBean. */
    private JSONObject gameOut(JSONObject game) {
        JSONObject out = new JSONObject(true);
        out.putAll(game);
        String tagId = game.getString("tag_id");
        List<JSONObject> rooms = liveRoomsByOnline(room -> same(room.getString("cate_id"), tagId));
        out.put("count", rooms.size());
        out.put("online_room", String.valueOf(rooms.size()));
        out.put("game_src", game.getString("pic_url"));
        out.put("url", "/directory/game/" + game.getString("short_name"));
        out.put("id", tagId);
        out.put("name", game.getString("tag_name"));
        out.put("title", game.getString("tag_name"));
        out.put("smallIconUrl", game.getString("small_icon_url"));
        return out;
    }

    private JSONArray games(String columnId) {
        JSONArray all = store.categories().getJSONArray("games");
        JSONArray out = new JSONArray();
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject game = all.getJSONObject(i);
            if (columnId == null || columnId.isEmpty() || same(game.getString("cate_id"), columnId)) {
                out.add(gameOut(game));
            }
        }
        return out;
    }

    private JSONObject columnOut(JSONObject column) {
        JSONObject out = new JSONObject(true);
        out.putAll(column);
        out.put("tag_id", column.getString("cate_id"));
        out.put("cateId", column.getString("cate_id"));
        out.put("cateName", column.getString("cate_name"));
        out.put("shortName", column.getString("short_name"));
        out.put("is_relate", "1");
        out.put("is_del", "0");
        return out;
    }

    private JSONArray columns() {
        JSONArray all = store.categories().getJSONArray("columns");
        JSONArray out = new JSONArray();
        for (int i = 0; all != null && i < all.size(); i++) {
            out.add(columnOut(all.getJSONObject(i)));
        }
        return out;
    }

    /** One group of a home page: a game with its live rooms (RecoGameBean, HotCate). */
    private JSONObject gameGroup(JSONObject game, int limit) {
        JSONObject out = gameOut(game);
        JSONArray rooms = roomsOut(liveRoomsByOnline(room -> same(room.getString("cate_id"), game.getString("tag_id"))));
        while (limit > 0 && rooms.size() > limit) {
            rooms.remove(rooms.size() - 1);
        }
        out.put("roomlist", rooms);
        out.put("room_list", rooms);
        out.put("gameBean", gameOut(game));
        return out;
    }

    private JSONArray gameGroups(String columnId, int limit) {
        JSONArray all = store.categories().getJSONArray("games");
        JSONArray out = new JSONArray();
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject game = all.getJSONObject(i);
            if (columnId == null || columnId.isEmpty() || same(game.getString("cate_id"), columnId)) {
                JSONObject group = gameGroup(game, limit);
                if (!group.getJSONArray("roomlist").isEmpty()) {
                    out.add(group);
                }
            }
        }
        return out;
    }

    private JSONObject searchResult(String word) {
        JSONObject out = new JSONObject(true);
        List<JSONObject> rooms = roomsWhere(room -> contains(room.getString("room_name"), word)
                || contains(room.getString("room_id"), word) || contains(ownerName(room), word)
                || contains(gameName(room), word));
        JSONArray roomList = roomsOut(rooms);
        for (int i = 0; i < roomList.size(); i++) {
            JSONObject room = roomList.getJSONObject(i);
            room.put("is_live", live(rooms.get(i)) ? 1 : 0);
            room.put("popularity", room.getString("online"));
            room.put("cate_name", room.getString("game_name"));
        }
        out.put("room", roomList);
        JSONArray cates = new JSONArray();
        JSONArray games = games(null);
        for (int i = 0; i < games.size(); i++) {
            JSONObject game = games.getJSONObject(i);
            if (contains(game.getString("tag_name"), word) || contains(game.getString("short_name"), word)) {
                game.put("tagName", game.getString("tag_name"));
                game.put("tagId", game.getString("tag_id"));
                cates.add(game);
            }
        }
        out.put("cate", cates);
        JSONObject idMatch = null;
        for (int i = 0; i < roomList.size(); i++) {
            if (same(roomList.getJSONObject(i).getString("room_id"), word)) {
                idMatch = roomList.getJSONObject(i);
            }
        }
        // The app tests idmatch for null: it is left out when no room id equals the keyword.
        if (idMatch != null) {
            out.put("idmatch", idMatch);
        }
        JSONArray anchors = new JSONArray();
        JSONArray users = store.users();
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (contains(user.getString("nickname"), word)) {
                JSONObject room = store.room(user.getString("room_id"));
                JSONObject anchor = room != null ? roomOut(room) : new JSONObject(true);
                anchor.put("uid", user.getString("uid"));
                anchor.put("nickname", user.getString("nickname"));
                anchor.put("avatar", user.getString("avatar_big"));
                anchor.put("is_live", room != null && live(room) ? 1 : 0);
                anchors.add(anchor);
            }
        }
        out.put("anchor", anchors);
        // Recommended rooms stand in for the results only when nothing matched (the app then hides the sort and paging).
        if (rooms.isEmpty()) {
            out.put("recom", roomsOut(liveRoomsByOnline(room -> true).subList(0, Math.min(4, liveRoomsByOnline(room -> true).size()))));
        }
        JSONArray videos = videosOut(videosWhere(video -> contains(video.getString("title"), word)
                || contains(video.getString("video_content"), word)));
        out.put("video", videos);
        return out;
    }

    private String ownerName(JSONObject room) {
        JSONObject owner = store.user(room.getString("owner_uid"));
        return owner != null ? owner.getString("nickname") : room.getString("nickname");
    }

    private String gameName(JSONObject room) {
        JSONObject game = gameOf(room.getString("cate_id"));
        return game != null ? game.getString("tag_name") : room.getString("game_name");
    }

    private JSONObject switchesPart(String name) {
        JSONObject part = store.switches().getJSONObject(name);
        return part == null ? new JSONObject() : part;
    }

    private JSONArray switchesList(String name) {
        JSONArray part = store.switches().getJSONArray(name);
        return part == null ? new JSONArray() : part;
    }

    private static Raw page(String title) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3></body></html>";
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A picture of the size the app's server gives for its folder (avatars, gift icons, covers, ...), a plain
     * placeholder of one solid colour: the app scales and crops these as it does the real ones.
     */
    private static Raw picture(String key) {
        String folder = key.contains("/") ? key.substring(0, key.indexOf('/')).toLowerCase(Locale.ROOT) : "captcha";
        String name = key.substring(key.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        int width = 100;
        int height = 100;
        int rgb = 0xBDBDBD;
        switch (folder) {
            case "avatar":
                width = height = 200;
                rgb = 0x90A4AE;
                break;
            case "gift":
                width = height = 120;
                rgb = 0xFF8A65;
                break;
            case "cover":
            case "vcover":
                // a room's vertical cover ("2001v.jpg") stands up, the others are 16:9
                width = name.matches("\\d+v\\..*") ? 300 : 320;
                height = name.matches("\\d+v\\..*") ? 400 : 180;
                rgb = 0x607D8B;
                break;
            case "icon":
                width = name.endsWith(".jpg") ? 320 : 96;
                height = name.endsWith(".jpg") ? 180 : 96;
                rgb = 0x4FC3F7;
                break;
            case "slide":
                width = 720;
                height = 360;
                rgb = 0x78909C;
                break;
            case "splash":
            case "ad":
                width = 720;
                height = 1280;
                rgb = 0xECEFF1;
                break;
            case "medal":
                width = height = 48;
                rgb = 0xFFCA28;
                break;
            case "level":
                width = 48;
                height = 24;
                rgb = 0x42A5F5;
                break;
            case "captcha":
                width = 120;
                height = 45;
                rgb = 0xE0E0E0;
                break;
            default:
                break;
        }
        final int w = width;
        final int h = height;
        final int colour = rgb;
        return new Raw(200, "image/png", PICTURES.computeIfAbsent(w + "x" + h + " " + colour, k -> png(w, h, colour)));
    }

    /** Keeps a picture the app sent, if any, and answers its address here ("avatar/..." -> "http://.../avatar/..."). */
    private String uploaded(byte[] picture, String path) {
        if (picture != null) {
            uploads.put(path, picture);
        }
        return getBaseUrl() + "/" + path;
    }

    /** A PNG of one colour: 8-bit RGB rows, each with filter 0. */
    private static byte[] png(int width, int height, int rgb) {
        byte[] rows = new byte[height * (1 + width * 3)];
        for (int i = 0; i < rows.length; i += 1 + width * 3) {
            for (int x = 0; x < width; x++) {
                rows[i + 1 + x * 3] = (byte) (rgb >> 16);
                rows[i + 2 + x * 3] = (byte) (rgb >> 8);
                rows[i + 3 + x * 3] = (byte) rgb;
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            pngChunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
            java.io.ByteArrayOutputStream packed = new java.io.ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream deflater = new java.util.zip.DeflaterOutputStream(packed)) {
                deflater.write(rows);
            }
            pngChunk(out, "IDAT", packed.toByteArray());
            pngChunk(out, "IEND", new byte[0]);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static void pngChunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(name);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private void checkCode(ApiRequest r, String... names) throws ApiError {
        for (String name : names) {
            String code = r.param(name);
            if (!code.isEmpty()) {
                // No code is ever sent here: whatever the phone or address, the one fixed smsCode
                // passes, while a real service delivers a code to the number and checks that one.
                if (!code.equals(smsCode)) {
                    throw new ApiError(2, "验证码错误");
                }
                return;
            }
        }
        throw new ApiError(2, "请输入验证码");
    }

    private JSONObject ownRoom(JSONObject user) throws ApiError {
        JSONObject room = store.room(user.getString("room_id"));
        if (room == null) {
            throw new ApiError(3, "您还没有直播间");
        }
        return room;
    }

    private JSONObject letterOut(JSONObject letter, int pages) {
        JSONObject out = new JSONObject(true);
        out.putAll(letter);
        out.put("pages", pages);
        return out;
    }

    private List<JSONObject> lettersOf(String uid) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray letters = store.array("letters");
        for (int i = 0; i < letters.size(); i++) {
            JSONObject letter = letters.getJSONObject(i);
            if (same(letter.getString("uid"), uid) && !"1".equals(letter.getString("deleted"))) {
                out.add(letter);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("ts")).reversed());
        return out;
    }

    private int unreadLetters(String uid) {
        int n = 0;
        for (JSONObject letter : lettersOf(uid)) {
            if (!"1".equals(letter.getString("status"))) {
                n++;
            }
        }
        return n;
    }

    private JSONArray historyOut(JSONObject user) {
        JSONArray out = new JSONArray();
        JSONArray history = store.list(user, "history");
        for (int i = history.size() - 1; i >= 0; i--) {
            JSONObject entry = history.getJSONObject(i);
            JSONObject room = store.room(entry.getString("room_id"));
            if (room != null) {
                JSONObject item = roomOut(room);
                item.put("lt", entry.getString("lt"));
                out.add(item);
            }
        }
        return out;
    }

    private void addHistory(JSONObject user, String roomId) {
        JSONArray history = store.list(user, "history");
        for (int i = history.size() - 1; i >= 0; i--) {
            if (same(history.getJSONObject(i).getString("room_id"), roomId)) {
                history.remove(i);
            }
        }
        history.add(obj("room_id", roomId, "lt", now()));
    }

    private JSONArray rankOut(String cate, String type, String dateType) {
        JSONArray entries = store.object("ranks").getJSONArray("entries");
        // the rank screen sends the column's short_name as cate
        JSONObject column = store.find(store.categories().getJSONArray("columns"), "short_name", cate);
        if (column != null) {
            cate = column.getString("cate_id");
        }
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; entries != null && i < entries.size(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if ((cate.isEmpty() || "0".equals(cate) || same(entry.getString("cate"), cate))
                    && (type.isEmpty() || same(entry.getString("type"), type))
                    && (dateType.isEmpty() || same(entry.getString("dateType"), dateType))) {
                list.add(entry);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("gx")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject entry : list) {
            JSONObject item = new JSONObject(true);
            item.putAll(entry);
            item.put("is_live", "false"); // MainRankBean reads it for every ranked user: one with no room is off air
            JSONObject user = store.user(entry.getString("uid"));
            if (user != null) {
                item.put("name", user.getString("nickname"));
                item.put("avatar", user.getString("avatar_big"));
                item.put("level", String.valueOf(user.getIntValue("lever")));
                JSONObject room = store.room(user.getString("room_id"));
                if (room != null) {
                    item.put("room_id", room.getString("room_id"));
                    item.put("is_live", live(room) ? "true" : "false"); // MainRankBean: "true" = on air
                    item.put("vertical_src", room.getString("vertical_src"));
                    item.put("mobile", room.getString("isVertical"));
                }
            }
            item.put("sort", String.valueOf(out.size() + 1));
            out.add(item);
        }
        return out;
    }

    private JSONArray ads(String posIds) {
        JSONArray all = switchesList("ads");
        JSONArray out = new JSONArray();
        List<String> wanted = ApiStore.ids(posIds);
        for (int i = 0; i < all.size(); i++) {
            JSONObject ad = all.getJSONObject(i);
            if (wanted.isEmpty() || wanted.contains(ad.getString("posid"))) {
                out.add(ad);
            }
        }
        return out;
    }

    private JSONObject upload(String name) {
        return obj("upload_token", "ut" + store.newId(), "upload_url", getBaseUrl() + "/upload/" + name);
    }

    /**
     * An order that is never paid: the order number the pay SDKs take ("tn", the WeChat sign fields), with status
     * unpaid. The pay SDK stand-ins answer unpaid/cancelled for it.
     */
    private JSONObject unpaidOrder(ApiRequest r) {
        String id = "o" + store.newId();
        return obj("order_id", id, "orderId", id, "tn", "tn" + id, "status", "unpaid", "pay_status", "0",
                "amount", r.param("amount"), "ordergold", r.param("ordergold"), "msg", "未支付",
                "appId", "standin", "partnerId", "standin", "prepayId", "prepay" + id, "packageValue", "Sign=WXPay",
                "nonceStr", id, "timeStamp", now(), "timeFormat", now(), "sign", "unsigned");
    }

    private static java.math.BigDecimal amount(JSONObject o, String key) {
        try {
            return new java.math.BigDecimal(o.getString(key).trim());
        } catch (Exception e) {
            return java.math.BigDecimal.ZERO;
        }
    }

    /** Gifts and follows of each room (room id -> entries with "time"), for the live summary. */
    private final java.util.Map<String, JSONArray> giftLog = new java.util.HashMap<>();
    private final java.util.Map<String, JSONArray> followLog = new java.util.HashMap<>();

    private JSONArray log(java.util.Map<String, JSONArray> logs, String roomId) {
        return logs.computeIfAbsent(roomId, id -> new JSONArray());
    }

    /** The entries of a room's log since its live started. */
    private List<JSONObject> sinceLiveStart(java.util.Map<String, JSONArray> logs, JSONObject room) {
        List<JSONObject> out = new ArrayList<>();
        for (Object entry : log(logs, room.getString("room_id"))) {
            if (((JSONObject) entry).getLongValue("time") >= room.getLongValue("show_time")) {
                out.add((JSONObject) entry);
            }
        }
        return out;
    }

    /**
     * A gift paid through the API: logged for the live summary, added to the anchor's weight and announced to
     * the room's danmu clients through the danmu stand-in (as "dgb" and "gbroadcast"). A gift with an effect ("ef")
     * drops a treasure box in a room whose data gives "box_silver" (the fish balls each viewer gets from it) and
     * "box_time" (seconds).
     */
    private void giftSent(JSONObject room, JSONObject user, JSONObject gift) {
        String roomId = room.getString("room_id");
        String uid = user.getString("uid");
        int hits = 1;
        for (JSONObject entry : sinceLiveStart(giftLog, room)) {
            if (same(entry.getString("uid"), uid) && same(entry.getString("gid"), gift.getString("id"))) {
                hits++;
            }
        }
        log(giftLog, roomId).add(obj("uid", uid, "gid", gift.getString("id"), "type", gift.getString("type"),
                "pc", gift.getString("pc"), "time", System.currentTimeMillis() / 1000));
        room.put("owner_weight", String.valueOf(num(room, "owner_weight") + num(gift, "gx")));
        JSONObject dgb = obj("type", "dgb", "rid", roomId, "gfid", gift.getString("id"), "gfcnt", "1",
                "hits", String.valueOf(hits), "sid", uid, "src_ncnm", user.getString("nickname"),
                "ic", user.getString("avatar_big").replace("{base}", getBaseUrl()), "level", user.getString("lever"), "dw", room.getString("owner_weight"),
                "ef", gift.getString("ef"), "ct", "1");
        String silver = room.getString("box_silver");
        if (num(gift, "ef") > 0 && num(room, "box_silver") > 0) {
            dgb.put("rpid", store.newId());
            dgb.put("rpt", gift.getString("ef"));
            dgb.put("slt", "0");
            // how long (seconds) the box stays in the room
            dgb.put("elt", String.valueOf(num(room, "box_time")));
        }
        // Without a danmu port the gift is still charged, logged and added to the anchor's weight,
        // but no viewer sees it, unlike a live room, where a paid gift shows in the room.
        if (danmuPort <= 0) {
            return;
        }
        java.util.Map<String, String> message = new java.util.LinkedHashMap<>();
        for (java.util.Map.Entry<String, Object> e : dgb.entrySet()) {
            message.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        try (java.net.Socket socket = new java.net.Socket(danmuHost, danmuPort)) {
            socket.setSoTimeout(3000);
            OutputStream out = socket.getOutputStream();
            out.write(DanmuServer.frame(DanmuServer.pack(DanmuServer.map("type", "apinotify", "rid", roomId,
                    "msg", DanmuServer.pack(message), "sl", silver == null ? "0" : silver))));
            out.flush();
            // the danmu stand-in closes the connection once the room has the message
            socket.getInputStream().read();
        } catch (IOException e) {
            // no danmu server: the gift is paid all the same
        }
    }

    /** What the room got through the danmu stand-in since its live started ("fish", "shares"); "0" without it. */
    private java.util.Map<String, String> danmuStats(JSONObject room) {
        java.util.Map<String, String> none = DanmuServer.map("fish", "0", "shares", "0");
        if (danmuPort <= 0) {
            return none;
        }
        try (java.net.Socket socket = new java.net.Socket(danmuHost, danmuPort)) {
            socket.setSoTimeout(3000);
            OutputStream out = socket.getOutputStream();
            out.write(DanmuServer.frame(DanmuServer.pack(DanmuServer.map("type", "apistats", "rid",
                    room.getString("room_id"), "since", String.valueOf(room.getLongValue("show_time"))))));
            out.flush();
            return DanmuServer.unpack(DanmuServer.readFrame(socket.getInputStream()));
        } catch (IOException e) {
            return none;
        }
    }

    // ---------------------------------------------------------------- routes

    private void addRoutes() {
        // ---- start: time, switches, splash, ads, update, config documents
        on("timestamp", r -> now());
        on("getStartSend", r -> switchesPart("splash"));
        on("thsignswitch", r -> switchesPart("adSwitch"));
        on("jdswitch", r -> store.switches().getString("jdSwitch") == null ? "0" : store.switches().getString("jdSwitch"));
        on("resource/common/mobile-switch/config\\.json", r -> Raw.json(switchesPart("config")));
        on("resource/common/icon-android/indexicon\\.json", r -> Raw.json(switchesPart("homeIcon")));
        on("android/check_update/\\d+(/.*)?", r -> {
            JSONObject update = new JSONObject(true);
            update.putAll(switchesPart("update"));
            update.put("timestamp", now());
            // colour danmu: the prices the update part names, then each column's "danmu_price" (categories.json)
            JSONArray prices = new JSONArray();
            if (update.getJSONArray("colorDanmu") != null) {
                prices.addAll(update.getJSONArray("colorDanmu"));
            }
            JSONArray columns = store.categories().getJSONArray("columns");
            for (Object column : columns == null ? new JSONArray() : columns) {
                String price = ((JSONObject) column).getString("danmu_price");
                if (price != null && !price.isEmpty()) {
                    prices.add(obj("cate", ((JSONObject) column).getString("cate_id"), "price", price));
                }
            }
            update.put("colorDanmu", prices);
            return Raw.json(update);
        });
        on("android/getCpsSwitch", r -> obj("show", store.switches().getIntValue("gameCenter")));
        on("applivecompanion/getUploadSwitch", r -> obj("upload", "1", "switch", "1"));
        on("wb_share/config", r -> switchesPart("share"));
        on("lapi/live/app/reward", r -> switchesList("rewards"));
        on("getClientFace", r -> switchesPart("face"));
        on("station_effect", r -> switchesPart("stationEffect"));
        on("appIcon", r -> switchesList("appIcons"));
        on("member_setting", r -> obj("launchRemind", launchRemind(requireUser(r))));
        on("remind_switch", r -> {
            // "switch": "1" turns the live reminders on, "2" off; kept with the user
            JSONObject user = requireUser(r);
            if (!r.param("switch").isEmpty()) {
                user.put("launch_remind", r.param("switch"));
            }
            return obj("launchRemind", launchRemind(user));
        });
        on("followremindinfo", r -> switchesPart("followRemind"));
        on("anchorremindinfo", r -> switchesPart("followRemind"));
        on("remind_tags", r -> new JSONArray());
        on("lapi/sign/(appapi|thsign)/getinfo", r -> ads(r.param("posid", r.param("poslist"))));
        // Ad clicks and views are answered ok and kept nowhere, where the ad service behind these
        // routes counts them.
        on("lapi/sign/appapi/(click|rtpv)", r -> "ok");
        on("lapi/sign/vivoapi.*", r -> new JSONArray());
        on("(deliver/)?fish", r -> {
            store.dots.add(obj("multi", r.param("multi"), "v", r.param("v"), "time", now()));
            return "ok";
        });
        // Every other report under deliver is answered ok and dropped; only the fish route above,
        // matched first, keeps what it is sent, as the real collection endpoints keep all of it.
        on("deliver.*", r -> "ok");
        on("vodStream\\.do", r -> "ok");
        on("getAliRedBagList", r -> new JSONArray());
        on("app_api/get_app_list", r -> new JSONArray());
        on("app_api/set_data", r -> "ok");

        // ---- live lists
        on("slide/(\\d+)", r -> {
            JSONArray slides = store.object("slides").getJSONArray("live");
            JSONArray out = new JSONArray();
            for (int i = 0; slides != null && i < slides.size(); i++) {
                JSONObject slide = new JSONObject(true);
                slide.putAll(slides.getJSONObject(i));
                JSONObject room = store.room(slide.getString("room_id"));
                if (room != null) {
                    slide.put("room", roomOut(room));
                    slide.put("liveBean", roomOut(room));
                }
                slide.put("pic_url", slide.getString("src"));
                slide.put("title", slide.getString("name"));
                out.add(slide);
            }
            int size = Integer.parseInt(r.group(1));
            while (size > 0 && out.size() > size) {
                out.remove(out.size() - 1);
            }
            return out;
        });
        on("getbigDataRoom", r -> page(roomsOut(liveRoomsByOnline(room -> true)), r, 0));
        on("getVerticalRoom", r -> page(roomsOut(liveRoomsByOnline(room -> "1".equals(room.getString("isVertical")))), r, 20));
        on("getHotCate", r -> gameGroups(null, 4));
        on("homeCate/getCateList", r -> store.categories().getJSONArray("homeTitles"));
        on("homeCate/getHotRoom", r -> {
            String id = r.param("identification");
            JSONArray titles = store.categories().getJSONArray("homeTitles");
            JSONObject title = store.find(titles == null ? new JSONArray() : titles, "identification", id);
            String columnId = title == null ? id : title.getString("column_id");
            // The column tab takes entry 0 as a lead (the column's hottest rooms) and each game after it by its
            // own id as cate_id, which it pages the game's rooms by (live/<id>).
            JSONArray out = gameGroups(columnId, 4);
            for (int i = 0; i < out.size(); i++) {
                out.getJSONObject(i).put("cate_id", out.getJSONObject(i).getString("tag_id"));
            }
            if (!out.isEmpty()) {
                JSONObject column = store.find(store.categories().getJSONArray("columns"), "cate_id", columnId);
                JSONArray rooms = roomsOut(liveRoomsByOnline(room -> {
                    JSONObject game = gameOf(room.getString("cate_id"));
                    return columnId.isEmpty() || (game != null && same(game.getString("cate_id"), columnId));
                }));
                while (rooms.size() > 4) {
                    rooms.remove(rooms.size() - 1);
                }
                String name = title == null ? id : title.getString("title");
                out.add(0, obj("title", "最热", "cate_id", columnId, "push_nearby", column == null ? "0" : column.getString("push_nearby"),
                        "roomlist", rooms, "gameBean", obj("tag_id", columnId, "tag_name", name, "cate_id", columnId)));
            }
            return out;
        });
        on("getHotRoom/(\\w+)", r -> {
            JSONArray titles = store.categories().getJSONArray("homeTitles");
            JSONObject title = store.find(titles == null ? new JSONArray() : titles, "call_id", r.group(1));
            return gameGroups(title == null ? r.group(1) : title.getString("column_id"), 4);
        });
        on("(getColumnList|getColumnTitle|getRankColumnList|applivecompanion/getColumnList)", r -> columns());
        on("(getColumnDetail|CateList/getColumnDetail)", r -> {
            String shortName = r.param("shortName", r.param("short_name"));
            JSONObject column = store.find(store.categories().getJSONArray("columns"), "short_name", shortName);
            String columnId = column != null ? column.getString("cate_id") : r.param("column_id");
            return games(columnId);
        });
        on("getColumnRoom/(\\w+)", r -> {
            String columnId = r.group(1);
            return page(roomsOut(liveRoomsByOnline(room -> {
                JSONObject game = gameOf(room.getString("cate_id"));
                return same(room.getString("cate_id1"), columnId) || (game != null && same(game.getString("cate_id"), columnId));
            })), r, 20);
        });
        on("live", r -> page(roomsOut(liveRoomsByOnline(room -> true)), r, 20));
        on("live/(\\w+)", r -> {
            String tagId = r.group(1);
            JSONObject game = store.find(store.categories().getJSONArray("games"), "short_name", tagId);
            String id = game != null ? game.getString("tag_id") : tagId;
            return page(roomsOut(liveRoomsByOnline(room -> same(room.getString("cate_id"), id))), r, 20);
        });
        on("(getThreeCate|CateList/getchild)", r -> {
            String tagId = r.param("tag_id", r.param("tagId", r.param("id")));
            JSONArray third = store.categories().getJSONArray("third");
            JSONArray out = new JSONArray();
            for (int i = 0; third != null && i < third.size(); i++) {
                if (same(third.getJSONObject(i).getString("tag_id"), tagId)) {
                    out.add(third.getJSONObject(i));
                }
            }
            return out;
        });
        on("getThreeList", r -> {
            String cateId = r.param("cate_id");
            return page(roomsOut(liveRoomsByOnline(room -> same(room.getString("cate3"), cateId))), r, 20);
        });
        on("qie", r -> page(roomsOut(liveRoomsByOnline(room -> "1".equals(room.getString("qie")))), r, 20));
        on("applivecompanion/getNearbyAnchor", r -> {
            String cate2 = r.param("cate2_id");
            String cate3 = r.param("cate3_id");
            // a room with no position (none in its data, none sent on air) is near no one
            List<JSONObject> rooms = liveRoomsByOnline(room -> "1".equals(room.getString("isVertical"))
                    && room.getString("latitude") != null && !room.getString("latitude").isEmpty()
                    && room.getString("longitude") != null && !room.getString("longitude").isEmpty()
                    && (cate2.isEmpty() || same(room.getString("cate_id"), cate2))
                    && (cate3.isEmpty() || same(room.getString("cate3"), cate3)));
            // each room's great-circle distance in whole metres from the viewer's latitude/longitude, nearest first
            double lat = Math.toRadians(Double.parseDouble(r.param("latitude")));
            double lon = Math.toRadians(Double.parseDouble(r.param("longitude")));
            JSONArray out = roomsOut(rooms);
            for (int i = 0; i < out.size(); i++) {
                JSONObject room = out.getJSONObject(i);
                double roomLat = Math.toRadians(room.getDoubleValue("latitude"));
                double dLon = Math.toRadians(room.getDoubleValue("longitude")) - lon;
                double h = Math.pow(Math.sin((roomLat - lat) / 2), 2) + Math.cos(lat) * Math.cos(roomLat) * Math.pow(Math.sin(dLon / 2), 2);
                room.put("distance", String.valueOf(Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)))));
            }
            out.sort(Comparator.comparingLong(o -> ((JSONObject) o).getLongValue("distance")));
            return page(out, r, 20);
        });
        on("nologinrecommroom", r -> {
            List<JSONObject> newest = liveRoomsByOnline(room -> true);
            newest.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("show_time")).reversed());
            return obj("slide_room", page(roomsOut(liveRoomsByOnline(room -> true)), r, 6), "new_bie", page(roomsOut(newest), r, 6));
        });
        on("live/Roomlist/closeRecommend", r -> {
            // the end view of a closed room (LiveShowEndRecoListBean): two live rooms, the category's first, and two videos
            String cate2 = r.param("cate2_id");
            String owner = r.param("owner_id");
            List<JSONObject> rooms = liveRoomsByOnline(room -> !same(room.getString("owner_uid"), owner));
            rooms.sort(Comparator.comparingInt((JSONObject o) -> same(o.getString("cate_id"), cate2) ? 0 : 1));
            JSONArray live = new JSONArray();
            for (JSONObject room : rooms.subList(0, Math.min(2, rooms.size()))) {
                live.add(obj("roomId", room.getString("room_id"), "roomName", room.getString("room_name"),
                        "room_src", room.getString("room_src"), "online_num", room.getString("online"),
                        "show_status", room.getString("show_status"), "isVertical", room.getString("isVertical"),
                        "cid2", room.getString("cate_id"), "rpos", "0"));
            }
            List<JSONObject> videos = hotVideos(video -> true);
            return obj("live_list", live, "video_list", videosOut(videos.subList(0, Math.min(2, videos.size()))));
        });

        // ---- a room
        on("room/(\\w+)", r -> {
            JSONObject room = store.room(r.group(1));
            if (room == null) {
                throw new ApiError(1, "房间不存在");
            }
            JSONObject user = currentUser(r);
            if (user != null) {
                addHistory(user, room.getString("room_id"));
            }
            JSONObject out = roomInfo(room);
            // cdn: the chosen line, by its index (as the player saves it) or its cdn name
            JSONArray lines = out.getJSONArray("cdnsWithName");
            for (int i = 0; i < lines.size(); i++) {
                JSONObject line = lines.getJSONObject(i);
                if (r.param("cdn").equals(line.getString("index")) || r.param("cdn").equals(line.getString("cdn"))) {
                    out.put("rtmp_url", getBaseUrl() + "/live/" + line.getString("cdn"));
                }
            }
            return holdBackPaidStream(out, room, user);
        });
        on("lapi/live/app/getVerticalInfo/(\\w+)", r -> {
            JSONObject room = store.room(r.group(1));
            if (room == null) {
                throw new ApiError(1, "房间不存在");
            }
            JSONObject out = roomOut(room);
            out.put("bigSrc", room.getString("vertical_src"));
            return out;
        });
        on("lapi/live/appGetPlayer/room/(\\w+)", r -> {
            JSONObject room = store.room(r.group(1));
            if (room == null || !live(room)) {
                throw new ApiError(1, "主播不在线");
            }
            JSONObject out = roomInfo(room);
            if (holdBackPaidStream(out, room, currentUser(r)).getString("rtmp_url").isEmpty()) {
                throw new ApiError(110007, "付费直播需购票观看");
            }
            out.put("videoUrl", out.getString("rtmp_url") + "/" + out.getString("rtmp_live"));
            return out;
        });
        // A bare page with the room id as its title, not the room's share page with its cover and
        // stream.
        on("room/share/(\\w+)", r -> page("room " + r.group(1)));
        on("checkPlayerPassword", r -> {
            JSONObject room = store.room(r.param("room_id", r.param("roomid")));
            String password = room == null ? null : room.getString("password");
            boolean right = password == null || password.isEmpty() || password.equals(r.param("password", r.param("pwd")));
            return obj("status", right ? "1" : "0");
        });
        on("(roomExtraInfo|getRoomWabSaleData)/(\\w+)", r -> new JSONObject());
        on("getBusinessSupport", r -> new JSONObject());
        on("live/Anchor/getAnchorCardInfo", r -> new JSONObject());
        on("chat_verify", r -> {
            JSONObject user = requireUser(r);
            return user.getString("mobile_phone") == null || user.getString("mobile_phone").isEmpty() ? "1" : "0";
        });
        on("gift", r -> {
            JSONObject user = requireUser(r);
            JSONObject gift = store.find(store.array("gifts"), "id", r.param("gid"));
            if (gift == null) {
                throw new ApiError(1, "礼物不存在");
            }
            // type "2" gifts are paid in yu_ci (shark fins), their "pc" in hundredths as the gift panel shows it;
            // fish-ball gifts in gold1, "pc" fish balls
            String field = "2".equals(gift.getString("type")) ? "yu_ci" : "gold1";
            java.math.BigDecimal price = "yu_ci".equals(field) ? amount(gift, "pc").movePointLeft(2) : amount(gift, "pc");
            java.math.BigDecimal balance = amount(user, field);
            if (balance.compareTo(price) < 0) {
                throw new ApiError(2, "余额不足");
            }
            user.put(field, balance.subtract(price).stripTrailingZeros().toPlainString());
            JSONObject room = store.room(r.param("rid"));
            if (room != null) {
                giftSent(room, user, gift);
            }
            // GiftManager reads "balance": the yu_ci left, in hundredths
            return obj("gid", gift.getString("id"), "rid", r.param("rid"), "gold", user.getString("gold1"),
                    "yu_ci", user.getString("yu_ci"), "balance", amount(user, "yu_ci").movePointRight(2)
                            .setScale(0, java.math.RoundingMode.DOWN).toPlainString()).toJSONString();
        });
        on("get_box_reward", r -> {
            // the online fish balls of the level asked ("leve"), from switches.onlineRewards: each level's
            // "silver" (fish balls) and "time" (seconds of watching before it can be taken)
            JSONObject user = requireUser(r);
            JSONArray levels = switchesList("onlineRewards");
            JSONObject level = store.find(levels, "level", r.param("leve"));
            if (level == null) {
                throw new ApiError(1, "没有这一级的鱼丸");
            }
            // The level's "time" is answered but not checked: each call pays that level's fish
            // balls again, where the real reward waits for that watching time.
            user.put("gold1", String.valueOf(user.getLongValue("gold1") + level.getLongValue("silver")));
            // TaskVerificationFragment reads "gift_count" and the next level's "lack_time", "ia" and "gift_level"
            JSONObject next = store.find(levels, "level", String.valueOf(level.getIntValue("level") + 1));
            return obj("gift_count", level.getString("silver"), "lack_time", next == null ? "0" : next.getString("time"),
                    "ia", next == null ? "0" : "1", "gift_level", (next == null ? level : next).getString("level")).toJSONString();
        });
        // the user's backpack: their "props" (prop_id, name, type, count, icon), every slot of it unlocked
        on("Livenc/Prop/getPropsList", r -> props(requireUser(r)));
        on("Livenc/Prop/sendProp", r -> {
            JSONObject user = requireUser(r);
            JSONObject prop = store.find(props(user).getJSONArray("list"), "prop_id", r.param("prop_id"));
            int num = r.intParam("num", 1);
            if (prop == null || num < 1 || num(prop, "count") < num) {
                throw new ApiError(1, "道具不足");
            }
            prop.put("count", String.valueOf(num(prop, "count") - num));
            return props(user);
        });
        // a paid room: its data's "eticket" (period start/end and show_start/show_end in seconds, price in hundredths of
        // a shark fin, ticket_id, ticket_name, payment_mode, trail_seconds of trial); the owner and a holder of the
        // ticket (users' "tickets") get the paid stream, another viewer the trial's stream while its seconds last,
        // counted from the viewer's first ask (users' "trials"), and then none; the trial's stream has the viewer's own
        // address, which this server refuses once their seconds are spent
        on("lapi/live/app/getTicketPlay/(\\w+)", r -> {
            JSONObject room = store.room(r.group(1));
            if (room == null) {
                throw new ApiError(110003, "房间id不存在");
            }
            JSONObject ticket = room.getJSONObject("eticket");
            if (ticket == null) {
                throw new ApiError(110009, "没有票务信息");
            }
            if (!live(room)) {
                throw new ApiError(110006, "房间不是开播状态");
            }
            JSONObject user = currentUser(r);
            if (user == null) {
                throw new ApiError(110008, "没有登录信息");
            }
            long now = System.currentTimeMillis() / 1000;
            if (now < ticket.getLongValue("start")) {
                // the app reads this code's message as the seconds left until the paid period
                throw new ApiError(110010, String.valueOf(ticket.getLongValue("start") - now));
            }
            if (now > ticket.getLongValue("end")) {
                throw new ApiError(110011, "已经播放结束");
            }
            String ticketId = ticket.getString("ticket_id");
            boolean paid = holdsTicket(room, user);
            long trial = ticket.getLongValue("trail_seconds");
            long left = 0;
            if (!paid && trial > 0) {
                JSONObject trials = user.getJSONObject("trials");
                if (trials == null) {
                    trials = new JSONObject();
                    user.put("trials", trials);
                }
                trials.putIfAbsent(ticketId, now);
                left = trialLeft(ticket, user, now);
            }
            JSONObject out = new JSONObject(true);
            out.putAll(ticket);
            out.put("room_id", room.getString("room_id"));
            out.put("start_time", ticket.getString("start"));
            out.put("end_time", ticket.getString("end"));
            out.put("is_forever", paid ? "1" : "0");
            out.put("is_pay", paid ? "1" : "0");
            out.put("need_pay", paid ? "0" : "1");
            out.put("trail_seconds", String.valueOf(trial));
            // a holder's ticket lasts to the period's end; another viewer has the trial's seconds left
            out.put("expire_time", String.valueOf(paid ? ticket.getLongValue("end") - now : left));
            out.put("rate", r.param("rate", "0"));
            out.put("rate_switch", "0");
            String cdn = r.param("cdn", "ticket");
            out.put("rtmp_cdn", cdn);
            out.put("cdns", cdn);
            if (paid || left > 0) {
                out.put("rtmp_url", getBaseUrl() + "/live/" + (paid ? cdn : "trial/" + user.getString("uid")));
                out.put("rtmp_live", room.getString("room_id") + ".flv");
            }
            return out;
        });
        on("live/trial/(\\w+)/(\\w+)\\.flv", r -> {
            JSONObject room = store.room(r.group(2));
            JSONObject user = store.user(r.group(1));
            if (room == null || room.getJSONObject("eticket") == null || user == null
                    || trialLeft(room.getJSONObject("eticket"), user, System.currentTimeMillis() / 1000) <= 0) {
                return error(403, "试看已结束");
            }
            // A trial viewer within their seconds gets status 200 with an empty body: no stream
            // bytes are served, unlike a media server.
            return new Raw(200, "application/octet-stream", new byte[0]);
        });
        on("buy_eticket", r -> {
            // a sale is a payment: this stand-in takes none, so it never gives a ticket; error 1 reads 账户余额不足
            // in the app, for a viewer whose yu_ci (shark fins) are below the price (hundredths), 3 is a failed one
            JSONObject user = currentUser(r);
            JSONObject room = store.room(r.param("room_id"));
            JSONObject ticket = room == null ? null : room.getJSONObject("eticket");
            if (user != null && ticket != null && amount(user, "yu_ci").compareTo(amount(ticket, "price").movePointLeft(2)) < 0) {
                throw new ApiError(1, "账户余额不足");
            }
            throw new ApiError(3, "未支付");
        });
        on("getExpRule(/\\d+)?", r -> switchesPart("expRule").toJSONString());
        on("gethonorimg", r -> switchesPart("honorImg").toJSONString());

        // ---- videos
        on("Video/Video/getHomeBaseInfo", r -> {
            // The home video page takes entry 0 as a lead (all categories: the hottest videos) and each game after it.
            JSONArray out = videoGroups(null);
            if (!out.isEmpty()) {
                List<JSONObject> hot = hotVideos(video -> true);
                out.add(0, obj("cate_id", "", "gameBean", obj("cate_id", "", "cate_name", "最热", "tag_name", "最热", "type_cate", 2),
                        "videoList", videosOut(hot.subList(0, Math.min(4, hot.size())))));
            }
            return out;
        });
        // VideoListActivity and RecoVideoFragment read getCate1VideoList/getCate2VideoList as a list of videos
        on("Video/Video/(getCate1VideoList|getCate2VideoList|getCate1VideoList1|getCate2VideoList1|getHotVideoList)", r -> {
            String cid1 = r.param("cate1_id");
            String cid2 = r.param("cate2_id", r.param("cate_id"));
            List<JSONObject> list = "new".equalsIgnoreCase(r.param("action")) ? newVideos(cid1, cid2) : hotVideos(video ->
                    (cid1.isEmpty() || same(video.getString("cid1"), cid1)) && (cid2.isEmpty() || same(video.getString("cid2"), cid2)));
            return page(videosOut(list), r, 20);
        });
        on("Video/Video/(getHotVideoList1|getCateHotVideoList1)", r -> {
            JSONObject body = obj("error", 0, "data", videosOut(hotVideos(video -> true)));
            return Raw.json(body);
        });
        on("Video/Video/(getHomeHotVideoList1|getHotBoardVideoList|getAuthorRecommendVideoList)", r -> {
            String author = r.param("author_id");
            // the soaring boards: type 1 the day's rise, type 2 the hour's (plays counted in "rise_day", "rise_hour")
            String rise = "1".equals(r.param("type")) ? "rise_day" : "2".equals(r.param("type")) ? "rise_hour" : "";
            if ("getHotBoardVideoList".equalsIgnoreCase(r.group(1)) && !rise.isEmpty()) {
                List<JSONObject> board = videosWhere(video -> num(video, rise) > 0);
                board.sort(Comparator.comparingInt((JSONObject o) -> num(o, rise)).reversed());
                return page(videosOut(board), r, 20);
            }
            return page(videosOut(hotVideos(video -> author.isEmpty() || same(video.getString("up_id"), author))), r, 20);
        });
        on("video/videoRoomlist/endRecommend", r -> {
            String cid2 = r.param("cate2_id");
            String self = r.param("video_id");
            // the player's end view (four): the video's category first, then the others, hottest first
            List<JSONObject> videos = hotVideos(video -> !same(video.getString("hash_id"), self));
            videos.sort(Comparator.comparing((JSONObject video) -> !same(video.getString("cid2"), cid2)));
            return page(videosOut(videos), r, 4);
        });
        on("video/VideoRoomList/(getAuthorVidList|hotVideo)", r -> {
            String author = r.param("up_id");
            String cid2 = r.param("cid2");
            return page(videosOut(hotVideos(video -> (author.isEmpty() || same(video.getString("up_id"), author))
                    && (cid2.isEmpty() || same(video.getString("cid2"), cid2) || !author.isEmpty()))), r, 20);
        });
        on("video/VideoRoomList/liveRec", r -> page(roomsOut(liveRoomsByOnline(room -> true)), r, 4));
        on("video/auth/getInfo", r -> {
            JSONObject user = store.user(r.param("up_id"));
            if (user == null) {
                throw new ApiError(1, "作者不存在");
            }
            return authorOut(user, currentUser(r));
        });
        on("video/Home/getTopSlide", r -> {
            JSONArray slides = store.object("slides").getJSONArray("video");
            return slides == null ? new JSONArray() : slides;
        });
        on("video/Home/getColumnRec", r -> {
            JSONArray slides = store.object("slides").getJSONArray("columnRec");
            return slides == null ? new JSONArray() : slides;
        });
        on("video/Home/getHotAuthors", r -> {
            JSONArray out = new JSONArray();
            JSONArray users = store.users();
            for (int i = 0; i < users.size(); i++) {
                JSONObject user = users.getJSONObject(i);
                String uid = user.getString("uid");
                if (!videosWhere(video -> same(video.getString("up_id"), uid)).isEmpty()) {
                    out.add(authorOut(user, currentUser(r)));
                }
            }
            return Raw.json(obj("error", 0, "data", out));
        });
        on("video/Cate/getVideoHomeCate1", r -> {
            JSONArray out = new JSONArray();
            for (int i = 0; i < videoCates().size(); i++) {
                out.add(cate1Out(videoCates().getJSONObject(i)));
            }
            return out;
        });
        on("video/Cate/getVideoCate2", r -> {
            JSONObject cate1 = store.find(videoCates(), "cid1", r.param("cid1"));
            JSONArray out = cate1 == null ? new JSONArray() : cate1Out(cate1).getJSONArray("child");
            for (int i = 0; i < out.size(); i++) {
                out.getJSONObject(i).put("recommend", "0");
            }
            // Read whole (CustomCallback into VideoTabChildBean): the list also stands as "child".
            return Raw.json(obj("error", 0, "data", out, "child", out));
        });
        on("video/cate/(getCate1AndCate2|getShortVideoCates)", r -> {
            JSONArray out = new JSONArray();
            for (int i = 0; i < videoCates().size(); i++) {
                out.add(cate1Out(videoCates().getJSONObject(i)));
            }
            return out;
        });
        on("video/search/getTodayTopData", r -> page(switchesList("hotWords"), r, 10));
        on("video/search/getData", r -> {
            String word = r.param("sk");
            JSONArray videos = page(videosOut(hotVideos(video -> contains(video.getString("title"), word)
                    || contains(video.getString("video_content"), word))), r, 20);
            for (int i = 0; i < videos.size(); i++) {
                // SearchVideoBean reads vid and point_id as numbers: the video's numeric "id"
                videos.getJSONObject(i).put("vid", videos.getJSONObject(i).getString("id"));
                videos.getJSONObject(i).put("point_id", videos.getJSONObject(i).getString("id"));
            }
            return obj("list", videos, "video", videos, "searchVideoBeenList", videos, "count", String.valueOf(videos.size()));
        });
        on("video/videoinfo/getVidInfo", r -> {
            JSONObject video = store.video(r.param("vid"));
            if (video == null) {
                throw new ApiError(1, "视频不存在");
            }
            JSONObject out = videoOut(video);
            // the player's details (VideoDetailsBean): the author, its subscriber count, the description
            JSONObject author = store.user(video.getString("up_id"));
            if (author != null) {
                JSONObject a = authorOut(author, currentUser(r));
                out.put("authorUid", a.getString("authorUid"));
                out.put("uid", a.getString("up_id"));
                out.put("ownerAvatar", a.getString("author_avatar"));
                out.put("followNum", a.getString("follow_num"));
            }
            out.put("contents", video.getString("video_content"));
            // the video's danmu room, where the player learns the viewer's collect and subscribe state (videoMember)
            JSONArray servers = new JSONArray();
            servers.add(obj("ip", danmuHost, "port", String.valueOf(danmuPort)));
            out.put("servers", servers);
            return out;
        });
        // Danmu on videos is never stored here, so every video answers an empty list; the real
        // service returns the comments sent on it.
        on("video/videoinfo/getDanMu", r -> new JSONArray());
        on("videonc/Stream/getAppPlayer", r -> {
            JSONObject video = store.video(r.param("vid"));
            if (video == null) {
                throw new ApiError(1, "视频不存在");
            }
            if (takenDown(video)) {
                throw new ApiError(1, "该视频已被下架");
            }
            String url = getBaseUrl() + "/vod/" + video.getString("hash_id") + ".mp4";
            JSONObject stream = obj("url", url, "video_url", url, "normal", url, "high", url, "super", url,
                    "normalDefinition", url, "highDefinition", url, "superDefinition", url);
            return obj("video", stream, "videoStreamBean", stream, "url", url);
        });
        on("lapi/videoBrowse/browseTrace/mobile", r -> {
            JSONObject video = store.video(r.param("vid"));
            if (video != null) {
                video.put("view_num", String.valueOf(num(video, "view_num") + 1));
                video.put("rise_day", String.valueOf(num(video, "rise_day") + 1));
                video.put("rise_hour", String.valueOf(num(video, "rise_hour") + 1));
            }
            return "ok";
        });
        on("Videonc/User/upDownVideo", r -> "ok");
        on("Videonc/MyVideo/getBaseInfo", r -> {
            JSONObject user = requireUser(r);
            String uid = user.getString("uid");
            // MyVideoInfoBean: the plays of the user's videos and how many subscribe to the user
            int played = videosWhere(video -> same(video.getString("up_id"), uid)).stream().mapToInt(video -> num(video, "view_num")).sum();
            return obj("playedNum", String.valueOf(played), "subscribedNum", authorOut(user, null).getString("follow_num"));
        });
        on("Videonc/MyVideo/(getReleasedVideoList|getContributedVideoList)", r -> {
            JSONObject user = requireUser(r);
            String uid = user.getString("uid");
            // released: published or taken down since; contributed (未发布): the rest, which the app reads as under review
            boolean released = "getReleasedVideoList".equalsIgnoreCase(r.group(1));
            List<JSONObject> mine = new ArrayList<>();
            JSONArray videos = store.videos();
            for (int i = 0; i < videos.size(); i++) {
                JSONObject video = videos.getJSONObject(i);
                if (same(video.getString("up_id"), uid) && released == ("0".equals(videoStatus(video)) || takenDown(video))) {
                    mine.add(video);
                }
            }
            Collections.reverse(mine);
            JSONArray list = page(videosOut(mine), r, 10);
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = list.getJSONObject(i);
                item.put("user_id", uid);
                item.put("ctime", item.getString("update_time"));
                // the numeric id, as the upload answered it: the app drops its own entry for the row with its id
                item.put("point_id", item.getString("id"));
            }
            return obj("count", String.valueOf(mine.size()), "list", list);
        });
        on("Videonc/MyVideo/delVideo", r -> {
            JSONObject user = requireUser(r);
            JSONObject video = store.video(r.param("hash_id"));
            if (video == null || !same(video.getString("up_id"), user.getString("uid"))) {
                throw new ApiError(1, "视频不存在");
            }
            store.videos().remove(video);
            return "ok";
        });
        on("Videonc/MyVideo/editVideo", r -> {
            JSONObject user = requireUser(r);
            JSONObject video = store.video(r.param("hash_id"));
            if (video == null || !same(video.getString("up_id"), user.getString("uid"))) {
                throw new ApiError(1, "视频不存在");
            }
            video.put("title", r.param("title", video.getString("title")));
            video.put("video_content", r.param("video_content", video.getString("video_content")));
            video.put("cid1", r.param("cate1_id", video.getString("cid1")));
            video.put("cid2", r.param("cate2_id", video.getString("cid2")));
            video.put("is_vertical", r.param("is_vertical", video.getString("is_vertical")));
            return "ok";
        });
        on("Videonc/MyVideo/collectVideo", r -> {
            JSONObject user = requireUser(r);
            JSONArray collections = store.list(user, "collections");
            String id = r.param("point_id");
            collections.remove(id);
            // option 1 collects, 2 (the app's cancel) takes it out again
            if (!"0".equals(r.param("option")) && !"2".equals(r.param("option")) && !"cancel".equalsIgnoreCase(r.param("option"))) {
                collections.add(id);
            }
            return "ok";
        });
        on("Videonc/MyVideo/getCollectedVideoList", r -> {
            JSONObject user = requireUser(r);
            JSONArray collections = store.list(user, "collections");
            List<JSONObject> list = new ArrayList<>();
            for (int i = collections.size() - 1; i >= 0; i--) {
                JSONObject video = store.video(collections.getString(i));
                if (video != null) {
                    list.add(video);
                }
            }
            JSONArray out = page(videosOut(list), r, 10);
            return obj("count", String.valueOf(list.size()), "list", out);
        });
        on("videonc/MyUpload/(getNewTokenAndUrl|getTokenAndUrl)", r -> {
            requireUser(r);
            return upload("video");
        });
        on("videonc/MyUpload/upload", r -> {
            JSONObject user = requireUser(r);
            String id = store.newId();
            String hash = "v" + id;
            // No approval ever runs here, so the new video keeps status "2" and is never listed or
            // played unless the data is changed, where a real upload is published once approved;
            // its duration stays empty and its file is not kept.
            JSONObject video = obj("hash_id", hash, "id", id, "title", r.param("title"), "video_content", r.param("content"),
                    "up_id", user.getString("uid"), "cid1", r.param("cid1"), "cid2", r.param("cid2"),
                    "is_vertical", r.param("is_vertical", "0"), "video_duration", "", "view_num", "0", "update_time", now(),
                    "is_replay", "0", "video_status", "2");
            // under review, with the cover the app sent (upload_src), as a saved replay
            video.put("cover_src", r.files.containsKey("upload_src") ? uploaded(r.files.get("upload_src"), "vcover/" + id + ".jpg") : "");
            store.videos().add(video);
            // The app reads "data" as the new video's numeric id.
            return id;
        });
        on("Videonc/Myupload/saveAwaken", r -> {
            // a replay of the user's live saved as a video of theirs ("awakenid" names the replay)
            JSONObject user = requireUser(r);
            String awaken = r.param("awakenid");
            if (awaken.isEmpty()) {
                throw new ApiError(1, "回放不存在");
            }
            JSONObject video = store.video(awaken);
            if (video != null && !same(video.getString("up_id"), user.getString("uid"))) {
                throw new ApiError(1, "回放不存在");
            }
            if (video == null) {
                video = obj("hash_id", awaken, "id", store.newId(), "up_id", user.getString("uid"), "video_duration", "",
                        "view_num", "0", "is_vertical", "0", "video_status", "2");
                store.videos().add(video);
            }
            video.put("title", r.param("title"));
            video.put("video_content", r.param("content"));
            video.put("cid1", r.param("cid1"));
            video.put("cid2", r.param("cid2"));
            video.put("is_replay", "1");
            video.put("update_time", now());
            if (r.files.containsKey("upload_src")) {
                video.put("cover_src", uploaded(r.files.get("upload_src"), "vcover/" + awaken + ".jpg"));
            }
            return video.getString("hash_id");
        });
        // The sent files are counted and dropped: only their total size and a made-up hash come
        // back, and no address serves them later, unlike an upload store.
        on("upload/(\\w+)", r -> obj("hash", "h" + store.newId(), "key", r.param("key"), "size", r.files.values().stream().mapToInt(file -> file.length).sum()));
        on("videonc/mysubscribe/(addSub|cancelsub)", r -> {
            JSONObject user = requireUser(r);
            JSONArray subscribes = store.list(user, "subscribes");
            for (String id : ApiStore.ids(r.param("up_id"))) {
                subscribes.remove(id);
                if ("addSub".equalsIgnoreCase(r.group(1))) {
                    subscribes.add(id);
                }
            }
            return "ok";
        });
        on("videonc/mysubscribe/isSubscribe", r -> {
            JSONObject user = currentUser(r);
            return obj("status", user != null && store.list(user, "subscribes").contains(r.param("up_id")) ? "1" : "0");
        });
        on("videonc/mysubscribe/(getsubauthlist|subList)", r -> {
            JSONObject user = requireUser(r);
            JSONArray subscribes = store.list(user, "subscribes");
            List<JSONObject> list = new ArrayList<>();
            for (int i = subscribes.size() - 1; i >= 0; i--) {
                JSONObject author = store.user(subscribes.getString(i));
                if (author != null) {
                    list.add(authorOut(author, user));
                }
            }
            return page(list, r, 20);
        });

        // ---- search
        on("searchNew/([^/]*)/(\\d+)", r -> {
            JSONObject result = searchResult(r.group(1));
            result.put("room", page(result.getJSONArray("room"), r, 20));
            return result;
        });
        on("mobileSearch/(\\d+)/(\\d+)", r -> {
            // The search view percent-encodes the keyword before the request encodes it again: undo the first one.
            JSONObject result = searchResult(java.net.URLDecoder.decode(r.param("sk"), "UTF-8"));
            result.put("room", page(result.getJSONArray("room"), r, 20));
            return result;
        });

        // ---- account
        on("app/(login|loginCheck)", r -> {
            JSONObject user = store.userByName(r.param("nickname", r.param("username")));
            if (user == null || !passwordMatches(user, r.param("password"))) {
                throw new ApiError(2, "用户名或密码错误");
            }
            return tokens(user);
        });
        on("login", r -> {
            JSONObject user = store.userByName(r.param("username", r.param("nickname")));
            if (user == null || !passwordMatches(user, r.param("password"))) {
                throw new ApiError(2, "用户名或密码错误");
            }
            JSONObject out = userOut(user);
            JSONObject sso = store.login(user);
            out.put("token", sso.getString("token"));
            out.put("long_token", sso.getString("longToken"));
            return out;
        });
        on("app/registerCheck", r -> {
            String name = r.param("nickname", r.param("username"));
            if (name.isEmpty() || r.param("password").isEmpty()) {
                throw new ApiError(2, "请输入用户名和密码");
            }
            if (store.userByName(name) != null) {
                throw new ApiError(3, "用户名已存在");
            }
            JSONObject user = obj("uid", store.newId(), "username", name, "nickname", name, "password", r.param("password"),
                    "email", "", "mobile_phone", r.param("mobile", r.param("phone")), "qq", "", "gold1", "0", "yu_ci", "0",
                    "lever", 1, "current_score", "0", "next_score", "100", "avatar_big", "", "sex", "0", "birthday", "",
                    "ident_status", "0");
            store.users().add(user);
            return tokens(user);
        });
        // The union_id is taken as sent, with no check against the sign-in provider that issues
        // it, so any id logs in or registers here; the real login verifies it with that provider.
        on("app/(unionLogin|unionRegisterLogin)", r -> {
            String unionId = r.param("union_id");
            JSONObject user = store.find(store.users(), "union_id", unionId);
            if (user == null) {
                if ("unionLogin".equalsIgnoreCase(r.group(1))) {
                    throw new ApiError(4, "账号未注册");
                }
                String name = r.param("nickname", "user" + unionId);
                user = obj("uid", store.newId(), "username", name, "nickname", name, "union_id", unionId,
                        "avatar_big", r.param("avatar"), "gold1", "0", "yu_ci", "0", "lever", 1);
                store.users().add(user);
            }
            return tokens(user);
        });
        on("app/getShortToken", r -> {
            String uid = store.uidOf(r.param("long_token"));
            if (uid == null || store.user(uid) == null) {
                throw new ApiError(110008, "登录已过期");
            }
            return store.login(store.user(uid));
        });
        on("app/logout", r -> {
            store.logout(r.param("long_token"));
            return "ok";
        });
        on("scan/(checkLogin|loginConfirm|loginCancel)", r -> {
            JSONObject user = requireUser(r);
            // Only the scanned code is kept with the user; nothing here signs in the client that
            // showed it, which the real confirmation does.
            if ("loginConfirm".equalsIgnoreCase(r.group(1))) {
                // the TV that showed this code is now signed in as the user
                user.put("tv_scan_code", r.param("scan_code"));
            }
            return "ok";
        });
        on("oauthlogin/(weixin|qq|weibo)", r -> {
            // Third-party sign-in never succeeds here: every provider answers error 4 账号未绑定, where
            // a bound account would log in.
            throw new ApiError(4, "账号未绑定");
        });
        on("my_info", r -> userOut(requireUser(r)));
        on("getStatus", r -> {
            JSONObject user = userOut(requireUser(r));
            return obj("phone_status", user.getString("phone_status"), "ident_status", user.getString("ident_status"),
                    "has_room", user.getString("has_room"), "phoneStatus", user.getString("phone_status"),
                    "identStatus", user.getString("ident_status"), "hasRoom", user.getString("has_room"));
        });
        on("getAvatarAudit", r -> {
            JSONObject user = requireUser(r);
            String avatar = user.getString("avatar_big");
            return obj("status", "1", "avatarUrl", avatar, "image", obj("big", avatar, "middle", avatar, "small", avatar));
        });
        on("set_userinfo", r -> {
            JSONObject user = requireUser(r);
            String key = r.param("key");
            if ("txpic".equals(key)) {
                // the picture sent (Filedata) at a new address
                user.put("avatar_big", uploaded(r.files.get("Filedata"), "avatar/" + user.getString("uid") + "_" + store.newId() + ".png"));
                return user.getString("avatar_big");
            }
            if (!key.isEmpty()) {
                user.put(key, r.param("val"));
            }
            return "ok";
        });
        on("set_userinfo_custom", r -> {
            JSONObject user = requireUser(r);
            for (String key : new String[]{"sex", "birthday", "location"}) {
                if (r.params.containsKey(key)) {
                    user.put(key, r.param(key));
                }
            }
            return "ok";
        });
        on("(captcha|outcaptcha|check_captcha)", r -> picture(r.key));
        // Nothing is sent by text, voice or mail: these routes only note the number for bindphone
        // and answer 验证码已发送, where the real ones deliver a code; the code that then passes is the
        // fixed smsCode.
        on("(sendphone|sendphonevoid|send_verify_email|verify_email|getModifyNicknameVoiceCaptcha)", r -> {
            if (!r.key.equalsIgnoreCase("getModifyNicknameVoiceCaptcha")) {
                JSONObject user = requireUser(r);
                if (!r.param("bindphonenum").isEmpty()) {
                    // the number the code goes to; bindphone may name only the code
                    user.put("pending_phone", r.param("bindphonenum"));
                }
            }
            // ModifyNickNameActivity reads "data" as a JSON value (DefaultCallback<Object>), the others read "result"
            Object sent = r.key.equalsIgnoreCase("getModifyNicknameVoiceCaptcha") ? obj("msg", "验证码已发送") : "验证码已发送";
            JSONObject body = obj("error", 0, "result", "0", "data", sent);
            return Raw.json(body);
        });
        on("(bindphone|bindoutphone)", r -> {
            JSONObject user = requireUser(r);
            String mobile;
            if (user.getString("pending_phone") != null && smsCode.equals(r.param("yzphonenum"))) {
                // MobileBindActivity sends the received code as yzphonenum (the number went with sendphone*)
                mobile = user.getString("pending_phone");
            } else {
                checkCode(r, "phonenum_captcha", "outphonenum_captcha", "captcha", "code");
                mobile = r.param("yzphonenum", r.param("bindoutphonenum", r.param("mobile")));
            }
            user.put("mobile_phone", mobile);
            return Raw.json(obj("error", 0, "result", "0", "data", mobile));
        });
        on("bind_verify_email", r -> {
            JSONObject user = requireUser(r);
            checkCode(r, "captcha");
            // The address is bound with no mail sent or confirmed; only the fixed code is checked.
            user.put("email", r.param("email"));
            return r.param("email");
        });
        on("getModifyNicknameCost", r -> {
            JSONObject user = requireUser(r);
            boolean first = !"1".equals(user.getString("nickname_changed"));
            return obj("first", first ? "0" : "6", "next", "6", "isEnoughPay", user.getDoubleValue("yu_ci") >= 6 || first ? 1 : 0,
                    "first_msg", "首次修改免费", "next_msg", "再次修改需6鱼翅");
        });
        on("modifyNickname", r -> {
            JSONObject user = requireUser(r);
            String name = r.param("newNickname");
            if (name.isEmpty()) {
                throw new ApiError(2, "昵称不能为空");
            }
            checkCode(r, "captcha");
            JSONObject other = store.find(store.users(), "nickname", name);
            if (other != null && other != user) {
                throw new ApiError(3, "昵称已被使用");
            }
            if ("1".equals(user.getString("nickname_changed"))) {
                java.math.BigDecimal yuci = amount(user, "yu_ci");
                if (yuci.compareTo(java.math.BigDecimal.valueOf(6)) < 0) {
                    throw new ApiError(4, "鱼翅不足");
                }
                user.put("yu_ci", yuci.subtract(java.math.BigDecimal.valueOf(6)).stripTrailingZeros().toPlainString());
            }
            user.put("nickname", name);
            user.put("nickname_changed", "1");
            return obj("nickname", name);
        });
        on("identH5/getIdentStatus", r -> {
            JSONObject user = requireUser(r);
            return obj("status", user.getString("ident_status") == null ? "0" : user.getString("ident_status"), "number", "");
        });
        on("appident/startCheck", r -> {
            requireUser(r);
            // A made-up biz_no with empty sign and params, which no identity service has issued.
            return obj("biz_no", "b" + store.newId(), "sign", "", "params", "");
        });
        on("appident/submitRequest/zmperson", r -> {
            JSONObject user = requireUser(r);
            // Marks the user verified with no check at all, where real identification first
            // confirms the person.
            user.put("ident_status", "1");
            return "ok";
        });
        on("(identH5|h5nc|h5mobile|welcome|nc_page_usertask|member|protocal|change_password|change_password_success|client|getCmsContent|H5nc)(/.*)?",
                r -> page(r.key));
        on("applivecompanion/(coverRules|applyAgree|getRankView|getDetailView)", r -> page(r.key));
        on("wg_andriod/check_login_v2", r -> "ok");

        // ---- follow
        on("follow/add/(\\w+)", r -> {
            JSONObject user = requireUser(r);
            String id = r.group(1);
            if (store.room(id) == null) {
                throw new ApiError(1, "房间不存在");
            }
            JSONArray follows = store.list(user, "follows");
            if (!follows.contains(id)) {
                follows.add(id);
                JSONObject room = store.room(id);
                room.put("fans", String.valueOf(num(room, "fans") + 1));
                log(followLog, id).add(obj("uid", user.getString("uid"), "time", System.currentTimeMillis() / 1000));
            }
            return "关注成功";
        });
        on("follow/del", r -> {
            JSONObject user = requireUser(r);
            JSONArray follows = store.list(user, "follows");
            for (String id : ApiStore.ids(r.param("ids", r.param("room_id")))) {
                if (follows.remove(id)) {
                    JSONObject room = store.room(id);
                    if (room != null) {
                        room.put("fans", String.valueOf(Math.max(0, num(room, "fans") - 1)));
                    }
                }
            }
            return "取消关注成功";
        });
        on("follow/check/(\\w+)", r -> {
            JSONObject user = currentUser(r);
            boolean followed = user != null && store.list(user, "follows").contains(r.group(1));
            return obj("follow", followed ? 1 : 0, "is_follow", followed ? 1 : 0, "status", followed ? "1" : "0");
        });
        on("livenc/user/followMany", r -> {
            JSONObject user = requireUser(r);
            JSONArray follows = store.list(user, "follows");
            for (String id : ApiStore.ids(r.param("rids"))) {
                if (store.room(id) != null && !follows.contains(id)) {
                    follows.add(id);
                    log(followLog, id).add(obj("uid", user.getString("uid"), "time", System.currentTimeMillis() / 1000));
                }
            }
            return "ok";
        });
        on("(remind_list|followRoom|Livenc/User/getFollowRoomList)", r -> {
            JSONObject user = requireUser(r);
            String liveFilter = r.param("live");
            List<JSONObject> rooms = new ArrayList<>();
            JSONArray follows = store.list(user, "follows");
            for (int i = 0; i < follows.size(); i++) {
                JSONObject room = store.room(follows.getString(i));
                if (room != null && ("".equals(liveFilter) || "0".equals(liveFilter) && !live(room)
                        || "1".equals(liveFilter) && live(room) || !"0".equals(liveFilter) && !"1".equals(liveFilter))) {
                    rooms.add(room);
                }
            }
            rooms.sort(Comparator.comparingInt((JSONObject o) -> live(o) ? 0 : 1));
            JSONArray out = new JSONArray();
            for (JSONObject room : rooms) {
                out.add(followOut(room));
                out.getJSONObject(out.size() - 1).put("remind_status",
                        store.list(user, "remind_off").contains(room.getString("room_id")) ? "0" : "1");
            }
            return page(out, r, 0);
        });
        on("remind_room_switch", r -> {
            // a followed room's reminder: "switch" "1" on, "2" off; the answer names the room's push tag
            JSONObject user = requireUser(r);
            String id = r.param("room_id");
            if (store.room(id) == null) {
                throw new ApiError(1, "房间不存在");
            }
            JSONArray off = store.list(user, "remind_off");
            off.remove(id);
            if ("2".equals(r.param("switch"))) {
                off.add(id);
            }
            return Collections.singletonList(id);
        });
        on("get_room_remind", r -> {
            // SingleRoomRemindCallback: ["1"] on, ["0"] off
            JSONObject user = requireUser(r);
            return Collections.singletonList(store.list(user, "remind_off").contains(r.param("room_id")) ? "0" : "1");
        });

        // ---- history
        on("history", r -> historyOut(requireUser(r)));
        on("room_batch", r -> {
            JSONArray out = new JSONArray();
            for (String id : ApiStore.ids(r.param("ids"))) {
                JSONObject room = store.room(id);
                if (room != null) {
                    out.add(roomOut(room));
                }
            }
            return out;
        });
        on("Livenc/User/deleteViewHistory", r -> {
            JSONObject user = requireUser(r);
            JSONArray history = store.list(user, "history");
            for (String id : ApiStore.ids(r.param("room_id"))) {
                for (int i = history.size() - 1; i >= 0; i--) {
                    if (same(history.getJSONObject(i).getString("room_id"), id)) {
                        history.remove(i);
                    }
                }
            }
            return "ok";
        });
        on("Livenc/User/clearViewHistory", r -> {
            store.list(requireUser(r), "history").clear();
            return "ok";
        });

        // ---- letters
        on("getPrivateMessage", r -> {
            String count = String.valueOf(unreadLetters(requireUser(r).getString("uid")));
            return obj("letterCount", count, "count", count);
        });
        on("getTaskNum", r -> {
            requireUser(r);
            return obj("yuwanTaskCount", String.valueOf(switchesList("tasks").size()), "count",
                    String.valueOf(switchesList("tasks").size()));
        });
        on("ncpmApi/inbox/(\\d+)", r -> {
            JSONObject user = requireUser(r);
            List<JSONObject> letters = lettersOf(user.getString("uid"));
            int size = 10;
            int pages = Math.max(1, (letters.size() + size - 1) / size);
            int page = Math.max(1, r.intParam("page", 1));
            JSONArray out = new JSONArray();
            for (int i = (page - 1) * size; i < letters.size() && out.size() < size; i++) {
                out.add(letterOut(letters.get(i), pages));
            }
            return out;
        });
        on("ncpmApi/view/(\\w+)", r -> {
            JSONObject user = requireUser(r);
            JSONObject letter = store.find(store.array("letters"), "id", r.group(1));
            if (letter == null || !same(letter.getString("uid"), user.getString("uid")) || "1".equals(letter.getString("deleted"))) {
                throw new ApiError(1, "消息不存在");
            }
            letter.put("status", "1");
            return letterOut(letter, 1);
        });
        on("ncpmApi/(markAsRead|delete)", r -> {
            JSONObject user = requireUser(r);
            boolean delete = "delete".equalsIgnoreCase(r.group(1));
            for (String id : ApiStore.ids(r.param("ids"))) {
                JSONObject letter = store.find(store.array("letters"), "id", id);
                if (letter != null && same(letter.getString("uid"), user.getString("uid"))) {
                    letter.put(delete ? "deleted" : "status", "1");
                }
            }
            return "ok";
        });

        // ---- ranks
        on("live/rank/getColumnRank", r -> page(rankOut(r.param("cate"), r.param("type"), r.param("dateType")), r, 0));
        on("android/getRankList", r -> {
            // the game ranking: switches.games, most downloaded first
            List<JSONObject> games = new ArrayList<>();
            for (Object game : switchesList("games")) {
                games.add((JSONObject) game);
            }
            games.sort(Comparator.comparingInt((JSONObject o) -> num(o, "downloadCount")).reversed());
            return games;
        });

        // ---- tasks, feedback, report
        on("query_checkstate", r -> {
            // the watching time still needed for the sign task (switches.tasks id 10 "online_time", seconds),
            // less what the user watched since the first room of the history was entered
            JSONObject user = requireUser(r);
            JSONObject task = store.find(switchesList("tasks"), "id", "10");
            long need = task == null ? 0 : task.getLongValue("online_time");
            long first = 0;
            for (Object entry : store.list(user, "history")) {
                long lt = ((JSONObject) entry).getLongValue("lt");
                first = first == 0 ? lt : Math.min(first, lt);
            }
            // Watching is taken as all the time since the earliest history entry, watched or not,
            // where the real task counts time actually spent watching; re-entering a room moves
            // its entry's time to now, since addHistory replaces it.
            long watched = first == 0 ? 0 : System.currentTimeMillis() / 1000 - first;
            return obj("online_time", String.valueOf(Math.max(0, need - watched)), "status", need - watched <= 0 ? "1" : "0");
        });
        on("check_operation", r -> {
            JSONObject user = requireUser(r);
            user.put("yu_ci", String.valueOf(user.getLongValue("yu_ci") + 10));
            return "ok";
        });
        on("nc_taskreward", r -> {
            JSONObject user = requireUser(r);
            // "tid" names the task (TaskBean.id); "key" carries the captcha's device id
            JSONObject task = store.find(switchesList("tasks"), "id", r.param("tid"));
            if (task == null) {
                throw new ApiError(1, "任务不存在");
            }
            // Only a repeat claim is refused: the task's own condition is never checked, so any
            // known task pays its reward once, where the real service first checks that the task
            // is done.
            if (store.list(user, "rewarded").contains(task.getString("key"))) {
                throw new ApiError(2, "奖励已领取");
            }
            store.list(user, "rewarded").add(task.getString("key"));
            user.put("yu_ci", String.valueOf(user.getLongValue("yu_ci") + task.getLongValue("reward")));
            return user.getString("yu_ci");
        });
        on("nc_share_reward", r -> {
            requireUser(r);
            return "0";
        });
        on("get_phone_prepel", r -> new JSONObject());
        on("report_message", r -> {
            if (r.param("content").trim().isEmpty()) {
                throw new ApiError(1, "内容不能为空");
            }
            store.feedback.add(obj("content", r.param("content"), "ua", r.param("ua"), "version", r.param("version"),
                    "uid", r.param("uid"), "time", now()));
            return "提交成功";
        });
        on("reportRoom", r -> {
            requireUser(r);
            if (store.room(r.param("room_id")) == null) {
                throw new ApiError(1, "房间不存在");
            }
            store.reports.add(obj("room_id", r.param("room_id"), "reason", r.param("reason"), "qq", r.param("qq"),
                    "screenshot", r.files.containsKey("screenshot"), "time", now()));
            return "举报成功";
        });

        // ---- recharge and pay: nothing is ever paid here
        on("dy_mobilepay/getproportion", r -> obj("proportion", "1", "ratio", "1", "rmb", "1", "gold", "1"));
        on("dy_mobilepay/(android_paysubmit|weixin_pay_submit)", r -> {
            requireUser(r);
            return unpaidOrder(r);
        });
        on("dy_mobilepay/union_pay_submit", r -> {
            requireUser(r);
            return unpaidOrder(r).getString("tn");
        });
        on("dy_mobilepay/checkuser", r -> {
            JSONObject user = store.userByName(r.param("toname"));
            if (user == null) {
                throw new ApiError(1, "用户不存在");
            }
            return user.getString("nickname");
        });
        on("dy_mobilepay/get_user", r -> {
            JSONObject user = store.userByName(r.param("toname"));
            if (user == null) {
                throw new ApiError(1, "用户不存在");
            }
            return obj("avatar", user.getString("avatar_big"), "nickname", user.getString("nickname"), "uid", user.getString("uid"));
        });
        on("dy_mobilepay/member_pay_info", r -> obj("is_first", "0", "paid", "0"));
        on("dy_mobilepay/pay_goods/android", r -> {
            // RechargeInfoBean: the goods of switches.payGoods, the pay switches ("0" = offered), limits, balance
            JSONArray goods = new JSONArray();
            for (Object item : switchesList("payGoods")) {
                JSONObject g = (JSONObject) item;
                goods.add(obj("id", g.getString("id"), "gold", g.getString("gold"), "rmb", g.getString("price"),
                        "default_select", goods.isEmpty() ? "1" : "0", "is_hot", "0", "exp", g.getString("gold")));
            }
            JSONObject user = currentUser(r);
            return obj("list", goods, "pay_method_switch", obj("alipay", "0", "weixin", "0", "union_pay", "0"),
                    "gold_balance", user == null ? "0" : user.getString("yu_ci"), "first_pay", "0", "unit_price", 1,
                    "min_gold", 1, "max_gold", 100000, "weixin_max_pay", "3000", "union_pay_max", "5000",
                    "ratio_msg", "1元=1鱼翅");
        });
        on("dy_mobilepay/getpaymemo", r -> store.switches().getString("payMemo") == null ? "" : store.switches().getString("payMemo"));
        on("dy_mobilepay/.*", r -> obj("status", "unpaid", "pay_status", "0"));

        // ---- game center (switches: games, gamePacks, h5Games)
        on("android/getCpsList", r -> page(switchesList("games"), r, 20));
        on("android/(get_list_bd|get_cps_list)", r -> new JSONArray());
        on("android/getCpsGiftRank", r -> {
            // the gift packs (switches.gamePacks) with their game's name, icon and page
            JSONArray out = new JSONArray();
            for (Object item : switchesList("gamePacks")) {
                JSONObject pack = new JSONObject(true);
                pack.putAll((JSONObject) item);
                JSONObject game = store.find(switchesList("games"), "gameId", pack.getString("gameId"));
                if (game != null) {
                    pack.put("gameName", game.getString("gameName"));
                    pack.put("iconUrl", game.getString("iconUrl"));
                    pack.put("detailsUrl", game.getString("detailsUrl"));
                }
                out.add(pack);
            }
            return out;
        });
        on("android/getCpsPackList", r -> switchesList("games"));
        on("android/getCpsH5List", r -> {
            // the H5 games (switches.h5Games)
            JSONObject h5 = switchesPart("h5Games");
            JSONArray list = h5.getJSONArray("list");
            return obj("list_title", h5.getString("list_title"), "list", page(list == null ? new JSONArray() : list, r, 20));
        });
        on("android/getCpsH5LocalList", r -> {
            // the H5 games of the ids the app keeps as played
            JSONArray list = switchesPart("h5Games").getJSONArray("list");
            JSONArray out = new JSONArray();
            for (String id : ApiStore.ids(r.param("h5ids"))) {
                JSONObject game = store.find(list == null ? new JSONArray() : list, "id", id);
                if (game != null) {
                    out.add(game);
                }
            }
            return out;
        });
        on("android/(get_gift|getinfo)", r -> new JSONObject());
        on("android/setClickData", r -> "ok");

        // ---- broadcaster (com.dy.live)
        on("my_room", r -> myRoomOut(ownRoom(requireUser(r))));
        on("applivecompanion/getRoomApplyLevel", r -> {
            String level = store.switches().getString("roomApplyLevel");
            return level == null ? "1" : level;
        });
        on("applivecompanion/isOneWhiteList", r -> {
            requireUser(r);
            return "1";
        });
        on("applivecompanion/applySubmit", r -> {
            JSONObject user = requireUser(r);
            JSONObject room = store.room(user.getString("room_id"));
            if (room == null) {
                String id = store.newId();
                room = obj("room_id", id, "room_name", user.getString("nickname") + "的直播间", "owner_uid", user.getString("uid"),
                        "cate_id", r.param("tag_id"), "cate3", r.param("id"), "room_src", "", "vertical_src", "",
                        "isVertical", "1", "online", "0", "fans", "0", "show_status", "2", "show_time", now(), "show_details", "");
                store.rooms().add(room);
                user.put("room_id", id);
            }
            return obj("room_id", room.getString("room_id"));
        });
        on("applivecompanion/(update_room_cate|updateVerticalCate)", r -> {
            JSONObject room = ownRoom(requireUser(r));
            String tag = r.param("tag_id", r.param("cate_id", r.param("cateId")));
            if (!tag.isEmpty()) {
                room.put("cate_id", tag);
            }
            if (r.params.containsKey("id")) {
                room.put("cate3", r.param("id"));
            }
            return "ok";
        });
        on("applivecompanion/getVerticalCate", r -> games(null));
        on("get_rtmplist", r -> {
            JSONObject room = ownRoom(requireUser(r));
            JSONArray list = new JSONArray();
            // This server speaks only HTTP: the rtmp addresses name its port, but nothing here
            // takes a pushed stream, where the real lines lead to an ingest server.
            String push = "rtmp://127.0.0.1:" + getPort() + "/live/" + room.getString("room_id");
            list.add(obj("id", "1", "url", push));
            list.add(obj("id", "2", "url", push + "?line=2"));
            return obj("allRtmpBean", list, "list", list, "fmsCode", "fms" + room.getString("room_id"),
                    "fms_val", "fms" + room.getString("room_id"));
        });
        on("start_liveroom", r -> {
            JSONObject room = ownRoom(requireUser(r));
            room.put("show_status", "1");
            room.put("show_time", now());
            String tag = r.param("cate_id", r.param("cateId"));
            if (!tag.isEmpty()) {
                room.put("cate_id", tag);
            }
            if (r.params.containsKey("is_vertical")) {
                room.put("isVertical", r.param("is_vertical"));
            }
            return myRoomOut(room);
        });
        on("zhubo_closeroom", r -> {
            JSONObject room = ownRoom(requireUser(r));
            room.put("show_status", "2");
            return "ok";
        });
        // Each answers ok with no effect; remind/send in particular notifies no follower, where
        // the real route pushes the live reminder to them.
        on("applivecompanion/(onCloseRoom|offCloseRoom|refreshroom|closeAnchorPoi|remind/send)", r -> "ok");
        on("applivecompanion/createAnchorPoi", r -> {
            // the anchor's position on air: the room stands there in getNearbyAnchor; the answer is its poi id
            JSONObject room = ownRoom(requireUser(r));
            room.put("latitude", r.param("latitude"));
            room.put("longitude", r.param("longitude"));
            room.put("anchor_city", r.param("city"));
            return room.getString("room_id");
        });
        on("applivecompanion/remind/query", r -> obj("count", "0", "remain", "1"));
        on("applivecompanion/anchorAttr", r -> obj("notice", ""));
        on("applivecompanion/getAppCoverImageStatus", r -> obj("status", "1", "url", ownRoom(requireUser(r)).getString("vertical_src")));
        on("applivecompanion/uploadAppCover", r -> {
            JSONObject room = ownRoom(requireUser(r));
            // the big picture sent (photoBig, the cropped one; photoSmall is its 16:9 band) at a new address
            room.put("vertical_src", uploaded(r.files.get("photoBig"), "cover/" + room.getString("room_id") + "_" + store.newId() + ".jpg"));
            return room.getString("vertical_src");
        });
        on("applivecompanion/getVerifyRoomName", r -> {
            JSONObject room = ownRoom(requireUser(r));
            return obj("oldName", room.getString("room_name"), "newName", "", "status", "0", "on", 0);
        });
        on("applivecompanion/setNewRoomName", r -> {
            JSONObject room = ownRoom(requireUser(r));
            String name = r.param("roomname");
            if (name.trim().isEmpty()) {
                throw new ApiError(2, "房间名不能为空");
            }
            room.put("room_name", name);
            return obj("on", 0);
        });
        on("applivecompanion/get_room_show_details", r -> {
            JSONObject room = ownRoom(requireUser(r));
            // the room's notice itself is the data (the anchor info card shows it as it is)
            return room.getString("show_details");
        });
        on("applivecompanion/update_room_show_details", r -> {
            JSONObject room = ownRoom(requireUser(r));
            room.put("show_details", r.param("show_detail"));
            return "ok";
        });
        on("applivecompanion/liveFeedback", r -> {
            JSONObject room = ownRoom(requireUser(r));
            long start = room.getLongValue("show_time");
            long seconds = start > 0 ? Math.max(0, System.currentTimeMillis() / 1000 - start) : 0;
            // followers and gifts since the live started
            List<JSONObject> gifts = sinceLiveStart(giftLog, room);
            java.math.BigDecimal shark = java.math.BigDecimal.ZERO;
            for (JSONObject gift : gifts) {
                if ("2".equals(gift.getString("type"))) {
                    // pc is in hundredths of a shark fin, as the gift route charges it
                    shark = shark.add(amount(gift, "pc").movePointLeft(2));
                }
            }
            // fish balls and shares go through the danmu server
            java.util.Map<String, String> danmu = danmuStats(room);
            // max_viewer is the room's current online figure from its data, not the peak of this
            // live, which the real summary reports.
            return obj("live_time", String.valueOf(seconds), "max_viewer", room.getString("online"),
                    "new_follower", String.valueOf(sinceLiveStart(followLog, room).size()),
                    "share_times", DanmuServer.get(danmu, "shares"), "gift_num", String.valueOf(gifts.size()),
                    "new_fish", DanmuServer.get(danmu, "fish"),
                    "new_shark", shark.stripTrailingZeros().toPlainString(), "show_create_replay", 0,
                    "show_replay_msg", "", "show_upload_video", 0);
        });
        on("applivecompanion/(getReplaySwitch|createReplay)", r -> obj("createReplay", "0"));
        on("(avatar|cover|vcover|icon|gift|slide|splash|ad|medal|level)/.+", r -> {
            // a picture the app sent comes back as it was sent, the others are the folder's placeholder
            byte[] sent = uploads.get(r.key);
            if (sent == null) {
                return picture(r.key);
            }
            String type = java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(sent));
            return new Raw(200, type == null ? "application/octet-stream" : type, sent);
        });
        on("common/.+\\.(png|jpg|jpeg|gif)", r -> picture(r.key));
        // Every live and video stream address answers status 200 with an empty body: no media is
        // served, unlike the streaming servers these addresses stand for, so players get no
        // frames.
        on("(live|vod)/.+", r -> new Raw(200, "application/octet-stream", new byte[0]));
        // Plug-in check (PluginCheckService): switches.plugins, each downloaded from this server.
        on("plugin/host\\.php", r -> {
            JSONArray plugins = switchesList("plugins");
            for (int i = 0; i < plugins.size(); i++) {
                plugins.getJSONObject(i).put("host", getBaseUrl());
            }
            return Raw.json(obj("code", 200, "data", plugins));
        });
        // Files of the data folder's files/ (plug-in and game packages).
        on("(plugin|download)/[^/]+\\.(apk|plugin)", r -> {
            File file = new File(new File(dataFolder, "files"), r.key);
            if (!file.isFile()) {
                return error(404, "not found");
            }
            return new Raw(200, "application/vnd.android.package-archive", java.nio.file.Files.readAllBytes(file.toPath()));
        });
    }

    /** The app sends the password as typed or as its MD5 (hex). */
    private static boolean passwordMatches(JSONObject user, String given) {
        String password = user.getString("password");
        if (password == null || given.isEmpty()) {
            return false;
        }
        if (password.equalsIgnoreCase(given)) {
            return true;
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(given);
        } catch (java.security.NoSuchAlgorithmException e) {
            return false;
        }
    }

    private JSONObject tokens(JSONObject user) {
        JSONObject app = store.login(user);
        JSONObject room = store.login(user);
        return obj("appToken", app, "roomToken", room, "uid", user.getString("uid"));
    }

    private JSONObject authorOut(JSONObject user, JSONObject viewer) {
        String uid = user.getString("uid");
        JSONObject room = store.room(user.getString("room_id"));
        int subscribers = 0;
        JSONArray users = store.users();
        for (int i = 0; i < users.size(); i++) {
            if (store.list(users.getJSONObject(i), "subscribes").contains(uid)) {
                subscribers++;
            }
        }
        return obj("id", uid, "up_id", uid, "authorUid", uid, "nickname", user.getString("nickname"),
                "name", user.getString("nickname"), "authorName", user.getString("nickname"),
                "author_avatar", user.getString("avatar_big"), "avatar_url", user.getString("avatar_big"),
                "submit_num", String.valueOf(videosWhere(video -> same(video.getString("up_id"), uid)).size()),
                "follow_num", String.valueOf(subscribers), "is_anchor", room != null ? "1" : "0",
                "is_living", room != null && live(room) ? "1" : "0", "is_vertical", room == null ? "0" : room.getString("isVertical"),
                "vertical_src", room == null ? "" : room.getString("vertical_src"), "room_id", room == null ? "" : room.getString("room_id"),
                "is_subscribe", viewer != null && store.list(viewer, "subscribes").contains(uid) ? "1" : "0");
    }

    private List<JSONObject> newVideos(String cid1, String cid2) {
        List<JSONObject> out = videosWhere(video -> (cid1.isEmpty() || same(video.getString("cid1"), cid1))
                && (cid2.isEmpty() || same(video.getString("cid2"), cid2)));
        out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("update_time")).reversed());
        return out;
    }

    /** The video home groups (RecoVideoGameBean): a second-level category with its hottest videos. */
    private JSONArray videoGroups(java.util.function.Predicate<JSONObject> test) {
        JSONArray out = new JSONArray();
        JSONArray cates = videoCates();
        for (int i = 0; i < cates.size(); i++) {
            JSONObject cate1 = cates.getJSONObject(i);
            JSONArray children = cate1.getJSONArray("child");
            for (int j = 0; children != null && j < children.size(); j++) {
                JSONObject cate2 = cate2Out(cate1, children.getJSONObject(j));
                if (test != null && !test.test(cate2)) {
                    continue;
                }
                String cid2 = cate2.getString("cid2");
                List<JSONObject> videos = hotVideos(video -> same(video.getString("cid2"), cid2));
                if (videos.isEmpty()) {
                    continue;
                }
                JSONObject group = new JSONObject(true);
                group.put("cate_id", cid2);
                group.put("gameBean", cate2);
                group.put("videoList", videosOut(videos.subList(0, Math.min(4, videos.size()))));
                out.add(group);
            }
        }
        return out;
    }
}
