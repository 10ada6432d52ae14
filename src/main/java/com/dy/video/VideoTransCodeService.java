/*
 * Runs video transcoding as an Android service that handles a first-in, first-out queue of
 * TranscodingBean jobs one at a time, and keeps the job list as JSON in SharedPreferences so
 * unfinished jobs are reloaded when the service is created. Start intents sent by enqueueBean,
 * requestRemoveItem and requestRemoveAll add a job, remove one by destination path, or clear
 * everything; bound clients reach the service through MyBinder to set a callback, retry or requeue
 * jobs. startTranscode takes the head of pendingBeans only while no job is running. Completion,
 * failure and user-requested cancel clear the running flag and send an empty enqueue intent, so
 * the next job starts from onStartCommand. A job whose output file exists and is non-empty is
 * dropped from the saved list and handed to the upload service, and the service stops itself once
 * the queue is empty.
 */
package com.dy.video;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.chinanetcenter.wcs.android.upload.WCSUploadTask;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import live.DYMediaTranscoder;
import live.TranscoderListener;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.service.VideoUploadService;
import com.dy.live.utils.FileUtil;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.view.activity.MyVideoActivity;

public class VideoTransCodeService extends Service implements TranscoderListener {
    private final static String logTag = "videotransupload";
    /**
     * Intent actions handled in onStartCommand; the static request helpers below build intents
     * with them.
     */
    private static final String removeItemAction = "com.evmeto.transcode.ACTION_REMOVE_ITEM";
    private static final String removeAllAction = "com.evmeto.transcode.ACTION_REMOVE_ALL";

    private DYMediaTranscoder transcoder;
    private IBinder binder;
    /**
     * Id passed to startForeground; stopForeground(true) removes the same notification.
     */
    private final static int notificationId = 18;
    private TransCodeServiceCallback callback;

    //TODO 状态保存到sp 已完成（上传完成）的不保存
    private LinkedList<TranscodingBean> allBeans = new LinkedList<>();
    /**
     * Jobs still to be transcoded, always taken from the head; every bean here is also expected in
     * allBeans, which additionally holds failed jobs.
     */
    private LinkedList<TranscodingBean> pendingBeans = new LinkedList<>();// 待完成的
    /**
     * Keeps startTranscode from launching a second job; it is set before transcode() is called and
     * cleared by every terminal listener callback.
     */
    private boolean transcoding = false;//确定线程有没在转码
    /**
     * Read by onTranscodeCanceled: true means the queue moves on after the cancel, false leaves it
     * idle (removeAll and onDestroy pass false).
     */
    private boolean stopRequested = false;//是否由用户主动终止
    /**
     * Job currently being transcoded, or null when idle; the listener callbacks report on it.
     */
    private TranscodingBean currentBean;

    @Override
    public IBinder onBind(Intent intent) {
        // Created lazily once, so every bind gets the same binder instance.
        if (binder == null) {
            binder = new MyBinder();
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MasterLog.f(logTag, "[onCreate] " + this);
        transcoder = new DYMediaTranscoder();
        transcoding = false;
        // prefs must be assigned before loadSavedBeans, because readSavedBeans reads from it.
        prefs = SoraApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        loadSavedBeans();
    }

    private SharedPreferences prefs;
    private final static String prefsName = "dy_video_trans_code";
    private final static String videosKey = "trans_code_videos";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MasterLog.f(logTag, "[onStartCommand] intent = " + intent + "\n flags = " + flags + "\nstartId = " + startId);
        // A null intent reaches here when the system restarts the service; nothing is queued or
        // started in that case.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // An "init" start only brings the service up; jobs reloaded in onCreate wait until a later
        // start intent.
        if (intent.getBooleanExtra("init", false)) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (removeItemAction.equals(intent.getAction())) {
            String filePath = intent.getStringExtra("filePath");
            removeBeanByPath(filePath);
        } else if (removeAllAction.equals(intent.getAction())) {
            // Cancelling with false keeps onTranscodeCanceled from sending another enqueue intent,
            // then saveBeans stores an empty string so nothing is reloaded.
            cancelTranscode(false);
            transcoding = false;
            allBeans.clear();
            pendingBeans.clear();
            saveBeans();
            stopSelf();
        } else {
            // Any intent other than the two remove actions lands here, including the bean-less
            // enqueue intents used to advance the queue.
            TranscodingBean transcodingBean = (TranscodingBean) intent.getSerializableExtra("transcodingBean");
            if (transcodingBean != null) {
                MasterLog.f(logTag, "intent transcodingBean = " + transcodingBean.toString());
                // Unlike startTranscode(bean), this path does not check for duplicates, so sending
                // the same bean twice queues it twice.
                allBeans.add(transcodingBean);
                pendingBeans.add(transcodingBean);
                saveBeans();
            }
            startTranscode();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MasterLog.f(logTag, "[onDestroy] " + this);
        // Only the in-memory lists are cleared; the saved JSON is left alone, so the next onCreate
        // reloads the pending jobs.
        allBeans.clear();
        pendingBeans.clear();
        cancelTranscode(false);
        stopForeground(true);
        transcoding = false;
    }

    private void showForegroundNotification() {
        int noticeIconId = R.drawable.icon_launcher;
        // Builds a notification with a custom RemoteViews layout; tapping it opens
        // MyVideoActivity.
        Notification note = new Notification(noticeIconId, getString(R.string.app_label), System.currentTimeMillis());
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.remoteview_noti_simple);
        Intent intent = new Intent(this, MyVideoActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        note.contentView = contentView;
        // 设置tiker - 会在上方一闪而过
        note.tickerText = "星播 - 正在处理视频文件";
        note.contentView.setImageViewResource(R.id.notify_imageview, noticeIconId);
        note.contentView.setTextViewText(R.id.noti_tv, "正在处理视频文件");
        note.contentIntent = pIntent;
        //让该Notification 显示在最近的通知栏上面
        startForeground(notificationId, note);
    }

    /**
     * 开始转码
     */
    private void startTranscode() {
        //正在转码则直接返回  无需重复调动
        MasterLog.f(logTag, "[startTransCode] current isTransCoding = " + transcoding);
        if (transcoding == true) {
            return;
        }
        if (transcoder == null) {
            transcoder = new DYMediaTranscoder();
        }
        MasterLog.f(logTag, "[startTransCode] thread begin, current isTransCoding =" + transcoding);
        if (pendingBeans != null && pendingBeans.size() > 0) {
            transcoding = true;
            // FIFO: the oldest queued job runs first.
            currentBean = pendingBeans.removeFirst();
            // 91: 转码中
            currentBean.setStatus(TranscodingBean.STATUS_TRANSING);
            currentBean.setProgress(0);
            // Saving STATUS_TRANSING means that if the process dies mid-job, loadSavedBeans puts
            // this job back in the queue.
            saveBeans();
            MasterLog.f(logTag, "[startTransCode] _____start");
            // The destination file is prepared before the transcoder writes to it.
            FileUtil.prepareFile(currentBean.getDestPath());
            // The transcoder reports back through this service's TranscoderListener methods; the
            // min and max values are passed through unchanged.
            transcoder.transcode(currentBean.getOriginPath(), currentBean.getDestPath(),
                    currentBean.getMinValue(), currentBean.getMaxValue(), this);
        } else {
            if (transcoding == false) {
                MasterLog.f(logTag, "[startTransCode] list size < 0 ,stop Self");
                // Empty queue: drop the foreground state and stop the service.
                stopForeground(true);
                stopSelf();
            }
        }
    }

    /**
     * 重新转码: 把一个(转码失败的)项目重新排入待转码队列
     */
    public void startTranscode(TranscodingBean transcodingBean) {
        if (transcodingBean != null) {
            // Membership checks use TranscodingBean equality, so retrying a job that is already
            // listed does not duplicate it; a null bean just kicks the queue.
            if (!allBeans.contains(transcodingBean)) {
                allBeans.add(transcodingBean);
            }
            if (!pendingBeans.contains(transcodingBean)) {
                pendingBeans.add(transcodingBean);
            }
            saveBeans();
        }
        startTranscode();
    }

    /**
     * 转码过程是否被用户主动终止
     */
    public void cancelTranscode(boolean bRequestedByUser) {
        if (transcoder != null) {
            // The flag is set before cancel() so it is already in place when onTranscodeCanceled
            // reads it.
            stopRequested = bRequestedByUser;
            transcoder.cancel();
        }
    }

    @Override
    public void onTranscodeStart(long timestamp) {
        MasterLog.f(logTag, "[onTranscodeStart]" + timestamp);
        transcoding = true;
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onTranscodeProgress(double progress) {
        MasterLog.f(logTag, "[onTranscodeProgress] progress = " + (currentBean == null ? "" : currentBean.toString()));
        if (null != currentBean) {
            // The fraction is converted to a truncated percent, e.g. 0.375 becomes 37.
            currentBean.setProgress((int) (progress * 100));
        }
        if (callback != null) {
            // The callback may receive null if no job is current.
            callback.onProgress(currentBean);
        }
    }

    @Override
    public void onTranscodeCompleted(long timestamp) {
        MasterLog.f(logTag, "[onTranscodeCompleted]" + timestamp);
        //通知用户转码完成
        notifyUser("视频处理完成", "点击进入我的视频查看上传进度", MyVideoActivity.class);
        transcoding = false;
        // A missing or zero-length output is handled as a failure, which marks the job failed and
        // advances the queue.
        if (!outputExists(currentBean.getDestPath())) {
            onTranscodeFormatFailed("file removed.");
            return;
        }
        if (currentBean != null) {
            // The finished job is removed from allBeans before its status is set, so the saved
            // list no longer holds it; STATUS_FINISH only reaches the callback and the upload.
            allBeans.remove(currentBean);
            // 93: 转码完成
            currentBean.setStatus(TranscodingBean.STATUS_FINISH);
            saveBeans();
        }
        if (callback != null) {
            callback.onCompleted(currentBean);
        }
        startUpload(currentBean);
        currentBean = null;

        // The next job is started through a service intent, which goes back through onStartCommand
        // and startTranscode.
        enqueueBean(SoraApplication.getInstance(), null);
    }

    @Override
    public void onTranscodeCanceled() {
        MasterLog.f(logTag, "[onTranscodeCanceled]");
        transcoding = false;
        currentBean = null;
        // A cancel not requested by the user leaves the queue idle until another start intent
        // arrives.
        if (stopRequested) {
            stopRequested = false;
            enqueueBean(SoraApplication.getInstance(), null);
        }
    }

    @Override
    public void onTranscodeFailed(Exception exception) {
        MasterLog.f(logTag, "[onTranscodeFailed]" + exception);
        notifyUser("视频处理出错", "点击重新录制或上传", DYVideoRecorderActivity.class);
        transcoding = false;
        if (currentBean != null) {
            // 92: 转码出错
            currentBean.setStatus(TranscodingBean.STATUS_FAIL);
            saveBeans();
        }
        if (callback != null) {
            callback.onFailed(currentBean);
        }
        currentBean = null;

        enqueueBean(SoraApplication.getInstance(), null);
    }

    private void notifyUser(String title, String content, Class<?> cls) {
        //todo 跳转到录制与上传页面通知

    }

    @Override
    public void onTranscodeFormatFailed(String formatName) {
        // Also reached from onTranscodeCompleted when the output file is missing or empty.
        MasterLog.f(logTag, "[onTranscodeFormatFailed]" + formatName);
        transcoding = false;
        if (currentBean != null) {
            // 92: 转码出错
            currentBean.setStatus(TranscodingBean.STATUS_FAIL);
            saveBeans();
        }
        if (callback != null) {
            callback.onFailed(currentBean);
        }
        currentBean = null;

        enqueueBean(SoraApplication.getInstance(), null);
    }

    public void setCallback(TransCodeServiceCallback callback) {
        this.callback = callback;
    }

    /**
     * 开始上传
     */
    private void startUpload(TranscodingBean transcodingBean) {
        MasterLog.f(logTag, "[startUploadService]" + "start");
        if (null == transcodingBean) {
            return;
        }
        UpLoadVideoInfoBean upLoadVideoInfoBean = transcodingBean.getUpLoadVideoInfoBean();
        // Without upload info there is no token or URL, so nothing is uploaded.
        if (null == upLoadVideoInfoBean) {
            return;
        }
        MasterLog.f(logTag, "[startUploadService] TranscodingBean = " + transcodingBean.toString());
        // TODO: 添加上传的时候是否存在 有待考量
        if (outputExists(transcodingBean.getDestPath())) {
            WCSUploadTask task = new WCSUploadTask();
            // The release bean JSON is
            // attached only if serializing it succeeds, and the task is submitted either way.
            task.setFile(new File(transcodingBean.getDestPath()));
            // Both the upload token and the server URL come from the job's upload info.
            task.setUploadToken(upLoadVideoInfoBean.getUplaod_token());
            task.setServerUrl(upLoadVideoInfoBean.getUrl());
            try {
                task.setExtra(JSON.toJSONString(toReleaseBean(transcodingBean)));
            } catch (Exception exception) {
                MasterLog.f(logTag, "[startUploadService] error = " + exception);
                exception.printStackTrace();
            }
            MasterLog.f(logTag, "[startUploadService] add task to VideoUploadService" + task);
            // Hands the task to the upload service, which decides whether it may start.
            VideoUploadService.startTaskIfAllowed(this, task,false);
        } else {
            MasterLog.f(logTag, "[startUploadService] add task to VideoUploadService fail..file no exist");
            notifyUser("视频处理出错", "点击重新录制或上传", DYVideoRecorderActivity.class);
        }
    }

    public MyVideoReleaseBean getReleaseBean() {
        // Returns null while no job is being transcoded.
        return toReleaseBean(currentBean);
    }

    /**
     * Returns null when the bean or its upload info is null.
     */
    public static MyVideoReleaseBean toReleaseBean(TranscodingBean transcodingBean) {
        MyVideoReleaseBean myVideoReleaseBean = null;
        if (null != transcodingBean) {
            UpLoadVideoInfoBean upLoadVideoInfoBean = transcodingBean.getUpLoadVideoInfoBean();
            if (null != upLoadVideoInfoBean) {
                myVideoReleaseBean = new MyVideoReleaseBean();
                myVideoReleaseBean.setTitle(upLoadVideoInfoBean.getVideo_title());
                // Numeric ids are turned into strings by concatenation, e.g. cid1 5 becomes "5".
                myVideoReleaseBean.setCid1(upLoadVideoInfoBean.getCid1() + "");
                myVideoReleaseBean.setCid2(upLoadVideoInfoBean.getCid2() + "");
                myVideoReleaseBean.setContent(upLoadVideoInfoBean.getContent());
                myVideoReleaseBean.setIs_vertical(upLoadVideoInfoBean.getIsVertical() + "");
                // The cover file must be non-null here, or this line throws NullPointerException.
                myVideoReleaseBean.setCoverFilePath(upLoadVideoInfoBean.getCoverFile().getAbsolutePath());
                myVideoReleaseBean.setVideoFilePath(transcodingBean.getDestPath());
                myVideoReleaseBean.setTranscodingBean(transcodingBean);
            }
        }
        return myVideoReleaseBean;
    }

    public LinkedList<TranscodingBean> getAllBeans() {
        // Returns the live list rather than a copy; changes made through it bypass saveBeans.
        return allBeans;
    }

    private void loadSavedBeans() {
        List<TranscodingBean> savedBeans = readSavedBeans();
        // No saved data, or data that failed to parse, leaves both lists empty.
        if (savedBeans == null || savedBeans.size() == 0) {
            return;
        }
        for (TranscodingBean bean : savedBeans) {
            allBeans.add(bean);
            // 90: 待转码, 91: 转码中
            if (bean.getStatus() == TranscodingBean.STATUS_READY
                    || bean.getStatus() == TranscodingBean.STATUS_TRANSING) {
                //TODO 可以处理状态置回 pending  如果有废片处理界面 可以区分一下是否只是没处理（还是要处理）
                pendingBeans.add(bean);
            }
        }
    }

    private List<TranscodingBean> readSavedBeans() {
        List<TranscodingBean> savedBeans = null;
        // An empty string means no saved jobs; parse exceptions are swallowed and give null.
        String videoSaved = prefs.getString(videosKey, "");
        if (!TextUtils.isEmpty(videoSaved)) {
            try {
                savedBeans = JSON.parseArray(videoSaved, TranscodingBean.class);
            } catch (Exception exception) {
            }
        }
        return savedBeans;
    }

    private void saveBeans() {
        String videoSaved = "";
        // An empty list, or a serialization exception, stores an empty string, which
        // readSavedBeans treats as no saved jobs.
        if (allBeans != null && allBeans.size() > 0) {
            try {
                videoSaved = JSON.toJSONString(allBeans);
            } catch (Exception exception) {
            }
        }
        // apply() writes asynchronously, so the call does not block the caller's thread.
        prefs.edit().putString(videosKey, videoSaved).apply();
    }

    /**
     * Removal goes through a service intent and is matched on destination path in
     * removeBeanByPath.
     */
    public static void requestRemoveItem(Context context, String filePath) {
        Intent intent = new Intent(context, VideoTransCodeService.class);
        intent.setAction(removeItemAction);
        intent.putExtra("filePath", filePath);
        context.startService(intent);
    }

    public static void requestRemoveAll() {
        Intent intent = new Intent(SoraApplication.getInstance(), VideoTransCodeService.class);
        intent.setAction(removeAllAction);
        SoraApplication.getInstance().startService(intent);
    }

    /**
     * With a null bean the intent only nudges onStartCommand into calling startTranscode.
     */
    public static void enqueueBean(Context context, TranscodingBean transcodingBean) {
        Intent intent = new Intent(context, VideoTransCodeService.class);
        if (null != transcodingBean) {
            intent.putExtra("transcodingBean", transcodingBean);
        }
        intent.putExtra("tc", "tc");
        context.startService(intent);
    }

    public void removeBeanByPath(String filePath) {
        // Empty paths and an empty job list are ignored.
        if (TextUtils.isEmpty(filePath) || allBeans == null || allBeans.size() == 0) {
            return;
        }
        TranscodingBean toRemoved = null;
        for (TranscodingBean bean : allBeans) {
            // Only the first job whose destination path matches is removed; a job that is
            // currently being transcoded keeps running, and only the lists change.
            if (filePath.equals(bean.getDestPath())) {
                toRemoved = bean;
                break;
            }
        }
        if (toRemoved != null) {
            allBeans.remove(toRemoved);
            pendingBeans.remove(toRemoved);
            saveBeans();
        }
    }

    public static boolean outputExists(String filePath) {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                // Any exception while checking the file is reported as false.
                result = isValidFile(new File(filePath));
            } catch (Exception exception) {
            }
        }
        return result;
    }

    public static boolean isValidFile(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        // A file that exists but has zero length counts as invalid output.
        if (file.length() <= 0) {
            return false;
        }
        return true;
    }

    //将一个流程中断的录制队列加入转码队列
    public void requeueBean(TranscodingBean transcodingBean) {
        // Only jobs already in allBeans and not yet pending are queued; if the transcoder is idle,
        // an enqueue intent starts the queue.
        if (allBeans.contains(transcodingBean) && !pendingBeans.contains(transcodingBean)) {
            pendingBeans.add(transcodingBean);
            if (!transcoding) {
                enqueueBean(SoraApplication.getInstance(), null);
            }
        }
    }

    /**
     * Receives the current job's transcoding events; the bean passed in may be null if no job is
     * current.
     */
    public interface TransCodeServiceCallback {
        void onStart();

        void onProgress(TranscodingBean transcodingBean);

        void onCompleted(TranscodingBean transcodingBean);

        void onFailed(TranscodingBean transcodingBean);
    }

    /**
     * Lets bound clients call the service's public methods directly.
     */
    public class MyBinder extends Binder {
        public VideoTransCodeService getService() {
            return VideoTransCodeService.this;
        }
    }
}
