/*
 * Prompts the user to complete the profile; its "fill in" button starts the profile page for a
 * result through the owning activity. That activity must forward onActivityResult here so the
 * dialog closes on return.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import plugin.tv.douyu.android.R;

import tv.douyu.view.activity.UserInfoActivity;

/**
 * Asks a new user to complete the profile (avatar, gender, birthday...): "fill in" opens the
 * profile page, "later" closes. When the profile page comes back (through the owning activity's
 * onActivityResult) the dialog is closed.
 */
public class FillInUserInfoDialog extends Dialog {

    /**
     * The request code that ties the profile page's result back to this dialog's onActivityResult.
     */
    public static final int REQUEST_FILL_USER_INFO = 0x46;

    private final Activity activity;

    public FillInUserInfoDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    /** Builds the content; called before each show. */
    public void initView() {
        // The content and click listeners are set on every call, so initView must run before the
        // first show, and again whenever the content is rebuilt.
        setContentView(R.layout.dialog_fill_in_user_info);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.fill_info_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivityForResult(new Intent(activity, UserInfoActivity.class), REQUEST_FILL_USER_INFO);
            }
        });
        findViewById(R.id.fill_info_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for this request closes the dialog, whatever the result code, even when the
        // user came back without saving.
        if (requestCode == REQUEST_FILL_USER_INFO && isShowing()) {
            dismiss();
        }
    }
}
