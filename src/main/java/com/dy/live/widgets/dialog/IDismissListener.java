/*
 * Callback interface with one no-argument method for dialog dismissal.
 */
package com.dy.live.widgets.dialog;

/**
 * 对话框被取消(返回键/点外部)时的回调
 */
public interface IDismissListener {
    void onDismiss();
}
