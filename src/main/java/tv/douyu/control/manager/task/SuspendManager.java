/*
 * Sleep-timer support for the player. A CountDownTimer built from the configured suspend duration
 * ticks once per second and writes the remaining time into the player's settings time text; when
 * it finishes, it hides that text and releases a screen wake lock. Settings are re-read from
 * Config in isSuspendValid, so createTimer and handleAction follow changes made after
 * construction. createTimer must run before cancelTimer or startTimer, which use the timer without
 * a null check, while handleAction returns quietly when no timer exists.
 */
package tv.douyu.control.manager.task;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.view.View;

import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.view.activity.PlayerActivity;

public class SuspendManager {
    public static final int ACTION_CANCEL = 0;
    public static final int ACTION_START = 1;
    private SuspendTimerCount timer;
    private Config config;
    private PlayerActivity activity;
    private PowerManager.WakeLock wakeLock = null;
    private long duration;
    private boolean enabled;

    public SuspendManager(PlayerActivity activity) {
        this.activity = activity;
        this.config = Config.getInstance(activity);
        this.enabled = config.isSuspendOn();
        this.duration = config.getSuspendTime();
    }

    public void cancelTimer() {
        this.timer.cancel();
    }

    public void startTimer() {
        this.timer.start();
    }

    /**
     * Returns null when no timer exists and suspend is off or set to zero. An existing timer is
     * cancelled and replaced without re-checking validity, using the duration last read.
     */
    public SuspendTimerCount createTimer() {
        if (this.timer == null) {
            if (isSuspendValid()) {
                // The duration is passed as milliseconds, with a tick every 1000 ms.
                this.timer = new SuspendTimerCount(duration, 1000);

                MasterLog.c("SuspendLog", "timer == null new timer count");
            }
        } else {
            this.timer.cancel();
            this.timer = null;
            this.timer = new SuspendTimerCount(duration, 1000);
            MasterLog.c("SuspendLog", "timer != null new timer count");
        }
        MasterLog.c("SuspendLog", "timer is : " + timer);
        return timer;
    }


    /**
     * ACTION_CANCEL stops the countdown but leaves the time text visible. ACTION_START shows the
     * text and restarts the countdown only when suspend is still valid and infoWidget exists.
     */
    public void handleAction(int action) {
        if (timer == null) {
            return;
        }
        switch (action) {
            case ACTION_CANCEL:
                this.timer.cancel();
                break;
            case ACTION_START:
                if (isSuspendValid() && null != activity.infoWidget) {
                    activity.infoWidget.mRightWidget.settingsWidget.timeText.setVisibility(View.VISIBLE);
                    this.timer.start();
                }
                break;
        }
    }

    /**
     * Refreshes enabled and duration on every call, and a zero duration counts as invalid even
     * when the switch is on.
     */
    public boolean isSuspendValid() {
        this.enabled = config.isSuspendOn();
        this.duration = config.getSuspendTime();

        if (!enabled || duration == 0) {
            return false;
        }
        MasterLog.c("SuspendLog", "Check is Valid");
        return true;
    }

    public class SuspendTimerCount extends CountDownTimer {


        public long remainingSeconds;

        public SuspendTimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The text is hidden only when the last tick reported 1 second or less. For example, a
            // last tick at 900 ms stores 0, and if no tick ran the value stays 0.
            if (remainingSeconds <= 1) {
                activity.infoWidget.mRightWidget.settingsWidget.timeText.setVisibility(View.GONE);
            }
            releaseWakeLock();
            MasterLog.c("clock", "[onFinish]");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms stores 59.
            remainingSeconds = millisUntilFinished / 1000;
            DateUtils.showCountdown(millisUntilFinished, activity.infoWidget.mRightWidget.settingsWidget.timeText);
        }
    }

    /**
     * @Description: 使当前播放页面一直停留
     */
    public void acquireWakeLock() {
        MasterLog.c("clock", "[acquireWakeLock] outter");
        // A non-null lock means one is already acquired, so repeat calls do nothing until release
        // clears it.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, PlayerActivity.class.getCanonicalName());
            wakeLock.acquire();
            MasterLog.c("clock", "[acquireWakeLock] inner");
        }
    }

    /**
     * @Description: 释放wakeLock
     */
    public void releaseWakeLock() {
        MasterLog.c("clock", "[releaseWakeLock] outter and mWakeLock=" + wakeLock + "mWakeLock.isHeld()=");
        // Clearing the field after release lets acquireWakeLock create and acquire a fresh lock
        // next time.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
            MasterLog.c("clock", "[releaseWakeLock] inner");
        }
    }

}
