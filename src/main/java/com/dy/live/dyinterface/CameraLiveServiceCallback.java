package com.dy.live.dyinterface;

/**
 * CameraLiveService 的回调接口
 */
public interface CameraLiveServiceCallback {

    /**
     * Callbacks for the camera live service, covering upload bytes, errors, dots, server
     * messages, camera state and lifecycle.
     */
    void onEncodedBytesChanged(long bytes);

    void onLiveError(String errMsg);

    void onDotWithRid(String event, String value, String result);

    void onServerMessage(String message);

    void onDotEvent(String event, String value);

    void onCertificationRequired(String message);

    void onVerifyRequired(String message);

    void onStopped(String message);

    void onCameraNumDetected(int cameraNum);

    void onCameraFacingChanged(int facing);

    void onFlashSupportChanged(boolean supported);

    /**
     * Plain lifecycle notifications. They carry no payload.
     */
    void onStarted();
    void onPaused();
    void onResumed();

}
