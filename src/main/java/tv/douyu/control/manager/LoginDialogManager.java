/*
 * Keeps one shared record of the login dialog and the activity it was shown over.
 * showLoginDialogWithFac closes a dialog belonging to another activity before showing a new one.
 * dismissLoginDialog acts only for the recorded owner and then clears both fields.
 * onActivityResult forwards to whichever dialog is current.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import tv.douyu.view.activity.LoginDialog;

/**
 * Shows the login dialog over an activity (one at a time), remembers which activity it belongs
 * to, forwards the sign-in platforms' activity results to it and dismisses it with its activity.
 */
public class LoginDialogManager {
    private static LoginDialogManager instance;

    private static final String TAG_LOGIN_DIALOG = "LoginDialog";

    private LoginDialog loginDialog;
    private Activity owner;

    public static synchronized LoginDialogManager getInstance() {
        if (instance == null) {
            instance = new LoginDialogManager();
        }
        return instance;
    }

    /**
     * Shows the login dialog over activity. fromActivityName names the screen that asked, fac the
     * place the user came from (both go to the dialog's statistics). A dialog already showing
     * over the same activity is kept.
     */
    public void showLoginDialogWithFac(FragmentActivity activity, String fromActivityName, String fac) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Repeated requests from the same activity while its dialog shows are ignored, so taps do
        // not stack dialogs.
        if (owner == activity && isDialogShowing()) {
            return;
        }
        if (owner != null) {
            // Closes the previous owner's dialog and clears both fields before the new dialog is
            // recorded.
            dismissLoginDialog(owner);
        }
        LoginDialog dialog = new LoginDialog();
        Bundle args = new Bundle();
        args.putString("fromActivityName", fromActivityName);
        args.putString("fac", fac);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), TAG_LOGIN_DIALOG);
        loginDialog = dialog;
        owner = activity;
    }

    public boolean isDialogShowing() {
        return loginDialog != null && loginDialog.isShowing();
    }

    /** Hands a sign-in platform's result to the open dialog. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginDialog != null) {
            loginDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /** Closes the dialog of this activity, if it has one. */
    public void dismissLoginDialog(Activity activity) {
        // A call from any other activity is ignored, so closing one screen does not remove a
        // dialog shown over a newer one.
        if (activity == null || activity != owner) {
            return;
        }
        if (loginDialog != null && loginDialog.isShowing()) {
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
            // activity's state has been saved.
            loginDialog.dismissAllowingStateLoss();
        }
        loginDialog = null;
        owner = null;
    }
}
