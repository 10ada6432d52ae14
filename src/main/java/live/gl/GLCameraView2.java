/*
 * Shows the camera preview in a GLSurfaceView and exposes camera control through
 * CameraViewInterface. When the GL surface appears, the renderer creates an external texture and
 * posts it back through CameraHandler, which binds it and marks the surface ready. startCamera
 * then opens the camera, applies size, focus, frame rate and orientation, binds the texture and
 * starts preview. Each new frame calls requestRender, so drawing happens only when the camera
 * delivers a frame. The previewing, surfaceReady and opened flags gate the open, start, stop and
 * close steps, which synchronize on the view.
 */
package live.gl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;
import java.util.List;

import live.CameraViewInterface;
import live.CameraViewInterfaceCameraListener;
import live.Constant;
import live.DYLiveCore;
import live.InputDataInterface;
import live.media.CameraHolder;

@SuppressLint("NewApi")
public class GLCameraView2 extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener, SurfaceHolder.Callback, CameraViewInterface {
    /**
     * True between camera.startPreview and the next stopPreview or closeCamera; startCamera does
     * nothing while it is set.
     */
    boolean previewing = false;
    /**
     * -1 means no camera has been chosen yet; openCamera then falls back to the first back-facing
     * camera.
     */
    private int cameraId = -1;
  boolean recording = false;
    private CameraHandler handler;
    public Camera camera;
   private SurfaceTexture surfaceTexture;
    /**
     * Requested preview size; applyCameraParameters overwrites it with the closest size the camera
     * supports.
     */
    private int previewWidth = Constant.DEFAULT_WIDTH;
    private int previewHeight = Constant.DEFAULT_HEIGHT;
    private int previewFps = Constant.DEFAULT_FPS;
    /**
     * Upper bound of the chosen fps range, in thousandths of a frame per second (for example 30000
     * for 30 fps); left unchanged when no range matches.
     */
    private int maxFps;
    CameraViewInterfaceCameraListener listener;
    private GLRenderer renderer;
    private FrameCallback2 previewCallback;
    private boolean autoFocusSupported;
    /**
     * Set when the renderer's surface-ready message arrives and cleared on surface destruction or
     * by MSG_PAUSE; startCamera requires it.
     */
    private boolean surfaceReady = false;
    private Context context;
    static final boolean DEBUG = DYLiveCore.debugEnabled;
    private static final String TAG = "ZC_JAVA_GLCameraView";
    /**
     * Stops openCamera from opening twice; only closeCamera clears it.
     */
    private boolean opened;
    /**
     * Field initializers run in order, so these copy the default preview size; setCameraParam
     * later sets them to the requested video size, which can differ from the preview size.
     */
    private int videoWidth = previewWidth;
    private int videoHeight = previewHeight;

    public GLCameraView2(Context context, int id) {
        super(context);
        this.context = context;
        this.cameraId = id;
        init();
    }

    public GLCameraView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * The renderer reports back through handler. RENDERMODE_WHEN_DIRTY means a frame is drawn
     * only when onFrameAvailable calls requestRender.
     */
    private void init() {
        setEGLContextClientVersion(2);
        handler = new CameraHandler(this);
        renderer = new GLRenderer(handler, previewCallback);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public View getSurfaceView() {
        return this.asGLSurfaceView();
    }

    @Override
    public void setbufferListener(InputDataInterface l) {

    }

    @Override
    public void setCameraListener(CameraViewInterfaceCameraListener l) {
        listener = l;
    }
    @Override
    public void setCameraParam(int width, int height, int fps) {
        videoWidth = width;
        videoHeight = height;
        if (videoWidth == 360 && videoHeight == 640){
            previewWidth = 640;
            previewHeight = 480;
        }else {
            previewWidth = width;
            previewHeight = height;
        }
        previewFps = fps;
        if (DEBUG)
            Log.i(TAG, "[setCameraParam] mPreviewWidth:" + previewWidth + ",mPreviewHeight:" + previewHeight + ",mPreviewFps:" + previewFps);
    }

    public FrameCallback2 getPreviewCallback() {
        return previewCallback;
    }

    /**
     * Returns the first camera index whose facing matches, or -1 if none does.
     */
    private int findCameraId(int facing) {
        int n = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < n; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Needs an open camera and runs before the texture is bound and preview starts. The context
     * must be an Activity, because it is cast to one for orientation.
     */
    private void applyCameraParameters() {
        if (DEBUG)
            Log.i(TAG, "setCameraParameters model:" + Build.MODEL);
        if (camera != null) {
            Camera.Size targetSize = camera.new Size(previewWidth, previewHeight);
            // The closest supported size replaces the requested one. If it differs, for example
            // 640x360 chosen for a 640x480 request, the listener learns the new size 100 ms later
            // through MSG_PREVIEW_CHANGED.
            Camera.Size optimalSize = CameraHolder.getClosestPreviewSize(camera, targetSize);
            if ((optimalSize.width != previewWidth) || (optimalSize.height != previewHeight)) {
                if (DEBUG)
                    Log.i(TAG, "[onCameraPreviewChange] mPreviewWidth:" + previewWidth + ",mPreviewHeight:" + previewHeight + ",mPreviewFps:" + previewFps);
                handler.sendMessageDelayed(handler.obtainMessage(CameraHandler.MSG_PREVIEW_CHANGED, optimalSize.width, optimalSize.height), 100);
            }
            previewWidth = optimalSize.width;
            previewHeight = optimalSize.height;
            if (DEBUG)
                Log.i(TAG, "[setCameraParameters] mPreviewWidth:" + previewWidth + ",mPreviewHeight:" + previewHeight + ",mPreviewFps:" + previewFps);
            Camera.Parameters p = camera.getParameters();
            p.setPreviewSize(previewWidth, previewHeight);

            // Reset first, so that a camera without auto focus does not keep the value from a
            // previous camera.
            autoFocusSupported = false;
            List<String> supportedFocusModes = p.getSupportedFocusModes();
            if (supportedFocusModes != null) {
                for (String e : supportedFocusModes) {
                    if (e.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        autoFocusSupported = true;
                    }
                }
            }
            // Looks for a range whose upper bound equals the target in thousandths: with
            // previewFps 15 it matches r[1] == 15000, and the last match wins.
            int[] range = null;
            for (int[] r : p.getSupportedPreviewFpsRange()) {
                if (r[1] == previewFps * 1000) {
                    range = r;
                }
            }
            if (range != null) {
                maxFps = range[1];
                p.setPreviewFpsRange(range[0], range[1]);
                // Converts back to frames per second, so 15000 gives 15 again.
                previewFps = maxFps / 1000;
                if (DEBUG)
                    Log.i(TAG, "[setCameraParameters] mMaxFps:" + maxFps + ",mPreviewFps:" + previewFps);
            } else {
                // With no exact range, falls back to the nearest supported single frame rate.
                previewFps = CameraHolder.getClosestFrameRate(camera, previewFps);
                p.setPreviewFrameRate(previewFps);
                if (DEBUG)
                    Log.i(TAG, "[setCameraParameters]," + "mPreviewFps:" + previewFps);
            }
            // The parameters are written to the camera once, at the end, so every change above
            // reaches it together.
            p.setPreviewFormat(ImageFormat.NV21);
            p.setRecordingHint(true);
            CameraHolder.setCameraOrientation((Activity) context, cameraId, camera);
            camera.setParameters(p);
        }
    }


    /**
     * Opens the camera once and returns true if it is open afterwards, including when it was
     * already open. Only a positive id replaces cameraId, and a still-negative cameraId falls back
     * to the first back-facing camera. It returns false when no such camera exists or when opening
     * throws; a throw is also reported through listener.onCameraError.
     */
    public boolean openCamera(int id) {
        boolean result = false;
        try {
            synchronized (this) {
                if (!opened) {
                    if (DEBUG)
                        Log.i(TAG, "openCamera");
                    if (id > 0)
                        cameraId = id;
                    if (cameraId < 0)
                        cameraId = findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
                    if (cameraId < 0) {
                        return result;
                    }
                    // CameraHolder keeps the opened instance; closeCamera releases it through the
                    // same holder.
                    camera = CameraHolder.getInstance().openCamera(cameraId);
                    opened = true;
                }
            }
            result = true;
        } catch (Exception e) {
            if (listener != null) {
                listener.onCameraError(e.getMessage());
            }
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reached through MSG_RESUME, which the renderer posts after the texture message, so the
     * texture is already set when the listener hears the camera is ready.
     */
    final void markSurfaceCreated() {
        surfaceReady = true;
        if (listener != null) {
            listener.onCameraReady();
        }
    }

    final void markSurfaceDestroyed() {
        surfaceReady = false;
    }

    /**
     * Stops preview if it is running, releases the camera held by CameraHolder and clears opened,
     * so the next openCamera opens a camera again.
     */
    private void closeCamera() {
        synchronized (this) {
            if (DEBUG)
                Log.i(TAG, "closeCamera");
            try{
                if(camera != null){
                    if (previewing) {
                        camera.stopPreview();
                    }
                    previewing = false;
                    CameraHolder.getInstance().release();
                    camera = null;
                    opened = false;
                }
            }catch (Exception e){
                Log.e("Camera", e.getMessage());
            }
        }
    }

    /**
     * Called with the renderer's new texture. Stopping preview clears previewing, so a later
     * startCamera can restart preview on this texture.
     */
    public void setSurfaceTexture(SurfaceTexture st) {
        surfaceTexture = st;
        if (surfaceTexture != null)
            surfaceTexture.setOnFrameAvailableListener(this);
        stopPreview();
        if (camera != null) {
            bindPreviewTexture();
        }
    }


    private void bindPreviewTexture() {
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    @Override
    public void restartCamera() {
        stopPreview();
        startCamera();
    }

    @Override
    public void setFlip(boolean horizontal, boolean vertical) {

    }

    @Override
    public void setFilter(int type) {

    }

    @Override
    public void setFilterValues(int[] values) {

    }

    @Override
    public void setImageFillMode(int fillMode) {

    }

    /**
     * Proceeds only when preview is stopped and the GL surface is ready; calls made before the
     * renderer's surface-ready message are ignored, not queued.
     */
    @Override
    public void startCamera() {

        if (DEBUG)
            Log.i(TAG, "startCamera outside. mIsPriviewing:" + previewing + ",mSurfaceCreated:" + surfaceReady);

        synchronized (this) {
            if (!previewing && surfaceReady) {
                openCamera(cameraId);
                if (camera != null) {
                    if (DEBUG)
                        Log.i(TAG, "startCamera");
                    // Parameters must be set and the texture bound before startPreview.
                    applyCameraParameters();
                    bindPreviewTexture();
                    previewing = true;
                    // After preview starts, an auto-focus request follows in 500 ms when focus is
                    // supported (100 is CameraHandler's private auto-focus code). The final
                    // preview size reaches the renderer 10 ms later through MSG_PREVIEW_SIZE.
                    camera.startPreview();
                    // auto-focus message, handled by CameraHandler
                    if (autoFocusSupported)
                        handler.sendEmptyMessageDelayed(100, 500);
                    handler.sendEmptyMessageDelayed(CameraHandler.MSG_PREVIEW_SIZE,10);
                    if (listener != null)
                        listener.onPreviewStarted();
                    if (DEBUG)
                        Log.i(TAG, "startCamera getPreviewFormat:" + camera.getParameters().getPreviewFormat());
                }
            }
        }
    }

    @Override
    public void applyPreviewSize() {
        if (renderer != null)
            renderer.setCameraPreviewSize(this.previewWidth, this.previewHeight,cameraId);
    }

    @Override
    public void stopPreview() {
        synchronized (this) {
            if (DEBUG)
                Log.i(TAG, "stopPreview" + " mIsPriviewing:" + previewing);
            // With no camera, previewing stays set.
            if (previewing) {
                if (camera != null) {
                    camera.stopPreview();
                    previewing = false;
                }

            }
        }
    }

    public GLSurfaceView asGLSurfaceView() {
        return this;
    }


    /**
     * Treats the id as a facing value: a negative id is first set to CAMERA_FACING_BACK, and any
     * id other than that counts as front.
     */
    public Boolean isFrontCamera() {
        if (DEBUG)
            Log.i(TAG, "isFrontCamera mCameraID:" + cameraId);
        if (cameraId < 0) {
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK)
            return false;
        else
            return true;
    }

    public Boolean hasFrontCamera() {
        if (findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT) < 0)
            return false;
        return true;
    }

    @Override
    public boolean changeCamera() {
        boolean result = false;
        if (DEBUG)
            Log.i(TAG, "changeCamera");
        if (camera != null&&cameraId>=0) {
            int facing = (CameraHolder.getInstance().getCameraInfos()[cameraId].facing == Camera.CameraInfo.CAMERA_FACING_BACK) ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            int newId = findCameraId(facing);
            if (newId >= 0) {
                closeCamera();
                cameraId = newId;
                if (DEBUG) {
                    Log.i(TAG, "mCameraID=" + cameraId);
                }
                result = openCamera(cameraId);
                startCamera();
            }
        }
        return result;
    }

    /**
     * Returns -1 before a camera id is chosen; otherwise returns the facing the system reports for
     * that id.
     */
    public int getCameraFacing() {
        if (cameraId < 0) {
            return -1;
        } else {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            return info.facing;
        }
    }

    public int getCameraId() {
        return cameraId;
    }

    @Override
    public int getPreviewWidth() {
        return previewWidth;
    }

    @Override
    public int getPreviewHeight() {
        return previewHeight;
    }

    @Override
    public void setRecording(boolean isRecording) {
        recording = isRecording;
    }

    @Override
    public boolean isPreviewing() {
        if (DEBUG)
            Log.i(TAG, "mIsPriviewing:" + previewing);
        return previewing;
    }

    @Override
    public int getPreviewFps() {
        return previewFps;
    }

    @Override
    public void release() {
        if (DEBUG)
            Log.i(TAG, "[release]");
        if (camera != null) {
            closeCamera();

        }
        detachHandler();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // The renderer's SurfaceTexture and EGL helper are released before the GLSurfaceView
        // pauses; new ones come from the renderer's next onSurfaceCreated, which also posts the
        // new texture.
        if (renderer != null)
            renderer.release();
        super.onPause();
    }
    @Override
    public int getVideoWidth() {
        return videoWidth;
    }
    @Override
    public int getVideoHeight() {
        return videoHeight;
    }
    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // The SurfaceTexture uses this to signal the availability of a new frame.
        requestRender();
    }

    @Override
    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (camera != null) {
            try {
                camera.autoFocus(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isAutoFocusSupported() {
        return autoFocusSupported;
    }

    public void detachHandler() {
        handler.detach();
    }

    @Override
    public void setZoom(int zoom) {
        if (camera == null) return;
        Camera.Parameters params = camera.getParameters();
        // Only the upper bound is clamped: with a maximum of 30, a request of 50 sets 30.
        zoom = (params.getMaxZoom() < zoom) ? params.getMaxZoom() : zoom;
        params.setZoom(zoom);
        camera.setParameters(params);

    }

    @Override
    public int getMaxZoom() {
        return camera == null ? 0 : camera.getParameters().getMaxZoom();
    }

    public Camera getCamera() {
        return camera;
    }

    public int getMaxFps() {
        return maxFps;
    }

    @Override
    public int getZoom() {
        return camera == null ? 0 : camera.getParameters().getZoom();
    }

    @Override
    public boolean isAutoFocusMode() {
        // True only when a camera is open, supports auto focus and is currently in that mode.
        return  camera!=null&&camera.getParameters().getSupportedFocusModes() != null
                && camera.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)
                && Camera.Parameters.FOCUS_MODE_AUTO.equals(camera.getParameters().getFocusMode());
    }

    @Override
    public boolean isFlashSupported() {
        return camera != null&&camera.getParameters()!=null && camera.getParameters().getSupportedFlashModes() != null
                && camera.getParameters().getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    @Override
    public boolean switchFlash() {
        if (camera != null) {
            Camera.Parameters p = camera.getParameters();
            if (DEBUG)
                Log.i(TAG, "[switchFlash]" + p.getFlashMode());
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(p.getFlashMode())) {
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(p);
                return false;
            } else {
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(p);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCameraRotation() {
        return 0;
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        if (DEBUG)
            Log.i(TAG, "[surfaceCreated]");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
        if (DEBUG)
            Log.i(TAG, "[surfaceChanged] w:" + width + ",h:" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // Clearing surfaceReady makes startCamera a no-op until the renderer posts its next
        // surface-ready message.
        surfaceReady = false;
        if (DEBUG)
            Log.i(TAG, "[surfaceDestroyed]");
    }
}
