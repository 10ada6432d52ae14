package com.dy.live.dyinterface;

/**
 * 分享框相关操作的回调监听
 */
public interface ShareBoxListener {
    /**
     * Share dialog outcomes: finished, cancelled, or target not authorized.
     */
    void onShareFinish();

    void onShareCancelled();

    void onShareUnauthorized();
}
