/*
 * Base for the live dialogs: subclasses supply a layout, and this class fills in title, content
 * and button texts, shows one or two buttons, and routes clicks and cancels to listeners. Text
 * comes from setters called before the dialog is created, or else from the arguments bundle, so
 * every instance needs arguments set. Cancel options must also be set before showing, because the
 * dialog and the back-key handling read them while being built. Dismissal goes through
 * dismissSafely, which moves to the UI thread and dismisses only a dialog that is showing and
 * resumed.
 */
package com.dy.live.widgets.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

@SuppressLint({"ValidFragment", "NewApi"})
public abstract class BaseFragmentDialog extends DialogFragment implements ILiveDialog {

    // These keys are shared with the subclasses' newInstance factories; KEY_CANCEL_ABLE is read
    // only where a subclass reads it.
    protected static final String KEY_TITLE = "title";
    protected static final String KEY_CONTENT = "content";
    protected static final String KEY_CANCEL_ABLE = "cancel_able";
    protected static final String KEY_CONFIRM_TEXT = "canfirm_text";
    protected static final String KEY_CANCEL_TEXT = "cancel_text";
    protected TextView titleText;
    protected TextView contentText;
    protected TextView confirmButton;
    protected TextView cancelButton;
    private View dividerView;
    protected View rootView;
    protected String title;
    protected String content;
    protected String confirmText;
    protected String cancelText;
    protected Activity activity;
    protected boolean canceledOnTouchOutside = false;
    protected boolean cancelable = false;
    protected ISingleButtonListener singleButtonListener;
    protected IDismissListener dismissListener;
    protected ITwoButtonListener twoButtonListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is kept for onCreateDialog, dismissSafely and the subclasses, which all run
        // after this point.
        activity = getActivity();
        // arguments must be non-null here; every factory in these dialogs sets a bundle.
        Bundle arguments = getArguments();
        // Title, content and button text set through the setters before onCreate are kept; the
        // bundle fills only those still null.
        title = title != null ? title : arguments.getString(KEY_TITLE);
        content = content != null ? content : arguments.getString(KEY_CONTENT);
        confirmText = confirmText != null ? confirmText : arguments.getString(KEY_CONFIRM_TEXT);
        cancelText = cancelText != null ? cancelText : arguments.getString(KEY_CANCEL_TEXT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.
                inflate(getLayoutId(), container, false);
        // Runs after onCreateDialog, which DialogFragment calls before creating the view, so
        // getDialog() is already set.
        setupKeyListener();
        return rootView;
    }

    protected void setupKeyListener() {
        // When not cancelable, the listener returns true for the back key, consuming it so that
        // back neither cancels nor dismisses; other keys pass through.
        if (!cancelable) {
            getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(activity, R.style.alert_dialog);
        // requestFeature has to come before any content is placed in the window.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // The flag is read only once, here, so a later setCancelOptions does not change an already
        // created dialog.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView is already inflated. Subclasses that override
        // initViews without calling super skip text binding and click listeners.
        initViews();
    }

    protected void initViews() {
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        contentText = (TextView) rootView.findViewById(R.id.content_text);
        confirmButton = (TextView) rootView.findViewById(R.id.confirm_button);
        cancelButton = (TextView) rootView.findViewById(R.id.cancel_button);
        dividerView = rootView.findViewById(R.id.divider_view);
        bindText(title, titleText);
        bindText(content, contentText);
        bindText(confirmText, confirmButton);
        bindText(cancelText, cancelButton);
        // Single-button styling is the default, and showTwoButtons overrides it when a two-button
        // listener exists. These visibilities are set after bindText, so the confirm button is
        // shown even with empty text, and the cancel button's visibility follows only the
        // listener.
        showSingleButton();
        if (twoButtonListener != null) {
            showTwoButtons();
        }
        setupButtonListeners();
    }

    abstract protected int getLayoutId();

    protected void setupButtonListeners() {
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the callbacks run; if both listener kinds are
                    // set, a confirm click notifies both.
                    dismissSafely();
                    if (singleButtonListener != null) {
                        singleButtonListener.onButtonClick();
                    }
                    if (twoButtonListener != null) {
                        twoButtonListener.onConfirm();
                    }
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSafely();
                    if (twoButtonListener != null) {
                        twoButtonListener.onCancel();
                    }
                }
            });
        }
    }

    private void bindText(String text, TextView textView) {
        if (textView != null) {
            // Null or empty text hides the view entirely.
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }
    }

    @Override
    public void dismissSafely() {
        // Calls from other threads are posted to the UI thread; activity must already have been
        // set by onCreate.
        if (activity.getMainLooper() == Looper.myLooper()) {
            dismissDialog();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            });
        }
    }

    protected void dismissDialog() {
        // A dialog that is hidden or not resumed is left as it is, and any exception from dismiss
        // is discarded.
        if (getDialog() != null && getDialog().isShowing() && isResumed()) {
            try {
                dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void show(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        // All instances use the same fixed tag. commitAllowingStateLoss lets show run after the
        // activity state is saved, but the add can then be lost when that state is restored.
        ft.add(this, "fragment_dialog");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void setSingleButtonListener(ISingleButtonListener listener) {
        this.singleButtonListener = listener;
    }

    @Override
    public void setSingleButtonListener(ISingleButtonListener listener, String confirmButtonTextIn) {
        this.singleButtonListener = listener;
        // Text given here wins over the bundle value because onCreate keeps any non-null field.
        this.confirmText = confirmButtonTextIn;
    }

    @Override
    public void setTwoButtonListener(ITwoButtonListener listener) {
        this.twoButtonListener = listener;
    }

    @Override
    public void setDismissListener(IDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void setTwoButtonListener(ITwoButtonListener listener, String cancelButtonTextIn) {
        this.twoButtonListener = listener;
        this.cancelText = cancelButtonTextIn;
    }

    @Override
    public void setTitleAndContent(String title, String content) {
        this.content = content;
        this.title = title;
    }

    @Override
    public void setCancelOptions(boolean canceledOnTouchOutside, boolean cancelable) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.cancelable = cancelable;
    }

    @Override
    public void setAssetPath(String path) {
    }

    @Override
    public boolean isShowing() {
        // Reports the fragment's visibility, which requires it to be added, not hidden and with a
        // visible attached view.
        return isVisible();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only cancel paths such as back or an outside touch reach here; dismissals from the
        // buttons do not call dismissListener.
        super.onCancel(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void showSingleButton() {
        if (confirmButton != null) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setBackgroundResource(R.drawable.selector_dialog_bg_single_btn);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
        if (dividerView != null) {
            dividerView.setVisibility(View.GONE);
        }
    }

    private void showTwoButtons() {
        if (confirmButton != null) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setBackgroundResource(R.drawable.selector_dialog_bg_btn_right);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (dividerView != null) {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps a retained instance's dialog from being dismissed
        // when its view is destroyed.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
