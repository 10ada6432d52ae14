/*
 * A task for a type with no screen of its own: performAction opens a dialog showing the task's
 * text, with a single close button.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;
import android.text.TextUtils;

import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.dialog.MyAlertDialog;

/**
 * A task this version has no screen for: its action shows the task's own text, so the user knows
 * what to do.
 */
public class DefaultTask extends CommonTask {

    public DefaultTask(Activity activity, TaskBean taskBean) {
        super(activity, taskBean);
    }

    @Override
    protected void performAction() {
        MyAlertDialog myAlertDialog = new MyAlertDialog(activity);
        // Empty text falls back to a message asking the user to update to the latest version.
        myAlertDialog.setMessage(TextUtils.isEmpty(taskBean.text) ? "请升级到最新版本完成该任务" : taskBean.text);
        myAlertDialog.setNegativeText("确定");
        myAlertDialog.show();
    }
}
