/*
 * One no-argument callback for a dialog with a single button.
 */
package com.dy.live.widgets.dialog;

/**
 * 单按钮对话框的按钮回调
 */
public interface ISingleButtonListener {
    void onButtonClick();
}
