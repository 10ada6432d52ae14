/*
 * Counts down by posting a Runnable to the main looper, which compares the uptime clock with a
 * stored end time. start and resume both go through run, which sets the end time from millisLeft.
 * pause saves what is left and stops the posts, and the tick itself detects the end.
 */
package tv.douyu.control.manager.advertise;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down on the main thread that can be paused and resumed. onTick gets the time left and
 * the share of the whole time that has passed, in percent (0-100); onFinish follows when the time
 * is up. start begins again from the full time.
 */
public abstract class CustomCountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The time left when paused, or when the current run started. */
    private long millisLeft;
    /** When the current run ends (uptime), valid while running. */
    private long stopTimeInFuture;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Measured against the end time rather than counted down by interval, so a late post
            // shortens the next wait instead of drifting.
            long left = stopTimeInFuture - SystemClock.uptimeMillis();
            if (left <= 0) {
                running = false;
                millisLeft = 0;
                onFinish();
                return;
            }
            onTick(left, percentPassed(left));
            // The last wait is cut to the time left so that onFinish comes on time. The 1 ms
            // minimum keeps a zero or negative interval from posting in a tight loop.
            long delay = Math.min(countDownInterval, left);
            handler.postDelayed(this, Math.max(1, delay));
        }
    };

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.millisLeft = millisInFuture;
    }

    private int percentPassed(long left) {
        if (millisInFuture <= 0) {
            return 100;
        }
        // Example: 5000 ms in all with 3000 ms left gives 2000 * 100 / 5000 = 40. The clamp keeps
        // the result between 0 and 100.
        return (int) Math.max(0, Math.min(100, (millisInFuture - left) * 100 / millisInFuture));
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();

    /** Starts from the full time (a running count-down starts over). */
    public synchronized CustomCountDownTimer start() {
        millisLeft = millisInFuture;
        run();
        return this;
    }

    private void run() {
        // Removing first stops a restart from leaving two tick chains running.
        handler.removeCallbacks(tick);
        running = true;
        stopTimeInFuture = SystemClock.uptimeMillis() + millisLeft;
        // Posted at once, so the first onTick comes right away with a share near 0.
        handler.post(tick);
    }

    /** Stops the count-down and keeps the time left. */
    public synchronized void pause() {
        if (running) {
            millisLeft = Math.max(0, stopTimeInFuture - SystemClock.uptimeMillis());
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    /** Goes on from where pause stopped (nothing while running or after the end). */
    public synchronized void resume() {
        if (!running && millisLeft > 0) {
            run();
        }
    }

    public synchronized void cancel() {
        // millisLeft is not updated here, so a resume after cancel runs from the time that was
        // left when the cancelled run began.
        running = false;
        handler.removeCallbacks(tick);
    }
}
