/*
 * Turns player state callbacks into video dots: play, pause, buffering time, a heartbeat every 45
 * seconds and a final "last_time". The heartbeat is a one-shot Timer aimed at the absolute time
 * heartbeatDue, and each firing books the next one. Pauses and buffering cancel the timer and then
 * push heartbeatDue later by the stalled time, so only time spent playing counts. On stop, on a
 * room change or on a new video start, reportLastTime sends the playing seconds since the last
 * heartbeat.
 */
package tv.douyu.control.manager.Dot;

import android.text.TextUtils;

import com.evmeto.dot.VideoDotManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.MD5;
import tv.douyu.view.activity.VideoPlayerActivity;

public class VideoWatchTask implements VideoPlayerActivity.IPlayerStateListener {
    private String roomId;
    private VideoDotManager dotManager;
    private Timer heartbeatTimer;

    /**
     * Start of the current pause or buffering stall; both share it.
     */
    private long pauseStart;
    private boolean started;
    private boolean buffering;
    private boolean paused;
    /**
     * Absolute time of the next heartbeat; null until the first play.
     */
    private Date heartbeatDue;
    /**
     * The pattern has a trailing space, e.g. 2.34 seconds formats as "2.3 ".
     */
    private NumberFormat secondsFormat = new DecimalFormat("0.0 ");

    private static final int HEARTBEAT_MS = 1000 * 45;

    public VideoWatchTask() {
        this.dotManager = VideoDotManager.getInstance(SoraApplication.getInstance());
    }

    @Override
    public void onPlayChanged(boolean play) {
        if (play) {
            if (!started) {
                // The first play sets a new session id and the first heartbeat 45 seconds from
                // now.
                heartbeatDue = new Date(System.currentTimeMillis() + HEARTBEAT_MS);
                String sessionId = MD5.encode(System.currentTimeMillis() + EncryptionUtil.getKey() + roomId);
                dotManager.setSessionId(sessionId);
                started = true;
                scheduleHeartbeat();
            } else if (paused) {
                // The stall is added to the due time, e.g. due at 100 s, paused at 80 s and
                // resumed at 90 s moves it to 110 s, leaving 20 s of play.
                heartbeatDue = new Date(heartbeatDue.getTime() + System.currentTimeMillis() - pauseStart);
                scheduleHeartbeat();
            }
            paused = false;
            dotManager.dotPlay();
        }
    }

    @Override
    public void onPauseChanged(boolean pause) {
        // A pause before any play is ignored.
        if (pause && started) {
            paused = true;
            cancelHeartbeat();
            pauseStart = System.currentTimeMillis();
            dotManager.dotPause();
        }
    }

    @Override
    public void onPlayerStop() {
        cancelHeartbeat();
        if (started) {
            started = false;
            // Stopping in a stall first pushes the due time back by the stall, so stalled time is
            // not reported as played.
            if (paused || buffering) {
                heartbeatDue = new Date(heartbeatDue.getTime() + System.currentTimeMillis() - pauseStart);
            }
            reportLastTime();
        }
    }

    @Override
    public void onPointIdLoaded(String rid) {
        // A new room ends the old room's session, and sends its last time, before the id changes.
        if (roomId != null && !TextUtils.equals(roomId, rid)) {
            onPlayerStop();
        }
        roomId = rid;
        dotManager.setPointId(roomId);
    }

    @Override
    public void onVideoUrlChanged(String url) {
        dotManager.setVideoUrl(url);
    }

    @Override
    public void onVideoStart(String url) {
        started = false;
        cancelHeartbeat();
        // Ending buffering first sends the buffer time and reschedules, so the heartbeat is
        // cancelled again afterwards.
        if (buffering) {
            onBufferingEnd();
        }
        cancelHeartbeat();
        // Reported after the buffering adjust, so the buffer stall is not counted as played.
        reportLastTime();
        dotManager.dotComplete();
    }

    @Override
    public void onBufferingStart() {
        buffering = true;
        cancelHeartbeat();
        pauseStart = System.currentTimeMillis();
    }

    @Override
    public void onBufferingEnd() {
        buffering = false;
        // Stall length in seconds, e.g. 2340 ms gives 2.34, sent as "2.3 ".
        double sec = (System.currentTimeMillis() - pauseStart) / 1000.0;
        dotManager.dotBuffering(DotUtil.buildKeyValueParams(new String[]{"caton_buffer_time", secondsFormat.format(sec)}));

        // Before any play heartbeatDue is still null, so there is no heartbeat to move.
        if (heartbeatDue != null) {
            heartbeatDue = new Date(heartbeatDue.getTime() + System.currentTimeMillis() - pauseStart);
            scheduleHeartbeat();
        }
    }

    @Override
    public void onProgressChanged() {
        if (!started) {
            onPlayChanged(true);
        }
    }

    private void scheduleHeartbeat() {
        // Cancelling first leaves at most one pending heartbeat.
        cancelHeartbeat();
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new VideoHeatBeatTask(), heartbeatDue);
    }

    private void cancelHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    private void reportLastTime() {
        if (heartbeatDue != null) {
            // heartbeatDue minus 45 s is the last heartbeat or the play start, e.g. due at 130 s
            // and now 100 s gives 100 + 45 - 130 = 15 s. A negative value is clamped to 0.
            double sec = (System.currentTimeMillis() + HEARTBEAT_MS - heartbeatDue.getTime()) / 1000.0;
            if (!(sec > 0)) {
                sec = 0;
            }
            dotManager.dotLastTime(DotUtil.buildKeyValueParams(new String[]{"last_time", secondsFormat.format(sec)}));
        }
    }

    /**
     * Runs on the timer's own thread and books the next heartbeat from the time it fires.
     * scheduleHeartbeat cancels the timer this task runs on, which Timer allows, and the current
     * run still finishes.
     */
    private class VideoHeatBeatTask extends TimerTask {
        @Override
        public void run() {
            dotManager.dotHeartbeat();
            heartbeatDue = new Date(System.currentTimeMillis() + HEARTBEAT_MS);
            scheduleHeartbeat();
        }
    }
}
