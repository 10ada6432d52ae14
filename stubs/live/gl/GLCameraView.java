package live.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import live.CameraViewInterfaceCameraListener;
import live.InputDataInterface;
import live.encoder.VideoEncoder;

/**
 * Stand-in for the GL camera view of the camera live and video recording screens (the camera and
 * its GL preview are a device this host does not have). It keeps the settings it is given and acts
 * out the camera's life cycle on the main looper: being shown or onResume() "opens" the camera (onCameraReady)
 * and starts the preview (onPreviewStarted), at the configured video size; no frames are drawn.
 * Two cameras are offered (back 0, front 1); the flash works on the back one. The video encoder it
 * hands out is a hardware encoder, fed with nothing.
 */
public class GLCameraView extends GLSurfaceView {

    public static final int MAX_ZOOM = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int cameraId;
    private CameraViewInterfaceCameraListener listener;
    private InputDataInterface bufferListener;
    private FrameCallback previewCallback;
    private SurfaceTexture surfaceTexture;
    private VideoEncoder videoEncoder;
    private int videoWidth = live.Constant.DEFAULT_WIDTH;
    private int videoHeight = live.Constant.DEFAULT_HEIGHT;
    private int previewFps = live.Constant.DEFAULT_FPS;
    private int imageFillMode;
    private int filterType;
    private int[] filterValues;
    private boolean mirrorEnabled;
    private boolean mirrored;
    private boolean encodeEnabled;
    private boolean optionEnabled;
    private boolean flashOn;
    private int zoom;
    private boolean opened;
    private boolean previewing;

    public GLCameraView(Context context, int cameraId) {
        super(context);
        this.cameraId = cameraId;
    }

    public View getSurfaceView() {
        return this;
    }

    public void setCameraListener(CameraViewInterfaceCameraListener listener) {
        this.listener = listener;
    }

    public void setbufferListener(InputDataInterface bufferListener) {
        this.bufferListener = bufferListener;
    }

    public void setPreviewCallback(FrameCallback callback) {
        this.previewCallback = callback;
    }

    public void setSufaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    /** Video size and frame rate. */
    public void setPreviewSize(int width, int height, int fps) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.previewFps = fps;
    }

    public void setImageFillMode(int fillMode) {
        this.imageFillMode = fillMode;
    }

    public void setMirror(boolean enabled, boolean mirrored) {
        this.mirrorEnabled = enabled;
        this.mirrored = mirrored;
    }

    public void setEncodeEnabled(boolean enabled) {
        this.encodeEnabled = enabled;
    }

    public void setOptionEnabled(boolean enabled) {
        this.optionEnabled = enabled;
    }

    public void setFilter(int type) {
        this.filterType = type;
    }

    public void setFilterValues(int[] values) {
        this.filterValues = values == null ? null : values.clone();
    }

    /** GL filters need the GPU path, which the stand-in does not have. */
    public boolean isFilterSupported() {
        return false;
    }

    public boolean isAdvancedFilterSupported() {
        return false;
    }

    public synchronized VideoEncoder getVideoEncoder() {
        if (videoEncoder == null) {
            videoEncoder = new live.VideoEncoder();
        }
        return videoEncoder;
    }

    /** As the real view does when its surface is made: the camera opens once the view is on screen. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onResume();
    }

    @Override
    public void onResume() {
        if (opened) {
            return;
        }
        opened = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCameraReady();
                }
                startPreview();
            }
        });
    }

    @Override
    public void onPause() {
        previewing = false;
        opened = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void startPreview() {
        if (!opened || previewing) {
            return;
        }
        previewing = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPreviewStarted();
                    listener.onPreviewSizeChanged(videoWidth, videoHeight);
                }
            }
        });
    }

    public void restartPreview() {
        previewing = false;
        startPreview();
    }

    public void refreshPreview() {
        if (previewing && listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPreviewSizeChanged(videoWidth, videoHeight);
                    }
                }
            });
        }
    }

    public boolean switchCamera() {
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        flashOn = false;
        if (previewing) {
            restartPreview();
        }
        return true;
    }

    public boolean toggleFlash() {
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return false;
        }
        flashOn = !flashOn;
        return flashOn;
    }

    public void release() {
        onPause();
        listener = null;
        previewCallback = null;
        surfaceTexture = null;
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isFrontCamera() {
        return cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** The facing of the current camera: 1 front (mirroring offered), 0 back. */
    public int getCameraState() {
        return isFrontCamera() ? 1 : 0;
    }

    public boolean isPortrait() {
        return videoHeight > videoWidth;
    }

    public int getCameraRotation() {
        return isFrontCamera() ? 270 : 90;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** The camera's own preview is landscape: the larger side is the width. */
    public int getPreviewWidth() {
        return Math.max(videoWidth, videoHeight);
    }

    public int getPreviewHeight() {
        return Math.min(videoWidth, videoHeight);
    }

    public int getPreviewFps() {
        return previewFps;
    }

    /** Zoom steps 0..MAX_ZOOM, as the camera parameters count them. */
    public int getMaxZoom() {
        return MAX_ZOOM;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = Math.max(0, Math.min(MAX_ZOOM, zoom));
    }
}
