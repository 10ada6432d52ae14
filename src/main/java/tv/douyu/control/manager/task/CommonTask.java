/*
 * Base for task entries. createTask picks a subclass from the task id, and execute decides whether
 * to run that subclass's performAction, open a reward-claim dialog, or report that the reward was
 * already taken. The choice reads only taskBean.times, taskBean.reward_times and the id.
 * Subclasses supply performAction, and some override execute. receiveAward needs the activity to
 * be a FragmentActivity that implements TaskVerificationFragment.TaskCallBack; otherwise the casts
 * throw ClassCastException.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.evmeto.dot.PointManager;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.fragment.dialog.TaskVerificationFragment;

public abstract class CommonTask {

    protected Activity activity;

    protected TaskBean taskBean;
    public CommonTask(Activity activity,TaskBean taskBean) {
        this.activity = activity;
        this.taskBean = taskBean;
    }

    /**
     * Maps taskBean.id to a subclass, and any id not listed falls back to DefaultTask. For
     * example, id 14 yields a BindMobileTask. Id 59 yields a RechargeTask and also logs a dot
     * event at creation time, not when it executes.
     */
    public static CommonTask createTask(Activity activity, TaskBean taskBean) {
        CommonTask task;
        switch (taskBean.id) {
            case TASK_SHARE_LIVE:
                task = new ShareLiveTask(activity, taskBean);
                break;
            case TASK_VALIDATE_EMAIL:
                task = new ValidateEmailTask(activity, taskBean);
                break;
            case TASK_UPLOAD_PHOTO:
                task = new UploadPhotoTask(activity, taskBean);
                break;
            case TASK_SIGN:
                task = new SignTask(activity, taskBean);
                break;
            case TASK_BIND_MOBILE:
                task = new BindMobileTask(activity, taskBean);
                break;
            case TASK_RECHARGE:
                PointManager.getInstance().dot("click_task_day_topay|page_my");
                task = new RechargeTask(activity, taskBean);
                break;
            default:
                task = new DefaultTask(activity, taskBean);
                break;
        }
        return task;
    }

    /**
     * With times 0 the action runs. Otherwise a positive reward_times opens the claim dialog. With
     * no pending reward, only id 59 reruns its action: times 2, reward_times 0, id 59 calls
     * performAction, while id 1 shows the already-received dialog.
     */
    public void execute() {
        if (taskBean.times == 0) {
            performAction();
        } else {
            if(taskBean.reward_times > 0){
                receiveAward();
            }else {
                if(taskBean.id == TASK_RECHARGE){//充值镖可以多次添加
                    performAction();
                }else {
                    showAlreadyReceived();
                }

            }
        }
    }

    protected void showAlreadyReceived() {
        MyAlertDialog myAlertDialog = new MyAlertDialog(activity);
        myAlertDialog.setMessage("已领取");
        myAlertDialog.setNegativeText("确定");
        myAlertDialog.show();
    }

    protected void receiveAward() {
        // When offline, only a toast appears and no dialog is created.
        if(!SoraApplication.getInstance().isNetworkConnected()){
            ToastUtils.show("网络未连接");
        }else {
            TaskVerificationFragment taskVerificationFragment = new TaskVerificationFragment();
            taskVerificationFragment.setTaskBean(taskBean);
            taskVerificationFragment.setTaskCallBack((TaskVerificationFragment.TaskCallBack) activity);
            taskVerificationFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "TaskVerificationFragment");
        }

    }

    protected abstract void performAction();

    /**
     * Ids compared against taskBean.id in createTask and execute.
     */
    private static final int TASK_SHARE_LIVE = 3;

    private static final int TASK_VALIDATE_EMAIL = 1;

    private static final int TASK_UPLOAD_PHOTO = 2;

    private static final int TASK_SIGN = 10;

    private static final int TASK_BIND_MOBILE = 14;

    private static final int TASK_RECHARGE = 59;

}
