/*
 * Common contract that lets capture code drive either camera view the same way: set the listener
 * and parameters, start the camera, query preview size, fps, rotation and zoom, and finally
 * release. Every view must implement the abstract methods. The default methods are no-ops or
 * return false, so callers may invoke them without checking the view type.
 */
package live;

import android.hardware.Camera;
import android.view.View;

/**
 * What the camera views (CameraView, GLCameraView2) offer: camera parameters, preview control,
 * filters, zoom, focus and flash. Controls that only one of them has default to doing nothing.
 */
public interface CameraViewInterface {

    View getSurfaceView();

    void setbufferListener(InputDataInterface inputData);

    void setCameraListener(CameraViewInterfaceCameraListener listener);

    /**
     * Requested video size and frame rate. The preview is reported separately through
     * getPreviewWidth, getPreviewHeight and getPreviewFps, and its size through the listener's
     * onPreviewSizeChanged.
     */
    void setCameraParam(int videoWidth, int videoHeight, int videoFps);

    void setImageFillMode(int fillMode);

    void startCamera();

    void restartCamera();

    void stopPreview();

    boolean changeCamera();

    boolean isPreviewing();

    void release();

    int getPreviewWidth();

    int getPreviewHeight();

    int getPreviewFps();

    int getVideoWidth();

    int getVideoHeight();

    int getCameraRotation();

    void setFilter(int filterIndex);

    void setFilterValues(int[] filterValues);

    void autoFocus(Camera.AutoFocusCallback callback);

    boolean isAutoFocusSupported();

    boolean isAutoFocusMode();

    void setZoom(int zoom);

    int getMaxZoom();

    int getZoom();

    boolean switchFlash();

    default void resumeCamera() {
    }

    default void setMirrored(boolean mirror) {
    }

    default void setFlip(boolean horizontal, boolean vertical) {
    }

    default void setCameraFlags(boolean panorama, boolean faceBeauty) {
    }

    default void setRecording(boolean recording) {
    }

    default void applyPreviewSize() {
    }

    /**
     * Both support checks default to false, so a view that does not override them reports neither
     * flash nor torch.
     */
    default boolean isTorchSupported() {
        return false;
    }

    default boolean isFlashSupported() {
        return false;
    }
}
