/*
 * Sign-in task. When not yet done, it either opens a sign verification dialog or asks the server
 * how much more viewing time is needed, then shows the answer in a dialog. Network callbacks post
 * a Message to a Handler bound to the constructing thread's looper, so the dialog is shown on that
 * thread. The requesting flag keeps at most one sign-status request in flight per instance.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.RandomGUID;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.SignResponseBean;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.fragment.dialog.SignVerificationFragment;

public class SignTask extends CommonTask {

    private MyAlertDialog dialog;

    private Handler handler;

    /**
     * Tags messages that the handler turns into dialog text; other what values are ignored.
     */
    private final int messageCode = 69923;

    /**
     * Set before a request and cleared in both callbacks; while it is true, performAction does
     * nothing.
     */
    private boolean requesting;

    public SignTask(Activity activity, TaskBean taskBean) {
        super(activity, taskBean);
        dialog = new MyAlertDialog(activity);
        // The handler converts msg.obj with toString and uses it as the message of the single
        // reused dialog.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case messageCode:
                        dialog.setNegativeText("确定");
                        dialog.setMessage(msg.obj.toString());
                        dialog.show();
                        break;
                }
            }
        };
    }

    @Override
    public void execute() {
        if (taskBean.times == 0) {
            // Only when the task text is exactly "签到" is the verification dialog shown instead of
            // querying the sign status.
            if("签到".equals(taskBean.text)) {
                showSignVerification();
            }else{
                performAction();
            }
        } else {
            if(taskBean.reward_times > 0){
                receiveAward();
            }else {
                showAlreadyReceived();
            }
        }
    }


    /**
     * When offline, only a toast appears. Otherwise the dialog gets the device id from
     * DeviceUtils.getOrCreateMd5Uuid and the activity as its callback, so the activity must be a
     * FragmentActivity implementing SignVerificationFragment.SignCallBack.
     */
    private void showSignVerification() {
        if(!SoraApplication.getInstance().isNetworkConnected()){
            ToastUtils.show("网络未连接");
        }else {
            SignVerificationFragment signVerificationFragment = new SignVerificationFragment();
            signVerificationFragment.setDeviceId(DeviceUtils.getOrCreateMd5Uuid(activity));
            signVerificationFragment.setSignCallBack((SignVerificationFragment.SignCallBack) activity);
            signVerificationFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "SignVerificationFragment");
        }
    }


    @Override
    protected void performAction() {
        if (!requesting) {
            requesting = true;
            // Each request carries a fresh RandomGUID value.
            APIHelper.getInstance().obtainSignStatus(activity, new RandomGUID().guid, createCallback());
        }
    }

    /**
     * Both outcomes clear requesting before posting, so a later call can send a new request.
     */
    public DefaultCallback createCallback() {
        return new DefaultCallback<SignResponseBean>() {
            @Override
            public void onFailure(String status, String msg) {
                requesting = false;
                Message message = new Message();
                message.what = messageCode;
                message.obj = "获取观看视频时间错误";
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(SignResponseBean signResponseBean) {
                requesting = false;
                // online_time is formatted by DateUtils.formatDuration into the
                // remaining-viewing-time wording.
                String wording = String.format("您还需要持续观看视频%s,可领取150鱼丸奖励", DateUtils.formatDuration(signResponseBean.online_time));
                Message message = new Message();
                message.what = messageCode;
                message.obj = wording;
                handler.sendMessage(message);
            }
        };
    }

}
