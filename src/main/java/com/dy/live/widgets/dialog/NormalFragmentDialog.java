/*
 * Plain title-and-content dialog that relies on the base class for layout handling. Its factories
 * only fill the arguments bundle, so texts passed to setters before creation still take priority.
 */
package com.dy.live.widgets.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;

import plugin.tv.douyu.android.R;

@SuppressLint("ValidFragment")
public class NormalFragmentDialog extends BaseFragmentDialog {

    public static ILiveDialog newInstance(String title, String content) {
        NormalFragmentDialog dialog = new NormalFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_CONTENT, content);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Button texts left null are not bound, yet the confirm button stays visible, and the cancel
     * button appears only when a two-button listener is set.
     */
    public static ILiveDialog newInstance(String title, String content, String confirmButtonText, String cancelButtonText) {
        NormalFragmentDialog dialog = new NormalFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_CONTENT, content);
        bundle.putString(KEY_CONFIRM_TEXT, confirmButtonText);
        bundle.putString(KEY_CANCEL_TEXT, cancelButtonText);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.normal_dialog_layout;
    }
}
