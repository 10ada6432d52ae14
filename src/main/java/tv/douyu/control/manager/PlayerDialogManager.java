/*
 * Builds, shows and handles the modal dialogs a player screen needs: the non-wifi data warning,
 * the flow-service maintenance notice, recharge, not-enough-fish-balls, login, unfollow
 * confirmation, phone binding, and jump or intent prompts. All of them are bound to the one
 * FragmentActivity given to the constructor. The show methods first check whether their own dialog
 * is null or hidden, so a repeat call while it is on screen does nothing; otherwise they create
 * and configure a fresh dialog (the phone-bind dialog is reused) and show it. Button callbacks
 * branch on the host activity's concrete class to reload, pause or finish it. The two flow dialogs
 * share flowDialog and set flowConfirmed, and the private report methods send analytics events
 * through PointManager.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.tm.sdk.proxy.Proxy;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MobileBindDialog;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.TaskActivity;
import tv.douyu.view.activity.VideoPlayerActivity;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.dialog.WangSuFlowDialog;

public class PlayerDialogManager {

    /**
     * One field per dialog kind, each holding the last dialog created, so its show method can tell
     * whether that dialog is still on screen.
     */
    private MyAlertDialog rechargeDialog;
    private MyAlertDialog fishDialog;
    private MyAlertDialog loginDialog;
    private MyAlertDialog jumpDialog;
    private MyAlertDialog intentDialog;
    private MyAlertDialog cancelFollowDialog;

    /**
     * Shared by the no-wifi and maintenance dialogs, so while either is showing, neither show
     * method opens another one.
     */
    private WangSuFlowDialog    flowDialog;
    /**
     * Unlike the MyAlertDialog fields, this one is created once and then reused, and its settings
     * are overwritten on each show.
     */
    private MobileBindDialog    mobileBindDialog;

    private FragmentActivity activity;

    private boolean flowConfirmed;//是否确认进行无wifi无免流观看

    /**
     * Only the positive buttons of the two flow dialogs set this to true, and nothing in this
     * class sets it back to false.
     */
    public boolean isFlowConfirmed() {
        return flowConfirmed;
    }

    private long lastShowTime = 0;


    /**
     * The activity is used as the dialog context, as the target of the callbacks' casts, and as
     * the source of the page id for every analytics event.
     */
    public PlayerDialogManager(FragmentActivity activity) {
        this.activity = activity;
    }

    //=========================== 对话框 ============start=====================
    public void showNoWifiDialog(){
        if (!isFlowDialogShowing()){
            flowDialog = new WangSuFlowDialog(activity);
            // The message, flow button and button background come from the two Proxy checks: with
            // order status 1 the flow button is hidden and the re-open option is shown only when
            // getServiceStatus is also 1; otherwise isWspxAvailable decides whether the flow
            // button is shown.
            if (Proxy.getWspxOrderStatus() == 1) {
                flowDialog.setMessage("当前非wifi网络，继续观看会消耗流量包");
                flowDialog.setFlowButtonVisible(false);
                if(Proxy.getServiceStatus()==1){
                    flowDialog.setAgainOpenVisible(true);
                }
                flowDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_end_vertical);
            } else if (Proxy.getWspxOrderStatus() != 1
                    && Proxy.isWspxAvailable()) {
                flowDialog.setMessage("当前非wifi网络，继续观看会产生流量消耗");
                // Only this branch shows the flow button, so the positive button gets the middle
                // background instead of the end one.
                flowDialog.setFlowButtonVisible(true);
                flowDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_middle_vertical);
            } else if (Proxy.getWspxOrderStatus() != 1
                    && !Proxy.isWspxAvailable()) {
                flowDialog.setMessage("当前非wifi网络，继续观看会产生流量消耗");
                flowDialog.setFlowButtonVisible(false);
                flowDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_end_vertical);
            }
            flowDialog.setPositiveText("");
            flowDialog.setNegativeText("");

            flowDialog.setEventCallBack(new WangSuFlowDialog.EventCallBack() {
                @Override
                public void onPositive() {
                    SoraApplication.getInstance().setFloatEnabled(false);
                    // The flag is set before the reload calls below, so anything they read through
                    // isFlowConfirmed already sees true.
                    flowConfirmed = true;

                    // The call order differs by host: PlayerActivity reloads and then checks,
                    // MobilePlayerActivity and VideoPlayerActivity check and play in the order
                    // shown, and MainActivity only refreshes its video fragment; any other host
                    // just gets the flag and the report.
                    if (activity instanceof PlayerActivity) {
                        ((PlayerActivity) activity).reloadPlayer();
                        ((PlayerActivity) activity).checkWangsuFlow();
                    } else if (activity instanceof MobilePlayerActivity) {
                        ((MobilePlayerActivity) activity).checkUnicomFlow();
                        ((MobilePlayerActivity) activity).reloadRoom();
                    }
                    else if (activity instanceof VideoPlayerActivity){
                        ((VideoPlayerActivity) activity).startPlayback();
                        ((VideoPlayerActivity) activity).checkUnicomFlow();
                    }
                    else if (activity instanceof MainActivity){
                        ((MainActivity) activity).refreshVideoFragment();
                    }
                    reportNoWifiContinue();
                }

                @Override
                public void onNegative() {
                    // The video player is paused rather than closed, MainActivity stays open, and
                    // any other host activity is finished.
                    if (activity instanceof VideoPlayerActivity){
                        ((VideoPlayerActivity) activity).pausePlayback();
                    }else if (!(activity instanceof MainActivity)) {
                        activity.finish();
                    }
                    reportNoWifiStop();
                }
            });
            // Not cancelable, so the dialog only goes away through one of the two buttons and
            // every dismissal goes through a callback and its report.
            flowDialog.setCancelable(false);
            flowDialog.show();
            // Must run after flowDialog is assigned, because reportNoWifiRemind reads the flow
            // button's visibility from it.
            reportNoWifiRemind();
        }
    }

    public void showFlowMaintenanceDialog(){
        if (!isFlowDialogShowing()){
            // The maintenance notice always hides the flow button, whatever the Proxy state is.
            flowDialog = new WangSuFlowDialog(activity);
            flowDialog.setFlowButtonVisible(false);
            flowDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_end_vertical);
            flowDialog.setMessage("流量包服务维护中，暂时无法使用，继续观看可能消耗通用流量");
            flowDialog.setPositiveText("");
            flowDialog.setNegativeText("");
            flowDialog.setEventCallBack(new WangSuFlowDialog.EventCallBack() {
                @Override
                public void onPositive() {
                    flowConfirmed = true;
                    if (activity instanceof PlayerActivity) {
                        ((PlayerActivity) activity).reloadPlayer();
                    }else if (activity instanceof MobilePlayerActivity) {
                        ((MobilePlayerActivity) activity).reloadRoom();
                    }else if (activity instanceof VideoPlayerActivity){
                        ((VideoPlayerActivity) activity).requestReload();
                    }
                    reportFreeFaultContinue();
                }

                @Override
                public void onNegative() {
                    // Unlike the no-wifi dialog, the negative button finishes every host activity,
                    // MainActivity included.
                    activity.finish();
                    reportFreeFaultCancel();
                }
            });
            flowDialog.setCancelable(false);
            flowDialog.show();
            reportFreeFaultRemind();
        }
    }

    /**
     * Null-safe, so it returns false before either flow dialog has ever been created.
     */
    public boolean isFlowDialogShowing(){
        return flowDialog!=null && flowDialog.isShowing();
    }

    public void dismissFlowDialog(){
        if(flowDialog!=null)flowDialog.dismiss();
    }


    //=========================== 斗鱼币不足===========================
    public void showRechargeDialog(String fac,String chargeUrl){
        // chargeUrl is passed to showPositiveButton; the positive click only shows a toast and
        // opens nothing.
        if (rechargeDialog == null || !rechargeDialog.isShowing()) {
            rechargeDialog = new MyAlertDialog(activity);
            rechargeDialog.setMessage(fac);
            rechargeDialog.showPositiveButton(chargeUrl);
            rechargeDialog.setCallback(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositiveClick() {
                    //充值现在暂时不开放,显示正式版可以充值的
                    ToastUtils.show("暂不支持充值哦，请去正式版充值~\n");
                }

                @Override
                public void onNegativeClick() {

                }
            });
            rechargeDialog.setCancelable(false);
            rechargeDialog.show();
        }
    }

    //========================== 鱼丸不足===================start====================
    public void showFishNotEnoughDialog(String bounty){
        if(fishDialog==null || !fishDialog.isShowing()){
            fishDialog = new MyAlertDialog(activity);
            fishDialog.setMessage("您的鱼丸不足，做任务可领取更多鱼丸");
            fishDialog.showPositiveButton("");
            fishDialog.setCallback(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositiveClick() {
                    // Two analytics events are sent before navigating, with keys chosen by host
                    // type and, for PlayerActivity, by orientation; every host then opens
                    // TaskActivity.
                    if(activity instanceof PlayerActivity){
                        if(DeviceUtils.isLandscape()){
                            PointManager.getInstance().dot("click_fgift_send_get|page_studio_l",DotUtil.getPlayerPageId(activity),null);
                            PointManager.getInstance().dot("show_fgift_send_get_task|page_studio_l",DotUtil.getPlayerPageId(activity),null);
                        }else{
                            PointManager.getInstance().dot("click_hgift_send_get|page_studio_l",DotUtil.getPlayerPageId(activity),null);
                            PointManager.getInstance().dot("show_hgift_send_get_task|page_studio_l",DotUtil.getPlayerPageId(activity),null);
                        }
                    }else if(activity instanceof MobilePlayerActivity){
                        PointManager.getInstance().dot("click_pgift_send_get|page_studio_p", DotUtil.getPlayerPageId(activity),null);
                        PointManager.getInstance().dot("show_pgift_send_get_task|page_studio_p", DotUtil.getPlayerPageId(activity),null);
                    }
                    SwitchUtil.startActivity(activity, new Intent(activity, TaskActivity.class));
                }

                @Override
                public void onNegativeClick() {

                }
            });
            fishDialog.setCancelable(false);
            fishDialog.show();
            // The show event uses the same host and orientation branching as the click events, and
            // is sent after show().
            if(activity instanceof PlayerActivity){
                if(DeviceUtils.isLandscape()){
                    PointManager.getInstance().dot("show_fgift_send_get|page_studio_l",DotUtil.getPlayerPageId(activity),null);
                }else{
                    PointManager.getInstance().dot("show_hgift_send_get|page_studio_l",DotUtil.getPlayerPageId(activity),null);
                }
            }else if(activity instanceof MobilePlayerActivity){
                PointManager.getInstance().dot("show_pgift_send_get|page_studio_p", DotUtil.getPlayerPageId(activity),null);
            }
        }
    }

    //========================== 登录Dialog==========================================
    public void showLoginDialog(final String fac){
        if (null == loginDialog || !loginDialog.isShowing()) {
            loginDialog = new MyAlertDialog(activity);
            loginDialog.setMessage("");
            loginDialog.setCallback(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositiveClick() {
                    // fac is not shown in this dialog; it is only passed on to LoginDialogManager
                    // together with the host activity's class name.
                    LoginDialogManager.getInstance().showLoginDialogWithFac(activity,activity.getClass().getName(),fac);
                }

                @Override
                public void onNegativeClick() {

                }
            });
            loginDialog.setCancelable(false);
            loginDialog.show();
        }
    }


    //========================== 取消关注dialog===================================
    public void showCancelFollowDialog(MyAlertDialog.EventCallBack callback){
        if (null == cancelFollowDialog || !cancelFollowDialog.isShowing()) {
            cancelFollowDialog = new MyAlertDialog(activity);
            cancelFollowDialog.setMessage("确认取消对此主播关注?");
            cancelFollowDialog.showPositiveButton("");
            // The caller's callback handles both buttons, so this class takes no action on confirm
            // or cancel.
            cancelFollowDialog.setCallback(callback);
            cancelFollowDialog.setCancelable(false);
            cancelFollowDialog.show();
        }
    }

    //============================= 绑定手机号==========================================
    public void showMobileBindDialog(boolean registerVisible,String fromActivityName,MobileBindDialog.EventCallBack callBack){
        if (mobileBindDialog == null || !mobileBindDialog.isShowing()) {
            // Created only on first use; each later show overwrites register visibility, source
            // name and callback on the same instance.
            if(mobileBindDialog==null) mobileBindDialog = new MobileBindDialog(activity);
            mobileBindDialog.setRegisterTxtVisible(registerVisible);
            mobileBindDialog.setFromActivityName(fromActivityName);
            mobileBindDialog.setCallBack(callBack);
            mobileBindDialog.show();
            PointManager.getInstance().dot("show_sign_phone_remind|com_module",DotUtil.getPlayerPageId(activity),null);
        }
    }
    public void showMobileBindDialogWithTitle(boolean registerVisible,String title,String fromActivityName,MobileBindDialog.EventCallBack callBack){
        // Only a null title falls back to the plain variant; any non-null title, even an empty
        // one, goes through setTipsText, which showMobileBindDialog never calls.
        if (title == null) {
        	showMobileBindDialog(registerVisible,fromActivityName,callBack);
        } else {
        	if (mobileBindDialog == null || !mobileBindDialog.isShowing()) {
	            if(mobileBindDialog==null) mobileBindDialog = new MobileBindDialog(activity);
	            mobileBindDialog.setRegisterTxtVisible(registerVisible);
	            mobileBindDialog.setTipsText(title);
	            mobileBindDialog.setFromActivityName(fromActivityName);
	            mobileBindDialog.setCallBack(callBack);
	            mobileBindDialog.show();
	            PointManager.getInstance().dot("show_sign_phone_remind|com_module",DotUtil.getPlayerPageId(activity),null);
        	}
        }
    }


    //============================== 跳转其它页面==========================================================
    public void showJumpDialog(String fac,String positiveText, final Class<? extends Activity> activityClass){
        // The overloads pass null for texts they leave out, and the TextUtils.isEmpty checks then
        // leave the dialog's own defaults in place.
        showJumpDialogWithSubtitle(fac,positiveText,null,activityClass);
    }
    public void showJumpDialog(String fac,final Class<? extends Activity> activityClass){
        showJumpDialogWithSubtitle(fac,null,null,activityClass);
    }
    public void showJumpDialogWithSubtitle(String fac,String positiveText,String negText,final Class<? extends Activity> activityClass){
        if (null == jumpDialog || !jumpDialog.isShowing()) {
            jumpDialog = new MyAlertDialog(activity);
            jumpDialog.setMessage(fac);
            if(!TextUtils.isEmpty(positiveText)){
                jumpDialog.showPositiveButton(positiveText);
            }
            if(!TextUtils.isEmpty(negText)){
                jumpDialog.setNegativeText(negText);
            }

            jumpDialog.setCallback(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositiveClick() {
                    // The target is started with no extras, and the current activity stays open.
                    SwitchUtil.startActivity(activity, new Intent(activity,activityClass));
                }

                @Override
                public void onNegativeClick() {

                }
            });
            jumpDialog.setCancelable(false);
            jumpDialog.show();
        }
    }



    //========================== 前往页面Dialog===============================================
    public void showIntentDialog(String fac, final Intent intent){
        if (null == intentDialog || !intentDialog.isShowing()) {
            intentDialog = new MyAlertDialog(activity);
            intentDialog.setMessage(fac);
            intentDialog.showPositiveButton("");
            intentDialog.setNegativeText("");
            intentDialog.setCallback(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositiveClick() {
                    // The caller's intent is started first, and then the current player page is
                    // told to exit; other hosts stay open.
                    activity.startActivity(intent);
                    if(activity instanceof PlayerActivity){
                        ((PlayerActivity) activity).exitPage();
                    }else if(activity instanceof MobilePlayerActivity){
                        ((MobilePlayerActivity) activity).exitPlayer();
                    }
                }

                @Override
                public void onNegativeClick() {

                }
            });
            // The only dialog here that can be dismissed without pressing a button.
            intentDialog.setCancelable(true);
            intentDialog.show();
        }
    }




    //============================= 进入无wifi无免流弹窗======上报===========start=====================
    private void reportNoWifiRemind(){
        // The type parameter is 1 when the flow button is visible and 2 otherwise, so flowDialog
        // must already be built.
        PointManager.getInstance().dot("show_nowifi_remind|page_studio_l", DotUtil.getPlayerPageId(activity),
                DotUtil.buildRetyTypeParams(flowDialog.isFlowButtonVisible() ? 1 : 2, false));
    }

    //无wifi无免流情况下点击继续观看上报
    private void reportNoWifiContinue() {
        PointManager.getInstance().dot("click_nowifi_continue|page_studio_l", DotUtil.getPlayerPageId(activity),
                DotUtil.buildTypeFlagParams(false));
    }

    //无wifi无免流情况下点击停止观看上报
    private void reportNoWifiStop() {
        PointManager.getInstance().dot("click_nowifi_stop|page_studio_l", DotUtil.getPlayerPageId(activity),
                DotUtil.buildTypeFlagParams(false));
    }

    //======================== 流量维护中的弹窗上传==================start=====================
    private void reportFreeFaultRemind(){
        PointManager.getInstance().dot("show_reefault_remind|page_studio_l", DotUtil.getPlayerPageId(activity),
                DotUtil.buildTypeFlagParams(false));
    }
    //免流服务异常情况下点击取消上报
    private void reportFreeFaultCancel() {
        PointManager.getInstance().dot("click_freefault_cancle|page_studio_l", DotUtil.getPlayerPageId(activity),
                DotUtil.buildTypeFlagParams(false));
    }

    //免流服务异常情况下点击继续上报
    private void reportFreeFaultContinue() {
        PointManager.getInstance().dot("click_freefault_continue|page_studio_l", DotUtil.getPlayerPageId(activity),
                DotUtil.buildTypeFlagParams(false));
    }
    //=========================== 对话框 ===============end===================
}
