/*
 * Base screen for camera live streaming that binds to CameraRecorderService and drives it from UI
 * clicks, lifecycle events and handler messages. A 3-2-1 countdown ends in prepareStream and
 * startLive, which asks the service to connect. The service then reports back through the
 * CameraLiveServiceCallback methods: start, errors, stop, pause and resume, and encoded byte
 * counts. One handler sequences the countdown, the two-minute live reminder, deferred beauty
 * filter values and a 30-second network-loss shutdown. Subclasses supply the stream setup, the
 * share and retry actions and the on-screen state of beauty, sound, flash, mirror and irregularity
 * views.
 */
package com.dy.live.activity;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.LiveToolDanmuBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.DYActivityManager;
import tv.douyu.control.manager.Dot.DotManager;
import com.dy.live.common.LiveLocationManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.dyinterface.BeautyOptionChangeListener;
import com.dy.live.dyinterface.CameraLiveServiceCallback;
import com.dy.live.fragment.BeautyOptionsFragment;
import com.dy.live.services.CameraRecorderService;
import com.dy.live.utils.SwitchUtil;
import com.dy.live.widgets.AspectFrameLayout;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.example.locationlibrary.LocationInfoBean;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import plugin.tv.douyu.android.R;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.FakeWaterMarkView;
import tv.douyu.view.dialog.ShareLiveWindow;

/**
 * Subclasses must implement the abstract hooks; onServiceReady runs each time the service
 * connection is established, so service-dependent setup belongs there rather than in onCreate.
 */
public abstract class AbstractCameraRecorderActivity extends AbstractRecorderActivity implements BeautyOptionChangeListener, CameraLiveServiceCallback {
    private static final String LOG_TAG = "ZC_AbstractCameraRecorderActivity";
    /**
     * Handler codes handled in onHandleMessage: COUNTDOWN ticks once per second, LIVE_REMINDER
     * fires two minutes after onStarted, FOCUS_AREA carries beauty values as an int[] in msg.obj,
     * and NETWORK_TIMEOUT ends the live after a lost connection.
     */
    private static final int MSG_COUNTDOWN = 0x0001;
    private static final int MSG_LIVE_REMINDER = 0x0002;
    private static final int MSG_FOCUS_AREA = 0x0003;
    private static final int MSG_NETWORK_TIMEOUT = 0x0004;
    private static final long DEFAULT_DELAY_MS = 100L;

    protected TextView speedText;
    protected ImageView broadButton;
    protected ImageView exitButton;
    protected TextView mirrorToast;
    protected RelativeLayout controlLayout;
    protected ImageView shareButton;
    protected BeautyOptionsFragment beautyFragment;

    protected AspectFrameLayout previewLayout;
    protected ShareLiveWindow shareWindow;
    protected FakeWaterMarkView waterMarkView;

    private TextView countTimeText;
    /**
     * Set to 3 by startCountDown and decremented per tick; while above zero the close dialog is
     * refused, and onPause leaves the value as is when it interrupts the countdown.
     */
    private int countDownSeconds;
    private Animation countDownAnimation;
    /**
     * Only non-null between onServiceConnected and onServiceDisconnected, which is why callers
     * check it before use.
     */
    protected CameraRecorderService recorderService;
    /**
     * Previous cumulative encoded byte count, subtracted from the next report to get the bytes
     * sent since then.
     */
    private long lastBytes = 0;
    /**
     * Holds bindService's result so onDestroy only stops the live and unbinds when a binding was
     * actually made.
     */
    private boolean serviceBound;

    protected boolean flashOn = false;
    private boolean soundWasOnBeforeStop; // 在onStop时，记录isLiveActive的值，供onRestart使用
    private boolean countdownInterrupted; // 倒数时界面切换到后台

    protected boolean mirrorEnabled; // 是否为镜像模式
    private LocationInfoBean location; // 直播定位信息

    protected DateChangeReceiver dateChangeReceiver;
    protected boolean dateReceiverRegistered = false;
    private Timer reportTimer; // 定时上报定时器
    /**
     * Written on the UI callback in onEncodedBytesChanged and read from the report Timer's own
     * thread.
     */
    private long uploadSpeedKb; // 上传速率

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MasterLog.c(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        initLocation();
        Intent intent = new Intent(this, CameraRecorderService.class);
        // BIND_AUTO_CREATE starts the service if needed; recorderService stays null until the
        // connection callback arrives.
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A countdown cut short by onPause restarts from 3 instead of resuming; otherwise a paused
        // live is resumed.
        if (countdownInterrupted) {
            countdownInterrupted = false;
            startCountDown();
        } else if (recorderService != null) {
            recorderService.resumeLive();

            //开启手机声音
            if (!isSoundOn) {
                if (soundWasOnBeforeStop) {
                    recorderService.setAudioMuted(false);
                    isSoundOn = true;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recorderService != null) {
            recorderService.resumePreview();
        }

        if (shareWindow != null) {
            shareWindow.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending tick stops the countdown from reaching zero, and so from starting
        // the live, while in the background.
        if (countDownSeconds > 0) {
            handler.removeMessages(MSG_COUNTDOWN);
            countTimeText.setVisibility(View.GONE);
            countdownInterrupted = true;
        }
        if (recorderService != null) {
            recorderService.pausePreview();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (recorderService != null) {
            // pauseLive and the muting below pair with resumeLive and the conditional unmute in
            // onRestart.
            recorderService.pauseLive();
            // Remember whether sound was on, because it is muted just below and isSoundOn is
            // cleared; onRestart uses this to turn sound back on.
            soundWasOnBeforeStop = isSoundOn;
            // 关闭手机声音
            if (isSoundOn) {
                recorderService.setAudioMuted(true);
                isSoundOn = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and the pending network-timeout message are cleared first so neither fires
        // into a destroyed activity.
        stopReportTimer();
        handler.removeMessages(MSG_NETWORK_TIMEOUT);
        // Stopping the live comes before unbinding, while recorderService is still usable.
        if (serviceBound) {
            stopLiveService();
            unbindService(serviceConnection);
            serviceBound = false;
        }
        AppConfigManager.getInstance().setLiving(false);
        setNetStatus(false);
        unregisterDateReceiver();
    }

    @Override
    protected void initData() {
        super.initData();
        registerDateReceiver();
    }

    @Override
    protected void initViews() {
        super.initViews();

        previewLayout = (AspectFrameLayout) findViewById(R.id.previewLayout); // 预览窗口
        controlLayout = (RelativeLayout) findViewById(R.id.layoutControl);
        speedText = (TextView) findViewById(R.id.txtSpeed);

        broadButton = (ImageView) findViewById(R.id.btnBroad);
        broadButton.setOnClickListener(this);

        exitButton = (ImageView) findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(this);

        countTimeText = (TextView) findViewById(R.id.count_time_tv); // 开播倒数
        irregularContainer = (LinearLayout) findViewById(R.id.irregularities_layout); // 直播时异常状态容器
        mirrorToast = (TextView) findViewById(R.id.view_mirror_toast); // 镜像模式提示
        mirrorToast.setVisibility(View.GONE);
        shareButton = (ImageView) findViewById(R.id.btnShare);
        // The share button is shown only when isDisabledByDefault returns true.
        shareButton.setVisibility(AppConfig.getInstance().isDisabledByDefault() ? View.VISIBLE : View.GONE);
        shareButton.setOnClickListener(this);
        waterMarkView = (FakeWaterMarkView) findViewById(R.id.fake_water_mark);
    }

    @Override
    protected void afterViews() {
        mirrorEnabled = AppConfigManager.getInstance().isKeyMirrorMode();

        // Both timestamps start at screen setup; onStarted later resets liveStartTime to the real
        // start, while startTime stays as the session stamp sent with dot events.
        liveStartTime = System.currentTimeMillis(); // 开播时间
        startTime = System.currentTimeMillis();
        refreshRoomInfo();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBroad:
                // A click opens the reminder dialog at once, skipping the server check that the
                // timed path does through checkLiveReminder.
                showLiveReminderDialog();
                break;
            case R.id.btnShare:
                showShareDialog();
                break;
            default:
                break;
        }
    }
    /**
     * Waits 500 ms, then starts the countdown, so the live begins roughly 3.5 seconds after this
     * call.
     */
    protected void showCountDownAnimation() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MasterLog.f("huaa", "showCountDownAnimation  2222");
                startCountDown();
            }
        }, 500);

    }

    /**
     * The same exit animation is replayed on each tick; after three one-second ticks the handler
     * starts the live.
     */
    private void startCountDown() {
        countDownSeconds = 3;
        countTimeText.setText(String.valueOf(countDownSeconds));
        countTimeText.setVisibility(View.VISIBLE);
        countDownAnimation = AnimationUtils.loadAnimation(this, R.anim.count_down_exit);
        countTimeText.startAnimation(countDownAnimation);
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
    }

    /**
     * mobile is null from the countdown path and the entered number from submitPhoneNumber.
     */
    private void startLive(String mobile) {
        MasterLog.f("huaa", "____________startLive");
        if (!isNetworkAvailable()) {
            onLiveError(getString(R.string.tip_network_error));
        }
        // The progress dialog stays up until a service callback such as onStarted, onLiveError or
        // onStopped dismisses it.
        showProgressDialog();// 显示请求

        showTextDanmu(getResources().getString(R.string.dialog_starting_recorder),
                getResources().getColor(R.color.danmu_system));
        if (recorderService != null) {
            // The outcome arrives asynchronously through the CameraLiveServiceCallback methods.
            recorderService.connectRtmp(mobile);
        }
    }

    /**
     * Used by the close, timeout, message and destroy paths; it also stops the periodic report
     * timer.
     */
    private void stopLiveService() {
        if (recorderService != null) {
            recorderService.stopLive();
        }
        stopReportTimer();
    }

    /**
     * With no bound service this reports true, so onExit then shows the still-living toast.
     */
    protected boolean isLiving() {
        return recorderService == null || recorderService.isRecording();
    }

    private void checkLiveReminder() {
        // Once a banned notice has flagged the room, the reminder prompt is not shown again.
        if (roomClosed) {
            return;
        }
        // The server decides whether a reminder is available; only on success is the dialog shown,
        // and failures are silent.
        DYApiManager.getInstance().checkLiveReminder(new HttpCallback() {
            @Override
            public void onSuccess(Object o, String s) {
                showLiveReminderDialog();
            }

            @Override
            public void onFailure(int code, String msd) {
            }
        });
    }

    /**
     * 询问是否发送开播提醒
     */
    private void showLiveReminderDialog() {
        // Cancelling keeps the reminder button visible for a later try; confirming sends it.
        showTwoButtonDialog(this, "是否发送开播提醒？", "发送开播提醒，召集斗鱼APP的粉丝，每天一次机会，请谨慎使用。", "是", "暂不发送", new ITwoButtonListener() {
            @Override
            public void onCancel() {
                broadButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onConfirm() {
                sendLiveReminder();
            }
        });
    }

    private void sendLiveReminder() {
        // Same guard at send time, since the dialog may be answered after a banned notice.
        if (roomClosed) {
            return;
        }
        // Both success and failure hide the button, so one send attempt is allowed per visible
        // button.
        DYApiManager.getInstance().sendLiveReminder(new HttpCallback() {
            @Override
            public void onSuccess(Object o, String s) {
                broadButton.setVisibility(View.INVISIBLE);
                showToast("开播提醒发送成功");
            }

            @Override
            public void onFailure(int code, String msd) {
                showToast(msd);
                broadButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    protected abstract void showShareDialog();

    protected void toggleFlashLight() {
        MasterLog.f("hua", "abs cra switch flash");
        if (recorderService != null) {
            // 打开关闭闪光灯统计
            if (recorderService.toggleFlash()) {
                sendDotEvent("toggle_FlashLight", "on");
                flashOn = true;
                setFlashState(flashOn);
            } else {
                sendDotEvent("toggle_FlashLight", "off");
                flashOn = false;
                setFlashState(flashOn);
            }
        }
    }



    protected void toggleSound() {
        if (recorderService != null) {
            // isSoundOn is the shared flag that onStop and onRestart also consult.
            if (isSoundOn) {
                recorderService.setAudioMuted(true);
                setSoundState(false);
                showToast("已关闭声音");
                isSoundOn = false;
            } else {
                recorderService.setAudioMuted(false);
                setSoundState(true);
                showToast("已开启声音");
                isSoundOn = true;
            }
        }

    }

    protected void switchCamera(){
        if (recorderService != null) {
            recorderService.switchCamera();
        }
    }

    @Override
    protected void showCloseConfirmDialog() {
        // Closing is refused while the countdown runs, including an interrupted one until it
        // restarts and finishes.
        if(countDownSeconds>0){
            return;
        }else{
            super.showCloseConfirmDialog();
        }
    }

    @Override
    protected void sendDotEvent(String event, String lable) {
        // Any exception is swallowed, for example when getRoomBean() returns null, so statistics
        // never break the caller.
        try {
            DotManager.sendDotWithRid(String.valueOf(System.currentTimeMillis()), String.valueOf(startTime), event, getDotPageName(), UserRoomInfoManager.getInstance().getRoomBean().getId(), lable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isHighSpeed(long speed) {
        // Only speeds whose speed / 1024 is above 100 pass: 102400 gives 100 and returns false,
        // 103424 gives 101 and returns true.
        return speed > 1024 && (speed <= 1024 || speed >= 1024 * 1024 || speed / 1024 > 100);
    }


    private void onExit() {
        // When not living this does nothing, so the back key never leaves the screen here.
        if (isLiving())//正在直播则不能退出
        {
            showToast(getResources().getString(R.string.toast_isLiving_will_not_return));
        }
    }

    @Override
    public void onNetworkDisconnected() {
        showSingleButtonDialog(this, null, getResources().getString(R.string.dialog_network_error), new ISingleButtonListener() {
            @Override
            public void onButtonClick() { // 开始计时，30秒没有恢复强制结束直播
                // The 30-second timeout only starts once the user dismisses the dialog;
                // onNetworkConnected cancels it.
                handler.sendEmptyMessageDelayed(MSG_NETWORK_TIMEOUT, 30000);
            }
        });
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        handler.removeMessages(MSG_NETWORK_TIMEOUT);
        if (recorderService != null && recorderService.isRecording()) {
            // The server is told the anchor is back only if the service was still recording
            // through the outage.
            DYApiManager.getInstance().tellAnchorComeBack();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recorderService != null) {
            // The service sees the touch first, then normal activity handling continues.
            recorderService.handleTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it closes the beauty panel, then the shut-up panel, or else
        // falls to onExit.
        boolean ret = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (beautyFragment.isVisible()) {
                    hideBeautyFragment();
                } else if (shutUpOptionsFragment.isVisible()) {
                    showMainPanel();
                } else {
                    onExit();
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case MSG_COUNTDOWN:
                // Ticks go 3 to 2 to 1 on screen; the tick that reaches 0 hides the text and
                // starts the stream.
                countDownSeconds--;
                if (countDownSeconds > 0) {
                    countTimeText.setText(String.valueOf(countDownSeconds));
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    countDownAnimation.reset();
                    countTimeText.startAnimation(countDownAnimation);
                } else {
                    MasterLog.f("huaa", "startLive0000");
                    countTimeText.setVisibility(View.GONE);

                    // 开启直播
                    prepareStream();
                    startLive(null);
                }
                break;
            case MSG_LIVE_REMINDER:
                checkLiveReminder();
                break;
            case MSG_FOCUS_AREA:
                // The service is not captured; it is read again when the runnable runs, in case it
                // disconnected meanwhile.
                final Object object = msg.obj;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recorderService != null)
                            recorderService.setFilterParams((int[]) object);
                    }
                }, recorderService != null && recorderService.isPortrait() ? 0 : 500);
                break;
            case MSG_NETWORK_TIMEOUT:
                // Stops the service before the exception dot and the summary screen.
                stopLiveService();
                Map<String, String> map = new HashMap<>();
                map.put("excm", "网络断开，直播已停止");
                map.put("exc_code", "500");
                PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(map));
                stopLive("网络断开，直播已停止");
                break;
        }
    }

    @Override
    public void onStarted() {
        // The reminder is scheduled here so it only fires for a live that actually started.
        dismissDialog();
        liveStartTime = System.currentTimeMillis();
        DYApiManager.getInstance().refreshRoom();
        showLongToast(getResources().getString(R.string.toast_recorder_started));
        showTextDanmu(getResources().getString(R.string.toast_recorder_started),
                getResources().getColor(R.color.danmu_system));
        if (AppConfigManager.getInstance().isCameraVideoToggle()) {
            showToast(getResources().getString(R.string.toast_save_video_on));
        }
        showFlowStatus();

        startDanmu();
        // Location is only sent when the feature is on; initLocation cached it at creation.
        if (LiveLocationManager.getInstance().isEnabled() && recorderService != null) {
            recorderService.refreshLocation(location);
        }
        // 开始两分钟开播提醒计时
        handler.sendEmptyMessageDelayed(MSG_LIVE_REMINDER, 2 * 60 * 1000);

        // Each successful start creates a new Timer.
        startReportTimer(); // 开始定时上报推流数据
    }

    private void startReportTimer() {
        reportTimer = new Timer();
        reportTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (recorderService != null && UserRoomInfoManager.getInstance().getRoomBean() != null) {
                    // Reads the service's current stats plus the last measured upload speed in
                    // KB/s.
                    PointManager.getInstance().dot("prf_plugflow_report|page_live_anchor", UserRoomInfoManager.getInstance().getRoomBean().getId(),
                            DotUtil.buildKeyValueParams("bps", recorderService.getBitrateKbps(), "fps", recorderService.getFrameRate(),
                                    "res", recorderService.getResolution(), "rat", recorderService.getFrameLossRate(),
                                    "pfr", String.valueOf(uploadSpeedKb)));
                }
            }
        }, 10 * 1000, 5 * 60 * 1000);
    }

    private void stopReportTimer() {
        // cancel stops future runs; setting null lets later calls do nothing.
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }
    }

    @Override
    public void onLiveError(final String errMsg) {
        dismissDialog();
        // A pending reminder is cancelled so no prompt appears over the error; confirming finishes
        // this screen.
        handler.removeMessages(MSG_LIVE_REMINDER);
        showSingleButtonDialog(this, getString(R.string.dialog_live_error), errMsg, new ISingleButtonListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });
    }

    @Override
    public void onServerMessage(final String msg) {
        dismissDialog();
        // A progress dialog is shown beneath the message, and the button hands the same message to
        // the subclass's retryLive.
        showProgressDialog();
        showSingleButtonDialog(this, null, msg, new ISingleButtonListener() {
            @Override
            public void onButtonClick() {
                retryLive(msg);
            }
        });
    }

    @Override
    public void onCertificationRequired(String errMsg) {
        Map<String, String> map = new HashMap<>();
        map.put("excm", errMsg);
        // Code 2607 is recorded with the server's message before the user is sent to
        // certification.
        map.put("exc_code", "2607");
        PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(map));
        dismissDialog();
        showSingleButtonDialog(this, null, errMsg, new ISingleButtonListener() {
            @Override
            public void onButtonClick() {
                SwitchUtil.startCertificationActivity(AbstractCameraRecorderActivity.this);
                // All activities are finished after the certification screen is opened, so
                // returning does not land on a half-started live.
                DYActivityManager.getInstance().finishAllActivities();
            }
        });
    }

    @Override
    public void onVerifyRequired(String msg) {
        dismissDialog();
        showVerifyDialog();
    }

    @Override
    public void onStopped(final String msg) {
        handler.removeMessages(MSG_LIVE_REMINDER);
        dismissDialog();
        showSingleButtonDialog(this, getString(R.string.dialog_live_error), msg, new ISingleButtonListener() {
            @Override
            public void onButtonClick() {
                // The server is told the anchor left before the summary screen is shown.
                DYApiManager.getInstance().tellAnchorLeave();
                stopLive(msg);
            }
        });
    }

    @Override
    public void onDotWithRid(String event, String value, String result) {
        // Unlike sendDotEvent this is not wrapped in a try, and the service supplies its own value
        // in place of the page name.
        DotManager.sendDotWithRid(String.valueOf(System.currentTimeMillis()), String.valueOf(startTime), event, value, UserRoomInfoManager.getInstance().getRoomBean().getId(), result);
    }

    @Override
    public void onDotEvent(String event, String result) {
        sendDotEvent(event, result);
    }

    @Override
    public void onEncodedBytesChanged(long size) {
        if (speedText != null) {
            // Negative sizes count as 0 and a drop below lastBytes gives speed 0, so the display
            // never goes negative.
            size = size <= 0 ? 0 : size;
            long speed = size - lastBytes;
            speed = speed < 0 ? 0 : speed;
            if (isHighSpeed(speed)) {
                speedText.setTextColor(Color.parseColor("#0DBC18"));
                speedText.setVisibility(View.VISIBLE);
            } else {
                speedText.setTextColor(Color.parseColor("#FF7700"));
                speedText.setVisibility(View.VISIBLE);
            }
            lastBytes = size;
            // The delta is divided by 5 and shown with a /s suffix: size 600000 after 100000 gives
            // speed 500000, shown as 100000 bytes per second, uploadSpeedKb 97, and the first
            // color since 500000 / 1024 is 488.
            String sizeStr = Formatter.formatFileSize(this, speed / 5);
            uploadSpeedKb = (speed / 5) / 1024;
            sizeStr += "/s";
            speedText.setText(sizeStr);
        }
    }

    @Override
    public void onPaused() {
        showTextDanmu("主播离开一会儿，马上回来...",
                getResources().getColor(R.color.danmu_system));
        onAnchorLeave();
    }

    @Override
    public void onResumed() {
        showTextDanmu("主播回来了，直播即将继续",
                getResources().getColor(R.color.danmu_system));
        onAnchorComeBack();
    }

    @Override
    public void onBeautyOptionChanged(boolean enable, int[] values) {
        if (recorderService != null) {
            if (enable) {
                // Portrait uses type 2 when isFilterSupported is true, else 1; landscape always
                // uses 1, and disabling sets 0.
                if (recorderService.isPortrait()) {
                    recorderService.setFilterType(recorderService.isFilterSupported() ? 2 : 1);
                } else {
                    recorderService.setFilterType(1);
                }
                // Values go through MSG_FOCUS_AREA rather than directly, so in landscape they are
                // applied after a delay.
                handler.sendMessageDelayed(handler.obtainMessage(MSG_FOCUS_AREA, values), recorderService.isPortrait() ? 0 : 500);
            } else {
                recorderService.setFilterType(0);
            }
            setBeautyState(enable);
        }
    }

    @Override
    public void onBeautyValuesChanged(int[] values) {
        // Uses the same deferred path as onBeautyOptionChanged, but reads recorderService without
        // a null check.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_FOCUS_AREA, values), recorderService.isPortrait() ? 0 : 500);
    }

    @Override
    public void onBeautyFinish() {
        hideBeautyFragment();
    }

    @Override
    public void onShutUpOptionChanged(boolean isOpen, String[] shutUpTimes) {
        super.onShutUpOptionChanged(isOpen, shutUpTimes);
        // With the danmu server disconnected only a toast is shown and the shut-up panel stays
        // open.
        if (!danmuConnected) {
            showToast("弹幕服务器未连接");
        } else {
            setShutUpState(isOpen);
            showMainPanel();
        }
    }

    @Override
    public void onShutUpClose() {
        super.onShutUpClose();
        showMainPanel();
    }

    protected void hideBeautyFragment() {
        // The control bar hidden by showBeautyFragment is restored along with hiding the panel.
        controlLayout.setVisibility(View.VISIBLE);
        hideFragment(beautyFragment);
    }

    private void showMainPanel() {
        controlLayout.setVisibility(View.VISIBLE);
        hideFragment(shutUpOptionsFragment);
    }

    @Override
    protected void showMessage(int code, final String msg) {
        // The live is stopped at once, but the summary screen opens 1500 ms later so the long
        // toast can be read.
        showLongToast(msg);
        stopLiveService();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopLive(msg);
            }
        }, 1500);
    }

    @Override
    protected void onIllegalNotice() {
        // Cleared so the reminder flow can run again until a banned notice follows.
        roomClosed = false;

        // The irregularity views are cleared after 5 seconds, including any added meanwhile.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearIrregularityViews();
            }
        }, 5000);

        handler.post(new Runnable() {
            @Override
            public void run() {
                showIrregularityPassView();
            }
        });
    }

    @Override
    protected void onIllegalBanned() {
        roomClosed = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                showIrregularityView();
            }
        });
    }

    @Override
    protected void onIllegalCleared() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                clearIrregularityViews();
            }
        });
    }

    @Override
    protected void showAwardDanmu(LiveToolDanmuBean bean) {
    }

    @Override
    protected void showRedPacketDanmu(LiveToolDanmuBean bean) {
    }

    @Override
    protected void showDanmuContent(LiveToolDanmuBean bean) {
        super.showDanmuContent(bean);
    }

    @Override
    protected void stopLiveConfirmed() {
        // Order: dot, stop stream and timer, release danmu, then open the summary with no stop
        // message.
        PointManager.getInstance().dot("click_close_live|page_live_anchor");
        stopLiveService();
        releaseDanmu();
        stopLive(null);
    }

    @Override
    protected void submitPhoneNumber(final String mobile) {
        // 隐藏软键盘
        DeviceUtils.hideActivityKeyboard(this);
        // Hides the keyboard first; startLive then shows the progress dialog and connects with the
        // entered number.
        showProgressDialog(); // 显示请求ProgressDialog
        startLive(mobile);
    }

    @Override
    protected void resumeAfterVerify() {
        // Declining verification ends the session with a fixed failure message.
        stopLive("直播失败：未进行异地开播验证");
    }

    /**
     * 弹出美颜设置面板(添加到主布局)
     */
    protected void showBeautyFragment() {
        controlLayout.setVisibility(View.GONE);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A previously hidden panel is shown again; otherwise it is added to rootLayout.
        if (beautyFragment.isHidden()) {
            ft.show(beautyFragment);
        } else {
            ft.add(R.id.rootLayout, beautyFragment);
        }
        ft.commit();
    }

    protected void setMirror(final boolean isOpen) {
        // Nothing changes for camera id 0 or with no service, so neither the stored preference nor
        // the indicator moves.
        if (recorderService == null || recorderService.getCameraId() == 0) {
            return;
        }

        recorderService.setMirror(isOpen);
        mirrorEnabled = isOpen;
        // The mode is saved so afterViews restores it on the next screen.
        AppConfigManager.getInstance().setKeyMirrorMode(mirrorEnabled);
        setMirrorState(mirrorEnabled);
    }

    protected abstract void prepareStream();

    protected abstract void showIrregularityPassView();

    protected abstract void showIrregularityView();

    protected abstract void setBeautyState(boolean open);

    protected abstract void setShutUpState(boolean open);

    protected abstract void setSoundState(boolean open);

    protected abstract void setFlashState(boolean open);

    protected void showFallDownToast() {
        // The toast appears when the animation starts and is hidden 2500 ms after it ends.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.falldown);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                mirrorToast.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mirrorToast.setVisibility(View.GONE);
                    }
                }, 2500);
            }
        });
        // Text and background follow the mirrorEnabled value at call time, so setMirror should run
        // before this.
        mirrorToast.setText(mirrorEnabled ? "粉丝与你看到的画面是相同的" : "粉丝与你看到的画面是相反的");
        mirrorToast.setBackgroundColor(Color.parseColor(mirrorEnabled ? "#ff7700" : "#5995f7"));
        mirrorToast.startAnimation(animation);
    }

    private void initLocation() {
        // The location is cached even when the feature is off; in that case the server is told to
        // close it and only success is logged.
        location = LiveLocationManager.getInstance().getLocationInfo();
        if (!LiveLocationManager.getInstance().isEnabled()) {
            DYApiManager.getInstance().closeLocation(new HttpCallback() {

                @Override
                public void onSuccess(Object o, String s) {
                    MasterLog.g("关闭地理位置成功");

                }

                @Override
                public void onFailure(int code, String msd) {
                }
            });
        }
    }

    @Override
    protected void stopLive(String stopMessage) {
        // summaryIntent is filled with the summary class and orientation before the base stopLive
        // runs.
        summaryIntent.setClass(this, LiveSummaryActivity3.class); // 自定义总结页
        summaryIntent.putExtra("isVertical", recorderService != null && recorderService.isPortrait());

        super.stopLive(stopMessage);
    }

    private class DateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On each date change the watermark date is refreshed.
            if (action.equals(Intent.ACTION_DATE_CHANGED)) {
                MasterLog.f("system broadcast", "ACTION_DATE_CHANGED~~~");
                refreshRoomInfo();
            }
        }
    }

    public void refreshRoomInfo() {
        // 更新水印内容
        waterMarkView.setRoomId(UserRoomInfoManager.getInstance().getRoomId());
        waterMarkView.setDate(DateUtils.getCurrentDate());
    }

    private void registerDateReceiver() {
        // Registered from initData and unregistered in onDestroy; the flag keeps
        // unregisterReceiver from running twice or before registration.
        dateChangeReceiver = new DateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        registerReceiver(dateChangeReceiver, intentFilter);
        dateReceiverRegistered = true;
    }

    private void unregisterDateReceiver() {
        // Both checks guard unregisterReceiver, which is only valid for a registered receiver.
        if (dateReceiverRegistered
                && dateChangeReceiver != null) {
            unregisterReceiver(dateChangeReceiver);
            dateReceiverRegistered = false;
        }
    }

    /**
     * recorderService is set here and cleared on disconnect, then onServiceReady lets the subclass
     * start using it.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            recorderService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            recorderService = ((CameraRecorderService.CameraRecorderBinder) service).getService();
            onServiceReady();
        }
    };

    /**
     * Called on the main thread each time the binder connects, right after recorderService is set.
     */
    protected abstract void onServiceReady();

    protected abstract void setMirrorState(boolean mirrorEnabled);

    protected abstract void retryLive(String msg);

    protected abstract String getDotPageName();
}
