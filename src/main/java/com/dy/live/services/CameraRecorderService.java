/*
 * Runs a camera live stream as a bound Android service: an activity binds, calls setupPreview to
 * open the camera into a layout, then connectRtmp to get a push address from RtmpManager. When the
 * address arrives (onSuccess), startRecorder configures and starts DYMediaRecorder on the GL
 * camera view's encoder, and startLive asks the server to open the room. The recorder and camera
 * report back through onInfo, onError and the preview callbacks, and results go to the activity's
 * CameraLiveServiceCallback. One main-thread Handler carries the 5-second byte report, the delayed
 * preview pause/resume, deferred filter values and the location refresh. stopLive and onDestroy
 * take these down, and pauseLive/resumeLive switch a foreground notification while the stream
 * continues.
 */
package com.dy.live.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.SizeBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.CameraParamManager;
import com.dy.live.common.CameraUIManager;
import com.dy.live.common.RtmpManager;
import com.dy.live.common.VideoParamManager;
import com.dy.live.dyinterface.CameraLiveServiceCallback;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.ShardPreUtils;
import com.dy.live.widgets.AspectFrameLayout;
import com.example.locationlibrary.ILocationInfoListener;
import com.example.locationlibrary.LocationInfoBean;
import com.example.locationlibrary.LocationInfoManager;
import com.example.locationlibrary.LocationOption;
import com.orhanobut.logger.MasterLog;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import live.CameraViewInterfaceCameraListener;
import live.Constant;
import live.DYMediaRecorder;
import live.DYMediaRecorderInterfaceOnInfoListener;
import live.gl.GLCameraView;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;

/**
 * Acts as the RTMP address listener, the camera view listener and the recorder info listener, so
 * every callback in those three interfaces lands here and is routed to the single activity
 * callback set in setupPreview.
 */
public class CameraRecorderService extends Service implements RtmpManager.RtmpListener, CameraViewInterfaceCameraListener, DYMediaRecorderInterfaceOnInfoListener {
    private static final String TAG = "CameraRecorederService";
    /**
     * The same id is used by startForeground in showForegroundNotification, so
     * stopForeground(true) in hideForegroundNotification removes that same notification.
     */
    private static final int NOTIFICATION_ID = 0x12;
    /**
     * Period of the repeating MSG_REPORT_STATS message; each handled report re-posts the next one
     * after this many milliseconds.
     */
    private static final long REPORT_INTERVAL_MS = 5000L;
    /**
     * Delay before a preview pause or resume takes effect, giving resumePreview a window to cancel
     * a pending pause.
     */
    private static final int PREVIEW_DELAY_MS = 500;
    /**
     * The three handler message codes are consecutive values, so MSG_RESUME_PREVIEW and
     * MSG_PAUSE_PREVIEW follow this one.
     */
    protected static final int MSG_REPORT_STATS = 0x1001;
    protected static final int MSG_RESUME_PREVIEW = MSG_REPORT_STATS + 1;
    protected static final int MSG_PAUSE_PREVIEW = MSG_RESUME_PREVIEW + 1;

    private Activity activity;
    private AppConfigManager appConfig;
    private DYApiManager apiManager;
    private CameraParamManager cameraParamManager;
    private VideoParamManager.VideoParam videoParam;
    private DYMediaRecorder mediaRecorder;
    private GLCameraView cameraView;
    private AspectFrameLayout frameLayout;
    private CameraUIManager cameraUIManager;
    private CameraLiveServiceCallback callback;

    /**
     * Starts at 0, which is Camera.CameraInfo.CAMERA_FACING_BACK, so landscape opens the back
     * camera unless switchCamera changes it; setupPreview picks the front one for portrait.
     */
    protected int cameraId = 0;
    /**
     * Passed unchanged as the last argument of mediaRecorder.setParameters in startRecorder.
     */
    protected int recordMode = 101;
    private boolean portraitMode = false;
    /**
     * Set only by a "continue live" retry in connectRtmp and sent by startLive, so it stays empty
     * until the first retry and keeps the last retry's value afterwards.
     */
    private String mobile = "";
    private int verifyAttempts = 0;   // “再次发起直播”的提示标志

    // 实时状态指标
    private String resolution;
    private int bitrate;            // 视频码率，单位：bps
    private int frameRate;          // 帧率
    /**
     * Set by refreshLocation; stopLive uses it to choose the poi close-room request over the
     * default one.
     */
    private boolean locating;

    public int getCameraId() {
        return cameraId;
    }

    public boolean isPortrait() {
        return portraitMode;
    }

    /**
     * Only fetches the managers here; the camera and recorder are created later by setupPreview,
     * because they need the activity and layout.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        rtmpManager = RtmpManager.create();
        apiManager = DYApiManager.getInstance();
        cameraParamManager = CameraParamManager.getInstance();
        appConfig = AppConfigManager.getInstance();
    }

    /**
     * Acts only while the engine is recording: it tells the server the anchor is back, drops the
     * foreground notification (which also resumes the camera view) and reports onResumed.
     */
    public void resumeLive() {
        if (mediaRecorder != null && mediaRecorder.isEngineRecording()) {
            DYApiManager.getInstance().tellAnchorComeBack();
            hideForegroundNotification();
            callback.onResumed();
        }
    }

    /**
     * If a pause is still waiting in the queue, removing it is enough because the preview never
     * stopped; otherwise a resume is scheduled 500 ms later. Example: pausePreview then
     * resumePreview within 500 ms leaves the preview running with no messages queued.
     */
    public void resumePreview() {
        if (handler.hasMessages(MSG_PAUSE_PREVIEW)) {
            handler.removeMessages(MSG_PAUSE_PREVIEW);
        } else {
            handler.sendEmptyMessageDelayed(MSG_RESUME_PREVIEW, PREVIEW_DELAY_MS);
        }
    }

    /**
     * Delayed rather than immediate so a quick resumePreview can cancel it.
     */
    public void pausePreview() {
        handler.sendEmptyMessageDelayed(MSG_PAUSE_PREVIEW, PREVIEW_DELAY_MS);
    }

    /**
     * Acts only while recording: tells the server the anchor left and starts a foreground
     * notification so the service keeps streaming while the activity is in the background.
     */
    public void pauseLive() {
        if (mediaRecorder != null && mediaRecorder.isEngineRecording()) {
            DYApiManager.getInstance().tellAnchorLeave();
            showForegroundNotification();
            callback.onPaused();
        }
    }

    // 定时上报统计数据，并延迟恢复或暂停预览
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REPORT_STATS:
                    // Reports the current byte figure, then re-posts itself, so reports keep
                    // coming every REPORT_INTERVAL_MS until stopLive or onDestroy removes the
                    // message.
                    callback.onEncodedBytesChanged(getEncodedBytes());
                    handler.sendEmptyMessageDelayed(MSG_REPORT_STATS, REPORT_INTERVAL_MS);
                    break;
                case MSG_RESUME_PREVIEW:
                    if (cameraView != null) {
                        cameraView.onResume();
                    }
                    break;
                case MSG_PAUSE_PREVIEW:
                    if (cameraView != null) {
                        cameraView.onPause();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears all queued messages and posted runnables first, so delayed filter values, preview
        // toggles or location requests cannot run after the recorder and camera view below are
        // released.
        handler.removeCallbacksAndMessages(null);
        LocationInfoManager.getInstance().stop();
        if (mediaRecorder != null) {
            mediaRecorder.releaseRecorder();
        }
        if (cameraView != null) {
            cameraView.release();
        }
        if (cameraUIManager != null) {
            cameraUIManager.release();
        }
    }

    /**
     * Must be called before any other camera method: it stores the activity, layout and callback
     * that openCamera and every later callback use.
     */
    public void setupPreview(Activity activity, AspectFrameLayout frameLayout, boolean portrait, CameraLiveServiceCallback callback) {
        this.portraitMode = portrait;
        this.activity = activity;
        this.frameLayout = frameLayout;
        this.callback = callback;
        // Portrait prefers the front camera but falls back to the back one on devices with a
        // single camera; landscape keeps the current cameraId.
        if (portrait) {
            cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            if (Camera.getNumberOfCameras() == 1) {
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
        }
        openCamera();
        // openCamera returns early on any error without creating the view, so the mirror setting
        // is applied only when a view exists.
        if (cameraView != null) {
            applyMirrorSetting();
        }
    }

    /**
     * Front camera frames are mirrored, with the second flag from the saved mirror mode setting;
     * the back camera is always set unmirrored on both flags.
     */
    private void applyMirrorSetting() {
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraView.setMirror(true, AppConfigManager.getInstance().isKeyMirrorMode());
        } else {
            cameraView.setMirror(false, false);
        }
    }

    /**
     * Checks run in order: camera count, then the chosen camera's status, then the derived video
     * parameters, each reporting onLiveError and stopping. Only after all pass are the view and
     * recorder built, and the recorder takes its encoder from the new view, so the view must come
     * first.
     */
    private void openCamera() {
        if (cameraParamManager.cameraNum < 1) {
            callback.onLiveError(getString(R.string.dialog_live_error_no_camera));
            return;
        }
        callback.onCameraNumDetected(cameraParamManager.cameraNum);

        CameraParamManager.CameraParam cameraParam = cameraParamManager.getCameraParam(cameraId);
        if (cameraParam.status != 0) {
            callback.onLiveError(cameraParamManager.getErrorMessage(cameraParam.status));
            return;
        }

        videoParam = VideoParamManager.getInstance().createVideoParam(cameraParam);
        if (videoParam.errorCode != 0) {
            callback.onLiveError(cameraParamManager.getErrorMessage(videoParam.errorCode));
            return;
        }

        cameraView = new GLCameraView(activity, cameraId);
        if (portraitMode) {
            cameraView.setImageFillMode(Constant.FILL_MODE_CROP);
            frameLayout.setImageFillMode(Constant.FILL_MODE_CROP);
            // Portrait uses a fixed 368 x 640 preview at 20 fps and crop fill, while landscape
            // uses the size and fps computed by VideoParamManager with fit fill.
            cameraView.setPreviewSize(368, 640, 20);
        } else {
            cameraView.setImageFillMode(Constant.FILL_MODE_FIT);
            frameLayout.setImageFillMode(Constant.FILL_MODE_FIT);
            cameraView.setPreviewSize(videoParam.size.width, videoParam.size.height, videoParam.fps);
        }
        cameraView.setCameraListener(this);

        // Clears the layout so a repeated setup does not stack a second surface on top of the old
        // one.
        frameLayout.removeAllViews();
        frameLayout.addView(cameraView.getSurfaceView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        cameraView.setbufferListener(null);
        cameraView.setEncodeEnabled(true);
        mediaRecorder = new DYMediaRecorder();
        mediaRecorder.setInputData(null);
        mediaRecorder.setVideoEncoder(cameraView.getVideoEncoder());
        mediaRecorder.setInfoListener(this);
    }

    /**
     * Portrait with beauty on uses filter type 2 and the "New" RGBA values when the view supports
     * filters on Lollipop or later, else the default filter. Portrait with beauty off sets no
     * filter, and landscape always goes to applyDefaultFilter, which checks the toggle itself.
     */
    private void applyLiveFilter() {
        if (portraitMode) {
            final int[] params = {appConfig.getBeautyRNew(), appConfig.getBeautyGNew(), appConfig.getBeautyBNew(), appConfig.getBeautyANew()};
            if (appConfig.isBeautyToggle()) {
                // 设备支持时使用滤镜类型 2，否则使用默认滤镜
                if (cameraView.isFilterSupported() && DUtils.isLollipopOrLater()) {
                    setFilterType(2);
                    // A zero delay still defers the values to a later handler turn, after
                    // setFilter has returned.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setFilterParams(params);
                        }
                    }, 0);
                } else {
                    applyDefaultFilter();
                }
            }
        } else {
            applyDefaultFilter();
        }
    }

    /**
     * Uses filter type 1 with the plain RGBA beauty values, and does nothing when the beauty
     * toggle is off.
     */
    private void applyDefaultFilter() {
        final int[] params = {appConfig.getBeautyR(), appConfig.getBeautyG(), appConfig.getBeautyB(), appConfig.getBeautyA()};
        if (appConfig.isBeautyToggle()) {
            setFilterType(1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFilterParams(params);
                }
            }, 500);
        }
    }

    /**
     * Ignored while already recording. Whichever branch runs, the answer arrives through the
     * RtmpListener methods of this class, with onSuccess starting the recorder.
     */
    public void connectRtmp(String mobile) {
        if (isRecording()) {
            return;
        }
        // An empty mobile means a fresh request. A non-empty mobile is a "continue live" retry,
        // and startLive reuses it.
        if (TextUtils.isEmpty(mobile)) {     // 正常请求
            rtmpManager.requestRtmp(portraitMode, this);
        } else {        // “继续直播”的再次请求
            // Counts "continue live" retries so onSuccess can show the verify-success toast once
            // and reset the count.
            verifyAttempts++;
            this.mobile = mobile;
            rtmpManager.requestRtmp(mobile, portraitMode, this);
        }
    }

    /**
     * Stats and the report loop are cleared in every case, but the recorder stop, location stop
     * and room close happen only if the engine is recording.
     */
    public void stopLive() {
        resolution = "";
        frameRate = 0;
        bitrate = 0;
        handler.removeMessages(MSG_REPORT_STATS);
        if (isRecording()) {
            mediaRecorder.stopRecording(true);
            // 重置 lbs 相关信息
            LocationInfoManager.getInstance().stop();
            // The poi id is the one uploadLocation stored from the server's reply.
            String poidId = ShardPreUtils.getInstance().getString("location_poiid");
            // When a location was reported and a poi id is stored, the poi close-room call clears
            // the id on success. Otherwise the default call is made.
            if (locating && !TextUtils.isEmpty(poidId)) {
                apiManager.closeRoomWithPoi(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o, String s) {
                        ShardPreUtils.getInstance().putString("location_poiid", "");
                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
            } else {
                apiManager.closeRoomDefault();
            }
        }
    }

    /**
     * Reads the real size, rotation and fps from the camera view, adjusts bitrate and fps by mode,
     * copies the final size and fps back into videoParam for switchCamera to reuse, then prepares
     * the recorder against the current RTMP URL.
     */
    private void startRecorder() {
        int rotation = cameraView.getCameraRotation();
        int videoWidth = cameraView.getVideoWidth();
        int videoHeight = cameraView.getVideoHeight();
        int videoFrameRate = cameraView.getPreviewFps();
        // The configured value is in Kbps; for example a setting of 800 gives 800 * 1024 = 819200
        // bps.
        int videoBitrate = AppConfigManager.getInstance().getCameraBps() * 1024;      // 视频码率，配置单位：Kbps

        if (portraitMode) {
            // Portrait raises the bitrate to at least 1024 * 1024 = 1048576 bps when the setting
            // is under 1024 Kbps.
            if (AppConfigManager.getInstance().getCameraBps() < 1024) {
                videoBitrate = 1024 * 1024;     // 竖屏直播至少使用1024kbps
            }
            // The threshold is 230 * 1024 = 235520 pixels. The fixed 368 x 640 portrait size is
            // exactly 235520, so it is not raised; 720 x 1280 = 921600 is, and gets 1280 * 1024 =
            // 1310720 bps.
            if (videoWidth * videoHeight > 230 * 1024) {
                videoBitrate = 1280 * 1024;     // 大分辨率竖屏使用1.25Mb码率
            }
        }

        // On target devices the portrait frame rate is forced to 15 fps.
        if (portraitMode && DUtils.isTargetDevice()) {
            videoFrameRate = 15;
        }

        String rtmpUrl = rtmpManager.getCurrentUrl();
        // An empty path is passed when local saving is turned off.
        String videoPath = appConfig.isCameraVideoToggle() ? appConfig.getSavePath() : "";  // 视频本地保存路径
        videoParam.size.width = videoWidth;
        videoParam.size.height = videoHeight;
        videoParam.fps = videoFrameRate;

        bitrate = videoBitrate;
        frameRate = videoFrameRate;
        // Height comes first, so a 1280-wide, 720-high video shows as "720*1280".
        resolution = videoHeight + "*" + videoWidth;

        // The recorder must be prepared before the video encoder starts; startVideoEncoder runs
        // only when prepare returns 0.
        mediaRecorder.setParameters(rtmpUrl, videoPath, videoWidth, videoHeight, videoBitrate, videoFrameRate, rotation, 131072, 44100, 16, 2, recordMode);
        int ret = mediaRecorder.prepare();
        // Only 0 starts the video encoder. The codes -1 and -2 show a toast, and any other code is
        // ignored.
        if (ret == 0) {
            mediaRecorder.startVideoEncoder();
        } else if (ret == -1) {
            showToast("初始化失败,请检查音视频权限是否打开");
        } else if (ret == -2) {
            showToast("初始化失败");
        }
    }

    /**
     * Created in onCreate; holds the current push URL, room id and FMS code, and the list that
     * nextUrl steps through on server errors.
     */
    private RtmpManager rtmpManager;

    /**
     * Runs right after startRecorder. On success it refreshes the room and restarts the 5-second
     * report loop; removing the pending report first keeps a second success from running two
     * report chains at once.
     */
    private void startLive() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object object, String s) {
                DYApiManager.getInstance().refreshRoom();
                handler.removeMessages(MSG_REPORT_STATS);
                handler.sendEmptyMessageDelayed(MSG_REPORT_STATS, REPORT_INTERVAL_MS);
                CameraRecorderService.this.callback.onStarted();
            }

            @Override
            public void onFailure(int i, String s) {
                switch (i) {
                    // Code 609 means the server asks to continue the live. Recording stops and the
                    // message goes to the callback. Other codes go to onLiveError.
                    case 609:   // 需要继续直播
                        mediaRecorder.stopRecording(true);
                        CameraRecorderService.this.callback.onServerMessage(s);

                        // Both failure branches log the same close-live event with code "2609";
                        // only 609 also stops the recording.
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("excm", s);
                        param.put("exc_code", "2609");
                        PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(param));
                        break;
                    default:
                        Map<String, String> param2 = new HashMap<String, String>();
                        param2.put("excm", s);
                        param2.put("exc_code", "2609");
                        PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(param2));
                        CameraRecorderService.this.callback.onLiveError(s);
                        break;
                }
            }
        };
        // Portrait opens a vertical room with the configured vertical category id; landscape uses
        // the plain start call. Both pass the stored mobile, the current RTMP id and FMS code.
        if (portraitMode) {
            String appConfigCateId = String.valueOf(appConfig.getVerticalCateId());
            apiManager.startVerticalLiveRoom(mobile, rtmpManager.getCurrentId(), appConfigCateId, rtmpManager.getFmsCode(), callback);
        } else {
            DYApiManager.getInstance().startLiveRoom(mobile, rtmpManager.getCurrentId(), rtmpManager.getFmsCode(), callback);
        }
    }

    /**
     * 开启常驻前台通知
     */
    public void showForegroundNotification() {
        // The notification reopens the matching portrait or landscape recorder activity, and
        // startForeground keeps the service running while the app is in the background.
        Notification notification = new Notification(R.drawable.dy_ic_launcher,
                getString(R.string.app_label), System.currentTimeMillis());
        // 自定义Notification的View
        RemoteViews remoteView = new RemoteViews(getPackageName(),
                R.layout.remoteview_noti);
        PendingIntent noIntent = portraitMode ? PendingIntent.getActivity(this,
                0, new Intent(this, RecorderCameraPortraitActivity.class), 0) : PendingIntent.getActivity(this,
                0, new Intent(this, RecorderCameraLandActivity.class), 0);
        notification.contentView = remoteView;
        notification.tickerText = "直播伴侣";
        notification.contentView.setImageViewResource(R.id.notify_imageview,
                R.drawable.dy_ic_launcher);
        notification.contentView.setTextViewText(R.id.noti_tv, getResources()
                .getString(R.string.notice_content));
        notification.contentIntent = noIntent;
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * 关闭常驻前台通知
     */
    public void hideForegroundNotification() {
        // Resumes the camera view as well, since resumeLive relies on this call to bring the
        // preview back.
        cameraView.onResume();
        stopForeground(true);
    }

    // 从录制器的统计数据中取第一项，取不到时返回 0
    private long getEncodedBytes() {
        // Returns 0 when there is no recorder, the recorder call reports a negative result, or the
        // first value is negative.
        long ret = 0;
        if (mediaRecorder != null) {
            long[] bts = new long[4];
            if (mediaRecorder.getBufferedTimestamps(bts) >= 0 && bts[0] >= 0) {
                ret = bts[0];
            }
        }
        return ret;
    }

    /**
     * Logs the event for any camera count, then does nothing with fewer than two cameras. It
     * toggles the id between 0 (back) and 1 (front). In landscape while streaming, the other
     * camera must support the current size and color format so the stream keeps its resolution and
     * fps; otherwise a toast explains and nothing changes.
     */
    public void switchCamera() {
        MasterLog.c(TAG, "[switchCamera] start");
        String from = "front";
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK)
            from = "back";
        callback.onDotEvent("toggle_backOrFront", from);
        if (cameraParamManager.cameraNum < 2)      // 如果少于2个摄像头，就不进行任何操作
            return;
        int newCameraId = (cameraId == 0) ? 1 : 0;
        SizeBean currentSize = null;
        int oldFrameRate = 0;
        if (!portraitMode && videoParam != null && isRecording()) {        // 共用分辨率的逻辑仅在横屏推流时生效
            currentSize = videoParam.size;
            MasterLog.c("[switchCamera] currentSize:" + currentSize.width + "x" + currentSize.height);
            boolean findSize = false;
            CameraParamManager.CameraParam newCameraParam = cameraParamManager.getCameraParam(newCameraId);
            for (Camera.Size s : newCameraParam.previewSizes) {
                MasterLog.c("[switchCamera] size:" + s.width + "," + s.height);
                if (s.width == currentSize.width && s.height == currentSize.height) {
                    findSize = true;
                    break;
                }
            }
            MasterLog.c("[switchCamera] findSize:" + findSize);
            oldFrameRate = videoParam.fps;
            boolean formatOK = newCameraParam.formats.contains(videoParam.colorFormat);
            String name = newCameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? "后置摄像头" : "前置摄像头";
            if (!findSize) {
                ToastUtils.show(name + "不支持当前预览尺寸");
                return;
            }
            if (!formatOK) {
                ToastUtils.show(name + "不支持当前图像格式");
                return;
            }
        }
        // The new camera's parameters are fetched again here because the check above runs only for
        // landscape streaming.
        CameraParamManager.CameraParam newCameraParam = cameraParamManager.getCameraParam(newCameraId);
        VideoParamManager.VideoParam newVideoParam = VideoParamManager.getInstance().createVideoParam(newCameraParam);
        if (newCameraParam.status != 0) {
            ToastUtils.show(cameraParamManager.getErrorMessage(newCameraParam.status));
            return;
        }
        if (newVideoParam.errorCode != 0) {
            ToastUtils.show(cameraParamManager.getErrorMessage(newVideoParam.errorCode));
            return;
        }
        // Portrait keeps its fixed 368 x 640 at 20 fps; landscape reuses the current size and fps
        // when the streaming check captured them.
        if (portraitMode) {
            cameraView.setPreviewSize(368, 640, 20);
        } else {
            if (currentSize != null) { // 共用分辨率,前提是存在
                newVideoParam.size = currentSize;
            }
            if (oldFrameRate != 0) {  // 共用预览帧率
                newVideoParam.fps = oldFrameRate;
            }
            cameraView.setPreviewSize(newVideoParam.size.width, newVideoParam.size.height, newVideoParam.fps);
        }
        // State is updated only if the view actually switched. The callback then runs a second
        // time with the view's own state, so it also fires when the switch fails.
        if (cameraView.switchCamera()) {
            videoParam = newVideoParam;
            cameraId = newCameraId;
            applyMirrorSetting();
            callback.onCameraFacingChanged(cameraId);
        }
        callback.onCameraFacingChanged(cameraView.getCameraState());
        MasterLog.c(TAG, "[switchCamera] end");
    }

    public boolean toggleFlash() {
        MasterLog.f("flash", "service switch flash");
        return cameraView.toggleFlash();
    }

    /**
     * Touch handling comes first; the event goes to gesture handling only when handleTouch returns
     * false, and nothing happens before onPreviewStarted creates the UI manager.
     */
    public void handleTouchEvent(MotionEvent event) {
        if (cameraUIManager != null) {
            if (!cameraUIManager.handleTouch(event)) {
                cameraUIManager.handleGesture(event);
            }
        }
    }

    /**
     * Does nothing before openCamera has created the recorder.
     */
    public void setAudioMuted(boolean muted) {
        if (mediaRecorder != null) {
            mediaRecorder.setMuted(muted);
        }
    }

    public void setFilterType(int position) {
        cameraView.setFilter(position);
    }

    public void setFilterParams(int[] params) {
        cameraView.setFilterValues(params);
    }

    public boolean isRecording() {
        // Recording is reported only when the engine is neither idle nor stopped and reports
        // recording. pauseLive, resumeLive, connectRtmp and stopLive all depend on this check.
        return mediaRecorder != null && !mediaRecorder.isEngineIdle() && !mediaRecorder.isEngineStopped() && mediaRecorder.isEngineRecording();
    }

    /**
     * 恢复默认摄像头参数
     */
    @Deprecated
    public void restoreDefaultVideoParam() {
        // Copies the mobile default size, fps and bitrate into videoParam and restarts the preview
        // with them.
        videoParam.bitrate = VideoParamManager.mobileSettings.bitrate;
        videoParam.fps = VideoParamManager.mobileSettings.fps;
        videoParam.size = new SizeBean(VideoParamManager.mobileSettings.width, VideoParamManager.mobileSettings.height);
        videoParam.fps = VideoParamManager.mobileSettings.fps;
        cameraView.setPreviewSize(videoParam.size.width, videoParam.size.height, videoParam.fps);
        cameraView.restartPreview();
    }

    /**
     * 当前摄像头分辨率是否合法
     */
    @Deprecated
    public boolean isVideoParamValid() {
        // Only landscape is checked, using the view's real size with the stored fps and bitrate;
        // portrait always reports valid.
        boolean valid = true;
        if (!portraitMode) {
            int vw = cameraView.getVideoWidth();
            int vh = cameraView.getVideoHeight();
            int vk = videoParam.bitrate;
            if (DUtils.isResolutionRejected(vw, vh, videoParam.fps, vk)) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Keeps the current fps and restarts the preview so the new size takes effect.
     */
    public void setVideoSize(int w, int h) {
        cameraView.setPreviewSize(w, h, videoParam.fps);
        cameraView.restartPreview();
    }

    /**
     * Has effect only on the front camera; the back camera keeps its mirror state.
     */
    public void setMirror(boolean flip) {
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraView.setMirror(true, flip);
        }
    }

    /**
     * Treats 0 and 180 degrees as natural orientation and any other rotation as sideways.
     */
    private boolean isNaturalOrientation() {
        int orientationDegree = DUtils.getRotationDegrees(activity);
        return orientationDegree == 0 || orientationDegree == 180;
    }

    /**
     * 获取帧丢失率
     */
    @Deprecated
    public String getFrameLossRate() {
        // Computes value 3 over the sum of values 1 and 3 from the recorder stats. For example 990
        // and 10 give 10 / 1000 = 0.01, formatted as a percent with one decimal, "1.0%" in an
        // English locale. An empty string comes back when there is no recorder, the call fails,
        // the sum is not positive or the ratio is outside 0..1.
        String str = "";
        if (mediaRecorder == null) {
            return str;
        }
        long[] bts = new long[4];
        if (mediaRecorder.getBufferedTimestamps(bts) < 0) {
            return str;
        }
        MasterLog.f("0=" + bts[0] + "\n1=" + bts[1] + "\n2=" + bts[2] + "\n3=" + bts[3]);
        long sum = bts[1] + bts[3];
        if (sum <= 0) { // 防止除零错误
            return str;
        }
        double r = bts[3] * 1.0d / sum;
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(1);
        MasterLog.f("frame loss r =" + r);
        if (r < 0 || r > 1) {   // 0% ~ 100%
            return str;
        }
        str = nf.format(r);
        MasterLog.f("str = " + str);
        return str;
    }

    /**
     * 上报位置信息
     */
    public void refreshLocation(LocationInfoBean bean) {
        // With a location in hand it uploads it now and requests a new one after 600000 ms (10
        // minutes); with null it requests one right away.
        locating = true;
        int delayMillis = 0;
        if (bean != null) {
            uploadLocation(bean);
            delayMillis = 600000;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLocation();
            }
        }, delayMillis);
    }

    /**
     * Stops any running request first, so repeated calls leave one listener active; each location
     * received is uploaded.
     */
    private void requestLocation() {
        LocationInfoManager locationInfoManager = LocationInfoManager.getInstance();
        locationInfoManager.stop();
        locationInfoManager.setOption(LocationOption.getDefault());
        locationInfoManager.start(new ILocationInfoListener() {
            @Override
            public void onLocationReceived(LocationInfoBean locationInfoBean) {
                MasterLog.g(TAG, "service 中获取到了位置" + locationInfoBean.getCity());
                uploadLocation(locationInfoBean);
            }

            @Override
            public void onLocationFailed(int i, String s) {
                MasterLog.g(TAG, "service 获取位置失败");
            }
        });
    }

    /**
     * Null locations are skipped. On success the reply's data field is stored as the poi id that
     * stopLive later sends when closing the room; an empty id leaves the stored value untouched.
     */
    private void uploadLocation(LocationInfoBean bean) {
        if (bean != null) {
            DYApiManager.getInstance().reportLocation(bean, new HttpCallback() {
                @Override
                public void onSuccess(Object o, String s) {
                    String poi_id = JSON.parseObject(s).getString("data");
                    MasterLog.g("uploadLocation onSuccess:" + s + " poiId:" + poi_id);
                    if (!TextUtils.isEmpty(poi_id)) ShardPreUtils.getInstance().putString("location_poiid", poi_id);
                }

                @Override
                public void onFailure(int i, String s) {
                    MasterLog.g("uploadLocation onFailure: errorCode:" + i + " errorMsg:" + s);
                }
            });
        }
    }

    public void showToast(final String msg) {
        MasterLog.f(msg);
        // Shows the toast directly on the main thread and otherwise posts it to the handler, which
        // was created on the main thread together with the service, so recorder callbacks from
        // other threads can call this.
        if (getMainLooper() == Looper.myLooper()) {
            ToastUtils.show(msg);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(msg);
                }
            });
        }
    }

    @Override
    public void onCameraReady() {
        // The camera opens with the screen, before the anchor goes on air: the live starts on the
        // server only once the stream has its RTMP address (onSuccess).
    }

    @Override
    public void onCameraClosed() {

    }

    @Override
    public void onInfo(final int id, final int what, final int extra) {
        // Ids other than 120 and 122 only show a toast for what -104. For ids 120 and 122, a
        // negative what reports a save error, 121 reports a full disk, and 123 is only logged.
        MasterLog.c("[onInfo] what:" + what + ",extra:" + extra);
        String message = "";
        if (id != 120 && id != 122) {
            switch (what) {
                case -104:
                    message = getResources().getString(R.string.recorder_info_buffers_many);
                    break;
                default:
                    break;
            }
        } else if (what < 0) {
            message = "保存文件出错！";
        } else if (what == 121) {
            message = "磁盘已经满，停止保存文件！";
        } else if (what == 123) {
            MasterLog.c("MEDIA_RECORDER_EVENT_SMALL_END");
        }
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public void onError(final int id, final int what) {
        // Each known id sets a message and logs a close-live event; unknown ids keep the generic
        // recorder error. All ids except -100 end by stopping the recording and reporting
        // onStopped with that message.
        MasterLog.c("[onError] what:" + id + ",extra:" + what);
        String message = getResources().getString(R.string.recorder_error);
        Map<String, String> param = new HashMap<String, String>();
        switch (id) {
            case -101:
                message = getResources().getString(R.string.recorder_error_io);
                param.put("excm", message);
                param.put("exc_code", "401");
                PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(param));
                break;
            case -103:
            case -102:
                // For -102 and -103 the message stays generic, so the id is appended to tell the
                // two apart in the event.
                param.put("excm", message + id);
                param.put("exc_code", "403");
                PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(param));
                break;
            case -105:
                message = getResources().getString(R.string.recorder_error_write);
                param.put("excm", message);
                param.put("exc_code", "402");
                PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(param));
                break;
            case -1010:
                message = getResources().getString(R.string.recorder_error_illegal);
                param.put("excm", message);
                param.put("exc_code", "403");
                PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(param));
                break;
            case -100:      // 推流服务断开：有下一个推流地址时重新开始录制，否则结束
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", "" + rtmpManager.getCurrentId());
                jsonObject.put("result", "0");
                jsonObject.put("status", "MEDIA_RECORDER_ERROR_SERVER_DIED");
                String key = portraitMode ? "p_camera_rtmpindex" : "l_camera_rtmpindex";
                callback.onDotWithRid(key, rtmpManager.getCurrentUrl(), jsonObject.toJSONString());
                // If another push URL is left, the recorder is stopped with false and restarted,
                // and startRecorder picks up rtmpManager's current URL. If none is left, the error
                // goes to onLiveError and the method returns before the stop below.
                boolean retry = rtmpManager.nextUrl() != null;
                if (!retry) {
                    message = getResources().getString(R.string.recorder_error_server_died);
                    callback.onLiveError(message);
                    param.put("excm", message);
                    param.put("exc_code", "100");
                    PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(param));
                    return;
                }
                mediaRecorder.stopRecording(false);
                startRecorder();
                return;
            default:
                break;
        }
        mediaRecorder.stopRecording(true);
        callback.onStopped(message);
    }

    @Override
    public void onPreviewStarted() {
        // Landscape in natural orientation shows the video sideways, so height over width is used;
        // for example 1280 x 720 gives 720 / 1280 = 0.5625. The other cases use width over height.
        if (portraitMode) {
            frameLayout.setAspectRatio((double) cameraView.getVideoWidth() / cameraView.getVideoHeight());
        } else {
            if (isNaturalOrientation()) {
                frameLayout.setAspectRatio((double) cameraView.getVideoHeight() / cameraView.getVideoWidth());
            } else {
                frameLayout.setAspectRatio((double) cameraView.getVideoWidth() / cameraView.getVideoHeight());
            }
        }
        applyLiveFilter();
        cameraView.refreshPreview();
        // A new UI manager is built on each preview start and attached to the current view, so
        // touch and per-frame handling only work after this.
        cameraUIManager = new CameraUIManager(getBaseContext(), frameLayout);
        cameraUIManager.attachCamera(cameraView);
        cameraUIManager.setEnabled(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The camera state is reported 1000 ms after preview start, not immediately.
                callback.onCameraFacingChanged(cameraView.getCameraState());
            }
        }, 1000);
    }

    /**
     * Any open failure is reported with the generic camera-open error string, and the message
     * passed in is not used.
     */
    @Override
    public void onCameraOpenFailed(String msg) {
        //提示打开失败
        callback.onLiveError(getString(R.string.dialog_camera_open_error));
    }

    @Override
    public void onPreviewSizeChanged(int width, int height) {
        // Repeats the aspect ratio rule of onPreviewStarted so the layout follows size changes.
        if (portraitMode) {
            frameLayout.setAspectRatio((double) cameraView.getVideoWidth() / cameraView.getVideoHeight());
        } else {
            if (isNaturalOrientation()) {
                frameLayout.setAspectRatio((double) cameraView.getVideoHeight() / cameraView.getVideoWidth());
            } else {
                frameLayout.setAspectRatio((double) cameraView.getVideoWidth() / cameraView.getVideoHeight());
            }
        }
    }

    @Override
    public void onCameraFrame(int count) {
        // Frames arriving before onPreviewStarted are ignored.
        if (cameraUIManager != null) {
            cameraUIManager.onFrame();
        }
    }

    @Override
    public void onCameraStatus(int status) {

    }

    @Override
    public void onSuccess() {
        // 再次发起直播成功的提示逻辑
        if (verifyAttempts > 0) {
            showToast(getResources().getString(R.string.toast_verify_success));
            verifyAttempts = 0;
        }
        // RTMP address success starts the recorder, then the live on the server (startLive).
        startRecorder();
        startLive();
    }

    @Override
    public void onCertificationRequired(String message) {
        callback.onCertificationRequired(message);
    }

    @Override
    public void onVerifyRequired(String message) {
        callback.onVerifyRequired(message);
    }

    @Override
    public void onBlocked(String message) {
        // Blocking notices are shown through the same server-message path as the 609 live failure.
        callback.onServerMessage(message);
    }

    @Override
    public void onDefaultError(String message) {
        // Logs a close-live event with code "100" and passes the message to onLiveError.
        Map<String, String> param = new HashMap<String, String>();
        param.put("excm", message);
        param.put("exc_code", "100");
        PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(param));
        callback.onLiveError(message);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder object, but every binder hands back this same service
        // instance.
        return new CameraRecorderBinder();
    }

    public class CameraRecorderBinder extends Binder {

        /**
         * The bound activity calls the public methods of the service directly through this
         * reference.
         */
        public CameraRecorderService getService() {
            return CameraRecorderService.this;
        }
    }

    public String getBitrateKbps() {
        // Converts the stored bps back to Kbps by integer division; 1310720 gives "1280", and it
        // is "0" after stopLive.
        return String.valueOf(bitrate / 1024);
    }

    public String getFrameRate() {
        return String.valueOf(frameRate);
    }

    public String getFilterName() {
        // Portrait shows a fixed beauty label; landscape shows the configured definition name.
        return portraitMode ? "颜值" : AppConfigManager.getInstance().getDefinition();
    }

    public String getResolution() {
        return resolution;
    }

    public boolean isFilterSupported() {
        // Matches the condition applyLiveFilter uses for filter type 2, and is false before the
        // camera view exists.
        return cameraView != null && cameraView.isFilterSupported() && DUtils.isLollipopOrLater();
    }
}
