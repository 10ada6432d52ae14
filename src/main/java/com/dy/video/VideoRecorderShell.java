/*
 * Wraps a GL camera preview and a DYMediaVODRecord recorder, reporting to a VideoShellCallback and
 * acting as the camera view's listener. init must run first: it builds the camera view for the
 * portrait or landscape mode, places its surface in the preview layout, feeds the camera's video
 * encoder into a new recorder and applies the saved beauty setting. When the camera reports ready,
 * preview starts and a CameraUIManager is attached for touch gestures. Recording then moves
 * recorderState between ready, recording and paused through startRecord, pauseRecord, resumeRecord
 * and stopRecord, and each start writes to a fresh file path. pause also pauses an active
 * recording, and release frees the camera, recorder and gesture manager.
 */
package com.dy.video;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;

import com.dy.live.common.AppConfigManager;
import com.dy.live.common.CameraUIManager;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.FileUtil;
import com.dy.live.widgets.AspectFrameLayout;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import live.CameraViewInterfaceCameraListener;
import live.Constant;
import live.DYMediaVODRecord;
import live.InputDataInterface;
import live.gl.GLCameraView;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;

public class VideoRecorderShell implements CameraViewInterfaceCameraListener {

    private final static String TAG = "V_VideoRecorderShell";

    /**
     * Passed unchanged to onRecordStopped; REASON_TIME_OUT also picks a different toast in
     * stopRecord.
     */
    public static enum StopReason{
        REASON_ABANDON,//放弃录制
        REASON_FINISH,//正常录制完成
        REASON_TIME_OUT;//录制时间到达上限
    }

    /**
     * Only startRecord, resumeRecord, pauseRecord and stopRecord change this state. stopRecord
     * returns it to STATE_READY, which VideoMainControllerView shows with the start icon.
     */
    public static enum RecorderState {
        STATE_READY,//录制准备状态，显示开始按钮
        STATE_RECORDING,//录制状态
        STATE_PAUSE//暂停状态
    }

    private final static String STR_EXT = ".mp4";

    private GLCameraView cameraView;
    private DYMediaVODRecord recorder;
    private CameraUIManager cameraUiManager;
    private boolean beautyEnabled;

    private String videoPath;

    private Context context;
    private AspectFrameLayout previewLayout;

    private VideoShellCallback callback;
    private Handler handler;

    private VODMode mode = VODMode.PORTRAIT;
    private RecorderState recorderState = RecorderState.STATE_READY;
    // 默认前置摄像头，同时也是前置摄像头的index 值；
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public VideoRecorderShell(Context context, AspectFrameLayout previewLayout,VODMode mode,Handler handler,VideoShellCallback callback) {
        this.context = context;
        this.previewLayout = previewLayout;
        this.handler = handler;

        this.callback = callback;
        this.mode = mode;
    }

    public void init() {
        MasterLog.f("xxx", "initRecodrrr");
        // The two branches differ only in fill mode (crop versus fit) and requested preview size:
        // 368 by 640 for portrait and 1280 by 720 for landscape. The layout is emptied first, so
        // repeated init calls leave a single surface in it.
        switch (mode) {
            case PORTRAIT:
                previewLayout.setImageFillMode(Constant.FILL_MODE_CROP);
                previewLayout.removeAllViews();

                cameraView = new GLCameraView(context, cameraFacing);
                cameraView.setImageFillMode(Constant.FILL_MODE_CROP);
                cameraView.setPreviewSize(368, 640, 25);
                cameraView.setCameraListener(this);
                cameraView.setbufferListener(null);
                cameraView.setOptionEnabled(false);
                previewLayout.addView(cameraView.getSurfaceView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                break;
            case LANDSCAPE:
                previewLayout.setImageFillMode(Constant.FILL_MODE_FIT);
                previewLayout.removeAllViews();

                cameraView = new GLCameraView(context, cameraFacing);
                cameraView.setImageFillMode(Constant.FILL_MODE_FIT);
                cameraView.setPreviewSize(1280, 720, 25);
                cameraView.setCameraListener(this);
                cameraView.setbufferListener(null);
                cameraView.setOptionEnabled(false);
                previewLayout.addView(cameraView.getSurfaceView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                break;
        }

        // The recorder gets no separate input data and takes its video from the camera view's
        // encoder, so it depends on the cameraView created above.
        recorder = new DYMediaVODRecord();
        recorder.setInputData((InputDataInterface) null);
        recorder.addVideoEncoder(cameraView.getVideoEncoder());
        applyDefaultFilter();
    }

    private void applyDefaultFilter() {
        setBeautyEnabled(AppConfigManager.getInstance().isBeautyToggle());
    }

    public boolean toggleBeauty() {
        return setBeautyEnabled(!beautyEnabled);
    }

    private boolean setBeautyEnabled(boolean enabled) {
        if (cameraView != null) {
            if (enabled) {
                if (mode == VODMode.PORTRAIT) {
                    // Portrait uses filter 2 only when the camera view supports the advanced
                    // filter and DUtils rates the device as high performance; otherwise it uses 1.
                    // Landscape always uses 1, and turning beauty off sets 0.
                    cameraView.setFilter(cameraView.isAdvancedFilterSupported() &&DUtils.isHighPerformanceDevice()? 2 : 1);
                }else {
                    cameraView.setFilter(1);
                }
                // The value set follows its own rule: portrait takes the portrait values whenever
                // the advanced filter is supported, whatever the device performance. The values
                // are posted through the handler, immediately in portrait and after 500 ms in
                // landscape, while beautyEnabled is set at once.
                final int[] filterParams = (mode == VODMode.PORTRAIT && cameraView.isAdvancedFilterSupported()) ? AppConfigManager.getInstance().getPortraitFilterValues() : AppConfigManager.getInstance().getFilterValues();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cameraView.setFilterValues(filterParams);
                    }
                }, mode == VODMode.PORTRAIT ? 0 : 500);
                beautyEnabled = true;
            } else {
                cameraView.setFilter(0);
                beautyEnabled = false;
            }
            // Returns the resulting state. Before init there is no camera view, so this returns
            // false without changing beautyEnabled.
            return beautyEnabled;
        }
        return false;
    }

    public void resume() {
        if (cameraView != null) {
            cameraView.onResume();
        }
    }

    public void pause() {
        if (cameraView != null) {
            cameraView.onPause();
        }

        // Only an active recording is paused here; a paused or ready recorder is left as it is.
        // resume above restarts only the camera, not the recording.
        if (recorderState == RecorderState.STATE_RECORDING) {
            pauseRecord();
        }
    }

    /**
     * Each part is released only if it was created, so parts missing before init or before the
     * camera became ready are simply skipped.
     */
    public void release() {
        if (cameraView != null) {
            cameraView.release();
        }

        if (recorder != null) {
            recorder.release();
        }

        if (cameraUiManager != null) {
            cameraUiManager.release();
        }
    }

    /**
     * 切换摄像头<br>
     *
     * @return camera_id ;如果成功 ，则返回Camera.CameraInfo.CAMERA_FACING_FRONT 或 Camera.CameraInfo.CAMERA_FACING_BACK；<br>
     *         如果失败，则返回-1；<br>
     */
    public int switchCamera() {
        // cameraFacing is flipped only after the camera view reports a successful switch. For
        // example, starting at front, a success returns CAMERA_FACING_BACK and turns mirroring
        // off. With no camera view, or after a failed switch, the method returns -1 and leaves the
        // facing unchanged.
        int result = -1;
        if (cameraView != null) {
            if (cameraView.switchCamera()) {
                MasterLog.f(TAG, "changeCamera success");
                //前置摄像头1,后置摄像头0
                cameraFacing = (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;

                applyCameraFacing();
                result = cameraFacing;
            } else {
                result = -1;
                MasterLog.f(TAG, "changeCamera failure");
            }
        }
        return result;
    }

    private void applyCameraFacing() {
        if (cameraView != null) {
            // The front camera turns on both setMirror flags, and the back camera turns off both.
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {// 前置摄像头
                cameraView.setMirror(true, true);
            } else {// 后置摄像头
                cameraView.setMirror(false, false);
            }
        }
    }

    /**
     * 切换闪光灯
     *
     * @return true when the flash is on afterwards; false before init or when it is off
     */
    public boolean toggleFlash() {
        return cameraView != null && cameraView.toggleFlash();
    }

    public boolean isCameraAvailable() {
        return cameraView != null && cameraView.isCameraOpened() && cameraView.isPreviewing();
    }

    @Override
    public void onCameraReady() {
        // The layout ratio is the camera video's width over its height; for example, a 1280 by 720
        // video gives about 1.78. The gesture manager is created only here, so handleTouch ignores
        // touches that come before the camera is ready.
        previewLayout.setAspectRatio((double) cameraView.getVideoWidth() / cameraView.getVideoHeight());
        cameraView.startPreview();

        cameraUiManager = new CameraUIManager(context, previewLayout);
        cameraUiManager.attachCamera(cameraView);
        cameraUiManager.setGestureEnabled(true);//视频录制模式下永久打开手势
    }

    @Override
    public void onCameraError(String msg) {
        callback.onCameraError();
    }

    @Override
    public void onPreviewSizeChanged(int messageid, int b) {
        // Recomputes the same ratio when the camera reports a new preview size; the message
        // arguments are not used.
        previewLayout.setAspectRatio((double) cameraView.getVideoWidth() / cameraView.getVideoHeight());
    }

    @Override
    public void onCameraMessage(int messageid) {
        // Messages that arrive before onCameraReady has created the manager are ignored.
        if (cameraUiManager != null) {
            cameraUiManager.refresh();
        }
    }

    @Override
    public void onCameraInfo(int messageid) {
        // 暂时不用
    }

    /**
     * 开始录制
     */
    public void startRecord() {
        // startEncoding picks a new output path on each start, so a new recording does not reuse
        // an earlier file. The callback fires after the state is set to recording.
        MasterLog.f(TAG, "[startRecord]");
        ToastUtils.show("开始录制了");
        startEncoding();
        recorderState = RecorderState.STATE_RECORDING;
        callback.onRecordStarted();
    }

    /**
     * 暂停录制
     */
    public void pauseRecord() {
        ToastUtils.show("暂停录制了");
        // Without a recorder, as before init, nothing changes and no callback fires, though the
        // toast still shows.
        if (recorder != null) {
            recorder.pause();
            recorderState = RecorderState.STATE_PAUSE;
            if (callback != null) {
                callback.onRecordPaused();
            }
        }
    }

    /**
     * 放弃录制已录制内容
     */
    public void abandonRecord() {
        // A running or paused recorder is stopped first, so the file is no longer written when it
        // is deleted. The deleted callback only fires when a file existed and was deleted.
        if (recorderState == RecorderState.STATE_PAUSE || recorderState == RecorderState.STATE_RECORDING) {
            stopRecord(StopReason.REASON_ABANDON);
        }
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (file.exists()) {
                if (file.delete()) {
                    ToastUtils.show("文件已删除");
                    if (callback != null) {
                        callback.onRecordDeleted();
                    }
                }
            }
        }
    }

    /**
     * 继续录制
     */
    public void resumeRecord() {
        ToastUtils.show("继续录制啦");
        // Reports through onRecordStarted, the same callback as a fresh start, and does not check
        // the current state first.
        if (recorder != null) {
            recorder.resume();
            recorderState = RecorderState.STATE_RECORDING;
            if (callback != null) {
                callback.onRecordStarted();
            }
        }
    }

    /**
     * 停止录制
     * @param reason 停止录制的原因
     */
    public void stopRecord(StopReason reason) {
        // The toast shows on every call. The recorder is stopped, the state reset to ready and
        // onRecordStopped fired only from recording or paused, so a second stop does nothing else.
        ToastUtils.show(reason==StopReason.REASON_TIME_OUT?"已达到最大时长":"停止录制了");
        if (recorder != null) {
            if (recorderState == RecorderState.STATE_PAUSE || recorderState == RecorderState.STATE_RECORDING) {
                recorder.stop();
                recorderState = RecorderState.STATE_READY;
                if (callback != null) {
                    callback.onRecordStopped(reason);
                }
            }
        }
    }

    /**
     * 录制信息的配置并开启编码启动
     */
    private void startEncoding() {
        // Rotation and video size are read from the camera when recording starts. Both branches
        // pass the same arguments except the fourth: 1024*1024 = 1048576 for portrait and 1572864,
        // which is 1.5 times that, for landscape. prepare runs after setConfig and before start.
        if (cameraView != null && recorder != null) {
            int degree = cameraView.getCameraRotation();
            int width = cameraView.getVideoWidth();
            int height = cameraView.getVideoHeight();
            videoPath = createOutputPath();
            MasterLog.f(TAG, "本地录制的保存路径 path = " + videoPath);
            if (mode == VODMode.PORTRAIT) {
                recorder.setConfig(videoPath,
                        width, height, 1024 * 1024,
                        25, degree,
                        128 * 1024,
                        44100, 16,
                        2, 101);
            } else {
                recorder.setConfig(videoPath,
                        width, height, 1572864,
                        25, degree,
                        128 * 1024,
                        44100, 16,
                        2, 101);
            }
            recorder.prepare();
            recorder.start();
        }
    }

    public interface VideoShellCallback {
        public void onRecordDeleted();
        public void onCameraError();
        public void onRecordStarted();
        public void onRecordPaused();
        public void onRecordStopped(StopReason reason);
    }

    /**
     * 根据用户标识和时间戳构造文件路径
     */
    private String createOutputPath() {
        // The name is the user's uid, a hyphen and the local time to the second, with .mp4
        // appended; a uid of 123 gives 123-yyyy-MM-dd-HH-mm-ss.mp4 with the fields filled in. The
        // directory is joined without adding a separator, and two starts by the same user within
        // one second produce the same path.
        String outPutDir = FileUtil.getVideoDir();
        String outPutName = UserInfoManger.getInstance().getUid() + "-";
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        outPutName += date.format(new Date());
        outPutName += STR_EXT;
        String path = outPutDir + outPutName;
        return path;
    }

    /**
     * 录制信息重置
     */
    public void reset() {

    }

    /**
     * 获取最终文件保存路径
     */
    public String getVideoPath() {
        // Holds the path from the latest start. It is null before the first startRecord, and it is
        // still returned after abandonRecord has deleted the file.
        return videoPath;
    }

    /**
     * 系统onTouch事件的监听处理
     */
    public void handleTouch(MotionEvent event) {
        if (cameraUiManager != null) {
            // A touch the pinch does not use goes on to the tap gestures (double tap zooms back out).
            if (!cameraUiManager.handleTouch(event)) {
                cameraUiManager.handleGesture(event);
            }
        }
    }

    public RecorderState getRecorderState() {
        return recorderState;
    }
}
