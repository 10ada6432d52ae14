/*
 * Progress dialog with a line of text and a spinning wheel, 240 dp wide. It reads its text and
 * cancel flag from the arguments bundle in onCreate, which runs before the view and the key
 * listener are set up.
 */
package com.dy.live.widgets.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.live.utils.UIUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;

@SuppressLint("ValidFragment")
public class ProgressDialog extends BaseFragmentDialog{

    private static final String KEY_PROGRESS_TEXT = "progress_text";
    private String progressText;

    /**
     * Without the flag in the bundle, getBoolean returns false, so this dialog blocks the back
     * key.
     */
    public static ILiveDialog newInstance(String progressText) {
        ProgressDialog dialog = new ProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PROGRESS_TEXT, progressText);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static ILiveDialog newInstance(String progressText,boolean cancelAble) {
        ProgressDialog dialog = new ProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PROGRESS_TEXT,progressText);
        bundle.putBoolean(KEY_CANCEL_ABLE,cancelAble);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        progressText = bundle.getString(KEY_PROGRESS_TEXT);
        // Overwrites any cancelable value given through setCancelOptions, since the bundle is read
        // after super.onCreate; canceledOnTouchOutside is not touched.
        cancelable = bundle.getBoolean(KEY_CANCEL_ABLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_progress_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView textView = (TextView) rootView.findViewById(R.id.progress_textview);
        textView.setText(progressText == null ? "" : progressText);
        ProgressHelper progressHelper = new ProgressHelper(activity);
        progressHelper.setProgressWheel((ProgressWheel) rootView.findViewById(R.id.progressWheel));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window size is set in onStart because the dialog window exists and is shown by then.
        // The width is 240 dp converted to pixels, and the height wraps the content.
        getDialog().getWindow().setLayout((int) UIUtils.dp2px(SoraApplication.getInstance(), 240.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
