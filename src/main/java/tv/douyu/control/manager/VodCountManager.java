/*
 * Counts down a watch threshold taken from the video's duration, and when the count runs out it
 * reports the video's point id. startTimer builds a CountDownTimer for the remaining
 * effectiveTime, pauseTimer cancels and drops it, and onTick subtracts 1000 on each tick, so a
 * later start counts only the time that was left. effectiveTime of -1 means there is nothing to
 * count: no details, an empty or too short duration, or a count that has already finished.
 */
package tv.douyu.control.manager;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.VideoDetailsBean;

/**
 * 按视频时长计算有效观看时间，计时结束后上报视频的pointId
 */
public class VodCountManager {

    private static final String logTag = VodCountManager.class.getSimpleName();

    /**
     * Remaining threshold in ms, or -1 when no count should run.
     */
    private long effectiveTime;
    private VideoDetailsBean videoDetails;
    private CountDownTimer countDownTimer;

    public VodCountManager(VideoDetailsBean videoDetails) {
        this.videoDetails = videoDetails;
        if (this.videoDetails == null) {
            effectiveTime = -1;
        } else {
            computeEffectiveTime();
        }
    }

    /**
     * Does nothing while a timer exists or while effectiveTime is -1.
     */
    public void startTimer() {
        if (effectiveTime == -1) {
            return;
        }
        if (countDownTimer == null) {
            MasterLog.g(logTag, "start : mEffectiveTime :" + effectiveTime);
            countDownTimer = new CountDownTimer(effectiveTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Example: a 15000 ms count paused after three ticks leaves 12000 ms for the
                    // next start.
                    effectiveTime = effectiveTime - 1000;
                    MasterLog.g(logTag, "onTick : mEffectiveTime :" + effectiveTime);
                }

                @Override
                public void onFinish() {
                    MasterLog.g(logTag, "onFinish  request php");
                    // Set to -1 before reporting, so later startTimer calls on this instance do
                    // nothing.
                    effectiveTime = -1;
                    countDownTimer = null;

                    if (videoDetails == null) {
                        return;
                    }

                    String pointId = videoDetails.getPointId();
                    // An empty point id ends the count without a request.
                    if (TextUtils.isEmpty(pointId)) {
                        return;
                    }

                    APIHelper.getInstance().reportVideoPoint(
                            videoDetails.getPointId(),
                            new DefaultStringCallback() {
                                @Override
                                public void onFailure(String code, String msg) {
                                    super.onFailure(code, msg);
                                }

                                @Override
                                public void onSuccess(String s) {
                                    super.onSuccess(s);
                                }
                            });
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Cancels and drops the timer, keeping effectiveTime so that startTimer can continue from the
     * remaining time.
     */
    public void pauseTimer() {
        if (countDownTimer != null) {
            MasterLog.g(logTag, "pause : mEffectiveTime :" + effectiveTime);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The duration is parsed as seconds and mapped to a threshold. Example: 900 s is over 600,
     * giving 20000 ms; 45 s gives 5000 ms; 10 s or less gives -1.
     */
    private void computeEffectiveTime() {
        String duration = videoDetails.getVideoDuration();
        if (TextUtils.isEmpty(duration)) {
            effectiveTime = -1;
        } else {
            int seconds = NumberUtils.parseIntCeil(duration);
            if (seconds > 3600) {
                effectiveTime = 30000;
            } else if (seconds > 1200) {
                effectiveTime = 25000;
            } else if (seconds > 600) {
                effectiveTime = 20000;
            } else if (seconds > 180) {
                effectiveTime = 15000;
            } else if (seconds > 60) {
                effectiveTime = 10000;
            } else if (seconds > 10) {
                effectiveTime = 5000;
            } else {
                effectiveTime = -1;
            }
            MasterLog.g(logTag, "mEffectiveTime " + effectiveTime);
        }
    }
}
