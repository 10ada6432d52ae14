/*
 * A process-wide singleton holds two pieces of shared state: the list of dots sent so far and a
 * map from page name to page start time. Activities fill the map through initPageDot. Each dot
 * looks up its page there and passes both the current time and that start time to
 * DotManager.sendDotWithRid. When the page has no recorded start, the current time is used for
 * both.
 */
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
 * Every dot goes through {@link #dot(String, String, String)}:
 * (code), (code, extra) and (code, roomId, extra).
 */
public class PointManager {
    private static PointManager instance;

    /** Every dot handed on so far, oldest first. */
    private final List<Point> points = new ArrayList<>();

    /** Start time (millis as text) of each page, as recorded by initPageDot/recordPageTime. */
    private final Map<String, String> pageTimes = new ConcurrentHashMap<>();

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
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
        // Only the first '|' splits the code: "a|b|c" gives action "a" and page "b|c".
        int bar = code.indexOf('|');
        String action = bar < 0 ? code : code.substring(0, bar);
        String page = bar < 0 ? "" : code.substring(bar + 1);
        // An empty room id is also sent as "0", not only a null one.
        String rid = roomId == null || roomId.length() == 0 ? "0" : roomId;
        String e = extra == null ? "" : extra;
        long now = System.currentTimeMillis();
        Point point = new Point(action, page, rid, e, now);
        // The point is recorded before sending, so getPoints includes it even if the send throws.
        synchronized (points) {
            points.add(point);
        }
        String pageStart = pageTimes.get(page);
        // Example: a page recorded at 1000 and a dot at 1500 send 1500 and 1000. A page never
        // recorded sends 1500 twice.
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
            // Copied under the lock so callers can iterate while other threads keep adding.
            return new ArrayList<>(points);
        }
    }

    /** Records when a page was opened; later dots of that page carry it. */
    public void initPageDot(String page, String time) {
        // Null page or time is ignored, since ConcurrentHashMap rejects null keys and values. A
        // later call for the same page overwrites the earlier time.
        if (page != null && time != null) {
            pageTimes.put(page, time);
        }
    }
}
