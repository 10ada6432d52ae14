/*
 * Task whose action, chosen by CommonTask.execute when the task is not yet done, opens
 * UserInfoActivity from the stored activity.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;

import tv.douyu.base.SoraApplication;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.activity.UserInfoActivity;

public class UploadPhotoTask extends CommonTask {

    public UploadPhotoTask(Activity activity, TaskBean taskBean) {
        super(activity, taskBean);
    }

    @Override
    protected void performAction() {
        // The application-wide enabledFlag is set before leaving for the user info screen.
        SoraApplication.getInstance().enabledFlag = true;
        SwitchUtil.startActivity(activity, UserInfoActivity.class);
    }
}
