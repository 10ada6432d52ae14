/*
 * Streams the device screen to an RTMP address from a bound Android service, and manages floating
 * overlay windows while it runs. A client first calls getIntent, which stores the
 * MediaProjectionManager that both start methods require. It then calls dispatchIntent or
 * dispatchIntentWithTag, which either records straight to a given path or asks RtmpManager for
 * one, whose onSuccess leads to startRecordingToRtmp. startRecording configures DYMediaRecorder
 * and, only when prepare returns 0, mirrors the screen through a VirtualDisplay into the encoder
 * surface. Recorder callbacks then open the live room, run a one-second speed loop and retry a
 * backup URL on one error code, reporting everything to the single registered callback through
 * notifyStatus.
 */
package com.dy.live.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Pair;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSONObject;
import com.dy.live.ForScreenService;
import com.dy.live.ForScreenServiceCallback;
import com.dy.live.activity.RecorderScreenActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.common.AppConfigManager;
import tv.douyu.control.manager.Dot.DotManager;
import com.dy.live.common.RtmpManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.common.VideoParamManager;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.RequestErrorUtils;
import com.dy.live.utils.ScreenResolution;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.float_view.FloatCameraView;
import com.dy.live.widgets.float_view.FloatDanmuView;
import com.dy.live.widgets.float_view.FloatGiftView;
import com.dy.live.widgets.float_view.FloatView;
import com.orhanobut.logger.MasterLog;

import live.Constant;
import live.DYMediaRecorder;
import live.DYMediaRecorderInterfaceOnInfoListener;

import plugin.tv.douyu.android.R;
import tv.douyu.misc.util.ToastUtils;

@SuppressLint("NewApi")
public class ScreenRecorderService extends Service {

    /**
     * Type codes sent through notifyStatus. Progress, success and error codes all share that one
     * channel, so the client tells them apart only by this number.
     */
    public static final int MSG_RECORD_STARTED = 100;
    public static final int MSG_SPEED_TEXT = 101;
    public static final int MSG_MIC_CHANGED = 102;
    public static final int MSG_ERROR = 1;
    public static final int MSG_VERIFY_REQUIRED = 2;
    public static final int MSG_INFO = 0;
    /**
     * Sent when startLiveRoom fails with any code other than ERROR_CODE_SERVER_MESSAGE. Its text
     * comes from RequestErrorUtils.
     */
    public final static int ERROR_CODE_GENERIC = -401;
    /**
     * Sent when RtmpManager reports onCertificationRequired. The server text is passed through
     * unchanged.
     */
    public final static int ERROR_CODE_CERTIFICATION_REQUIRED = 607;
    /**
     * Used both by RtmpListener.onBlocked and by a startLiveRoom failure that returns this same
     * code. In both cases the server's own message is forwarded.
     */
    public final static int ERROR_CODE_SERVER_MESSAGE = 609;
    /**
     * Reported from the startLiveRoom success callback in onStartRecorder.
     */
    public final static int CODE_LIVE_ROOM_OPENED = 400;
    public final static int MSG_VERIFY_SUCCESS = 200;
    public final static int MSG_FLOAT_STATE = 201;
    /**
     * Travels only through mHandler and is never passed to notifyStatus, so sharing the value 1
     * with MSG_ERROR causes no clash.
     */
    private static final int MSG_REFRESH_SPEED = 1;
    /**
     * calculateSpeed labels each byte difference as per second, which holds only while this stays
     * at 1000 ms.
     */
    private static final long REFRESH_INTERVAL_MS = 1000;
    private static final String SERVICE_TAG = "ZC_JAVA_FxService";
    /**
     * Identifies the foreground notification. stopForeground(true) in updateForeground removes it
     * again.
     */
    private static final int NOTIFICATION_ID = 17;
    private static boolean sInitialized = false;
    private DYMediaRecorder mRecorder;
    private MediaProjectionManager mProjectionManager;
    private MediaProjection mProjection;
    /**
     * Encoder input surface returned by the recorder after prepare. The VirtualDisplay renders the
     * mirrored screen into it.
     */
    private Surface mSurface;
    private VirtualDisplay mVirtualDisplay;
    private RtmpManager mRtmpManager;
    /**
     * Set once in onCreate and sent as a field of every dot report, so it marks the service start
     * rather than a stream start.
     */
    private long mStartTime;
    /**
     * Cumulative byte count seen at the previous speed tick. The next tick subtracts it to get the
     * bytes sent since then.
     */
    private long mLastBytes;
    /**
     * Snapshots taken by hideFloatView, so that showFloatView can bring back the danmu and camera
     * overlays. onStartRecorder clears them.
     */
    private boolean mWasFloatViewShown;
    private boolean mWasCameraViewShown;
    private boolean mWasDanmuViewShown;
    private boolean mPendingFlag;
    private FloatView mFloatView;
    private FloatDanmuView mFloatDanmuView;
    private FloatGiftView mFloatGiftView;
    private FloatCameraView mFloatCameraView;
    private WindowManager mWindowManager;
    private ForScreenServiceCallback mCallback;
    /**
     * True while the matching view is attached to mWindowManager. The remove methods check these
     * flags so removeView is only called on attached views.
     */
    private boolean mIsFloatViewAdded;
    private boolean mIsDanmuViewAdded;
    private boolean mIsCameraViewAdded;
    /**
     * Local mute flag flipped by toggleMic, starting true in onCreate. isMicMuted asks the
     * recorder instead of reading this field.
     */
    private boolean mMicEnabled;
    /**
     * Built without a Looper, so it uses the looper of the thread that constructs the service. It
     * runs the speed loop and every postTask and postDelayed job.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_SPEED:
                    String s = calculateSpeed();
                    notifyStatus(MSG_SPEED_TEXT, s);
                    if (mFloatView != null)
                        mFloatView.setSpeed(s);
                    // Reschedules itself each tick. The loop ends only when onStopRecorder removes
                    // the pending MSG_REFRESH_SPEED messages.
                    mHandler.sendEmptyMessageDelayed(MSG_REFRESH_SPEED, REFRESH_INTERVAL_MS);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Copied from equipmentSel by both start methods. When true, startRecording takes size, fps
     * and bitrate from VideoParamManager.mobileSettings instead of AppConfigManager.
     */
    private boolean mUseVideoParams = false;
    /**
     * Incremented for each RTMP request made by startVerifyRecording and only ever incremented.
     * After one verified request, every later RTMP success also reports MSG_VERIFY_SUCCESS.
     */
    private int mVerifyCount = 0;
    private String pendingMobile = null;
    /**
     * Set when startRecording starts the encoder. onStartRecorder reports the time elapsed since
     * then.
     */
    private long mRecordStartTime = 0L;
    /**
     * Installed on mRecorder by startRecording before each prepare.
     */
    private DYMediaRecorderInterfaceOnInfoListener mRecorderListener = new DYMediaRecorderInterfaceOnInfoListener() {

        @Override
        public void onStartRecorder() {
            // Clears the restore snapshots, so a later showFloatView only restores overlays that
            // hideFloatView saw after this start.
            mWasFloatViewShown = false;
            mWasCameraViewShown = false;
            mWasDanmuViewShown = false;
            if (mFloatDanmuView != null)
                mFloatDanmuView.clearDanmu();
            notifyRecordStarted();
            // The dot report and the live-room call both run only when RtmpManager holds a current
            // id.
            if (mRtmpManager.getCurrentId() != null) {
                // Any exception from building or sending the report, including a null room bean,
                // is swallowed so the startLiveRoom call below still runs.
                try {
                    JSONObject data = new JSONObject();
                    data.put("id", mRtmpManager.getCurrentId() + "");
                    data.put("result", "1");
                    // Milliseconds from encoder start to this callback. An encoder started at
                    // 10,000 and a callback at 10,350 gives "350".
                    data.put("status", (System.currentTimeMillis() - mRecordStartTime) + "");
                    DotManager.sendDotWithRid(String.valueOf(System.currentTimeMillis()), String.valueOf(mStartTime), "l_camera_rtmpindex", mRtmpManager.getCurrentUrl(), UserRoomInfoManager.getInstance().getRoomBean().getId(), data.toJSONString());
                } catch (Exception e) {
                }
                // This runs once the encoder has started. pendingMobile is only set by
                // startVerifyRecording, so it is still null when the stream was started through
                // startCapture.
                DYApiManager.getInstance().startLiveRoom(pendingMobile, mRtmpManager.getCurrentId()
                        , mRtmpManager.getFmsCode()
                        , new HttpCallback() {
                            @Override
                            public void onSuccess(Object data, String msg) {
                                notifyStatus(CODE_LIVE_ROOM_OPENED, "打开直播间成功");
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // Code 609 forwards the server's message verbatim. Every other
                                // code is turned into text by RequestErrorUtils and sent as
                                // ERROR_CODE_GENERIC.
                                if (code == ERROR_CODE_SERVER_MESSAGE) {
                                    notifyStatus(ERROR_CODE_SERVER_MESSAGE, msg);
                                } else {
                                    notifyStatus(ERROR_CODE_GENERIC, RequestErrorUtils.getErrorMessage(code));
                                }
                            }
                        });
            }
            // Resets the baseline, so the first tick's delta is the whole byte count sent since
            // this start.
            mLastBytes = 0;
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_SPEED, REFRESH_INTERVAL_MS);
        }

        @Override
        public void onStopRecorder() {
            MasterLog.f("onStopRecorder()", "onStopRecorder()");
            // Tells the float view and the client first, then cancels the speed loop so no further
            // speed text follows the stop.
            notifyRecordStopped();
            mHandler.removeMessages(MSG_REFRESH_SPEED);
        }

        @Override
        public void onInfo(int type, int what, int extra) {
            // An empty string is ignored by showToast, so codes not matched below produce no
            // toast.
            String statusString = "";
            // 120 and 122 report on the locally saved file, everything else is checked by its what code
            if (type != 120 && type != 122) {
                switch (what) {
                    case -104:
                        statusString = getResources().getString(R.string.recorder_info_buffers_many);
                        break;
                    default:
                        break;
                }
            } else if (what < 0)
                statusString = "保存文件出错！";
            else if (what == 121)
                statusString = "磁盘已经满，停止保存文件！";
            else if (what == 123) {
                // For 123 the status text stays empty, so no toast appears after onSaveFinished.
                onSaveFinished();
            }
            showToast(statusString);
        }

        @Override
        public void onError(int what, int extra) {
            MasterLog.c("[onError] what:" + what + ",extra:" + extra);
            // Default text for unlisted codes. Every path that does not return below stops the
            // recorder and reports MSG_ERROR.
            String statusString = getResources().getString(R.string.recorder_error);
            switch (what) {
                case -104:
                    statusString = getResources().getString(R.string.recorder_info_buffers_many);
                    break;
                case -1010:
                    statusString = getResources().getString(R.string.recorder_error_illegal);
                    break;
                case -105:
                    statusString = getResources().getString(R.string.recorder_error_write);
                    break;
                case -101:
                    statusString = getResources().getString(R.string.recorder_error_io);
                    break;
                case -100:
                    // This branch reports a failed dot and then tries the next RTMP URL instead of
                    // stopping.
                    try {
                        JSONObject data = new JSONObject();
                        data.put("id", mRtmpManager.getCurrentId() + "");
                        data.put("result", "0");
                        data.put("status", "MEDIA_RECORDER_ERROR_SERVER_DIED");
                        DotManager.sendDotWithRid(String.valueOf(System.currentTimeMillis()), String.valueOf(mStartTime), "l_camera_rtmpindex", mRtmpManager.getCurrentUrl(), UserRoomInfoManager.getInstance().getRoomBean().getId(), data.toJSONString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String backupUrl = mRtmpManager.nextUrl();
                    // A null from nextUrl is treated as having no backup left, so the error falls
                    // through to the normal stop and report.
                    if (backupUrl == null) {
                        statusString = getResources().getString(R.string.recorder_error_server_died);
                    } else {
                        // Restarts on the backup. It stops with false rather than the true that
                        // stopRecorder passes, and leaves the projection and manager in place.
                        // startRecording releases the old VirtualDisplay before making a new one.
                        postTask(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecorder != null)
                                    mRecorder.stopRecording(false);
                                startRecordingToRtmp();
                            }
                        });
                        // Returning here skips the stop, the red danmu text and the MSG_ERROR
                        // report for this error.
                        return;
                    }
                    break;
                default:
                    break;
            }
            // Posted to mHandler, so stopRecorder runs on the handler's thread after this callback
            // returns.
            postTask(new Runnable() {
                @Override
                public void run() {
                    stopRecorder();
                }
            });
            showDanmuMessage(statusString, Color.RED);
            notifyStatus(MSG_ERROR, statusString);
        }
    };
    /**
     * Passed to requestRtmp by both start methods. Only onSuccess leads to recording, and the
     * other callbacks just report their code.
     */
    private RtmpManager.RtmpListener mRtmpListener = new RtmpManager.RtmpListener() {


        @Override
        public void onSuccess() {
            // A non-zero mVerifyCount means a startVerifyRecording request was made, so the client
            // is told verification passed.
            if (mVerifyCount > 0) {
                notifyStatus(MSG_VERIFY_SUCCESS, getResources().getString(R.string.toast_verify_success));
            }
            // Blocks the calling thread for three seconds before startRecordingToRtmp reads the
            // URL RtmpManager now holds.
            try {
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            startRecordingToRtmp();
        }


        // No recording starts on any of these failures. Each is only forwarded with its own type
        // code and the server text.
        @Override
        public void onCertificationRequired(String error_msg) {
            notifyStatus(ERROR_CODE_CERTIFICATION_REQUIRED, error_msg);
        }

        @Override
        public void onVerifyRequired(String error_msg) {
            notifyStatus(MSG_VERIFY_REQUIRED, error_msg);
        }

        @Override
        public void onBlocked(String error_msg) {
            notifyStatus(ERROR_CODE_SERVER_MESSAGE, error_msg);
        }

        @Override
        public void onDefaultError(String error_msg) {
            notifyStatus(MSG_ERROR, error_msg);
        }

    };

    /**
     * The binder method names do not match their actions. pause stops recording, stop shows the
     * floating views, resume hides them, reset toggles the mic, isScreenOn reports isRecording,
     * and isPlaying reports isMicMuted.
     */
    public final ForScreenService.Stub mBinder = new ForScreenService.Stub() {
        @Override
        public void pause() throws RemoteException {
            stopRecorder();
        }

        // Starts a capture without a phone number. startCapture always asks the manager for a new
        // projection.
        @Override
        public void dispatchIntent(int requestCode, int resultCode, Intent data
                , String path, boolean equipmentSel) throws RemoteException {
            startCapture(requestCode, resultCode, data, path, equipmentSel);
        }

        // Starts a capture with a phone number. startVerifyRecording reuses an existing projection
        // and stores mobile for the later live-room call.
        @Override
        public void dispatchIntentWithTag(int requestCode, int resultCode
                , Intent data, String path, boolean equipmentSel, String mobile) throws RemoteException {
            startVerifyRecording(requestCode, resultCode, data, path, equipmentSel, mobile);
        }

        @Override
        public void stop() throws RemoteException {
            showFloatView();
        }

        @Override
        public void registerCallback(ForScreenServiceCallback callback) throws RemoteException {
            mCallback = callback;
        }

        @Override
        public boolean isScreenOn() throws RemoteException {
            return isRecording();
        }

        @Override
        public void resume() throws RemoteException {
            hideFloatView();
        }

        // Must be called before either dispatch method, because it assigns the mProjectionManager
        // that both of them require.
        @Override
        public Intent getIntent() throws RemoteException {
            return getScreenCaptureIntent();
        }

        @Override
        public void showText(CharSequence text) throws RemoteException {
            if (mFloatDanmuView != null)
                mFloatDanmuView.addText(text);
        }

        // Passes the text to removeText, taking it off the danmu overlay, while showText adds it.
        @Override
        public void showTip(CharSequence text) throws RemoteException {
            if (mFloatDanmuView != null)
                mFloatDanmuView.removeText(text);
        }

        @Override
        public void reset() throws RemoteException {
            toggleMic();
        }

        @Override
        public boolean isPlaying() throws RemoteException {

            return isMicMuted();
        }
    };

    /**
     * Builds all four overlay views without attaching them. mWindowManager is only assigned later
     * in createFloatView, which the other create methods depend on.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        MasterLog.c("onCreate");
        mFloatView = new FloatView(getApplicationContext());
        mFloatDanmuView = new FloatDanmuView(getApplicationContext());
        mFloatGiftView = new FloatGiftView(getApplicationContext());
        mFloatCameraView = new FloatCameraView(getApplicationContext());

        mIsFloatViewAdded = false;
        mIsDanmuViewAdded = false;
        mMicEnabled = true;
        mRtmpManager = RtmpManager.create();
        mRecorder = new DYMediaRecorder();
        mStartTime = System.currentTimeMillis();
    }

    /**
     * Runs the task on mHandler's thread after the current message, never inline.
     */
    private void postTask(Runnable runnable) {
        mHandler.post(runnable);
    }


    /**
     * Called once per REFRESH_INTERVAL_MS, so the difference from mLastBytes is bytes per second.
     * For example, 5,000 then 7,048 total bytes gives 2,048, which is "2K/s". It returns "" unless
     * isEngineRecording() is true or while buffered timestamps are unavailable, and "0" when the
     * byte counter is negative.
     */
    private String calculateSpeed() {
        String speed = "";

        if (null == mRecorder || !mRecorder.isEngineRecording())
            return speed;

        // getBufferedTimestamps fills the array, and only ts[0] is read, as the cumulative byte
        // count. A negative return means no data is available.
        long[] ts = new long[4];
        if (mRecorder.getBufferedTimestamps(ts) < 0)
            return speed;
        long allBytes = ts[0];
        if (allBytes < 0) {
            return "0";
        }
        long bytes = allBytes - mLastBytes;
        speed = bytes + "B/s";
        final long KBTemp = 1024;
        final long MBTemp = 1048576;
        // Both comparisons are strict, so exactly 1,024 stays "1024B/s" and exactly 1,048,576
        // stays "1048576B/s". Division truncates, so 3,000,000 bytes gives 2, shown as "2M/s".
        if (bytes > KBTemp && bytes < MBTemp) {
            bytes = bytes / KBTemp;
            speed = bytes + "K/s";
        } else if (bytes > MBTemp) {
            bytes = bytes / MBTemp;
            speed = bytes + "M/s";
        }
        // Updated only on this path. After an early return, the next tick's delta covers more than
        // one interval.
        mLastBytes = allBytes;

        return speed;
    }

    /**
     * Tied to the main float view: createFloatView passes true, and removeFloatView passes false
     * only when that view was attached.
     */
    private void updateForeground(boolean foreground) {
        if (foreground) {
            Notification notification = new Notification(
                    R.drawable.icon_launcher, "直播伴侣", System.currentTimeMillis());
            RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.remoteview_noti);
            Intent notificationIntent = new Intent(this,
                    RecorderScreenActivity.class);
            // Tapping the notification opens RecorderScreenActivity, using request code 0 and no
            // flags.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);

            notification.contentView = contentView;
            notification.tickerText = "直播伴侣";
            notification.contentView.setTextViewText(R.id.noti_tv
                    , getResources().getString(R.string.notice_content));
            notification.contentIntent = contentIntent;
            startForeground(NOTIFICATION_ID, notification);
        } else {
            stopForeground(true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        MasterLog.c("[onBind]");
        return mBinder;
    }

    /**
     * Only clears danmu text. Recording and overlays keep running, and the default false return
     * means onRebind is not called.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        MasterLog.c("[onUnbind]");
        if (mFloatDanmuView != null)
            mFloatDanmuView.clearDanmu();
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MasterLog.c("[onStartCommand]");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns early while the view is attached. Otherwise it puts the service in the foreground
     * and replaces mFloatView with a fresh instance, which the notify methods then update.
     */
    public void createFloatView() {
        MasterLog.c("[createFloatView] isAddFloatView:" + mIsFloatViewAdded);
        if (mIsFloatViewAdded)
            return;
        updateForeground(true);
        mWindowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        mFloatView = new FloatView(getApplicationContext());
        // Syncs the sound icon with the recorder's real mute state rather than mMicEnabled.
        mFloatView.setSoundStatus(isMicMuted());
        WindowManager.LayoutParams param = UIUtils.addViewToWindow(mWindowManager, mFloatView
                , mFloatView.getLocationX(), mFloatView.getLocationY()
                , Gravity.START | Gravity.CENTER_VERTICAL);
        mFloatView.setWindowParams(mWindowManager, param);
        mFloatView.setOnClickListener(new FloatView.FloatViewListener() {
            @Override
            public void onAction(View view, int type) {
                switch (type) {
                    case FloatView.ACTION_HOME:
                        Intent intent = new Intent(ScreenRecorderService.this,
                                RecorderScreenActivity.class);
                        // Needed because the activity is started from a service context, not from
                        // an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case FloatView.ACTION_MSG:
                        if (mIsDanmuViewAdded) {
                            removeFloatDanmuView();
                        } else {
                            createFloatDanmuView();
                        }
                        break;
                    case FloatView.ACTION_SOUND:
                        toggleMic();
                        break;
                    case FloatView.ACTION_CAMERA:
                        if (mIsCameraViewAdded) {
                            removeFloatCameraView();
                        } else {
                            createFloatCameraView();
                        }
                        break;
                }
            }
        });
        mIsFloatViewAdded = true;
    }

    /**
     * Requires mRecorder to be non-null, which release ends. Since mMicEnabled starts true, the
     * first call mutes and reports "mic_off".
     */
    private void toggleMic() {
        if (mMicEnabled) {
            mRecorder.setMuted(true);
            mMicEnabled = false;
            notifyStatus(MSG_MIC_CHANGED, "mic_off");
        } else {
            mRecorder.setMuted(false);
            notifyStatus(MSG_MIC_CHANGED, "mic_on");
            mMicEnabled = true;
        }
    }

    /**
     * Removes the child overlays first. The flag is cleared even when the main view was not
     * attached, so the call can be repeated.
     */
    private void removeFloatView() {
        MasterLog.c("[removeFloatView] isAddFloatView:" + mIsFloatViewAdded);
        removeFloatCameraView();
        removeFloatDanmuView();
        if (null != mFloatView && mIsFloatViewAdded) {
            mWindowManager.removeView(mFloatView);
            updateForeground(false);
        }
        mIsFloatViewAdded = false;
    }

    private void showFloatGiftView() {
        if (mMicEnabled)
            return;
        WindowManager.LayoutParams param = UIUtils.addViewToWindow(mWindowManager, mFloatGiftView
                , mFloatGiftView.getLocationX(), mFloatGiftView.getLocationY()
                , Gravity.CENTER);
        mFloatGiftView.setWindowParams(mWindowManager, param);
        mMicEnabled = true;
        if (null != mFloatView)
            mFloatView.updateStateIcon(FloatView.ACTION_SOUND, true);
    }

    /**
     * Skips if already attached. It needs mWindowManager from createFloatView, then lights the
     * message icon.
     */
    public void createFloatDanmuView() {
        MasterLog.c("[createFloatDanmuView] isAddFloatDanmuView:" + mIsDanmuViewAdded);
        if (mIsDanmuViewAdded)
            return;
        WindowManager.LayoutParams param = UIUtils.addViewToWindow(mWindowManager, mFloatDanmuView
                , mFloatDanmuView.getLocationX(), mFloatDanmuView.getLocationY()
                , Gravity.CENTER);
        mFloatDanmuView.setWindowParams(mWindowManager, param);
        mIsDanmuViewAdded = true;
        if (null != mFloatView)
            mFloatView.updateStateIcon(FloatView.ACTION_MSG, true);
    }

    private void removeFloatDanmuView() {
        MasterLog.c("[removeFloatDanmuView] isAddFloatDanmuView:" + mIsDanmuViewAdded);
        // When the view is not attached, only the flag and the icon are reset.
        if (null != mFloatDanmuView && mIsDanmuViewAdded) {
            mWindowManager.removeView(mFloatDanmuView);
        }
        mIsDanmuViewAdded = false;
        if (null != mFloatView)
            mFloatView.updateStateIcon(FloatView.ACTION_MSG, false);
    }

    /**
     * Skips if already attached. The camera icon is updated only when the view reports that the
     * camera opened, and a failed open removes the view again.
     */
    public void createFloatCameraView() {
        MasterLog.c("[createFloatCameraView] isAddFloatCameraView:" + mIsCameraViewAdded);
        if (mIsCameraViewAdded)
            return;
        WindowManager.LayoutParams param = UIUtils.addViewToWindow(mWindowManager, mFloatCameraView
                , mFloatCameraView.getLocationX(), mFloatCameraView.getLocationY()
                , Gravity.TOP | Gravity.START);
        mFloatCameraView.setWindowParams(mWindowManager, param);
        mFloatCameraView.setFloatCameraListener(new FloatCameraView.FloatCameraListener() {
            @Override
            public void onCameraOpened(boolean isOpened) {
                if (isOpened) {
                    if (null != mFloatView)
                        mFloatView.updateStateIcon(FloatView.ACTION_CAMERA, mIsCameraViewAdded);
                } else {
                    removeFloatCameraView();
                }
            }
        });

        mIsCameraViewAdded = true;
    }

    private void removeFloatCameraView() {
        MasterLog.c("[removeFloatCameraView] isAddFloatCameraView:" + mIsCameraViewAdded);
        // When the view is not attached, only the flag is cleared and the icon is turned off.
        if (null != mFloatCameraView && mIsCameraViewAdded) {
            mWindowManager.removeView(mFloatCameraView);
        }
        mIsCameraViewAdded = false;
        if (null != mFloatView)
            mFloatView.updateStateIcon(FloatView.ACTION_CAMERA, mIsCameraViewAdded);

    }


    /**
     * Attaches the main view at once, then restores the danmu and camera overlays 500 ms later on
     * mHandler, using the flags saved by hideFloatView.
     */
    public void showFloatView() {
        MasterLog.c("[showFloatView]");
        createFloatView();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWasDanmuViewShown) {
                    createFloatDanmuView();
                }
                if (mWasCameraViewShown) {
                    createFloatCameraView();
                }
            }
        }, 500);
    }

    public void hideFloatView() {
        MasterLog.c("[hideFloatView]");
        // Snapshot must come before removeFloatView, which clears all three added flags.
        mWasFloatViewShown = mIsFloatViewAdded;
        mWasCameraViewShown = mIsCameraViewAdded;
        mWasDanmuViewShown = mIsDanmuViewAdded;
        removeFloatView();
    }

    /**
     * release already calls hideFloatView, so this second removeFloatView finds the flags false
     * and removes nothing.
     */
    @Override
    public void onDestroy() {
        MasterLog.c("[onDestroy]");
        release();
        removeFloatView();
        super.onDestroy();
    }


    /**
     * Also stores the manager that the start methods check. Returns null when the projection
     * service is unavailable.
     */
    public Intent getScreenCaptureIntent() {
        mProjectionManager = (MediaProjectionManager) getSystemService(
                Context.MEDIA_PROJECTION_SERVICE);
        return (mProjectionManager == null) ? null : mProjectionManager.createScreenCaptureIntent();
    }

    public boolean isRecording() {
        return mRecorder != null ? mRecorder.isEngineRecording() : false;
    }

    public void startCapture(int requestCode, int resultCode, Intent data
            , String rmptPath, boolean equipmentSel) {
        if (mProjectionManager == null) {
            MasterLog.f("mMediaProjectionManager is null");
            return;
        }
        mUseVideoParams = equipmentSel;
        mProjection = mProjectionManager.getMediaProjection(resultCode, data);
        if (mProjection == null) {
            MasterLog.f("media projection is null");
            notifyStatus(MSG_ERROR, getResources().getString(R.string.dialog_screen_recorder_error));
        } else if (rmptPath != null && !"".equals(rmptPath)) {
            startRecording(rmptPath);
        } else {
            mRtmpManager.requestRtmp(false, mRtmpListener);
        }
    }

    public void startVerifyRecording(int requestCode, int resultCode, Intent data
            , String rtmpPath, boolean equipmentSel, String mobile) {
        MasterLog.f("startVerifyRecorder");
        if (mProjectionManager == null) {
            MasterLog.f("mMediaProjectManager is null");
            return;
        }
        mUseVideoParams = equipmentSel;
        // Keeps an existing projection, including one left behind by stopRecorder, and only asks
        // the manager when none exists yet.
        if (mProjection == null) {
            mProjection = mProjectionManager.getMediaProjection(resultCode, data);
            if (mProjection == null) {
                MasterLog.f("media projection is null");
                notifyStatus(MSG_ERROR, getResources().getString(R.string.dialog_screen_recorder_error));
                return;
            }
        }
        if (rtmpPath != null && !"".equals(rtmpPath)) {
            startRecording(rtmpPath);
        } else {
            // Set only when an address must be requested. onStartRecorder then passes it to
            // startLiveRoom.
            pendingMobile = mobile;
            mRtmpManager.requestRtmp(mobile, false, mRtmpListener);
            mVerifyCount++;
        }
    }

    /**
     * Null and empty messages are dropped, which is how unmatched recorder info stays silent.
     */
    public void showToast(String msg) {
        if (msg != null && !"".equals(msg)) {
            ToastUtils.show(msg);
        }
    }

    private void startRecordingToRtmp() {
        final String resolvedPath = mRtmpManager.getCurrentUrl();
        if (Constant.DEBUG_MODE) {
            MasterLog.f("xxx__startRecorder_service", "path===" + resolvedPath);
        }
        // A null current URL is reported as toast_get_rtmp_fail, and nothing is started.
        if (resolvedPath == null) {
            notifyStatus(MSG_ERROR, getResources().getString(R.string.toast_get_rtmp_fail));
        } else {
            startRecording(resolvedPath);
        }
    }

    private void onSaveFinished() {

    }

    private void startRecording(String rmptPath) {
        if (null != mRecorder) {
            mRecorder.setInfoListener(mRecorderListener);
            Pair<Integer, Integer> screenSize = ScreenResolution.getScreenSize(this);
            int windowWidth = screenSize.first;
            int windowHeight = screenSize.second;
            MasterLog.c("windowWidth:" + windowWidth + ",windowHeight:" + windowHeight);
            String path = (rmptPath != null && !"".equals(rmptPath.trim()))
                    ? rmptPath : DUtils.getTestRtmpUrl();
            // Puts the longer side first, so a 1080 x 1920 screen becomes 1920 x 1080 before
            // fitting.
            if (windowWidth < windowHeight) {
                int tmp = windowWidth;
                windowWidth = windowHeight;
                windowHeight = tmp;
            }
            AppConfigManager configManager = AppConfigManager.getInstance();
            int configWidth = configManager.getPreviewWidth();
            int configHeight = configManager.getPreviewHeight();
            int fps = configManager.getScreenFps();
            int bitrate = configManager.getScreenBps();
            // When set, all four values come from mobileSettings and override the AppConfigManager
            // ones.
            if (mUseVideoParams) {
                configWidth = VideoParamManager.mobileSettings.width;
                configHeight = VideoParamManager.mobileSettings.height;
                fps = VideoParamManager.mobileSettings.fps;
                bitrate = VideoParamManager.mobileSettings.bitrate;
            }

            Point destSize = DUtils.computeFittedSize(configWidth,
                    configHeight, windowWidth, windowHeight);
            MasterLog.c("[destWidth:" + destSize.x + ", destHeight:"
                    + destSize.y + "][configWidth:" + configWidth
                    + ",configHeight:" + configHeight + "]");
            int videoWidth = destSize.x;
            int videoHeight = destSize.y;
            // round both sides down to a multiple of 16
            videoWidth = videoWidth & ~0xF;
            videoHeight = videoHeight & ~0xF;
            // Config bitrate is scaled by 1024, so 1500 becomes 1,536,000.
            int videoBitrate = bitrate * 1024;
            String videoPath = "";
            // A save path is passed only when the toggle is on. Otherwise an empty path goes to
            // setParameters.
            boolean saveVideo = configManager.isCameraVideoToggle();
            if (saveVideo) {
                videoPath = configManager.getSavePath();
            }

            MasterLog.f("xxx", "video width = " + videoWidth + "\n"
                    + "video height = " + videoHeight + "\n"
                    + "save path = " + videoPath);


            mRecorder.setParameters(path, videoPath, videoWidth, videoHeight, videoBitrate
                    , fps, 0, Constant.DEFAULT_BIT_RATE, Constant.AUDIO_SAMPLE_RATE, 16, 2, 101);
            // Only a result of 0 creates the display and starts the encoder. Any other value
            // returns without either step and nothing is reported.
            int prepareResult = mRecorder.prepare();
            mSurface = mRecorder.getSurface();
            MasterLog.c("[startRecorder] mSurface:" + mSurface);
            if (prepareResult == 0) {
                // Releases the previous display, so a restart on a backup URL leaves only one
                // mirror.
                if (mVirtualDisplay != null)
                    mVirtualDisplay.release();
                // Mirrors the screen at the rounded encoder size into mSurface, at density 1. It
                // needs mProjection, which every caller path sets first.
                mVirtualDisplay = mProjection.createVirtualDisplay(SERVICE_TAG + "-display",
                        videoWidth, videoHeight, 1, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        mSurface, null, null);
                mRecorder.startVideoEncoder();
                mRecordStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Also closes the room on the server and clears mProjectionManager. The next start therefore
     * needs getIntent again, while mProjection is kept.
     */
    public void stopRecorder() {
        MasterLog.c("[stopRecorder] ");
        if (null != mRecorder)
            mRecorder.stopRecording(true);
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        DYApiManager.getInstance().closeRoomDefault();
        mProjectionManager = null;
        MasterLog.c("[stopRecorder] end");
    }

    /**
     * Stops, then hides overlays, then frees the recorder. Afterwards isRecording and isMicMuted
     * return false, and toggleMic needs a recorder that no longer exists.
     */
    public void release() {
        MasterLog.c("[release] ");
        stopRecorder();
        hideFloatView();
        if (null != mRecorder) {
            mRecorder.releaseRecorder();
            mRecorder = null;
        }
        mProjectionManager = null;
        MasterLog.c("[release] end");
    }

    /**
     * Does nothing until onCreate has built the danmu view. The text is added even when that view
     * is not attached.
     */
    private void showDanmuMessage(String message, int color) {
        if (null != mFloatDanmuView)
            mFloatDanmuView.addColoredText(message, color);
    }

    public void notifyRecordStarted() {
        // mFloatView is set in onCreate and only ever replaced, never nulled, so it is not null
        // here.
        mFloatView.setRecord(true);
        if (mCallback != null) {
            try {
                mCallback.onStarted();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyRecordStopped() {
        mFloatView.setRecord(false);
        MasterLog.f("callbackStop", mCallback + "");
        if (mCallback != null) {
            try {

                mCallback.onStopped();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every status, speed and error update goes to the callback's onError with its type code. With
     * no callback registered, updates are dropped.
     */
    public void notifyStatus(int type, String updateString) {
        if (mCallback != null) {
            try {
                mCallback.onError(type, updateString);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the recorder's own state, so after release it reports not muted.
     */
    private boolean isMicMuted() {
        return mRecorder != null ? mRecorder.isMuted() : false;
    }

}
