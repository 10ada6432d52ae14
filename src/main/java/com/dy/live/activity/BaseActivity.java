/*
 * Gives every broadcaster screen the same lifecycle. Each step set up in onCreate is undone in
 * onDestroy: the entry in DYActivityManager, the handler's queued messages, the network receiver
 * and the current dialog. Page statistics are reported from onResume and onPause under getPageId.
 * Subclasses fill in the four abstract hooks and override the empty callbacks they need, such as
 * onHandleMessage, onNetworkConnected and onClick. Subclasses should not replace onCreate's order.
 */
package com.dy.live.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dy.live.common.DYActivityManager;
import com.dy.live.widgets.dialog.BaseFragmentDialog;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.live.widgets.dialog.NormalFragmentDialog;
import com.dy.live.widgets.dialog.ProgressDialog;
import com.dy.live.utils.UMengAgentUtils;

import java.lang.ref.WeakReference;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.StatusBarUtil;

/**
 * Base of the broadcaster-tool screens. onCreate sets getLayoutId() as the content, injects the
 * views, sets up the status bar, then calls initData, initViews and afterViews in that order. It
 * offers a handler whose messages arrive in onHandleMessage, toasts, and one loading or message
 * dialog at a time.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** Delivers messages to onHandleMessage while the activity is alive. */
    protected Handler handler = new UIHandler(this);

    /**
     * At most one dialog at a time: showDialog replaces it and dismissDialog clears it, and
     * onDestroy also dismisses it.
     */
    private BaseFragmentDialog currentDialog;

    /** Name of the screen in the statistics, set by the subclass. */
    protected String pageName;

    /** Start of this screen (or of its live); the statistics events count from it. */
    protected long startTime = System.currentTimeMillis();

    /** The framework fragment manager of this screen (the live tools use framework fragments). */
    protected FragmentManager fragmentManager;

    /**
     * Read in onCreate before any view exists; the layout must contain every view that ButterKnife
     * and initViews look up.
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Despite the order in which they are declared, initData runs before initViews, so initData
     * must not touch views.
     */
    protected abstract void initData();

    protected abstract void afterViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy: the broadcaster screens' stack, as SoraActivity keeps the viewer's.
        DYActivityManager.getInstance().addActivity(this);
        // Set before the subclass hooks run, so initData, initViews and afterViews can already use
        // it.
        fragmentManager = getFragmentManager();
        setContentView(getLayoutId());
        // Injection needs the content view, so it must follow setContentView.
        ButterKnife.inject(this);
        initStatusBar();
        setupCloseButton();
        initData();
        initViews();
        afterViews();
        // Listening starts after afterViews; the state at this moment only becomes the baseline,
        // and callbacks come later, only on changes.
        setNetStatus(true);
    }

    public void initStatusBar() {
        StatusBarUtil.setupStatusBar(this);
        // Subclasses pad their placeholder after the status bar has been set up.
        applyStatusBarPadding();
    }

    /** Screens with their own status-bar placeholder pad it here; by default nothing to do. */
    protected void applyStatusBarPadding() {
    }

    /** The close button of the title bar (btnClose), where the layout has one, leaves the screen. */
    protected void setupCloseButton() {
        View closeButton = findViewById(R.id.btnClose);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through goBack rather than finish, so a subclass that overrides goBack
                    // also changes what the close button does.
                    goBack();
                }
            });
        }
    }

    /** Page id of this screen in the page statistics: the page name unless the screen names its own. */
    protected String getPageId() {
        return pageName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screens with a null or empty page id are not tracked. onPause checks the same getPageId,
        // so every start has a matching end as long as the id does not change in between.
        if (!TextUtils.isEmpty(getPageId())) {
            UMengAgentUtils.onPageStart(this, getPageId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(getPageId())) {
            UMengAgentUtils.onPageEnd(this, getPageId());
        }
    }

    /** Called when the network comes back after it was lost. */
    public void onNetworkConnected() {
    }

    /** Called when the network is lost. */
    public void onNetworkDisconnected() {
    }

    /**
     * Not null exactly while a receiver is registered; this makes a second setNetStatus(true) and
     * a repeated setNetStatus(false) do nothing.
     */
    private BroadcastReceiver networkReceiver;
    /**
     * The last connectivity state reported, compared with each new broadcast.
     */
    private boolean networkWasConnected;

    /**
     * Starts (true) or stops (false) listening to the network: each change of connectivity, not
     * the state at the start, goes to onNetworkConnected/onNetworkDisconnected.
     */
    protected void setNetStatus(boolean listen) {
        if (!listen) {
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
                networkReceiver = null;
            }
            return;
        }
        if (networkReceiver != null) {
            return;
        }
        // The baseline is taken before registering, so a broadcast that only repeats the current
        // state is dropped.
        networkWasConnected = isNetworkConnected();
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean connected = isNetworkConnected();
                // Example: with false recorded, a broadcast while connected sets true and calls
                // onNetworkConnected; a second broadcast that is still connected is ignored.
                if (connected == networkWasConnected) {
                    return;
                }
                networkWasConnected = connected;
                if (connected) {
                    onNetworkConnected();
                } else {
                    onNetworkDisconnected();
                }
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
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

    public void showLongToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /** Reports a user action of this screen (event, with an optional label). */
    protected void sendDotEvent(String event, String label) {
        // Sends the current time and startTime as millisecond strings, an empty fourth value, the
        // uid from UserInfoManger, and the label.
        DotManager.sendDotWithRid(String.valueOf(System.currentTimeMillis()), String.valueOf(startTime), event, "", UserInfoManger.getInstance().getUid(), label);
    }

    public void setKeepScreenOn(boolean keepOn) {
        if (keepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public int getColorById(int colorId) {
        return getResources().getColor(colorId);
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager the result is null, so all three network checks below return
        // false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // isAvailable can be true while the network is not yet connected, so this can answer true
        // where isNetworkConnected answers false.
        return info != null && info.isAvailable();
    }

    /** Connected through the mobile network (not Wi-Fi). */
    public boolean isMobileNetwork() {
        NetworkInfo info = activeNetwork();
        // True only when the active network is both connected and of TYPE_MOBILE; Wi-Fi, or no
        // network, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    protected void showFragment(Fragment fragment) {
        if (fragment != null && !isFinishing()) {
            // commitAllowingStateLoss does not throw after the state has been saved, but a change
            // made then may be lost if the screen is restored.
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    protected void hideFragment(Fragment fragment) {
        if (fragment != null && !isFinishing()) {
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /** The standard "loading" dialog, not cancelable. */
    public void showProgressDialog() {
        showLoadingDialog(this, getStringById(R.string.dialog_loading));
    }

    /** Leaves the screen. */
    public void goBack() {
        finish();
    }

    /** Close buttons. */
    public void goBack(View view) {
        goBack();
    }

    public void showLoadingDialog(Context context, String msg) {
        showLoadingDialog(context, msg, false, null);
    }

    /**
     * Shows a loading dialog in place of any dialog shown before; listener hears when it is
     * cancelled or dismissed.
     */
    public void showLoadingDialog(Context context, String msg, boolean cancelable, IDismissListener listener) {
        // No dialog is shown on a screen that is closing; the listener is then never called.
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
        // The dialog shown before is closed first, which keeps the one-dialog rule.
        dismissDialog();
        currentDialog = dialog;
        dialog.show(getFragmentManager());
        // The dialog is attached at once, so a dismiss that follows straight away finds it ready.
        getFragmentManager().executePendingTransactions();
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
        DYActivityManager.getInstance().removeActivity(this);
        // Queued messages are removed so that none runs after this point. The receiver is
        // unregistered and the dialog closed before super.onDestroy. ButterKnife's views are
        // cleared last.
        handler.removeCallbacksAndMessages(null);
        setNetStatus(false);
        dismissDialog();
        super.onDestroy();
        ButterKnife.reset(this);
    }

    private static class UIHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep a destroyed activity in memory.
         */
        private final WeakReference<BaseActivity> activityRef;

        UIHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            // Messages that arrive after the activity was collected, or while it is finishing, are
            // dropped.
            if (activity != null && !activity.isFinishing()) {
                activity.onHandleMessage(msg);
            }
        }
    }
}
