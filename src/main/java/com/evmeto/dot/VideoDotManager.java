/*
 * A singleton holds the current session id, point id and video address. Callers set these before
 * dotting, and every dot reads whatever values are current at that moment. Each public method
 * fixes an action name, appends PAGE to form the code PointManager splits, and routes the caller's
 * extra through withSession.
 */
package com.evmeto.dot;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The dots of one video playback session: play, pause, heartbeat, buffering, the last interval
 * and completion. Each dot carries the video's point id as its room id and, in its extra, the
 * session id and the video address next to the caller's own values. Handed on through
 * PointManager.
 */
public class VideoDotManager {
    private static VideoDotManager instance;

    /**
     * Starts with '|' so action + PAGE yields codes such as "prf_vplay_play|page_vplayer", which
     * PointManager splits into action and page.
     */
    private static final String PAGE = "|page_vplayer";

    private final Context context;
    private String sessionId = "";
    private String pointId = "";
    private String videoUrl = "";

    private VideoDotManager(Context context) {
        // Holding the application context keeps the singleton from retaining the calling activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized VideoDotManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoDotManager(context);
        }
        return instance;
    }

    public void setSessionId(String sessionId) {
        // Null is stored as "" so sid, point id and url are always strings.
        this.sessionId = sessionId == null ? "" : sessionId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId == null ? "" : pointId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl == null ? "" : videoUrl;
    }

    /** extra (a JSON object as text, may be empty) with the session id and the address added. */
    private String withSession(String extra) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                // Text that fails to parse as a JSON object is dropped, not merged, and the dot
                // then carries only sid and url.
                json = JSON.parseObject(extra);
            } catch (Exception e) {
                json = null;
            }
        }
        if (json == null) {
            json = new JSONObject();
        }
        // sid and url are put last, so they replace same-named keys from the caller. For example,
        // {"t":5} becomes an object with t, sid and url.
        json.put("sid", sessionId);
        json.put("url", videoUrl);
        return json.toJSONString();
    }

    private void dot(String action, String extra) {
        // pointId goes out as the room id; when it is empty, PointManager sends "0".
        PointManager.getInstance().dot(action + PAGE, pointId, withSession(extra));
    }

    public void dotPlay() {
        dot("prf_vplay_play", null);
    }

    public void dotPause() {
        dot("prf_vplay_pause", null);
    }

    public void dotHeartbeat() {
        dot("prf_vplay_heartbeat", null);
    }

    public void dotComplete() {
        dot("prf_vplay_complete", null);
    }

    public void dotBuffering(String extra) {
        dot("prf_vplay_buffer", extra);
    }

    public void dotLastTime(String extra) {
        dot("prf_vplay_last", extra);
    }
}
