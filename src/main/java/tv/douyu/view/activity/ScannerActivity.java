/*
 * Scans QR codes with the camera and acts on the decoded text. A code carrying a scan_code
 * parameter logs a TV in through TVLoginActivity, a link containing one of the APIHelper hosts
 * opens that room in PlayerActivity, and anything else is rejected with a toast. The camera opens
 * only once the preview surface exists, either straight away in onResume or later in
 * surfaceCreated. It is closed in onPause together with the CaptureActivityHandler that drives
 * decoding. Decoded results arrive in handleDecode, which beeps and vibrates first; preview
 * restarts come from a delayed retry after a bad code or from an EventBus event of type 13.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Vector;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.BaseEvent;

import zxing.camera.CameraManager;
import zxing.decoding.CaptureActivityHandler;
import zxing.decoding.InactivityTimer;
import zxing.view.ViewfinderView;

public class ScannerActivity extends SoraActivity implements SurfaceHolder.Callback {

    private static final long VIBRATE_DURATION = 200L;

    private static final float BEEP_VOLUME = 0.10f;
    /**
     * True while the preview surface exists; it decides whether onResume opens the camera at once
     * or waits for surfaceCreated.
     */
    private boolean hasSurface;

    private boolean vibrate;
    /**
     * Both are reset to null in each onResume and passed as they are to the
     * CaptureActivityHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private ViewfinderView viewfinderView;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Decided afresh in each onResume: the beep is enabled only when the ringer is in normal mode.
     */
    private boolean playBeep;
    /**
     * Non-null only while decoding is set up. onPause quits and clears it, so the next initCamera
     * builds a new one.
     */
    private CaptureActivityHandler captureHandler;
    private Handler uiHandler = new Handler();
    /**
     * The scan_code taken from a scanned code, kept while the user logs in; onResume forwards it
     * to TVLoginActivity once the user is logged in.
     */
    private String scannedCode;
    public static final String SCAN_CODE_KEY = "scan_code";

    private long startTime;
    private SweetAlertDialog errorDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events for
        // the whole life of the screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_scanner);

        // 初始化 CameraManager
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        startTime = System.currentTimeMillis();
    }

    public void onEventMainThread(BaseEvent event) {
       switch (event.getType()) {
           // Event type 13 restarts the camera preview; other types are ignored.
           case 13:
                restartPreview();
               break;
       }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface still exists, the camera reopens here. Otherwise this activity registers
        // as surface callback and surfaceCreated opens the camera.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // setType is ignored by newer Android versions, which choose the surface type
            // themselves.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

        // Covers the return from the login flow: when a code was kept and the user is now logged
        // in, the TV login starts and the scanner closes.
        if (!TextUtils.isEmpty(scannedCode) && UserInfoManger.getInstance().isLogin()) {
            Intent tvIntent = new Intent(this, TVLoginActivity.class);
            tvIntent.putExtra(SCAN_CODE_KEY, scannedCode);
            startActivity(tvIntent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        // The camera is released on every pause and reopened by the next onResume.
        CameraManager.get().closeCamera();
    }

    @Override
    protected void onDestroy() {
        // Clearing pending callbacks stops a delayed restartPreview from touching the camera after
        // the screen is gone.
        inactivityTimer.shutdown();
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 扫描成功，处理反馈信息
     *
     * @param rawResult
     * @param barcode
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = rawResult.getText();
        // Every branch except the scan_code one closes the scanner after its toast or navigation.
        if (!((SoraApplication) getApplication()).isNetworkConnected()) {
            ToastUtils.show("网络已断开，请打开网络后再扫描");
            finish();
        } else if (TextUtils.isEmpty(resultString)) {
            ToastUtils.show("Scan failed!");
            finish();
        } else {
            MasterLog.g("tag", "resultString:" + resultString);
            if (resultString.contains(SCAN_CODE_KEY)) {
                handleScanUrl(resultString);
            } else if (resultString.contains(APIHelper.HOST_URL)
                    || resultString.contains(APIHelper.TV_URL)
                    || resultString.contains(APIHelper.WEB_URL)
                    || resultString.contains(APIHelper.WEB_URL_HTTPS)
                    || resultString.contains(APIHelper.TV_URL_HTTPS)
                    || resultString.contains(APIHelper.HOST_URL_HTTPS)) {
                // The room id is the text after the last slash, so a link ending in /12345 gives
                // 12345. A link ending in a slash gives an empty id, and the names jump and client
                // are refused.
                String roomId = resultString.substring(resultString.lastIndexOf("/") + 1);
                if (!TextUtils.isEmpty(roomId) && !"jump".equals(roomId) && !"client".equals(roomId)) {
                    Intent intent = new Intent(this, PlayerActivity.class);
                    intent.putExtra("roomId", roomId);
                    MasterLog.g("tag", "roomId:" + roomId);
                    startActivity(intent);
                } else {
                    ToastUtils.show("未找到该房间");
                }
                finish();
            } else {
                ToastUtils.show("未找到该房间");
                finish();
            }

        }
    }

    /**
     * 如果扫描二维码包含scan_code，那么处理相应的逻辑
     */
    private void handleScanUrl(String resultString) {
        String userId = UserInfoManger.getInstance().getUid();
        // Only a hierarchical URI, such as one with a scheme and //host, exposes query parameters
        // that getQueryParameter can read.
        Uri uri = Uri.parse(resultString);
        if (uri == null || !uri.isHierarchical()) {
            showInvalidQrCodeAndRetry();
            return;
        }
        String scanCode = uri.getQueryParameter(SCAN_CODE_KEY);
        String host = uri.getHost();
        String path = uri.getPath();
        String protocol = uri.getScheme();
        // The scan_code, host and path must all be present for the code to count as valid.
        if (TextUtils.isEmpty(scanCode) || TextUtils.isEmpty(host) || TextUtils.isEmpty(path)) {
            showInvalidQrCodeAndRetry();
            return;
        }
        // Stored before any login, so onResume can resume the flow after the login screen returns.
        scannedCode = scanCode;

        if (!UserInfoManger.getInstance().isLogin()||TextUtils.isEmpty(userId)) {
            // Login goes through LoginDialogManager, whose results are handed on from
            // onActivityResult.
            LoginDialogManager.getInstance().showLoginDialogWithFac(this, ScannerActivity.class.getName(), "click_androidtv_qrcode");
        } else {
            Intent tvIntent = new Intent(this, TVLoginActivity.class);
            tvIntent.putExtra(SCAN_CODE_KEY, scanCode);
            startActivity(tvIntent);
            finish();
        }
    }

    private void showInvalidQrCodeAndRetry() {
        ToastUtils.show("二维码信息有误，请重试");
        // After 1.5 seconds the preview restarts, so the user can scan again without leaving the
        // screen.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartPreview();
            }
        }, 1500L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginDialogManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openCamera(surfaceHolder);
        } catch (Exception ioe) {
            // The dialog is built once and reused on later failures, and confirming it closes the
            // scanner. No capture handler is created when opening fails.
            if (errorDialog == null) {
                errorDialog = new SweetAlertDialog(this);
                errorDialog.setTitleText("提示").setContentText("摄像头异常,请检查星云是否有访问摄像头的权限,或重启设备后重试。")
                        .setCustomImage(null).setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                    }
                });
            }
            errorDialog.show();
            return;
        }

        // An existing handler is kept, so repeated calls from restartPreview leave just one
        // handler in place.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice if this callback fires while a surface is
        // already recorded.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera itself is closed in onPause.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while decoding is not set up, for example between onPause and the next camera
     * open.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // The player is prepared once and reused. A failed setup leaves it null, and a scan is
        // then signalled by vibration alone.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            // The descriptor can be closed right after setDataSource, since the player keeps its
            // own reference to the data.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                // BEEP_VOLUME is a fraction of the stream volume on a 0 to 1 scale, here one tenth
                // on both channels.
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 ms; vibrate is set true in every onResume.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Reopens the camera on the current surface, then restarts decoding if a handler exists.
     */
    private void restartPreview() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        initCamera(surfaceHolder);
        if (captureHandler != null) {
            captureHandler.restartPreview();
        }
    }

    /**
     * Shows a single button that restarts the preview when pressed.
     */
    private void showNetworkDisconnectedDialog() {
        MyAlertDialog NetWorkdialog = new MyAlertDialog(this);
        NetWorkdialog.setMessage("网络连接已断开");
        NetWorkdialog.setNegativeText("确定");
        NetWorkdialog.setCallback(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositiveClick() {
            }

            @Override
            public void onNegativeClick() {
                restartPreview();
            }
        });
        NetWorkdialog.show();
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
}
