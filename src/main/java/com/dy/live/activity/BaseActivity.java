package com.dy.live.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dy.live.widgets.dialog.BaseFragmentDialog;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.live.widgets.dialog.NormalFragmentDialog;
import com.dy.live.widgets.dialog.ProgressDialog;

import java.lang.ref.WeakReference;

import tv.douyu.misc.util.StatusBarUtil;

/**
 * Base of the broadcaster-tool screens. onCreate sets getLayoutId() as the content, injects the
 * views, sets up the status bar, then calls initViews, initData and afterViews in that order. It
 * offers a handler whose messages arrive in onHandleMessage, toasts, and one loading or message
 * dialog at a time.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** Delivers messages to onHandleMessage while the activity is alive. */
    protected Handler handler = new UIHandler(this);

    private BaseFragmentDialog currentDialog;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void afterViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.inject(this);
        initStatusBar();
        initViews();
        initData();
        afterViews();
    }

    public void initStatusBar() {
        StatusBarUtil.setupStatusBar(this);
    }

    /** Messages sent through handler; subclasses override to handle theirs. */
    public void onHandleMessage(Message message) {
    }

    @Override
    public void onClick(View v) {
    }

    protected String getStringById(int id) {
        return getResources().getString(id);
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog(Context context, String msg) {
        showLoadingDialog(context, msg, false, null);
    }

    /**
     * Shows a loading dialog in place of any dialog shown before; listener hears when it is
     * cancelled or dismissed.
     */
    public void showLoadingDialog(Context context, String msg, boolean cancelable, IDismissListener listener) {
        if (isFinishing()) {
            return;
        }
        BaseFragmentDialog dialog = (BaseFragmentDialog) ProgressDialog.newInstance(msg, cancelable);
        dialog.setDismissListener(listener);
        showDialog(dialog);
    }

    public void showSingleButtonDialog(Context context, String title, String content, ISingleButtonListener listener) {
        if (isFinishing()) {
            return;
        }
        BaseFragmentDialog dialog = (BaseFragmentDialog) NormalFragmentDialog.newInstance(title, content);
        dialog.setSingleButtonListener(listener);
        showDialog(dialog);
    }

    public void showTwoButtonDialog(Context context, String title, String content, String confirmText,
                                    String cancelText, ITwoButtonListener listener) {
        if (isFinishing()) {
            return;
        }
        BaseFragmentDialog dialog = (BaseFragmentDialog) NormalFragmentDialog.newInstance(title, content, confirmText, cancelText);
        dialog.setTwoButtonListener(listener);
        showDialog(dialog);
    }

    private void showDialog(BaseFragmentDialog dialog) {
        dismissDialog();
        currentDialog = dialog;
        dialog.show(getFragmentManager());
    }

    /** Closes the dialog shown through this activity, if any. */
    public void dismissDialog() {
        if (currentDialog != null) {
            currentDialog.dismissSafely();
            currentDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        dismissDialog();
        super.onDestroy();
        ButterKnife.reset(this);
    }

    private static class UIHandler extends Handler {
        private final WeakReference<BaseActivity> activityRef;

        UIHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.onHandleMessage(msg);
            }
        }
    }
}
