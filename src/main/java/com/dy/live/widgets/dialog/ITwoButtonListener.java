/*
 * Two no-argument callbacks, one for each button of a two-button dialog.
 */
package com.dy.live.widgets.dialog;

/**
 * 双按钮对话框的回调: 确认/取消
 */
public interface ITwoButtonListener {
    void onConfirm();

    void onCancel();
}
