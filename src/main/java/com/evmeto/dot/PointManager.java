package com.evmeto.dot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.douyu.control.manager.Dot.DotManager;

/**
 * Collects the app's dots ("action|page" codes, with an optional room id and a JSON extra) and
 * hands each one to DotManager's sender.
 *
 * The callers name the same three forms in many ways; every overload below ends in
 * {@link #dot(String, String, String)}:
 * (code), (code, extra) and (code, roomId, extra).
 */
public class PointManager {
    private static PointManager instance;

    /** Every dot handed on so far, oldest first. */
    private final List<Point> points = new ArrayList<>();

    /** Start time (millis as text) of each page, as recorded by initPageDot/recordPageTime. */
    private final Map<String, String> pageTimes = new ConcurrentHashMap<>();

    public static synchronized PointManager getInstance() {
        if (instance == null) {
            instance = new PointManager();
        }
        return instance;
    }

    /** One collected dot. */
    public static class Point {
        public final String action;
        public final String page;
        public final String roomId;
        public final String extra;
        public final long time;

        Point(String action, String page, String roomId, String extra, long time) {
            this.action = action;
            this.page = page;
            this.roomId = roomId;
            this.extra = extra;
            this.time = time;
        }
    }

    /**
     * The core of every overload: code is "action|page" (a code without "|" has an empty page);
     * a null room id is sent as "0", a null extra as "".
     */
    public void dot(String code, String roomId, String extra) {
        if (code == null) {
            return;
        }
        int bar = code.indexOf('|');
        String action = bar < 0 ? code : code.substring(0, bar);
        String page = bar < 0 ? "" : code.substring(bar + 1);
        String rid = roomId == null || roomId.length() == 0 ? "0" : roomId;
        String e = extra == null ? "" : extra;
        long now = System.currentTimeMillis();
        Point point = new Point(action, page, rid, e, now);
        synchronized (points) {
            points.add(point);
        }
        String pageStart = pageTimes.get(page);
        DotManager.sendDotWithRid(String.valueOf(now), pageStart == null ? String.valueOf(now) : pageStart,
                action, page, rid, e);
    }

    public void dot(String code) {
        dot(code, null, null);
    }

    public void dot(String code, String extra) {
        dot(code, null, extra);
    }

    /** A copy of the dots collected so far. */
    public List<Point> getPoints() {
        synchronized (points) {
            return new ArrayList<>(points);
        }
    }

    /** Records when a page was opened; later dots of that page carry it. */
    public void initPageDot(String page, String time) {
        if (page != null && time != null) {
            pageTimes.put(page, time);
        }
    }

    public void recordPageTime(String page, String time) {
        initPageDot(page, time);
    }

    /** The "init_" dot of a page opened for a room. */
    public void sendStartDot(String code, String roomId) {
        dot(code, roomId, null);
    }

    // (code)
    public void addDot(String code) { dot(code, null, null); }
    public void addPoint(String code) { dot(code, null, null); }
    public void dotClick(String code) { dot(code, null, null); }
    public void onEvent(String code) { dot(code, null, null); }
    public void postEvent(String code) { dot(code, null, null); }
    public void report(String code) { dot(code, null, null); }
    public void reportClick(String code) { dot(code, null, null); }
    public void reportEvent(String code) { dot(code, null, null); }
    public void sendDot(String code) { dot(code, null, null); }
    public void sendEvent(String code) { dot(code, null, null); }
    public void sendPoint(String code) { dot(code, null, null); }
    public void trackEvent(String code) { dot(code, null, null); }

    // (code, extra)
    public void addDot(String code, String extra) { dot(code, null, extra); }
    public void addDotWithExtra(String code, String extra) { dot(code, null, extra); }
    public void addPoint(String code, String extra) { dot(code, null, extra); }
    public void addPointWithData(String code, String extra) { dot(code, null, extra); }
    public void addPointWithExt(String code, String extra) { dot(code, null, extra); }
    public void addPointWithParams(String code, String extra) { dot(code, null, extra); }
    public void doNewPoint(String code, String extra) { dot(code, null, extra); }
    public void dotEvent(String code, String extra) { dot(code, null, extra); }
    public void dotWithExtra(String code, String extra) { dot(code, null, extra); }
    public void dotWithParams(String code, String extra) { dot(code, null, extra); }
    public void onEvent(String code, String extra) { dot(code, null, extra); }
    public void onEventWithParam(String code, String extra) { dot(code, null, extra); }
    public void onEventWithParams(String code, String extra) { dot(code, null, extra); }
    public void postDot(String code, String extra) { dot(code, null, extra); }
    public void postEventWithParams(String code, String extra) { dot(code, null, extra); }
    public void report(String code, String extra) { dot(code, null, extra); }
    public void reportEvent(String code, String extra) { dot(code, null, extra); }
    public void reportEventWithExtra(String code, String extra) { dot(code, null, extra); }
    public void reportEventWithParams(String code, String extra) { dot(code, null, extra); }
    public void reportWithExtra(String code, String extra) { dot(code, null, extra); }
    public void reportWithParams(String code, String extra) { dot(code, null, extra); }
    public void sendDot(String code, String extra) { dot(code, null, extra); }
    public void sendDotWithExtra(String code, String extra) { dot(code, null, extra); }
    public void sendDotWithParams(String code, String extra) { dot(code, null, extra); }
    public void sendEvent(String code, String extra) { dot(code, null, extra); }
    public void sendEventWithExt(String code, String extra) { dot(code, null, extra); }
    public void sendEventWithParams(String code, String extra) { dot(code, null, extra); }
    public void sendJsonDot(String code, String extra) { dot(code, null, extra); }
    public void sendPoint(String code, String extra) { dot(code, null, extra); }
    public void sendPointWithExt(String code, String extra) { dot(code, null, extra); }
    public void sendPointWithExtra(String code, String extra) { dot(code, null, extra); }
    public void sendPointWithParams(String code, String extra) { dot(code, null, extra); }
    public void trackEventWithExtra(String code, String extra) { dot(code, null, extra); }
    public void trackEventWithParam(String code, String extra) { dot(code, null, extra); }
    public void trackEventWithParams(String code, String extra) { dot(code, null, extra); }

    // (code, roomId, extra)
    public void addDot(String code, String roomId, String extra) { dot(code, roomId, extra); }
    public void addDotWithParams(String code, String roomId, String extra) { dot(code, roomId, extra); }
    public void addPoint(String code, String roomId, String extra) { dot(code, roomId, extra); }
    public void dotUserEvent(String code, String userId, String extra) { dot(code, userId, extra); }
    public void dotWithExtra(String code, String roomId, String extra) { dot(code, roomId, extra); }
    public void dotWithRoom(String code, String roomId, String extra) { dot(code, roomId, extra); }
    public void onEvent(String code, String roomId, String extra) { dot(code, roomId, extra); }
    public void report(String code, String roomId, String extra) { dot(code, roomId, extra); }
    public void reportDot(String code, String roomId, String extra) { dot(code, roomId, extra); }
    public void reportEvent(String code, String roomId, String extra) { dot(code, roomId, extra); }
    public void reportPoint(String code, String roomId, String extra) { dot(code, roomId, extra); }
    public void send(String code, String roomId, String extra) { dot(code, roomId, extra); }
    public void sendDot(String code, String roomId, String extra) { dot(code, roomId, extra); }
    public void sendPageDot(String code, String roomId, String extra) { dot(code, roomId, extra); }
    public void sendPoint(String code, String roomId, String extra) { dot(code, roomId, extra); }
    public void sendRoomDot(String code, String roomId, String extra) { dot(code, roomId, extra); }
    public void trackEventWithRoom(String code, String roomId, String extra) { dot(code, roomId, extra); }
    public void trackRoomEvent(String code, String roomId, String extra) { dot(code, roomId, extra); }
}
