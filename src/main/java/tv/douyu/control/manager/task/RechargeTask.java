/*
 * Recharge task whose action, which CommonTask.execute reruns even after earlier completions, sets
 * the application-wide enabledFlag and only shows a toast saying recharge is not supported.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.TaskBean;

public class RechargeTask extends CommonTask {

    public RechargeTask(Activity activity, TaskBean taskBean){
        super(activity,taskBean);
    }
    @Override
    protected void performAction() {
        SoraApplication.getInstance().enabledFlag = true;
        ToastUtils.show("暂不支持充值哦，请去正式版充值~\n");
    }
}
