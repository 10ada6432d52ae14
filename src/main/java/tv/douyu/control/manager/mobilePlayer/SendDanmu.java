/*
 * Connects the mobile player's face-input widget to DanmuManager for sending chat messages.
 * bindFaceEditListener installs a listener with two callbacks. Each callback logs a
 * "click_pmsg_send" dot with type, code and fee flag, then calls sendDanmuWithCode or sendDanmu.
 * Both send paths read the manager's int result the same way: 0 clears the input and 1 opens the
 * login dialog. sendDanmu also shows a low-balance toast on 2, while sendDanmuWithCode also hides
 * the face input on success.
 */
package tv.douyu.control.manager.mobilePlayer;

import android.app.Activity;
import android.widget.EditText;

import com.evmeto.dot.PointManager;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.view.faceinput.FaceEditVerticalWidget;

/**
 * 发送弹幕管理类
 */
public class SendDanmu {

    private MobilePlayerActivity activity;
    private DanmuManager danmuManager;

    public SendDanmu(Activity activity, DanmuManager danmuManager) {
        // The cast means the given activity must be a MobilePlayerActivity, or construction throws
        // ClassCastException.
        this.activity = (MobilePlayerActivity) activity;
        this.danmuManager = danmuManager;
    }

    /**
     * 绑定发送弹幕监听
     */
    public void bindFaceEditListener() {
        // If the activity, control widget or face-edit widget is null, nothing is bound, so this
        // must be called after those widgets exist.
        if (activity != null && activity.getScreenControlWidget() != null && activity.getScreenControlWidget().getFaceEditWidget() != null) {
            activity.getScreenControlWidget().getFaceEditWidget().setOnFaceEditViewListener(new FaceEditVerticalWidget.FaceEditViewListener() {
                @Override
                public void onSendBroadcast(EditText textView, int code) {
                    // The broadcast path always logs type "1", code "-1" and is_fee "0", whatever
                    // code it receives.
                    Map<String, String> parm = new HashMap<>();
                    parm.put("type", "1");
                    parm.put("code", "-1");
                    parm.put("is_fee", "0");
                    PointManager.getInstance().dot("click_pmsg_send|page_studio_p", DotUtil.getPlayerPageId(activity), DotUtil.mapToJson(parm));
                    sendDanmuWithCode(textView, code);
                }

                @Override
                public void onSendDanmu(EditText textView, int code, boolean hasPM) {
                    Map<String, String> parm = new HashMap<>();
                    parm.put("type", "0");
                    parm.put("code", code + "");
                    String isFee = "0"; // 是否是收费弹幕
                    // The fee flag is derived as follows: a code with hasPM gives "2", a code
                    // without PM and "gold1" above 0 gives "3", code -1 gives "1", and anything
                    // else stays "0"; for example, code 3, no PM and "gold1" of "0" gives "0".
                    int yuwan = Integer.parseInt(UserInfoManger.getInstance().getConfigString("gold1"));
                    if (code != -1 && hasPM) {
                        isFee = "2";
                    } else if (code != -1 && !hasPM && yuwan > 0) {
                        isFee = "3";
                    } else if (code == -1) {
                        isFee = "1";
                    }
                    parm.put("is_fee", isFee);
                    PointManager.getInstance().dot("click_pmsg_send|page_studio_p", DotUtil.getPlayerPageId(activity), DotUtil.mapToJson(parm));
                    sendDanmu(textView, code, hasPM);
                }
            });
        }
    }

    /**
     * 发送弹幕
     */
    public void sendDanmu(EditText textView, int code, boolean hasPM) {
        String text = textView.getText().toString();
        int flag;
        // Code -1 means a normal message sent by type; any other code goes through sendDanmu
        // together with hasPM.
        if (code == -1) {
            flag = danmuManager.sendDanmuOfType(text, DanmuManager.SEND_TYPE_NORMAL);
        } else {
            flag = danmuManager.sendDanmu(text, code, hasPM);
        }

        // Result 0 means the message was sent and the input is cleared; 1 opens the login dialog;
        // 2 shows the low-balance toast; any other value leaves the input unchanged.
        if (flag == 0) {
            textView.getText().clear();
        } else if (flag == 1) {
            LoginDialogManager.getInstance().showLoginDialogWithFac(activity, getClass().getName(), "click_pmsg_send");
        } else if (flag == 2) {
            ToastUtils.show("余额不足，请去正式版充值~\n");
        }
    }

    /**
     * 发送不同分组弹幕
     */
    private void sendDanmuWithCode(EditText textView, int code) {
        // Returns silently if any of these is null, so the input text is kept.
        if (textView == null || danmuManager == null || activity == null)
            return;
        String text = textView.getText().toString();
        // Here the code itself is passed as the send type.
        int flag = danmuManager.sendDanmuOfType(text, code);
        if (flag == 0) {
            textView.getText().clear();
            // Unlike sendDanmu, a successful send here also closes the face input.
            activity.getScreenControlWidget().hideFaceInput();
        } else if (flag == 1) {
            LoginDialogManager.getInstance().showLoginDialogWithFac(activity, activity.getClass().getName(),
                    "click_pmsg_send");
        }

    }
}
