/*
 * Runs a screen-recording live broadcast: the activity binds to ScreenRecorderService through the
 * ForScreenService binder interface, launches the capture intent the service supplies, and hands
 * the capture result back to the service to start streaming. Service events arrive on the binder
 * callback and are passed to a worker thread. That thread turns them into handler messages, which
 * onHandleMessage applies to the views on the UI thread. Chat, gift and system messages coming
 * from the parent class are formatted and pushed to the service's text overlay through sendDanmu.
 * Binding must happen in onStart before any start, stop or mic action, because each of those needs
 * a connected screenService. Stopping goes through the service's pause() call.
 */
package com.dy.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.ForScreenService;
import com.dy.live.ForScreenServiceCallback;
import com.dy.live.api.DYApiManager;
import com.dy.live.bean.LiveToolDanmuBean;
import com.dy.live.bean.RoomBean;
import com.dy.live.common.DYActivityManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.dyinterface.CategoryParams;
import com.dy.live.fragment.DanmuRecyclerFragment;
import com.dy.live.services.ScreenRecorderService;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.DanmuUtils;
import com.dy.live.utils.SwitchUtil;
import com.dy.live.utils.ThreadPoolUtils;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;
import tv.douyu.control.manager.GuideTipManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.Util;

/**
 * Builds on the parent activity's handler, dialogs, danmu dispatch, isSoundOn, liveStartTime and
 * stopLive; this subclass adds the service binding, the capture flow and the screen-specific
 * handling of each danmu kind.
 */
public class RecorderScreenActivity extends AbstractRecorderActivity implements CategoryParams {

    private static final String LOG_TAG = "ZC_JAVA_RecorderScreenActivity";

    /**
     * Handler message codes, each handled in onHandleMessage after the parent's own handling has
     * run.
     */
    private static final int MSG_RECORD_STARTED = 512;
    private static final int MSG_RECORD_STOPPED = 513;
    private static final int MSG_REFRESH_UI = 514;
    private static final int MSG_MOVE_TO_BACK = 516;
    private static final int MSG_SHOW_STARTING_DIALOG = 1280;
    private static final int MSG_UPDATE_SPEED = 1536;
    /**
     * Interval between speed label refreshes. With it, a speed reported at t=0 is shown at about
     * t=1000 ms and again every second after that.
     */
    private static final long SPEED_UPDATE_DELAY_MS = 1000;
    /**
     * 请求码
     */
    protected static final int categoryRequestCode = 1;
    /**
     * Must differ from categoryRequestCode (1), because onActivityResult tells the capture result
     * and the category result apart only by this code.
     */
    private static final int REQUEST_START_CAPTURE = 10;

    private TextView cateTextView;//选择分类
    private Button startLiveButton;//开播
    private Button stopLiveButton;//停播
    private Button homeButton;//主页
    private ImageView soundOffButton;//闭麦
    private TextView speedTextView;
    private LinearLayout infoLayout;

    /**
     * Written on a worker thread by the type 101 callback and read on the UI thread when
     * MSG_UPDATE_SPEED is handled.
     */
    private String speedText = "";
    /**
     * Set by stopRecording. Once it is true, onPause no longer calls stop() on the service, so a
     * stop the user asked for is not issued a second time.
     */
    private boolean stopRequested = false;

    /**
     * Stays null until onServiceConnected and returns to null on disconnect, so every use in this
     * class either checks for null or sits inside a try block.
     */
    private ForScreenService screenService;
    private boolean serviceBound;
    /**
     * Set to false in initData and passed as the mic flag both to dispatchIntent and to the saved
     * ParamSet.
     */
    private boolean audioEnabled;

    /**
     * Created lazily by showGuideTips and dismissed on start, on category selection and in
     * onDestroy; each use checks for null because the tips exist only when no category was set.
     */
    private GuideTipManager categoryGuideTip;//选择分类
    private GuideTipManager startGuideTip;//开播

    /**
     * Receives service events on a binder thread. Each method hands its work to the thread pool so
     * the binder call returns at once; UI changes then go through handler messages or
     * handler.post.
     */
    private ForScreenServiceCallback serviceCallback = new ForScreenServiceCallback.Stub() {
        private static final String CALLBACK_TAG = "ZC_ForScreenServiceCallback";

        @Override
        public void onStarted() throws RemoteException {
            MasterLog.c(CALLBACK_TAG, "onStart()");
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // The message is sent before onAnchorComeBack and refreshRoom run, so the live
                    // layout appears without waiting for those calls.
                    handler.sendEmptyMessage(MSG_RECORD_STARTED);//处理正在开播的UI
                    onAnchorComeBack();
                    DYApiManager.getInstance().refreshRoom();
                }
            });
        }

        @Override
        public void onStopped() throws RemoteException {
            MasterLog.c(CALLBACK_TAG, "onStop()");
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(MSG_RECORD_STOPPED);
                    onAnchorLeave();
                }
            });
            // Runs right away on the binder thread rather than in the pool task, so the per-second
            // speed refresh is cancelled as soon as the stop is reported.
            handler.removeMessages(MSG_UPDATE_SPEED);
        }

        @Override
        public void onError(final int type, final String msg) throws RemoteException {
            MasterLog.c(CALLBACK_TAG, "[onInfo] type:" + type + ",msg:" + msg);
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        // Drops the loading dialog, asks for verification, then stops recording.
                        case 2:
                            handler.sendEmptyMessage(MSG_REFRESH_UI);//处理UI
                            showVerifyDialog();
                            stopRecording();//停止录制
                            break;

                        // Shows a non-empty msg both as a system danmu and in a one-button dialog
                        // whose button does nothing, then stops recording whether or not msg was
                        // empty.
                        case 1:
                            handler.sendEmptyMessage(MSG_REFRESH_UI);
                            if(!TextUtils.isEmpty(msg)){
                                showTextDanmu(msg, getResources().getColor(R.color.danmu_system));
                                showSingleButtonDialog(RecorderScreenActivity.this, null, msg, new ISingleButtonListener() {
                                    @Override
                                    public void onButtonClick() {
                                    }
                                });
                            }
                            stopRecording();//停止
                            break;
                        // The only case that also ends the live session: it stops recording and
                        // then passes msg to stopLive, which in this class opens
                        // LiveSummaryActivity3.
                        case -401:
                            showTextDanmu(msg, getResources().getColor(R.color.danmu_system));
                            showLongToast(msg);
                            stopRecording();
                            stopLive(msg);
                            break;
                        //麦克风是否打开
                        case 102:
                            // Only the exact strings "mic_on" and "mic_off" change the mic state;
                            // any other msg leaves isSoundOn and the icon as they are. The icon
                            // change is posted to the UI thread, while isSoundOn is set directly
                            // on the worker thread.
                            if (TextUtils.equals(msg, "mic_on")) {
                                isSoundOn = true;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        soundOffButton.setImageResource(R.drawable.x_screen_mic_on);
                                    }
                                });
                            } else if (TextUtils.equals(msg, "mic_off")) {
                                isSoundOn = false;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        soundOffButton.setImageResource(R.drawable.x_screen_mic_off);
                                    }
                                });
                            }
                            break;
                        case 200:
                            showToast(msg);
                            break;
                        // Stores the speed text and schedules one display update. For example, msg
                        // "512KB/s" at t=0 reaches speedTextView at about t=1000 ms, and the
                        // handler then keeps re-showing speedText every second while the screen is
                        // on.
                        case 101:
                            speedText = msg;
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_SPEED, SPEED_UPDATE_DELAY_MS);
                            break;
                        case 400:
                            showTextDanmu(msg, getResources().getColor(R.color.danmu_system));
                            break;
                        // The dialog's button opens the certification screen and then finishes
                        // every activity that DYActivityManager tracks, this one included.
                        case 607:
                            dismissDialog();
                            showSingleButtonDialog(RecorderScreenActivity.this, null, msg, new ISingleButtonListener() {
                                @Override
                                public void onButtonClick() {
                                    SwitchUtil.startCertificationActivity(RecorderScreenActivity.this);
                                    DYActivityManager.getInstance().finishAllActivities();
                                }
                            });
                            break;
                        case 201:
                            showVerifyDialog();
                            break;
                        // The dialog's button opens ModifyLiveCategoryActivity and finishes only
                        // this activity.
                        case 609:
                            dismissDialog();
                            showSingleButtonDialog(RecorderScreenActivity.this, null, msg, new ISingleButtonListener() {
                                @Override
                                public void onButtonClick() {
                                    SwitchUtil.startActivity(RecorderScreenActivity.this, ModifyLiveCategoryActivity.class);
                                    finish();
                                }
                            });
                            break;
                    }
                }
            });
        }
    };

    /**
     * serviceBound is also set to true in bindScreenService as soon as bindService is called,
     * so it can be true before onServiceConnected runs.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Clearing both fields makes later calls fall back to their null checks, and it stops
        // onDestroy from unbinding a connection that is already gone.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            screenService = null;
            serviceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBound = true;
            // asInterface wraps the raw binder in the ForScreenService proxy, so later calls go
            // through the binder interface.
            screenService = ForScreenService.Stub.asInterface(service);
            try {
                // Registering the callback here, once the connection exists, is what makes this
                // activity receive the onStarted, onStopped and onError events. Before this point
                // no service events arrive.
                screenService.registerCallback(serviceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Saved when the capture result arrives and read later by submitPhoneNumber; it stays null
     * until a successful REQUEST_START_CAPTURE result has been received.
     */
    private ParamSet activityResultParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the activity exists; onDestroy turns this off again.
        setKeepScreenOn(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_main;
    }

    @Override
    protected void initData() {
        super.initData();
        // This value is replaced by the real start time when MSG_RECORD_STARTED, continueStreamingFree
        // or continueStreaming runs.
        liveStartTime = System.currentTimeMillis();
        // This flag is later handed to the service as its mic setting when capture starts.
        audioEnabled = false;
        fragmentManager = getFragmentManager();
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView actionBarTitle = (TextView) findViewById(R.id.actionbar_title);
        actionBarTitle.setText("屏幕录制");

        ImageView backButton = (ImageView) findViewById(R.id.btnClose);
        backButton.setOnClickListener(this);

        cateTextView = (TextView) findViewById(R.id.btn_choose_cate);
        cateTextView.setOnClickListener(this);
        // With no room info the category label keeps its layout text and no guide tips are shown.
        RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
        if (null != roomBean) {
            String cate2Name = roomBean.getGameName();
            if (!TextUtils.isEmpty(cate2Name)) {
                cateTextView.setText(cate2Name);
            } else {
                cateTextView.setText("请选择分类");
                showGuideTips();
            }
        }
        startLiveButton = (Button) findViewById(R.id.btnStartLive);
        startLiveButton.setOnClickListener(this);

        stopLiveButton = (Button) findViewById(R.id.btnStopLive);
        stopLiveButton.setOnClickListener(this);

        homeButton = (Button) findViewById(R.id.btnHome);
        homeButton.setOnClickListener(this);

        soundOffButton = (ImageView) findViewById(R.id.btnSoundoff);
        soundOffButton.setOnClickListener(this);

        speedTextView = (TextView) findViewById(R.id.txtSpeed);

        infoLayout = (LinearLayout) findViewById(R.id.infoLayout);

        irregularContainer = (LinearLayout) findViewById(R.id.irregularities_layout);

        infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
        infoLayout.setVisibility(View.INVISIBLE);

        // The danmu fragment is taken from the inflated layout, so fragmentManager has to be set
        // in initData before initViews runs.
        danmuRecyclerFragment = (DanmuRecyclerFragment) fragmentManager.findFragmentById(R.id.danmu_module);
        danmuRecyclerFragment.setItemClickListener(this);
        danmuRecyclerFragment.setFoldListVisible(false);
        danmuRecyclerFragment.setMainBackgroundResource(R.drawable.bg_screen_danmu);
    }

    // 依次显示选择分类和开播的引导提示
    private void showGuideTips() {
        // Waits 500 ms, then shows the category tip anchored to cateTextView. Its dismissal
        // creates the start tip anchored to startLiveButton, so the two tips appear one after the
        // other and never together.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                categoryGuideTip = new GuideTipManager(RecorderScreenActivity.this,
                        Util.getString(R.string.must_select_cate), false, false,
                       "recorder_screen_select_cate");
                categoryGuideTip.setOnTipDismiss(new GuideTipManager.OnTipDismiss() {
                    @Override
                    public void onDismiss() {
                        startGuideTip = new GuideTipManager(RecorderScreenActivity.this,
                                Util.getString(R.string.text_startLive), false, false,
                                "recorder_screen_select_start");
                        startGuideTip.show(R.layout.view_live_start_guide_tip, startLiveButton, 3);
                    }
                });
                categoryGuideTip.show((R.layout.view_live_guide_tip), cateTextView, 4);
            }
        }, 500);
    }

    @Override
    protected void afterViews() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding happens before refreshLiveUi. On a first start the connection is not yet
        // established at that point, so screenService is null and the idle layout is shown.
        bindScreenService();
        refreshLiveUi();
    }

    /**
     * Sets the screen to either the live or the idle state, based on
     * whether the service reports its screen as on. It also calls resume() on the service first.
     */
    private void refreshLiveUi() {
        // resume() is called on every refresh, so the service has already run resume() before
        // isScreenOn is queried below.
        try {
            if (screenService != null) {
                screenService.resume();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // When the service is live, the category, start and tip views are hidden and the stop,
        // home, mic and info views are shown; when it is idle, the reverse holds.
        if (isServiceScreenOn()) {
            cateTextView.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            startLiveButton.setVisibility(View.GONE);
            stopLiveButton.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.VISIBLE);
            soundOffButton.setVisibility(View.VISIBLE);
            // Shows the mic-off icon when isMicMuted() is true, and that method returns the
            // service's isPlaying() value.
            soundOffButton.setImageResource(isMicMuted() ?
                    R.drawable.x_screen_mic_off :
                    R.drawable.x_screen_mic_on);
        } else {
            soundOffButton.setVisibility(View.GONE);
            cateTextView.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.INVISIBLE);
            startLiveButton.setVisibility(View.VISIBLE);
            stopLiveButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Leaving the foreground while the service is live stops it, unless stopRecording has
            // already requested a stop.
            if (screenService != null && screenService.isScreenOn() && !stopRequested) {
                screenService.stop();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        setKeepScreenOn(false);

        try {
            // Only a live service gets stopRecording; unbinding follows right after, while the
            // stop itself runs on a pool thread.
            if (screenService != null && screenService.isScreenOn()) {
                stopRecording();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // serviceBound is true from the moment bindService is called, so this also unbinds a
        // connection that never reached onServiceConnected.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        if (null != startGuideTip) {
            startGuideTip.dismiss();
        }
        if (null != categoryGuideTip) {
            categoryGuideTip.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // While the service is live, back is blocked and a toast is shown instead, so the
        // broadcast cannot be left by pressing back.
        if (!isServiceScreenOn()) {
            finish();
        } else {
            showToast(getResources().getString(R.string.toast_isLiving_will_not_return));
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MasterLog.c(LOG_TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Only a successful capture result is acted on. A cancelled or failed result leaves the
        // activity idle, with no dialog shown.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_START_CAPTURE) {

            // Kept so that submitPhoneNumber can send the same capture result to the service
            // again, together with a phone number.
            activityResultParams = new ParamSet(requestCode, resultCode, data, null, audioEnabled);

            // The starting dialog is queued before dispatchIntent, so it is on screen while the
            // service starts. A RemoteException skips the tip dismissal, but the dialog has
            // already been queued.
            if (DUtils.isLollipopOrLater()) {
                try {
                    handler.sendEmptyMessage(MSG_SHOW_STARTING_DIALOG);//显示正在开播弹窗
                    screenService.dispatchIntent(requestCode, resultCode, data, null, audioEnabled);
                    if(null != startGuideTip){
                        startGuideTip.dismiss();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        // The chosen category comes back in the "tagName" extra and replaces the label text.
        if (resultCode == Activity.RESULT_OK && requestCode == categoryRequestCode) {
            String cate2Name = data.getStringExtra("tagName");
            cateTextView.setText(cate2Name);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that isFastClick counts as too rapid are ignored, which keeps a double tap from,
        // for example, starting two capture requests.
        if (!UIUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.btnClose:
                    // The close button reuses onBackPressed, so it too is blocked while the
                    // service is live.
                    PointManager.getInstance().dot("click_live_stype_back|page_pliveset");
                    onBackPressed();
                    break;
                case R.id.btn_choose_cate:
                    RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
                    String cate2Id = "";
                    if (roomBean != null) {
                        cate2Id = roomBean.getCateID();
                    }
                    // The tracking event carries the current category id, or an empty string when
                    // there is no room info.
                    PointManager.getInstance().dot("click_live_stype_tagsel|page_pliveset", DotUtil.buildKeyValueParams("cid", cate2Id));
                    Intent intent = new Intent(this, ModifyLiveCategoryActivity.class);
                    intent.putExtra("isVertical", true);
                    startActivityForResult(intent, categoryRequestCode);
                    if (null != categoryGuideTip) {
                        // The category tip is dismissed 500 ms after the picker is launched
                        // instead of at once; that dismissal also triggers the start tip through
                        // the listener set in showGuideTips.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                categoryGuideTip.dismiss();
                            }
                        }, 500);
                    }
                    break;
                case R.id.btnStartLive:
                    if (null != categoryGuideTip) {
                        categoryGuideTip.dismiss();
                    }
                    if (null != startGuideTip) {
                        startGuideTip.dismiss();
                    }
                    startLive();
                    break;
                case R.id.btnHome:
                    // Sends the whole task to the background without finishing it, so recording
                    // continues.
                    moveTaskToBack(true);
                    break;
                case R.id.btnStopLive:
                    // Stopping needs confirmation; the actual stop happens in stopLiveConfirmed.
                    showCloseConfirmDialog();
                    break;
                // reset() is called on the service to toggle the microphone. The icon and
                // isSoundOn are flipped here without reading the service state, and a later
                // type 102 callback can overwrite them.
                case R.id.btnSoundoff:
                    if (screenService != null) {
                        try {
                            screenService.reset();
                            if(isSoundOn){
                                soundOffButton.setImageResource(R.drawable.x_screen_mic_off);
                                isSoundOn=false;
                                showToast(getString(R.string.toast_mic_off));
                            }else{
                                soundOffButton.setImageResource(R.drawable.x_screen_mic_on);
                                isSoundOn=true;
                                showToast(getString(R.string.toast_mic_on));
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Binding is attempted only on Android 5.0 and later; older systems get a toast, and
     * screenService stays null there.
     */
    private void bindScreenService() {
        if (DUtils.isLollipopOrLater()) {
            Intent intent = new Intent(this, ScreenRecorderService.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            serviceBound = true;
        } else {
            showToast(getResources().getString(R.string.toast_screen_api_lower_21));
        }
    }

    /**
     * Treats a missing service and a failed binder call both as "not live", so callers get false
     * instead of an exception.
     */
    private boolean isServiceScreenOn() {
        boolean isScreenOn = false;

        try {
            isScreenOn = screenService != null && screenService.isScreenOn();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return isScreenOn;
    }

    /**
     * Returns the service's isPlaying() result, or false when the service is absent or the call
     * fails.
     */
    private boolean isMicMuted() {
        boolean isPlaying = false;

        try {
            isPlaying = screenService != null && screenService.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return isPlaying;
    }

    /**
     * Checks run in a fixed order: API level, then network, then live state. Only a start from
     * idle on a mobile network shows the data-usage dialog first; a service that is already live
     * goes straight to capture.
     */
    private void startLive() {
        if (!DUtils.isLollipopOrLater()) {
            showToast(getResources().getString(R.string.toast_screen_api_lower_21));
        } else if (!isNetworkConnected()) {
            showToast(getResources().getString(R.string.tip_network_error));
        } else if (!isServiceScreenOn()) {
            if (isMobileNetwork()) {
                showFlowDialog();
            } else {
                startScreenCapture();
            }
        } else {
            startScreenCapture();
        }
    }

    /**
     * The intent comes from the service, so this does nothing if the service is not yet bound.
     * ActivityNotFoundException means the system has no screen-capture activity for it.
     */
    private void startScreenCapture() {
        if (screenService == null) {
            return;
        }
        try {
            startActivityForResult(screenService.getIntent(), REQUEST_START_CAPTURE);
        } catch (RemoteException e) {
            e.printStackTrace();
        }catch (ActivityNotFoundException  e){
            showToast("您的手机系统不支持截屏直播");
        }

    }

    /**
     * Safe to call from any thread: the flag is set at once, and the binder calls run on the
     * thread pool.
     */
    public void stopRecording() {
        stopRequested = true;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only a live service is paused. onAnchorLeave runs before pause(), and any
                    // exception, not just RemoteException, is caught and logged.
                    if (screenService != null && screenService.isScreenOn()) {
                        onAnchorLeave();
                        screenService.pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showFlowStatus() {
        super.showFlowStatus();
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // After the network comes back during a broadcast, the room info is fetched again; an idle
        // screen does nothing.
        if (isServiceScreenOn()) {
            DYApiManager.getInstance().refreshRoom();
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            // The loading dialog is created with a dismiss listener that calls goBack().
            case MSG_SHOW_STARTING_DIALOG:
                showLoadingDialog(this, getResources().getString(R.string.dialog_starting), true,
                        new IDismissListener() {
                            @Override
                            public void onDismiss() {
                                goBack();
                            }
                        });
                break;
            case MSG_RECORD_STARTED:
                // Resets the start time to the moment the service reported the start, replacing
                // the value set in initData.
                liveStartTime = System.currentTimeMillis();
                startDanmu();
                refreshLiveUi();//处理UI
                dismissDialog();//隐藏弹窗
                showToast(this.getResources().getString(R.string.toast_recorder_started));//toast提示成功开播
                // The old danmu are cleared before the "started" notice is added, so the notice is
                // the first entry of the new session.
                clearAllDanmu();
                showTextDanmu(this.getResources().getString(R.string.toast_recorder_started), this.getResources().getColor(R.color.danmu_system));//弹幕提示
                break;
            // Only the dialog is removed here; the other steps for these error types run in the
            // callback itself.
            case MSG_REFRESH_UI:
                dismissDialog();
                break;
            case MSG_RECORD_STOPPED:
                refreshLiveUi();//处理UI
                showTextDanmu(this.getResources().getString(R.string.toast_recorder_stopped), this.getResources().getColor(R.color.danmu_system));//弹幕
                dismissDialog();
                showToast(this.getResources().getString(R.string.toast_recorder_stopped));//toast
                break;
            // Shows the latest speedText and reschedules itself every SPEED_UPDATE_DELAY_MS while
            // the service is live; the loop ends once isScreenOn is false or onStopped removes the
            // pending message.
            case MSG_UPDATE_SPEED:
                speedTextView.setText(speedText);
                try {
                    if (screenService != null && screenService.isScreenOn()) {
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_SPEED, SPEED_UPDATE_DELAY_MS);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case MSG_MOVE_TO_BACK:
                moveTaskToBack(true);
                break;
        }
    }

    @Override
    protected void showSystemMessage(int type, String msg) {
        super.showSystemMessage(type, msg);
        if(!TextUtils.isEmpty(msg)){
            // Unlike showMessage, system messages are also pushed to the service overlay, colored
            // with the system danmu color; empty messages are dropped.
            sendDanmu(DanmuUtils.makeColoredText(msg, getResources().getColor(R.color.danmu_system)));
        }

    }

    @Override
    protected void showGrabBoxDanmu(LiveToolDanmuBean bean) {
        super.showGrabBoxDanmu(bean);
    }

    @Override
    protected void showMessage(int type, String msg) {
        // Only the in-app danmu list gets this message; nothing is sent to the service overlay.
        showTextDanmu(msg, this.getResources().getColor(R.color.danmu_system));
    }

    @Override
    protected void onIllegalNotice() {
        // The notice view replaces any existing irregularity views and is removed again after 5000
        // ms by the delayed task below.
        handler.post(new Runnable() {
            @Override
            public void run() {
                irregularContainer.removeAllViews();
                irregularContainer.addView(createIrregularityView(TYPE_PORTRAIT_IRREGULAR, true));
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearIrregularityViews();
            }
        }, 5000);
    }

    @Override
    protected void onIllegalBanned() {
        // The banned view is appended without clearing the container and has no timed removal;
        // onIllegalCleared removes it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                irregularContainer.addView(createIrregularityView(TYPE_PORTRAIT_IRREGULAR, false));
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
    protected void showNormalDanmu(LiveToolDanmuBean bean) {
        super.showNormalDanmu(bean);
        // Emoticons are replaced after styling. The styled result goes to the overlay only if it
        // is non-empty.
        SpannableStringBuilder result = DanmuUtils.replaceEmoticons(DanmuUtils.makeStyledDanmuMsg(bean, true), false);
        if (!TextUtils.isEmpty(result)) {
            sendDanmu(result);
        }
    }

    /**
     * This forwards to the parent's showShareRoomDanmu, not to a showSystemContent method.
     */
    @Override
    protected void showSystemContent(LiveToolDanmuBean bean) {
        super.showShareRoomDanmu(bean);
    }

    @Override
    protected void showGiftDanmu(LiveToolDanmuBean bean, boolean isBatch) {
        super.showGiftDanmu(bean, isBatch);
        // Batch gift messages are left to the parent's handling only; single gifts are also sent
        // to the overlay.
        if (!isBatch) {
            CharSequence msgContent = DanmuUtils.makeDefaultGiftMsg(bean);
            if (!TextUtils.isEmpty(msgContent)) {
                sendDanmu(msgContent);
            }
        }
    }

    @Override
    protected void showChatDanmu(LiveToolDanmuBean bean) {
        super.showChatDanmu(bean);
        // Chat danmu are sent to the overlay as the default welcome text built from the bean.
        CharSequence msgContent = DanmuUtils.makeDefaultWelcomeMsg(bean);
        if (!TextUtils.isEmpty(msgContent)) {
            sendDanmu(msgContent);
        }
    }

    @Override
    protected void showDeserveDanmu(LiveToolDanmuBean bean) {
        super.showDeserveDanmu(bean);
        // Uses the same gift message format as single gifts for the overlay text.
        CharSequence msgContent = DanmuUtils.makeDefaultGiftMsg(bean);
        if (!TextUtils.isEmpty(msgContent)) {
            sendDanmu(msgContent);
        }
    }

    /**
     * Empty overrides like this one mean that danmu kind is neither shown in the list nor sent to
     * the overlay by this activity.
     */
    @Override
    protected void showLevelDanmu(LiveToolDanmuBean bean) {

    }

    /**
     * 恢复录制
     */
    @Override
    protected void continueStreamingFree() {
        // Restarting reuses the full capture flow, so the system capture screen appears again;
        // liveStartTime is reset here and again when the service reports the start.
        liveStartTime = System.currentTimeMillis();
        startScreenCapture();
    }



    @Override
    protected void continueStreaming() {
        liveStartTime = System.currentTimeMillis();
        startScreenCapture();
    }

    @Override
    protected void stopLiveConfirmed() {
        try {
            // Uses screenService without a null check, so it expects a connected service. resume()
            // is called before the pause inside stopRecording, and then stopLive opens the
            // summary.
            screenService.resume();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        stopRecording();
        stopLive((String) null);
    }

    @Override
    protected void showAnnounceDanmu(LiveToolDanmuBean bean) {

    }

    @Override
    protected void showGiftEffectDanmu(LiveToolDanmuBean bean) {

    }

    @Override
    protected void showAwardDanmu(LiveToolDanmuBean bean) {
        // Any award danmu stops the recording through the same path as a user stop, which also
        // sets stopRequested.
        stopRecording();
    }

    @Override
    protected void showShareRoomDanmu(LiveToolDanmuBean bean) {
        super.showShareRoomDanmu(bean);
    }

    @Override
    protected void showGiftSpotDanmu(LiveToolDanmuBean bean) {

    }

    @Override
    protected void showBlackRoomDanmu(LiveToolDanmuBean bean) {

    }

    @Override
    protected void showStationDanmu(LiveToolDanmuBean bean) {

    }

    @Override
    protected void showTextEffectDanmu(LiveToolDanmuBean bean) {

    }

    @Override
    protected void showFansDanmu(LiveToolDanmuBean bean) {

    }

    @Override
    protected void showRedPacketDanmu(LiveToolDanmuBean bean) {

    }

    @Override
    protected void showLuckyDanmu(LiveToolDanmuBean bean) {

    }

    @Override
    protected void showBoxDanmu(LiveToolDanmuBean bean) {

    }

    @Override
    protected void showMonopolyDanmu(LiveToolDanmuBean bean) {

    }

    /**
     * Forwards styled text to the service's showText; without a connection the text is dropped
     * silently.
     */
    public void sendDanmu(CharSequence text) {
        try {
            if (screenService != null) {
                screenService.showText(text);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both activityResultParams and screenService to be set, meaning a capture result was
     * received earlier. It resends that result with the phone number and then shows the starting
     * dialog again.
     */
    @Override
    protected void submitPhoneNumber(String phoneNumber) {
        try {
            screenService.dispatchIntentWithTag(activityResultParams.getRequestCode(),
                    activityResultParams.getResultCode(), activityResultParams.getData(),
                    activityResultParams.getExtra(), activityResultParams.isMicEnabled(), phoneNumber);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(MSG_SHOW_STARTING_DIALOG);
    }

    @Override
    protected void resumeAfterVerify() {

    }

    @Override
    protected void stopLive(String msg) {
        // The summary target is set before the parent's stopLive runs, so the parent opens
        // LiveSummaryActivity3.
        summaryIntent.setClass(this, LiveSummaryActivity3.class);
        super.stopLive(msg);

    }

    /**
     * Holds the fields of one capture result, exactly as passed to dispatchIntent. In the only
     * shown construction, extra is null and micEnabled is the value of audioEnabled.
     */
    private class ParamSet {

        private int requestCode;
        private int resultCode;
        private Intent data;
        private String extra;
        private boolean micEnabled;

        ParamSet(int requestCode, int resultCode, Intent data, String extra, boolean micEnabled) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
            this.extra = extra;
            this.micEnabled = micEnabled;
        }

        public Intent getData() {
            return data;
        }

        public String getExtra() {
            return extra;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public int getResultCode() {
            return resultCode;
        }

        public boolean isMicEnabled() {
            return micEnabled;
        }
    }

}
