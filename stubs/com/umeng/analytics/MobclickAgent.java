/*
 * Stand-in for the Umeng analytics SDK (5.x API with flush and online config; the served 6.x lacks
 * both). An analytics service can't be reached here: events and page times are kept in memory and
 * written to the log when flushed; nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final List<String> pending = new ArrayList<>();
    private static boolean debug;
    private static boolean durationTrack = true;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void updateOnlineConfig(Context context) {
        record("online config: none");
    }

    public static void openActivityDurationTrack(boolean track) {
        durationTrack = track;
    }

    public static void onPageStart(String page) {
        record("page start " + page);
    }

    public static void onPageEnd(String page) {
        record("page end " + page);
    }

    public static void onResume(Context context) {
        if (durationTrack) {
            record("resume " + (context == null ? "(no context)" : context.getClass().getSimpleName()));
        }
    }

    public static void onPause(Context context) {
        if (durationTrack) {
            record("pause " + (context == null ? "(no context)" : context.getClass().getSimpleName()));
        }
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    /**
     * Pending lines only ever reach the log, and only in debug mode, before they are dropped;
     * nothing is sent, unlike the Umeng agent, which uploads its cached analytics.
     */
    public static void flush(Context context) {
        synchronized (pending) {
            if (debug) {
                for (String line : pending) {
                    Log.d(TAG, line);
                }
            }
            pending.clear();
        }
    }

    public static void onKillProcess(Context context) {
        flush(context);
    }

    private static void record(String line) {
        synchronized (pending) {
            pending.add(System.currentTimeMillis() + " " + line);
        }
    }
}
