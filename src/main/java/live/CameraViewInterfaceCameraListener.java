/*
 * Only onCameraReady and onPreviewSizeChanged must be implemented; every other callback has a
 * default body.
 */
package live;

/**
 * Camera view events. A view reports onCameraReady once its surface exists (the listener then
 * starts the camera or the preview), onPreviewStarted once frames flow, onPreviewSizeChanged when
 * the camera settles on a preview size, and onCameraError when the camera cannot be opened. The
 * other events are optional; their defaults do nothing, and onCameraError(String) defaults to
 * onCameraOpenFailed.
 */
public interface CameraViewInterfaceCameraListener {

    void onCameraReady();

    void onPreviewSizeChanged(int width, int height);

    default void onPreviewStarted() {
    }

    default void onCameraOpenFailed(String message) {
    }

    /**
     * The string overload forwards to onCameraOpenFailed, so a listener that overrides only
     * onCameraOpenFailed still receives string errors. The int overload does nothing by default.
     */
    default void onCameraError(String message) {
        onCameraOpenFailed(message);
    }

    default void onCameraError(int error) {
    }

    default void onCameraClosed() {
    }

    default void onCameraStatus(int status) {
    }

    default void onCameraFrame(int count) {
    }

    default void onCameraMessage(int messageId) {
    }

    default void onCameraInfo(int messageId) {
    }

    /** The device orientation changed (degrees, as OrientationEventListener reports it). */
    default void onOrientationChange(int orientation) {
    }
}
