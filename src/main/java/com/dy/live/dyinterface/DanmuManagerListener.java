/*
 * Callbacks from a danmu manager for room close, connect result, received danmaku, keep-alive,
 * generic events and illegal notices, with payloads passed as Object.
 */
package com.dy.live.dyinterface;

public interface DanmuManagerListener {

    void notifyRoomClose(int event, int code, double scale, Object target);

    void onConnectResult(int event, int code, Object target);

    void onDanmakuReceived(Object target);

    void notifyKeepLive(int event, int code, Object target);

    void onDanmuEvent(Object target);

    void onIllegalNotify(int code);

}
