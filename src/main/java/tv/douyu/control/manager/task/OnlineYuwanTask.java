/*
 * Wraps an android.os.CountDownTimer that starts in the constructor and calls
 * manager.updateTaskState(1) when it ends. cancel stops it before that point, and getTimer returns
 * the same timer.
 */
package tv.douyu.control.manager.task;

import android.os.CountDownTimer;

import tv.douyu.control.manager.OnlineYuwanManager;

/**
 * The watching time still needed for the online fish-ball reward: it counts down from the given
 * seconds as soon as it is made and then tells the manager the reward can be taken (state 1).
 */
public class OnlineYuwanTask {

    private final OnlineYuwanManager manager;
    private final String taskKey;
    private final CountDownTimer timer;
    private long secondsLeft;

    public OnlineYuwanTask(OnlineYuwanManager manager, String time, String taskKey) {
        this.manager = manager;
        this.taskKey = taskKey;
        long seconds;
        try {
            // A time that is null, not a number or negative becomes 0 seconds, so the timer ends
            // almost at once and the reward is marked ready.
            seconds = Long.parseLong(time);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        secondsLeft = Math.max(0, seconds);
        timer = new CountDownTimer(secondsLeft * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds, rounded down: 4500 ms left gives 4.
                secondsLeft = millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                secondsLeft = 0;
                OnlineYuwanTask.this.manager.updateTaskState(1);
            }
        };
        timer.start();
    }

    public CountDownTimer getTimer() {
        return timer;
    }

    public void cancel() {
        timer.cancel();
    }
}
