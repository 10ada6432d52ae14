/*
 * Shows a user's name and message and lets the user pick a reason from a radio group before
 * posting a report event. setData may run before or after onCreate, so both call bind, which fills
 * the views only once the layout exists and data is present. submit checks the disabled flag and
 * the chosen reason, posts the event, then closes this dialog and the parent dialog.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.eventbus.ReportDanmuEvent;
import tv.douyu.view.view.VipInfoDialog;

/**
 * Reports a danmu of another user: shows the user and the message, the user picks a reason and
 * the report goes to the room's danmu manager (ReportDanmuEvent with the user id, the reason and
 * the message id). A user already reported cannot be reported again.
 */
public class ReportUserInfoDialog extends Dialog {

    private UserInfoBean userInfo;
    /**
     * When true, bind disables the submit button and submit refuses with a toast, so a disabled
     * report is blocked in two places.
     */
    private boolean reportDisabled;
    private VipInfoDialog parentDialog;

    public ReportUserInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    /** The user and message to report; parent is closed with this dialog after a report. */
    public void setData(UserInfoBean userInfo, boolean reportDisabled, VipInfoDialog parent) {
        this.userInfo = userInfo;
        this.reportDisabled = reportDisabled;
        this.parentDialog = parent;
        bind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_user);
        findViewById(R.id.report_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.report_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        bind();
    }

    private void bind() {
        TextView nameText = (TextView) findViewById(R.id.report_user_name);
        TextView contentText = (TextView) findViewById(R.id.report_content);
        // Before onCreate, findViewById finds nothing and returns null; before setData, userInfo
        // is null. Either way binding waits for the other call to run.
        if (nameText == null || userInfo == null) {
            return;
        }
        nameText.setText(userInfo.getName());
        contentText.setText(userInfo.getContent());
        findViewById(R.id.report_submit).setEnabled(!reportDisabled);
    }

    private void submit() {
        if (reportDisabled) {
            ToastUtils.show(getContext().getString(R.string.report_already));
            return;
        }
        RadioGroup reasons = (RadioGroup) findViewById(R.id.report_reasons);
        int checked = reasons.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when no reason is checked.
        if (checked == -1) {
            ToastUtils.show(getContext().getString(R.string.report_choose_reason));
            return;
        }
        // The reason sent is the visible text of the checked button, so the event carries the
        // label exactly as displayed.
        String reason = ((TextView) findViewById(checked)).getText().toString();
        // A missing user or an empty uid silently skips the event and the done toast, yet both
        // dialogs below still close.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) {
            EventBus.getDefault().post(new ReportDanmuEvent(userInfo.getUid(), reason, userInfo.getCid()));
            ToastUtils.show(getContext().getString(R.string.report_done));
        }
        dismiss();
        if (parentDialog != null && parentDialog.isShowing()) {
            parentDialog.dismiss();
        }
    }
}
