/*
 * Task whose action, chosen by CommonTask.execute when the task is not yet done, opens
 * MobileBindActivity from the stored activity.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;

import tv.douyu.base.SoraApplication;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.activity.MobileBindActivity;

public class BindMobileTask extends CommonTask {

    public BindMobileTask(Activity activity, TaskBean taskBean) {
        super(activity, taskBean);
    }

    @Override
    protected void performAction() {
        // The application-wide enabledFlag is set before leaving for the bind screen.
        SoraApplication.getInstance().enabledFlag = true;
        SwitchUtil.startActivity(activity, MobileBindActivity.class);
    }
}
