/*
 * Base activity for the streamer's live screen. It keeps the screen on and registers itself as the
 * proxy listener while alive. On creation it checks the mobile-network proxy and caches traffic
 * info, which showFlowStatus later turns into toasts. The flow and proxy-fault dialogs either hand
 * the user's choice to subclass hooks or finish the activity, and log each exposure and click as
 * an analytics dot. Ending a session goes through stopLive, which fills the shared summaryIntent
 * and then opens the summary page directly or after fetching feedback data.
 */
package com.dy.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.LiveFeedbackBean;
import com.dy.live.utils.DUtils;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.live.widgets.dialog.InputFragmentDialog;
import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.TMCPListener;

import java.text.DecimalFormat;

import plugin.tv.douyu.android.R;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.UnicomeFlowCallback;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.UnicomFlowBean;
import tv.douyu.model.bean.UnicomFlowContentBean;
import tv.douyu.view.dialog.WangSuFlowDialog;

/**
 * 主播直播时基类，处理UI界面，弹窗
 */

public abstract class AbstractRecorderActivity extends DanmuActivity implements TMCPListener {

    private static final String TAG = "ZC_AbstractRecorderActivity";
    /**
     * Filled only when the traffic query started in checkFlowProxy parses successfully. It stays
     * null otherwise, and showFlowStatus then shows nothing.
     */
    private UnicomFlowContentBean unicomFlowContent; //流量信息
    protected boolean isSoundOn = true;
    /**
     * Subclasses set this. stopLive copies it into the summary intent and also uses it to decide
     * whether the session began within the last minute.
     */
    protected long liveStartTime; // 开播的时间
    /**
     * One intent shared across stopLive calls; extras are added each time, so values from an
     * earlier call stay unless the same key is written again.
     */
    protected final Intent summaryIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setKeepScreenOn(true);
        // tm
        Proxy.setTMCPListener(this);

        checkFlowProxy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener registered in onCreate so proxy callbacks stop reaching this
        // activity after it is destroyed.
        Proxy.setTMCPListener(null);
        setKeepScreenOn(false);
    }

    /**
     * Prompts for a phone number. Cancel calls resumeAfterVerify. Confirm passes non-empty input
     * to submitPhoneNumber; null or empty input only shows a toast and calls neither hook.
     */
    protected void showVerifyDialog() {
        final InputFragmentDialog inputDialog = InputFragmentDialog.newInstance(getResources().getString(R.string.dialog_live_verify_content));
        inputDialog.setTwoButtonListener(new ITwoButtonListener() {
            @Override
            public void onCancel() {
                DeviceUtils.hideSoftInput(inputDialog.getActivity());
                resumeAfterVerify();
            }

            @Override
            public void onConfirm() {
                DeviceUtils.hideSoftInput(inputDialog.getActivity());
                String phoneNo = inputDialog.getInputText();
                if (phoneNo != null && phoneNo.length() > 0) {
                    submitPhoneNumber(phoneNo);
                } else {
                    showToast(getResources().getString(
                            R.string.toast_phone_is_null));
                }
            }
        });
        inputDialog.show(getFragmentManager());
    }

    //网宿流量
    private void checkFlowProxy() {
        // The traffic query runs only on a mobile network with order status 1 and a healthy proxy,
        // and only while the application-wide float flag is set. An unhealthy proxy shows the
        // fault dialog instead.
        if (isMobileNetwork()) {
            if (Proxy.getWspxOrderStatus() == 1) {
                if (!Proxy.isProxyHealth()) {
                    //网宿代理异常时弹出提示
                    showFlowExhaustedDialog();
                } else {
                    if (SoraApplication.getInstance().getFloatEnabled()) {
                        String flowInfo = Proxy.getWspxClientInfo();
                        // Without client info there is nothing to query with, so the cached
                        // content stays null.
                        if (!TextUtils.isEmpty(flowInfo)) {
                            APIHelper.getInstance().queryTraffic(flowInfo, new UnicomeFlowCallback() {
                                @Override
                                public void onFailure(String s, String s1) {
                                    super.onFailure(s, s1);
                                }

                                @Override
                                public void onSuccess(String result) {
                                    super.onSuccess(result);
                                    try {
                                        // The flag is cleared before parsing, so even malformed
                                        // JSON keeps later checks from querying again until
                                        // something sets the flag back on.
                                        SoraApplication.getInstance().setFloatEnabled(false);
                                        UnicomFlowBean bean = JSON.parseObject(result, UnicomFlowBean.class);
                                        // If parseObject returns null, this line throws and the
                                        // catch logs it, leaving unicomFlowContent unchanged.
                                        unicomFlowContent = bean.getContent();
                                    } catch (Exception e) {
                                        MasterLog.f(TAG, "wangsu json error");
                                    }

                                }
                            });
                        }
                    }
                }
            }
        }

    }

    /**
     * 展示流量信息
     */
    protected void showFlowStatus() {
        // Status "0" gives a plain toast and dot type 1, and "1" shows usage and dot type 2.
        // Status "2" only warns, with no dot. A null cache or any other status does nothing.
        if (unicomFlowContent != null && TextUtils.equals(unicomFlowContent.status, "0")) {
            showToast("正在使用流量包");
            reportNoWifiContinueRemind(1);
        } else if (unicomFlowContent != null && TextUtils.equals(unicomFlowContent.status, "1")) {
            long usedFlow = unicomFlowContent.usedBytes;
            // Bytes are divided by 1024 three times to get gigabytes with one decimal; e.g.
            // usedBytes 1610612736 gives 1.5, shown as "1.5".
            ToastUtils.show("正在使用流量包\n已使用" + new DecimalFormat("###0.0").format((double) (usedFlow) / 1024 / 1024 / 1024) + "");
            reportNoWifiContinueRemind(2);
        } else if (unicomFlowContent != null && TextUtils.equals(unicomFlowContent.status, "2")) {
            showToast("流量包已超过最大值，再使用会有流量泄漏的风险");
        }
    }

    /**
     * 网宿事件回调，此处不处理
     *
     * @param event 网宿事件信息
     */
    @Override
    public void onWspxEventCallback(String event) {
    }

    @Override
    public void onProxyDetected(boolean isAvailable) {
        // Acts only when order status is 1 and the proxy reports unavailable; the mobile-network
        // check is repeated inside showFlowExhaustedDialog.
        if (Proxy.getWspxOrderStatus() == 1) {
            if (!isAvailable) {
                //网宿流量异常处理
                if (isMobileNetwork()) {
                    showFlowExhaustedDialog();
                }
            }
        }
    }

    protected void showCloseConfirmDialog() {
        // Cancel does nothing; only confirm reaches stopLiveConfirmed.
        showTwoButtonDialog(this, null, "您的粉丝正在赶来的路上，确定关闭直播吗？", "", "", new ITwoButtonListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                stopLiveConfirmed();
            }
        });
    }

    protected void stopLive(String reason) {
        // Danmu is paused before any path below finishes the activity.
        pauseDanmu();
        summaryIntent.putExtra("startLiveTime", liveStartTime);
        summaryIntent.putExtra("maxAudienceCount", maxLiveCount);
        summaryIntent.putExtra("liveStopReason", reason);

        // With a non-empty reason the summary opens at once, with no feedback data and no error
        // flag.
        if (!TextUtils.isEmpty(reason)) {
            startActivity(summaryIntent);
            finish();
            return;
        }
        MasterLog.f("", "mStartLiveTime = " + liveStartTime);
        // A session started within the last minute skips the request and is marked as having no
        // summary data.
        if (DUtils.isWithinLastMinute(liveStartTime)) {
            MasterLog.f("", "isStartFrequently = true");
            summaryIntent.putExtra("getSummaryDataError", true);
            startActivity(summaryIntent);
            finish();
            return;
        }
        fetchFeedbackAndFinish(summaryIntent);
    }

    //拉取直播统计数据后跳转到总结页
    private void fetchFeedbackAndFinish(final Intent intent) {
        // Dismissing the loading dialog opens the summary with the error flag set.
        showLoadingDialog(AbstractRecorderActivity.this, "正在统计数据...", true, new IDismissListener() {
            @Override
            public void onDismiss() {
                intent.putExtra("getSummaryDataError", true);
                startActivity(intent);
                finish();
            }
        });
        DYApiManager.getInstance().fetchLiveFeedback(new HttpCallback<LiveFeedbackBean>() {
            @Override
            public void onSuccess(LiveFeedbackBean obj, String msg) {
                MasterLog.a(TAG, msg);
                dismissDialog();
                // A successful call with a null body is treated as missing data.
                if (obj != null) {
                    intent.putExtra("feedbackBean", obj);
                } else {
                    intent.putExtra("getSummaryDataError", true);
                }
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissDialog();
                intent.putExtra("getSummaryDataError", true);
                startActivity(intent);
                finish();
            }

            @Override
            protected void showMessage(boolean reset, String msg) {
                super.showMessage(reset, msg);
                // When reset is true the whole fetch is issued again, showing a new loading
                // dialog. Otherwise it goes to onFailure with a fixed code, which opens the
                // summary with the error flag.
                if (reset) { // 重新执行该请求
                    fetchFeedbackAndFinish(intent);
                } else {
                    onFailure(-40000, msg);
                }
            }
        });
    }

    protected void showFlowDialog() {
        // Off a mobile network neither dialog is shown.
        if (!isMobileNetwork()) {
            return;
        }

        // An unhealthy proxy with order status 1 takes the fault dialog instead of the flow
        // dialog.
        if (Proxy.getWspxOrderStatus() == 1 && !Proxy.isProxyHealth()) {
            showFlowExhaustedDialog();
        } else {
            final WangSuFlowDialog flowDialog = new WangSuFlowDialog(this);
            flowDialog.reset();
            //跟据流量包的状态，显示不同的布局
            if (Proxy.getWspxOrderStatus() == 1) {
                flowDialog.setMessage("");
                flowDialog.setPositiveText("");
                flowDialog.setNegativeText("");
                flowDialog.setFlowButtonVisible(false);

                if (Proxy.getServiceStatus() == 1) {
                    flowDialog.setAgainOpenVisible(true);
                }
            } else if (Proxy.isWspxAvailable()) {
                flowDialog.setMessage("");
                flowDialog.setPositiveText("");
                flowDialog.setNegativeText("");
                flowDialog.setFlowButtonVisible(true);
            } else {
                flowDialog.setMessage("");
                flowDialog.setPositiveText("");
                flowDialog.setNegativeText("");
                flowDialog.setFlowButtonVisible(false);
            }
            flowDialog.setEventCallBack(new WangSuFlowDialog.EventCallBack() {
                @Override
                public void onPositive() {
                    flowDialog.dismiss();
                    continueStreaming();
                    reportNoWifiContinue();
                }

                @Override
                public void onNegative() {
                    flowDialog.dismiss();
                    finish();
                    reportNoWifiStop();
                }
            });
            // Not cancelable, so the user must choose continue (continueStreaming) or stop
            // (finish).
            flowDialog.setCancelable(false);
            flowDialog.show();

            // Exposure dot type 1 when the flow button is visible, 2 otherwise.
            reportNoWifiRemind(flowDialog.isFlowButtonVisible());
        }
    }

    /**
     * Shown from onCreate's check, proxy callbacks and showFlowDialog; continue calls
     * continueStreamingFree and stop finishes the activity, with each choice dotted.
     */
    protected void showFlowExhaustedDialog() {
        if (!isMobileNetwork()) {
            return;
        }
        final WangSuFlowDialog flowDialog = new WangSuFlowDialog(this);
        flowDialog.setFlowButtonVisible(false);
        flowDialog.setPositiveBackground(R.drawable.alert_positive_btn_bg_end_vertical);
        flowDialog.setMessage("");
        flowDialog.setPositiveText("");
        flowDialog.setNegativeText("");
        flowDialog.setEventCallBack(new WangSuFlowDialog.EventCallBack() {
            @Override
            public void onPositive() {
                flowDialog.dismiss();
                continueStreamingFree();
                reportFreeFaultContinue();
            }

            @Override
            public void onNegative() {
                flowDialog.dismiss();
                finish();
                reportFreeFaultCancel();
            }
        });
        flowDialog.setCancelable(false);
        flowDialog.show();

        reportFreeFaultRemind();
    }

    /**
     * 非wifi提示曝光打点
     */
    private void reportNoWifiRemind(boolean flag) {
        // The boolean maps to retry type 1 when true and 2 when false.
        PointManager.getInstance().dot("show_nowifi_remind|page_studio_l", DotUtil.buildRetyTypeParams(flag ? 1 : 2, true));
    }

    /**
     * 非wifi提示点击继续打点
     */
    private void reportNoWifiContinue() {
        PointManager.getInstance().dot("click_nowifi_continue|page_studio_l", DotUtil.buildTypeFlagParams(true));
    }

    private void reportNoWifiStop() {
        PointManager.getInstance().dot("click_nowifi_stop|page_studio_l", DotUtil.buildTypeFlagParams(true));
    }

    /**
     * 代理异常提示曝光打点
     */
    private void reportFreeFaultRemind() {
        PointManager.getInstance().dot("show_reefault_remind|page_studio_l", DotUtil.buildTypeFlagParams(true));
    }

    /**
     * 代理异常提示点击取消打点
     */
    private void reportFreeFaultCancel() {
        PointManager.getInstance().dot("click_freefault_cancle|page_studio_l", DotUtil.buildTypeFlagParams(true));
    }

    /**
     * 代理异常提示点击继续打点
     */
    private void reportFreeFaultContinue() {
        PointManager.getInstance().dot("click_freefault_continue|page_studio_l", DotUtil.buildTypeFlagParams(true));
    }

    /**
     * 流量曝光
     */
    private void reportNoWifiContinueRemind(int i) {
        // The type passed is 1 or 2, matching the status "0" and "1" branches of showFlowStatus.
        PointManager.getInstance().dot("show_nowifi_continue_remind|page_studio_l", DotUtil.buildTypeMsgParams(i, true));
    }

    /**
     * Called when the verification dialog is cancelled.
     */
    protected abstract void resumeAfterVerify();

    /**
     * Receives only non-empty input from the verification dialog.
     */
    protected abstract void submitPhoneNumber(String phoneNo);

    /**
     * Called after the user confirms the close dialog.
     */
    protected abstract void stopLiveConfirmed();

    /**
     * Called when the user continues from the proxy-fault dialog.
     */
    protected abstract void continueStreamingFree();

    /**
     * Called when the user continues from the mobile-network flow dialog.
     */
    protected abstract void continueStreaming();

}
