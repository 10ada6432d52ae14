/*
 * Floating camera preview window built on FloatBaseView's drag and tap handling. The constructor
 * inflates the layout, sends touches on the container, the action bar and both buttons through the
 * inherited onTouch, and maps each tapped view to switching camera, toggling the action bar with
 * autofocus, or rotating. A CameraView is created each time the view is attached to a window and
 * released on detach. When the camera reports ready, the preview is started and the
 * FloatCameraListener is told whether it opened. Action bar visibility is driven by
 * MSG_SHOW_ACTIONS and MSG_HIDE_ACTIONS on the shared handler and applied in onMessage.
 */
package com.dy.live.widgets.float_view;

import android.content.Context;
import android.hardware.Camera;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.orhanobut.logger.MasterLog;

import live.CameraView;
import live.CameraViewInterfaceCameraListener;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.ToastUtils;

public class FloatCameraView extends FloatBaseView   {
    private static final String TAG = "ZC_FloatCameraView";

    /**
     * Capture size and frame rate passed to CameraView.setCameraParam on attach.
     */
    private static final int CAMERA_WIDTH = 320;
    private static final int CAMERA_HEIGHT = 240;
    private static final int CAMERA_FPS = 15;
    private static final float DEFAULT_SCALE = 1.0f;

    /**
     * These codes differ from the base class's click codes, 10000 and 10001, so both can share one
     * handler.
     */
    private static final int MSG_HIDE_ACTIONS = 100;
    private static final int MSG_SHOW_ACTIONS = 101;
   private static final int DELAY_HIDE_MS = 1000;

    private FrameLayout cameraContainer;
    private View actionLayout;
    private ImageView switchButton;
    private ImageView rotateButton;

    private CameraView cameraView;
    private int viewWidth;
    private int viewHeight;

    public FloatCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCameraView();
    }

    public FloatCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCameraView();
    }

    public FloatCameraView(Context context) {
        super(context);
        initCameraView();
    }

    private void initCameraView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_float_camera, this);

        cameraContainer = (FrameLayout) findViewById(R.id.cameraLayout);
        actionLayout = findViewById(R.id.ActionLayout);
        switchButton = (ImageView) findViewById(R.id.imgSwitch);
        rotateButton = (ImageView) findViewById(R.id.imgRotate);
        // Each child uses this view as its touch listener, so a drag on any of them moves the
        // window and a tap reaches the click listener with that child as the view.
        cameraContainer.setOnTouchListener(this);
        actionLayout.setOnTouchListener(this);
        switchButton.setOnTouchListener(this);
        rotateButton.setOnTouchListener(this);

        setOnFloatBaseClickListener(new FloatBaseViewListener() {
            @Override
            public void onClick(View v) {
                MasterLog.c("[onClick]v:" + v);
                // v is the child the touch listener was set on, so the branch is chosen by which
                // child was tapped.
                if(v.getId() == R.id.imgSwitch) {
                    if(cameraView != null) {
                        cameraView.changeCamera();
                    }
                }else if(v.getId() == R.id.cameraLayout ||
                        v == cameraView){
                    onCameraTap();
                }else if(v.getId() == R.id.imgRotate) {
                    rotateCamera();
                }
            }

            @Override
            public void onDoubleClick(View v) {

            }
        });
    }

    @Override
    public void setWindowParams(WindowManager wm, WindowManager.LayoutParams params) {
        super.setWindowParams(wm, params);
        // Width and height are swapped on purpose: the window starts 240 wide and 320 tall.
        viewWidth = CAMERA_HEIGHT;
        viewHeight = CAMERA_WIDTH;
        setViewSize(viewWidth,viewHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MasterLog.c("[onAttachedToWindow]");
        // With a single camera, id 0 is used; with more than one, id 1.
        int cameraId = Camera.getNumberOfCameras() == 1 ? 0 : 1;
        cameraView = new CameraView(getContext(), cameraId,
                false);
        cameraView.setCameraParam(CAMERA_WIDTH, CAMERA_HEIGHT, CAMERA_FPS);
        cameraView.setCameraListener(new CameraViewInterfaceCameraListener() {

            @Override
            public void onCameraReady() {
                // Success is reported only if the preview is running after startCamera;
                // onCameraTap then toggles the action bar and asks for autofocus.
                cameraView.startCamera();
                if(cameraView.isPreviewing()) {
                    if(cameraListener != null) {
                        cameraListener.onCameraOpened(true);
                    }
                }
                onCameraTap();
            }

            @Override
            public void onCameraStatus(int status) {

            }

            @Override
            public void onCameraError(int error) {

            }

            @Override
            public void onPreviewSizeChanged(int width, int height) {

            }

            @Override
            public void onCameraOpenFailed(String s) {
                // A failed open is reported as false to the listener, logged and shown as a toast.
                if(cameraListener != null) {
                    cameraListener.onCameraOpened(false);
                }
                MasterLog.f("[onCameraOpenFailed]"+s);
                ToastUtils.show(R.string.toast_camera_open_error2);
            }
        });
        // -1, -1 means MATCH_PARENT for both width and height, so the preview fills the container.
        cameraContainer.addView(cameraView.getSurfaceView(), -1, -1);
    }

    @Override
    protected void onDetachedFromWindow() {
        MasterLog.c("[onDetachedFromWindow]");
        if(cameraView != null) {
            // The preview surface is taken out of the container before the camera is released, and
            // both happen before the base class detaches.
            cameraContainer.removeView(cameraView.getSurfaceView());
            cameraView.release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case MSG_HIDE_ACTIONS:
                actionLayout.setVisibility(View.GONE);
                break;
            case MSG_SHOW_ACTIONS:
                actionLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void toggleActions(){
        MasterLog.c("[tiggleSwitch]v:" + actionLayout.getVisibility());
        // Pending show and hide messages are dropped first, so only the timers from this toggle
        // remain.
        handler.removeMessages(MSG_HIDE_ACTIONS);
        handler.removeMessages(MSG_SHOW_ACTIONS);
        // A visible bar is hidden at once; a hidden bar is shown at once and hidden again after
        // DELAY_HIDE_MS (1000 ms).
        if(actionLayout.getVisibility() == View.VISIBLE) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_ACTIONS, 0);
        }else {
            handler.sendEmptyMessageDelayed(MSG_SHOW_ACTIONS, 0);
            handler.sendEmptyMessageDelayed(MSG_HIDE_ACTIONS, DELAY_HIDE_MS);
        }
    }
    private void onCameraTap(){
        MasterLog.c("[tiggleSwitch]v:" + actionLayout.getVisibility());
        toggleActions();
        if(cameraView != null) {
            cameraView.autoFocus(null);
        }
    }
    private void rotateCamera() {
        MasterLog.c("[rotateCamera]v:" + actionLayout.getVisibility());
        toggleActions();
        if(cameraView != null) {
            int rotate = cameraView.getLayoutRotate();
            MasterLog.c("[rotateCamera]rotate:" + rotate);
            // Rotation steps by 90 and wraps at 360; for example, 270 becomes 360 and then 0.
            rotate += 90;
            rotate = rotate %360;
            cameraView.setLayoutRotate(rotate);
            int width = viewWidth;
            int height = viewHeight;
            // At 90 or 270 the stored size is swapped, so the 240x320 window becomes 320x240; at 0
            // or 180 it goes back to 240x320.
            if(rotate == 90 || rotate == 270){
                width = viewHeight;
                height = viewWidth;
            }
            setViewSize(width, height);
        }
    }

    @Override
    public void savePosition() {
        super.savePosition();
        if (layoutParams != null) {
        }
    }

    public interface FloatCameraListener {
        public void onCameraOpened(boolean success);
    }
    private FloatCameraListener cameraListener;
    public void setFloatCameraListener(FloatCameraListener listener) {
        this.cameraListener = listener;
    }
}
