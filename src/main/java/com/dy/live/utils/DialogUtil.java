/*
 * Static helpers that create a dialog through its class's newInstance factory, attach the
 * listener, show it on the given FragmentManager and return it. Nothing is kept here, so
 * dismissing the returned dialog is left to the caller.
 */
package com.dy.live.utils;

import android.app.FragmentManager;

import com.dy.live.widgets.dialog.ILiveDialog;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.live.widgets.dialog.NormalFragmentDialog;
import com.dy.live.widgets.dialog.ProgressDialog;

/**
 * Shows the broadcaster's standard dialogs (one button, two buttons, loading) and returns them,
 * so the caller can dismiss them later. A null or empty title or content is hidden.
 */
public class DialogUtil {

    public static ILiveDialog showSingleButtonDialog(FragmentManager manager, String title, String content,
                                                     ISingleButtonListener listener) {
        ILiveDialog dialog = NormalFragmentDialog.newInstance(title, content);
        // The listener is set before show, so it is in place before the dialog appears.
        dialog.setSingleButtonListener(listener);
        dialog.show(manager);
        return dialog;
    }

    public static ILiveDialog showTwoButtonDialog(FragmentManager manager, String title, String content,
                                                  String confirmText, String cancelText, ITwoButtonListener listener) {
        // The four-argument factory also takes the texts of the confirm and cancel buttons.
        ILiveDialog dialog = NormalFragmentDialog.newInstance(title, content, confirmText, cancelText);
        dialog.setTwoButtonListener(listener);
        dialog.show(manager);
        return dialog;
    }

    public static ILiveDialog showLoadingDialog(FragmentManager manager, String message, boolean cancelable) {
        // No listener is attached; message and cancelable go to ProgressDialog.newInstance
        // unchanged.
        ILiveDialog dialog = ProgressDialog.newInstance(message, cancelable);
        dialog.show(manager);
        return dialog;
    }
}
