/*
 * Drives a camera recording screen. It builds a VideoRecorderShell over the preview layout for the
 * current orientation. It forwards toolbar and controller-view clicks to the shell, and reacts to
 * the shell's start, pause, stop, delete and camera-error callbacks by updating those two views.
 * Elapsed time lives in recordedTime: MSG_UPDATE_TIME messages reschedule themselves in 50 ms
 * steps while recording and stop at the 300 s cap, which forces a time-out stop. A finish or
 * time-out stop passes the video path and elapsed time to VodCutterActivity, and cancelling there
 * abandons the recording. On every configuration change the shell is released and rebuilt, so
 * rotation produces a fresh recorder in the new orientation.
 */
package com.dy.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.BaseActivity;
import com.dy.live.common.AppConfigManager;
import com.dy.live.utils.DUtils;
import com.dy.live.widgets.AspectFrameLayout;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.vod.cutter.VodCutterActivity;
import com.dy.vod.selector.MediaSelectorActivity;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;

/**
 * 视频录制页面：录制、暂停、放弃、上传，以及美颜、闪光灯、切换摄像头和横竖屏切换
 */
public class DYVideoRecorderActivity extends BaseActivity implements VideoMainControllerView.VideoControllerListener, VideoRecorderShell.VideoShellCallback, VideoToolBar.VideoToolBarListener {
    /**
     * With TIME_STEP of 50 ms the timer reaches this after 6000 ticks, and that tick stops
     * recording with REASON_TIME_OUT instead of scheduling another.
     */
    public static final int MAX_RECORD_DURATION = 300000;//300s. 录制最大时间
    /**
     * Checked on pause. Pausing at 9950 ms leaves commit disabled, and pausing at 10000 ms enables
     * it.
     */
    public static final int MIN_RECORD_DURATION = 10000;//10s 录制最小时间
    private static final String TAG = "V_DYVideoRecorderActivity";
    /**
     * Request codes that onActivityResult uses to tell the media selector's result from the
     * cutter's.
     */
    private static final int REQUEST_SELECT_MEDIA = 1000;
    private static final int REQUEST_CUT_VIDEO = 1001;
    /**
     * Interval of the timer in milliseconds, and also the amount added to recordedTime per tick,
     * so the shown time is a count of handler ticks times 50.
     */
    private static final int TIME_STEP = 50;
    private AspectFrameLayout previewLayout;
    private VideoToolBar toolBar;
    private VideoMainControllerView controllerView;
    /**
     * The default is overwritten twice: by initData from the stored config, then by initRecorder
     * from the real device orientation. Only the second value reaches the shell.
     */
    private VODMode vodMode = VODMode.PORTRAIT;//录制模式
    private VideoRecorderShell recorderShell;
    /**
     * Elapsed recording time in milliseconds. It is zeroed only by MSG_RESET_TIME and is also sent
     * to the cutter as input_duration.
     */
    private int recordedTime = 0;
    private static final int MSG_UPDATE_TIME = 1;//更新时间
    private static final int MSG_RESET_TIME = 2;//重置时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MasterLog.f(TAG, "[onCreate]");
        setFullScreen();
        super.onCreate(savedInstanceState);
        PointManager.getInstance().dot("init_page_record|page_vrecord");
        // Paired with setKeepScreenOn(false) in onDestroy.
        setKeepScreenOn(true);//保持屏幕常亮
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dyvideo_recoder;
    }

    /**
     * Empty body, so the base class's status-bar setup is not applied to this full-screen page.
     */
    @Override
    public void initStatusBar() {
    }

    @Override
    protected void initData() {
        // A stored value of 1 means portrait and any other value landscape. initRecorder replaces
        // this result before the shell is created.
        vodMode = AppConfigManager.getInstance().getVodOrientation() == 1 ? VODMode.PORTRAIT : VODMode.LANDSCAPE;
    }

    @Override
    protected void initViews() {
        toolBar = (VideoToolBar) findViewById(R.id.videoToolBar);
        toolBar.setListener(this);
        controllerView = (VideoMainControllerView) findViewById(R.id.videoController);
        controllerView.setListener(this);
        previewLayout = (AspectFrameLayout) findViewById(R.id.previewLayout);
    }

    @Override
    protected void afterViews() {
        // The recorder is built here rather than in initData because the shell needs
        // previewLayout, which initViews looks up.
        initRecorder();
    }

    private void initRecorder() {
        // The mode follows the orientation the device is actually in, so a shell rebuilt after
        // rotation records in the new orientation.
        vodMode = DeviceUtils.isPortrait() ? VODMode.PORTRAIT : VODMode.LANDSCAPE;
        // The activity passes itself as the VideoShellCallback, so the shell's state changes
        // arrive in the onRecord and onCameraError methods below.
        recorderShell = new VideoRecorderShell(this, previewLayout, vodMode, handler, this);
        recorderShell.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        recorderShell.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        recorderShell.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recorderShell.release();
        setKeepScreenOn(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the media selector are only logged. A cancelled cut discards the recording,
        // while a successful cut only logs its extras.
        switch (requestCode) {
            case REQUEST_SELECT_MEDIA:
                if (resultCode == RESULT_OK && data != null) {
                    // The extra key is spelled "madia_path" and must match what the selector puts
                    // in its result.
                    MasterLog.f(TAG, "video path =" + data.getStringExtra("madia_path"));
                }
                break;
            case REQUEST_CUT_VIDEO:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        MasterLog.f(TAG, "path = " + data.getStringExtra("result_input_path")
                                + "\nminV = " + data.getLongExtra("result_min_value", 0)
                                + "\nmaxV = " + data.getLongExtra("result_max_value", 0));
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    recorderShell.abandonRecord();
                }
                break;
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case MSG_UPDATE_TIME:
                // Each tick adds 50 ms and refreshes the display. For example, 200 ticks show
                // 10000 ms.
                recordedTime += TIME_STEP;
                controllerView.setTime(recordedTime);
                // Rescheduling happens only below the cap. The tick that brings recordedTime to
                // 300000 stops the recorder, so the timer never runs past the limit.
                if (recordedTime < MAX_RECORD_DURATION) {
                    //控制为50ms一次
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, TIME_STEP);
                } else {
                    //停止录制
                    recorderShell.stopRecord(VideoRecorderShell.StopReason.REASON_TIME_OUT);
                }
                break;
            case MSG_RESET_TIME:
                // Zeroing through a message, rather than directly, keeps every change to
                // recordedTime on the handler's message loop.
                recordedTime = 0;
                controllerView.setTime(recordedTime);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are forwarded only once the shell exists, and the event still goes to the base
        // class afterwards.
        if (recorderShell != null) {
            recorderShell.handleTouch(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackClick() {
        HashMap<String, String> map = new HashMap<>();
        // s_type is "1" for portrait and "2" for landscape.
        map.put("s_type", DeviceUtils.isPortrait() ? "1" : "2");
        PointManager.getInstance().dot("click_record_back|page_vrecord", DotUtil.mapToJson(map));
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back depends on the recorder state. When paused it asks before discarding, when
        // recording it is ignored apart from a log line, and when ready it leaves the page. Other
        // states do nothing.
        if (recorderShell.getRecorderState() == VideoRecorderShell.RecorderState.STATE_PAUSE) {
            showTwoButtonDialog(this, null, "确认放弃已录制的视频？", "确认", "取消", new ITwoButtonListener() {
                @Override
                public void onConfirm() {
                    // The recording is abandoned before the page finishes, so the shell can
                    // discard what it recorded.
                    recorderShell.abandonRecord();
                    DYVideoRecorderActivity.this.finish();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("s_type", DeviceUtils.isPortrait() ? "1" : "2");//1竖，2横
                    PointManager.getInstance().dot("click_record_back|page_vrecord", DotUtil.mapToJson(map));
                }

                @Override
                public void onCancel() {
                    DYVideoRecorderActivity.this.dismissDialog();
                }
            });
        } else if (recorderShell.getRecorderState() == VideoRecorderShell.RecorderState.STATE_RECORDING) {
            MasterLog.f(TAG, "back pressed when recording");
        } else if (recorderShell.getRecorderState() == VideoRecorderShell.RecorderState.STATE_READY) {
            // Leaving is allowed only in the ready state, where nothing recorded is lost.
            super.onBackPressed();

            HashMap<String, String> map = new HashMap<>();
            map.put("s_type", DeviceUtils.isPortrait() ? "1" : "2");
            PointManager.getInstance().dot("click_record_back|page_vrecord", DotUtil.mapToJson(map));

        }
    }

    @Override
    public void onBeautyClick() {
        // toggleBeauty returns the new beauty state, which the toolbar mirrors.
        toolBar.setBeautyOn(recorderShell.toggleBeauty());
    }

    @Override
    public void onSwitchCameraClick() {
        int status = recorderShell.switchCamera();
        // A status of 1 or -1 hides the flash button, and any other status shows it.
        if (status == 1 || status == -1) {
            toolBar.setFlashVisible(false);
        } else {
            toolBar.setFlashVisible(true);
        }
    }

    @Override
    public void onFlashClick() {
        // The toolbar shows whatever flash state toggleFlash returns.
        toolBar.setFlashOn(recorderShell.toggleFlash());
    }

    @Override
    public void onOrientationClick(ImageView ctrl) {
        HashMap<String, String> map = new HashMap<>();
        // Unlike the other events, s_type here records the target orientation: tapping while in
        // portrait logs "2".
        map.put("s_type", DeviceUtils.isPortrait() ? "2" : "1");//1竖，2横
        PointManager.getInstance().dot("click_record_ssel|page_vrecord", DotUtil.mapToJson(map));
        // The requested orientation is set explicitly, and the icon changes to show the switch now
        // available, such as back to portrait after going landscape.
        if (DeviceUtils.isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ctrl.setImageResource(R.drawable.v_switch_to_port);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ctrl.setImageResource(R.drawable.v_switch_to_land);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MasterLog.f(TAG, "onConfigurationChanged --- new orientation = " + newConfig.orientation);
        toolBar.hideOrientationTip();//隐藏横竖屏提示
        // The old shell is released before the new one is created, so its resources are freed
        // before the replacement initialises with the new mode.
        recorderShell.release();
        initRecorder();
    }

    @Override
    public void onProgressBarClick() {
        // The progress bar is the main toggle: start from ready (stat 1), pause while recording
        // (stat 2), resume from pause (stat 3). The event is sent even when low storage blocks the
        // start.
        if (recorderShell != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("s_type", DeviceUtils.isPortrait() ? "1" : "2");

            if (recorderShell.getRecorderState() == VideoRecorderShell.RecorderState.STATE_READY) {//准备状态，开始录制
                map.put("stat", "1");
                // Without enough storage, only a dialog is shown and the recorder stays ready.
                if (DUtils.hasEnoughStorage()) {
                    recorderShell.startRecord();
                } else {
                    showSingleButtonDialog(this, null, "手机剩余空间较低，建议清理存储空间后再进行视频录制", new ISingleButtonListener() {
                        @Override
                        public void onButtonClick() {
                            DYVideoRecorderActivity.this.dismissDialog();
                        }
                    });
                }
            } else if (recorderShell.getRecorderState() == VideoRecorderShell.RecorderState.STATE_RECORDING) {//录制状态，需要暂停
                map.put("stat", "2");
                recorderShell.pauseRecord();
            } else if (recorderShell.getRecorderState() == VideoRecorderShell.RecorderState.STATE_PAUSE) {//录制暂停，需要继续录制
                map.put("stat", "3");
                recorderShell.resumeRecord();
            }
            PointManager.getInstance().dot("click_record_start|page_vrecord", DotUtil.mapToJson(map));
        }
    }

    @Override
    public void onAbandonConfirm() {
        // Abandoning is honoured only from the paused state. Clicks in any other state are
        // ignored.
        if (recorderShell != null && recorderShell.getRecorderState() == VideoRecorderShell.RecorderState.STATE_PAUSE) {
            recorderShell.abandonRecord();
        }
    }

    @Override
    public void onUploadClick() {
        // Uploading requires the same storage check. On success it opens the media selector with
        // madia_type 0, and the result comes back under REQUEST_SELECT_MEDIA.
        if (!DUtils.hasEnoughStorage()) {
            showSingleButtonDialog(this, null, "手机剩余空间不足100M，建议清理存储空间后再进行视频录制", new ISingleButtonListener() {
                @Override
                public void onButtonClick() {
                    DYVideoRecorderActivity.this.dismissDialog();
                }
            });
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("s_type", DeviceUtils.isPortrait() ? "1" : "2");//1竖，2横
            PointManager.getInstance().dot("click_record_upload|page_vrecord", DotUtil.mapToJson(map));

            Intent intent = new Intent(this, MediaSelectorActivity.class);
            intent.putExtra("madia_type", 0);
            startActivityForResult(intent, REQUEST_SELECT_MEDIA);
        }
    }

    @Override
    public void onCommitClick() {//点击提交按钮
        HashMap<String, String> map = new HashMap<>();
        map.put("s_type", DeviceUtils.isPortrait() ? "1" : "2");//1竖，2横
        PointManager.getInstance().dot("click_record_end|page_vrecord", DotUtil.mapToJson(map));
        // Stopping with REASON_FINISH leads to onRecordStopped, which opens the cutter with the
        // recorded file.
        recorderShell.stopRecord(VideoRecorderShell.StopReason.REASON_FINISH);
    }

    @Override
    public void onRecordStarted() {
        MasterLog.f(TAG, "onVideoRecordStart");
        // The UI changes run 400 ms later while the timer starts at once. The progress icon is
        // updated from the recorder state at the time the runnable runs, not when the callback
        // fired.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolBar.setOrientationVisible(false);
                toolBar.hideToolBar();
                controllerView.setAbandonVisible(false);
                controllerView.resetAbandonButton();
                controllerView.setCommitBtnState(VideoMainControllerView.CommitState.NONE);
                controllerView.updateProgressIcon(recorderShell.getRecorderState());
            }
        }, 400);

        //开始计时
        handler.sendEmptyMessage(MSG_UPDATE_TIME);

        MasterLog.f(TAG, "tool bar visible = " + toolBar.getVisibility());
    }

    @Override
    public void onRecordPaused() {
        MasterLog.f(TAG, "onVideoRecordPause");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolBar.fadeInToolBar();
                controllerView.setAbandonVisible(true);
                controllerView.setCommitBtnState(VideoMainControllerView.CommitState.FINISH);
                controllerView.updateProgressIcon(recorderShell.getRecorderState());
                // Commit is enabled only once recordedTime reaches 10000. The value is read when
                // the delayed runnable runs, after the timer messages have been removed.
                controllerView.setCommitEnabled(!isRecordTooShort());
            }
        }, 400);

        //如果是暂停录制，结束计时
        handler.removeMessages(MSG_UPDATE_TIME);

        MasterLog.f(TAG, "tool bar visible = " + toolBar.getVisibility());
    }

    @Override
    public void onRecordStopped(VideoRecorderShell.StopReason reason) {
        MasterLog.f(TAG, "onVideoRecordStop " + reason);
        // Abandoning returns the page to a fresh ready state. Finishing and timing out both move
        // on to the cutter.
        switch (reason) {
            case REASON_ABANDON://放弃
                //注意横竖屏切换后，横竖屏布局切换可见性
                toolBar.showToolBar();
                controllerView.resetCommitButton();
                recorderShell.reset();
                handler.sendEmptyMessage(MSG_RESET_TIME);
                // The abandon and record-deleted paths share one reset sequence: show the tools,
                // reset commit, reset the recorder and zero the timer.
                break;
            case REASON_FINISH://完成
            case REASON_TIME_OUT://时间到
                // A time-out stop passes 300000 as input_duration, while a finish passes whatever
                // the timer had reached.
                String path = recorderShell.getVideoPath();
                // A null or empty path shows an error toast and does not open the cutter.
                if (!TextUtils.isEmpty(path)) {//跳转截取
                    Intent intent = new Intent(this, VodCutterActivity.class);
                    intent.putExtra("fromRecorder", true);
                    intent.putExtra("fromType", "recorded");
                    intent.putExtra("input_duration", recordedTime);
                    intent.putExtra("input_path", path);
                    startActivityForResult(intent, REQUEST_CUT_VIDEO);
                } else {
                    showToast("视频录制出错，未找到视频文件");
                }
                break;
        }
    }

    @Override
    public void onCameraError() {
        // The dialog's only button closes the page, so a camera error cannot be retried here.
        showSingleButtonDialog(DYVideoRecorderActivity.this, "提示", getString(R.string.dialog_camera_open_error), new ISingleButtonListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });
    }

    private boolean isRecordTooShort() {
        // The comparison is strict, so exactly 10000 ms already counts as long enough.
        return recordedTime < MIN_RECORD_DURATION;
    }

    @Override
    public void onRecordDeleted() {//删除成功
        // Runs the same reset sequence as an abandon stop.
        MasterLog.f(TAG, "onVideoRecordDeleteSuccess ");
        //注意横竖屏切换后，横竖屏布局切换可见性
        toolBar.showToolBar();
        controllerView.resetCommitButton();
        recorderShell.reset();
        handler.sendEmptyMessage(MSG_RESET_TIME);
    }

    @Override
    protected String getPageId() {
        // Matches the page_vrecord suffix used by every event this page logs.
        return "page_vrecord";
    }
}
