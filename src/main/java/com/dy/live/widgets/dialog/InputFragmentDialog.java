/*
 * Dialog with a text field on top of the base dialog's text and buttons; getInputText returns the
 * trimmed input, or an empty string before the views exist.
 */
package com.dy.live.widgets.dialog;

import android.os.Bundle;
import android.widget.EditText;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DeviceUtils;

public class InputFragmentDialog extends BaseFragmentDialog {
    private EditText phoneInput;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_input_phone_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        phoneInput = (EditText) rootView.findViewById(R.id.phone_input);
    }


    public String getInputText() {
        if (phoneInput != null) {
            return phoneInput.getText().toString().trim();
        }
        return "";

    }

    public static InputFragmentDialog newInstance(String content) {
        InputFragmentDialog dialog = new InputFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void dismissDialog() {
        // The keyboard is hidden before the base dismiss logic runs, even when that logic then
        // leaves the dialog open.
        DeviceUtils.hideKeyboard(activity,phoneInput);
        super.dismissDialog();
    }
}
