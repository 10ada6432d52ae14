package com.dy.live.dyinterface;

/**
 * CameraLiveService 的回调接口
 */
public interface CameraLiveServiceCallback {

    /**
     * Callbacks for the camera live service, covering timing, stream URL, room info, server
     * messages and lifecycle.
     */
    void onDurationChanged(long duration);

    void onStreamUrlReady(String url);

    void onRoomInfoUpdated(String roomID, String roomName, String cate2ID);

    void onServerMessage(String message);

    void onUserEvent(String userID, String userName);

    void onWarning(String warningMessage);

    void onFailed(String message);

    void onStopped(String message);

    void onStatusChanged(int status);

    void onCodeReceived(int code);

    void onMuteChanged(boolean mute);

    /**
     * Plain lifecycle notifications. They carry no payload.
     */
    void onStarted();
    void onPaused();
    void onResumed();

}
