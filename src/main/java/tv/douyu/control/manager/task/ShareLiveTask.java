/*
 * Share-live task that replaces the base decision with a progress cap of 100 and shows a dialog
 * containing the current share count.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;

import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.dialog.MyAlertDialog;

public class ShareLiveTask extends CommonTask {

    public ShareLiveTask(Activity activity, TaskBean taskBean) {
        super(activity, taskBean);
    }


    @Override
    public void execute() {
        // A pending reward is handled first. Otherwise times 37 with reward_times 0 shows
        // "当前37/100", and times 100 or more shows the already-received dialog.
        if(taskBean.reward_times > 0){
            receiveAward();
        }else {
            if (taskBean.times < 100) {
                performAction();
            } else {
                showAlreadyReceived();
            }
        }
    }

    @Override
    protected void performAction() {
        MyAlertDialog myAlertDialog = new MyAlertDialog(activity);
        String wording = String.format("将直播间分享到其他平台,每个好友点击后均可领取10鱼丸,%s【当前%d/100】",
                System.getProperty("line.separator"), taskBean.times);
        myAlertDialog.setNegativeText("确定");
        myAlertDialog.setMessage(wording);
        myAlertDialog.show();
    }

}
