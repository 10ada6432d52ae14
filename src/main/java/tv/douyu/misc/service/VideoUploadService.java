/*
 * Wraps the WCS uploader for video uploads. Static helpers start, pause, resume, cancel and save
 * tasks, and each video's MyVideoReleaseBean is kept as JSON in its task's extra field. When the
 * uploader reports a task at status 2, VideoUploadCallback calls requestUploadVideoInfo. That
 * method parses the extra JSON, sends the video's info to the server and writes the result back
 * into the saved task. Any other callback installed on the uploader is then told about the task so
 * it can reload it. formatSpeed, formatProgress and formatBytes turn raw numbers into display
 * strings.
 */
package tv.douyu.misc.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinanetcenter.wcs.android.Config;
import com.chinanetcenter.wcs.android.upload.WCSDBHelper;
import com.chinanetcenter.wcs.android.upload.WCSUploadTask;
import com.chinanetcenter.wcs.android.upload.WCSUploader;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.video.UpLoadVideoInfoBean;
import com.orhanobut.logger.MasterLog;

import java.text.DecimalFormat;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.MyVideoReleaseBean;

/**
 * 负责视频上传的工作
 */

public class VideoUploadService {

    static {
        // Runs once when the class is first loaded, so the uploader library's logging is off
        // before any helper here uses it.
        Config.LOG_ENABLED = false;
    }

    /**
     * Always two decimals, so 1.5 prints as "1.50".
     */
    private static DecimalFormat SPEED_FORMAT = new DecimalFormat("0.00");
    /**
     * Created lazily by getCallback; requestUploadVideoInfo compares the uploader's current
     * callback against this instance by identity.
     */
    private static VideoUploadCallback callbackInstance = null;

    /**
     * Returns the same instance on every call after the first, which the identity checks in
     * requestUploadVideoInfo rely on.
     */
    public static VideoUploadCallback getCallback() {
        if (callbackInstance == null) {
            callbackInstance = new VideoUploadCallback();
        }
        return callbackInstance;
    }

    /**
     * Replaces whatever callback the uploader holds, including the global one from getCallback;
     * requestUploadVideoInfo reads it back through WCSUploader.getCallback.
     */
    public static void setCallback(Context context, WCSUploader.Callback callback) {
        WCSUploader.getInstance(context).setCallback(callback);
    }

    /**
     * After this, VideoUploadCallback no longer receives tasks from the uploader until
     * getCallback's instance is set again.
     */
    public static void clearUploadCallback(Context context) {
        WCSUploader.getInstance(context).setCallback((WCSUploader.Callback) null);
    }

    /**
     * A null task is ignored. On a non-WiFi network with mobile uploads disabled, task.pause() is
     * applied to the task before it is handed to the uploader; the task is still submitted either
     * way.
     */
    public static void startTaskIfAllowed(Context context, WCSUploadTask task, boolean isNetworkAllowed) {
        if (task == null) {
            return;
        }
        // Any network type other than "WIFI" in any letter case, including a null result, counts
        // as mobile here.
        if (!"WIFI".equalsIgnoreCase(DeviceUtils.getNetworkType(context))) {
            if (!tv.douyu.control.api.Config.getInstance(context).isEnableUploadMobileNetwork()) {//设置不允许移动网络上传
                task.pause();
            }
        }
        // Failures from addTask are logged and swallowed, so the caller gets no sign that the task
        // was not added.
        try {
            WCSUploader.getInstance(context).addTask(task);
        } catch (Exception e) {
            MasterLog.f("jdoeload", "exec upload sql file" + e.getMessage());
        }
    }

    /**
     * Both arguments must be non-null or nothing is saved. The bean's upload task is set to null
     * before serializing, so the JSON stored in the extra never contains the task itself; this
     * also clears that reference on the caller's bean.
     */
    public static void saveTaskBean(Context context, MyVideoReleaseBean myVideoBean, WCSUploadTask task) {
        if (myVideoBean != null && task != null) {
            myVideoBean.setUploadTask(null);
            task.setExtra(JSON.toJSONString(myVideoBean));
            WCSDBHelper.getInstance(context).saveTask(task);
        }
    }

    /**
     * A null or empty id does nothing; if the database returns no task, saveTaskBean receives null
     * and skips saving.
     */
    public static void saveTaskBeanById(Context context, MyVideoReleaseBean myVideoBean, String taskLocalId) {
        if (!TextUtils.isEmpty(taskLocalId)) {
            WCSUploadTask task = WCSDBHelper.getInstance(context).getTask(taskLocalId);
            saveTaskBean(context, myVideoBean, task);
        }
    }

    /**
     * Same pattern as pauseTask and resumeTask: a null task is ignored and uploader exceptions are
     * only logged.
     */
    public static void cancelTask(Context context, WCSUploadTask task) {
        if (task != null) {
            try {
                WCSUploader.getInstance(context).cancelTask(task);
            } catch (Exception e) {
                MasterLog.f("" + e.getMessage());
            }
        }
    }

    public static void pauseTask(Context context, WCSUploadTask task) {
        if (task != null) {
            try {
                WCSUploader.getInstance(context).pauseTask(task);
            } catch (Exception e) {
                MasterLog.f("" + e.getMessage());
            }
        }
    }

    public static void resumeTask(Context context, WCSUploadTask task) {
        if (task != null) {
            try {
                WCSUploader.getInstance(context).resumeTask(task);
            } catch (Exception e) {
                MasterLog.f("" + e.getMessage());
            }
        }
    }

    /**
     * Pauses every task in the uploader; startAllTasks is the matching call that starts them all.
     */
    public static void stopUpload(Context context) {
        try {
            WCSUploader.getInstance(context).pauseAll();
        } catch (Exception e) {
            MasterLog.f("" + e.getMessage());
        }
    }

    public static void startAllTasks(Context context) {
        try {
            WCSUploader.getInstance(context).startAll();
        } catch (Exception e) {
            MasterLog.f("" + e.getMessage());
        }
    }

    /**
     * 尝试继续没有完成的视频上传任务
     */
    public static void resumeUnfinishedTasks() {
        // The work runs on a new background thread with the application context, so callers need
        // no Activity; any exception ends the thread after being logged.
        new Thread() {
            @Override
            public void run() {
                try {
                    SoraApplication application = SoraApplication.getInstance();
                    // All tasks are started first, then each task in the returned list is passed
                    // to resumeTask one by one; a null list is tolerated.
                    WCSUploader.getInstance(application).startAll();

                    List<WCSUploadTask> uploadTasks = WCSUploader.getInstance(application).getTasks();
                    for (int index = 0; uploadTasks != null && index < uploadTasks.size(); index++) {
                        WCSUploader.getInstance(application).resumeTask(uploadTasks.get(index));
                    }
                } catch (Exception e) {
                    MasterLog.f("" + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * Divisor for each unit step in formatSpeed.
     */
    public static final double KB_SIZE = 1024.0;

    /**
     * 格式化速度数据
     */
    public static String formatSpeed(double speed) {
        String value = null;
        if (speed <= 0) {
            return "0KB/s";
        }
        double newSpeed = speed;
        int i = 0;
        // Counts how many times the value can be divided by 1024 before it drops to 1 or below,
        // treating the input as KB/s. For example, 500 gives i=1 and "500.00KB/s", 2000 gives i=2
        // and 2000/1024 = "1.95MB/s", and 0.5 skips the loop and gives "0.50KB/s".
        while (newSpeed > 1) {
            newSpeed /= KB_SIZE;
            i++;
        }
        if (i < 2) {
            value = SPEED_FORMAT.format(speed) + "KB/s";
        } else if (i < 3) {
            value = SPEED_FORMAT.format(speed / KB_SIZE) + "MB/s";
        } else {
            value = SPEED_FORMAT.format(speed / KB_SIZE / KB_SIZE) + "GB/s";
        }
        return value;
    }

    /**
     * Returns an empty string when the total is zero; otherwise both values go through formatSize,
     * so 512000 of 1048576 gives "500K/1M".
     */
    public static String formatProgress(Long bytesWritten, Long totalSize) {
        return totalSize == 0 ? "" : formatSize(bytesWritten) + "/" + formatSize(totalSize);
    }

    /**
     * One optional decimal, so 1.0 prints "1" and 1.43 prints "1.4".
     */
    static DecimalFormat SIZE_FORMAT = new DecimalFormat("0.#");


    /**
     * The value is passed on as a byte count.
     */
    public static String formatSize(long bytes) {
        return formatBytes(bytes);
    }

    /**
     * Negative sizes give an empty string. i counts whole divisions by 1024, and both i=0 and i=1
     * print in K, so 500 gives "0.5K" and 0 gives "0K". 1,500,000 reaches i=2 and prints "1.4M".
     */
    public static String formatBytes(long size) {
        String value = "";
        if (size < 0) {
            return value;
        }
        long newSize = size;
        int i = 0;
        while (newSize / 1024 > 0) {
            newSize /= 1024;
            i++;
        }
        if (i < 2) {
            value = SIZE_FORMAT.format(size / 1024.0) + "K";
        } else if (i < 3) {
            value = SIZE_FORMAT.format(size / 1024.0 / 1024.0) + "M";
        } else {
            value = SIZE_FORMAT.format(size / 1024.0 / 1024.0 / 1024.0) + "G";
        }
        return value;
    }

    /**
     * 回传视频数据
     * 用全局的视频回传，不去引用其它类
     */

    private static void requestUploadVideoInfo(final WCSUploadTask task) {
        // The extra JSON, its transcoding bean's upload info and the hash from the task's
        // operation message are read in one try block, and any failure leaves the defaults. If
        // only the hash step fails, the info is already set and the report still goes out with an
        // empty hash.
        String hashId = "";
        UpLoadVideoInfoBean uploadVideoInfo = null;
        try {
            MyVideoReleaseBean myVideoReleaseBean = JSON.parseObject(task.getExtra(), MyVideoReleaseBean.class);
            uploadVideoInfo = myVideoReleaseBean.getTranscodingBean().getUpLoadVideoInfoBean();
            hashId = task.getOperationMessage().getMessage();
        } catch (Exception e) {
            MasterLog.f("jdoeupload", e.getMessage() + " , global uploadVideoInfo fail");
        }

        // Without upload info no request is sent and the task is left unchanged.
        if (uploadVideoInfo != null) {
            MasterLog.f("jdoeupload", " global. uploadVideoInfo " + task.toString());
            DYApiManager.getInstance().uploadVideoInfo(SoraApplication.getInstance(), hashId, uploadVideoInfo, new HttpCallback() {
                @Override
                public void onSuccess(Object tag, String responseObj) {
                    // A response that fails to parse leaves the id empty, which is handled as an
                    // unusable id below.
                    String videoId = "";
                    try {
                        JSONObject jsonObject = JSON.parseObject(responseObj);
                        videoId = jsonObject.getString("data");
                    } catch (Exception e) {
                        MasterLog.a(e);
                    }
                    // An empty id, or one that NumberUtils.parseLongCeil turns into 0, does not
                    // mark the task done; the task is handed back to the uploader through
                    // resumeTask instead.
                    if (TextUtils.isEmpty(videoId) || NumberUtils.parseLongCeil(videoId) == 0) {// 判断是数字类型
                        resumeTask(SoraApplication.getInstance(), task);
                    } else {
                        try {
                            // The extra is parsed again rather than reused from before the
                            // request. Status "2", the video id and an update time in whole
                            // seconds (milliseconds divided by 1000) are then written back through
                            // saveTaskBean.
                            MyVideoReleaseBean myVideoReleaseBean = JSON.parseObject(task.getExtra(), MyVideoReleaseBean.class);
                            myVideoReleaseBean.setVideoId(videoId);
                            myVideoReleaseBean.setStatus("2");
                            myVideoReleaseBean.setHashId("hashid");
                            myVideoReleaseBean.setUpdateTime("" + System.currentTimeMillis() / 1000);
                            saveTaskBean(SoraApplication.getInstance(), myVideoReleaseBean, task);
                        } catch (Exception e) {
                            MasterLog.a(e);
                        }
                    }

                    // Only a callback other than the global one is notified, because the global
                    // VideoUploadCallback would start another report for a status 2 task. The
                    // in-memory extra is set to "reload_task" after the JSON was saved, so the
                    // listener receives that marker rather than the bean.
                    WCSUploader.Callback callback = WCSUploader.getInstance(SoraApplication.getInstance()).getCallback();
                    if (callback != null && callback != getCallback()) {
                        task.setExtra("reload_task");
                        callback.onTaskRun(task);
                    }
                }

                @Override
                public void onFailure(int code, String responseObj) {
                    // The saved bean gets status "-1". If the extra cannot be parsed, nothing is
                    // saved and no callback is notified, but the error is still logged.
                    MyVideoReleaseBean myVideoReleaseBean = null;
                    try {
                        myVideoReleaseBean = JSON.parseObject(task.getExtra(), MyVideoReleaseBean.class);
                    } catch (Exception e) {
                        MasterLog.f("jdoeupload", e.getMessage() + " ,global uploadVideoInfo fail");
                    }
                    if (myVideoReleaseBean != null) {
                        myVideoReleaseBean.setStatus("-1");
                        saveTaskBean(SoraApplication.getInstance(), myVideoReleaseBean, task);

                        WCSUploader.Callback callback = WCSUploader.getInstance(SoraApplication.getInstance()).getCallback();
                        if (callback != null && callback != getCallback()) {
                            task.setExtra("reload_task");
                            callback.onTaskRun(task);
                        }
                    }
                    MasterLog.f("jdoe", "global requestForUploadVideoInfo  error = " + code + "\nmsg = " + responseObj);
                }
            });
        }
    }

    /**
     * Acts only on tasks at status 2; tasks at any other status are logged and left alone.
     */
    public static class VideoUploadCallback implements WCSUploader.Callback {

        @Override
        public void onTaskRun(WCSUploadTask task) {
            MasterLog.f("jdoeupload", " global. onTaskRun " + task.toString());

            int taskStatus = task.getStatus();
            if (taskStatus == 2) {// 当前已经是上传成功状态
                requestUploadVideoInfo(task);
            }
        }
    }
}
