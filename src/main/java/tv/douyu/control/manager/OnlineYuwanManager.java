/*
 * Holds the state of a timed online reward task for a player screen and pushes that state to the
 * screen's online widget. Data enters through handleRemainingTime or startTimer, which call
 * scheduleTask; scheduleTask picks a widget state from the remaining seconds and the result flag
 * and applies it on the main thread, creating an OnlineYuwanTask with the time and current taskKey
 * when time remains. receiveAward checks the network and remainingCount, then opens a
 * TaskVerificationFragment that reports back to the activity. taskKey and remainingCount should be
 * set before scheduling or claiming, since both are read there.
 */
package tv.douyu.control.manager;

import android.os.Handler;
import android.os.Looper;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.task.OnlineYuwanTask;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.fragment.dialog.TaskVerificationFragment;

/**
 * @description：专门用来发送在线鱼丸的！
 */
public class OnlineYuwanManager {
    public PlayerActivity activity;
    private static final String TAG = "onlineYuWan";
    private String remainingCount;
    private String taskKey;
    private String taskId;
    private OnlineYuwanTask task;


    public OnlineYuwanManager(PlayerActivity activity) {
        this.activity = activity;
    }

    public void handleRemainingTime(String time, String result) {
        MasterLog.c("SLV186", "php返回剩余时间" + time + "是否有效" + result);
        // Any non-zero time gets 60 added, e.g. "300" becomes "360"; "0" is left as is so it still
        // takes the no-time branch. A non-numeric time makes parseLong throw
        // NumberFormatException.
        if (!time.equals("0")) {
            time = String.valueOf(Long.parseLong(time) + 60l);
        }
        // Nothing is scheduled for a logged-out user, so the widget keeps its previous state.
        if (UserInfoManger.getInstance().isLogin()) {
            scheduleTask(time, result);
        }
    }

    /**
     * 开始定时，开始领取任务
     * 给外部调用
     */
    public void scheduleTask(final String time, String result) {
        // State 2 whenever result is "0", whatever the time; state 0 with a new task when time is
        // positive; state 1 when time is zero or negative. E.g. ("360", "1") creates a task for
        // "360" and sets 0, while ("0", "1") sets 1.
        if (Long.parseLong(time) > 0) {//任务未完成
            if ("0".equals(result)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateTaskState(2);
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        task = new OnlineYuwanTask(OnlineYuwanManager.this, time, taskKey);
                        updateTaskState(0);
                    }
                });
            }

        } else if (Long.parseLong(time) <= 0) {//任务剩余时间小于等于0
            if ("0".equals(result)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateTaskState(2);
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateTaskState(1);
                    }
                });
            }
        }
    }

    /**
     * @param state 主线程调用，更新任务状态
     */
    public void updateTaskState(int state) {
        // activity is null after detachActivity, so runnables posted by scheduleTask afterwards
        // change nothing.
        if (activity != null) {
            activity.infoWidget.mOnlineYuWanWidget.setState(state);
        }
    }

    /**
     * 领取奖励
     */
    public void receiveAward(String name) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show("网络未连接");
            return;
        }
        // remainingCount must hold an integer string by now; null or other text makes parseInt
        // throw.
        int count = Integer.parseInt(remainingCount);
        if (count == 0) {//本日可领取次数为0
            updateTaskState(2);
            ToastUtils.show("您今天任务已过完，明天继续呦！");
            return;
        }
        PointManager.getInstance().dot("show_fywonline|page_studio_l", DotUtil.getPlayerPageId(activity), "");
        TaskVerificationFragment fragment = new TaskVerificationFragment();
        // The fragment gets type 1, the current taskKey and the name, and reports its outcome to
        // the activity through the callback set next.
        fragment.setTaskInfo(1, taskKey, name);
        fragment.setOnlineTaskCallBack(activity);
        fragment.show(activity.getSupportFragmentManager(), "TaskVerificationFragment");
    }

    public void detachActivity() {
        activity = null;
    }

    public OnlineYuwanTask getTask() {
        return task;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getRemainingCount() {
        return remainingCount;
    }

    public void setRemainingCount(String remainingCount) {
        this.remainingCount = remainingCount;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /** The remaining watching time (seconds, as text) and the availability flag the gift message carries. */
    private String time = "0";
    private String ia;
    private String level;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIa() {
        return ia;
    }

    public void setIa(String ia) {
        this.ia = ia;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /** Starts (or restarts) the count-down with a time and availability flag, see scheduleTask. */
    public void startTimer(String time, String ia) {
        // A running task is cancelled first so only the new one counts down; unlike
        // handleRemainingTime, no 60 seconds are added and login is not checked.
        if (task != null) {
            task.cancel();
        }
        scheduleTask(time, ia);
    }

    /** The count-down of the current task; an idle one when there is no task. */
    public android.os.CountDownTimer getTimer() {
        if (task != null) {
            return task.getTimer();
        }
        // With no task a zero-length timer with empty callbacks is returned, so callers never get
        // null.
        return new android.os.CountDownTimer(0, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        };
    }
}
