package com.dy.live.dyinterface;

/**
 * 分享框相关操作的回调监听
 */
public interface ShareBoxListener {
    /**
     * Share dialog outcomes: item chosen, cancelled, or succeeded.
     */
    void onShareItemClicked();

    void onShareCancelled();

    void onShareSucceeded();
}
