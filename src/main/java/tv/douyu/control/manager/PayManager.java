/*
 * Drives a recharge payment for an activity: pay validates the order, shows a cancellable loading
 * dialog and requests an order from the server, and the callback for the chosen payWay hands the
 * answer to the matching payment SDK. ALI_PAY_TYPE runs PayTask on a worker thread and posts its
 * result string back through the handler, UNION_PAY_TYPE starts the UnionPay activity whose result
 * comes back through onActivityResult, and payWay 2 builds a WeChat PayReq. Success on the first
 * two paths calls showPayResult, which opens PayResultActivity with the stored order fields and
 * finishes the activity. The handler also closes the loading dialog half a second after each order
 * request finishes.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.zhy.http.okhttp.request.RequestCall;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.misc.util.DYMessageUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PayResult;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.WxPaySignBean;
import tv.douyu.view.activity.PayResultActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.NiftyNotification;

/**
 * @description：支付
 */
public class PayManager {
    private Activity activity;
    /**
     * Created on the first pay call and reused afterwards; cancelling it cancels the order request
     * in flight.
     */
    private LoadingDialog loadingDialog;
    private int payWay;
    private String rechargeId;
    private String orderName;
    private double payPrice;
    private String timeFormat;
    private String orderId;
    /**
     * Set when the user cancels the loading dialog, so one later failure with an unlisted error
     * code shows no toast; handlePayError resets it then.
     */
    private boolean cancelled = false;//主动取消
    /**
     * The order request in flight, replaced on each pay call that gets as far as sending.
     */
    private RequestCall request;
    private static final int ALI_PAY_TYPE = 1;
    private static final int UNION_PAY_TYPE = 3;

    private long sessionTime;
    /**
     * When true, showPayResult also refreshes messages after opening the result screen.
     */
    private boolean needMessage = false;

    public PayManager(Activity act) {
        activity = act;
    }

    public void pay(int payWay, String rechargeId, String orderName, double payPrice, long sessionTime) {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (request != null) {
                        cancelled = true;
                        request.cancel();
                    }
                }
            });
        }

        MasterLog.c("paytag", "payWay: " + payWay);
        // Checks run in the order network, login, order data, payWay, and each failure shows a
        // message and returns before any request is sent. The order fields are stored right after
        // the network check, so they stay set even when a later check fails.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(activity, "网络断开", R.id.notify_pay, null);
            return;
        }

        this.payWay = payWay;
        this.rechargeId = rechargeId;
        this.orderName = orderName;
        this.payPrice = payPrice;

        if (!UserInfoManger.getInstance().isLogin()) {
            ToastUtils.show("未登录");
            return;
        }

        if (TextUtils.isEmpty(rechargeId) || TextUtils.isEmpty(orderName) || payPrice <= 0) {
            ToastUtils.show("支付信息错误");
            return;
        }

        if (payWay == 0) {
            ToastUtils.show("请选择支付方式");
            return;
        } else {
            //开始下单
            loadingDialog.showLoading("正在获取订单信息");

            // Records a pay-attempt event with the current time in milliseconds, the caller's
            // sessionTime and the payWay.
            DotManager.sendDotWithRid(String.valueOf(System.currentTimeMillis())
                    , String.valueOf(sessionTime), "v_pay", "ac_pay", "0", String.valueOf(payWay));

            //请求订单
            switch (payWay) {
                case ALI_PAY_TYPE:
                case UNION_PAY_TYPE:
                    // The price is sent as its double text, e.g. 6.0 becomes "6.0", and every
                    // occurrence of 鱼翅 is removed from the name; ALI_PAY_TYPE and UNION_PAY_TYPE
                    // share the string callback, which branches on payWay again.
                    request = APIHelper.getInstance().submitRecharge(activity, payWay, payPrice + "", orderName
                            .replace("鱼翅", ""), rechargeId, createStringCallback());
                    break;
                case 2:
                    request = APIHelper.getInstance().submitRecharge(activity, payWay, payPrice + "", orderName
                            .replace("鱼翅", ""), rechargeId, createWxCallback());
                    break;
                // Any other non-zero payWay gets the same prompt as 0 and sends no request.
                default:
                    ToastUtils.show("请选择支付方式");
                    return;
            }
        }
    }

    /**
     * Receives the result of the UNION_PAY_TYPE activity, so the host activity must pass its own
     * onActivityResult calls here. The outcome is read from the "pay_result" extra and matched
     * without regard to case against success, fail and cancel; any other text does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            ToastUtils.show("支付失败");
            return;
        }

        String str = data.getExtras().getString("pay_result");
        if (TextUtils.isEmpty(str)) {
            ToastUtils.show("支付失败");
            return;
        }
        long subTime = System.currentTimeMillis();
        if (str.equalsIgnoreCase("success")) {
            showPayResult();

        } else if (str.equalsIgnoreCase("fail")) {
            ToastUtils.show("支付失败");
        } else if (str.equalsIgnoreCase("cancel")) {
            ToastUtils.show("您已取消支付");
        }
    }

    protected DefaultStringCallback createStringCallback() {
        return new DefaultStringCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Runs after success or failure alike and asks the handler to close the loading
                // dialog 500 ms later.
                handler.sendEmptyMessageDelayed(3, 500);
            }

            @Override
            public void onFailure(String err, String msg) {
                handlePayError(err, msg);
            }

            @Override
            public void onSuccess(String response) {
                PointManager.getInstance().dot("show_yuchi_topay_succ|page_pay", DotUtil.buildPayParams
                        (payWay, null, String.valueOf(payPrice)));
                MasterLog.f("devtest order resp(ali/yl) " + response);
                // An empty body stops here, after the success event above has already been
                // recorded.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("服务器异常，请稍后再试");
                    return;
                }
                switch (payWay) {
                    case ALI_PAY_TYPE:
                        // The ALI_PAY_TYPE body is JSON whose tn field is the order string for
                        // PayTask; order_id and time_format are kept for the result screen.
                        JSONObject aliJson = JSON.parseObject(response);
                        final String tn_ali = aliJson.getString("tn");
                        MasterLog.c("paytag", "ali tn: " + tn_ali);
                        if (TextUtils.isEmpty(tn_ali)) {
                            ToastUtils.show("错误订单信息");
                            return;
                        }
                        orderId = aliJson.getString("order_id");
                        timeFormat = aliJson.getString("time_format");
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(activity);
                                // 调用支付接口，获取支付结果
                                String result = "";
                                // An exception from pay leaves result as the empty string, and
                                // message 1 is still sent so the handler reports an outcome.
                                try {
                                    result = alipay.pay(tn_ali, false);
                                } catch (Exception e) {
                                    MasterLog.f("alipay.pay crash..");
                                }
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        break;
                    case UNION_PAY_TYPE:
                        MasterLog.c("paytag", "union tn: " + response);
                        // For UNION_PAY_TYPE the whole body is the transaction number handed to
                        // the plug-in, and no order id or time is kept, so the result screen
                        // receives nulls for them.
                        orderId = null;
                        timeFormat = null;
                        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, response, "00");
                        break;
                }
            }
        };
    }

    private DefaultCallback<WxPaySignBean> createWxCallback() {
        return new DefaultCallback<WxPaySignBean>() {
            @Override
            public void onSuccess(WxPaySignBean response) {
                MasterLog.f("devtest order resp(wx) " + response);
                PointManager.getInstance().dot("show_yuchi_topay_succ|page_pay", DotUtil.buildPayParams
                        (payWay, null, String.valueOf(payPrice)));
                // The order details are also stored on SoraApplication, in both static and
                // instance fields, before the PayReq is filled from the server's signed fields.
                if (response != null) {
                    SoraApplication app = SoraApplication.getInstance();
                    SoraApplication.channelName = rechargeId;
                    SoraApplication.channelCode = orderName;
                    SoraApplication.locationScale = payPrice;
                    app.orderNum = response.getOrderId();
                    app.payTime = response.getTimeFormat();

                    orderId = response.getOrderId();
                    timeFormat = response.getTimeFormat();
                    PayReq request = new PayReq();
                    request.appId = response.getAppId();
                    request.partnerId = response.getPartnerId();
                    request.prepayId = response.getPrepayId();
                    request.packageValue = response.getPackageValue();
                    request.nonceStr = response.getNonceStr();
                    request.timeStamp = response.getTimeStamp();
                    request.sign = response.getSign();

                    startWxPay(request);
                } else {
                    ToastUtils.show("服务器异常，请稍后再试");
                }
            }

            @Override
            public void onFailure(String err, String msg) {
                handlePayError(err, msg);
            }

            @Override
            public void onFinish() {
                handler.sendEmptyMessageDelayed(3, 500);
            }
        };
    }

    /**
     * Records a failure event, then maps the server error code to a message. For codes 6, 7, 8 and
     * 11 the server's own message is shown: for ALI_PAY_TYPE it is JSON and only its msg field is
     * shown, for the other two it is shown as is.
     */
    private void handlePayError(String err, String msg) {

        PointManager.getInstance().dot("show_yuchi_topay_fail|page_pay", DotUtil.buildPayParams(payWay, msg, String.valueOf(payPrice)));

        MasterLog.g("paytag", "支付方式" + payWay + "下订单errorCode: " + err);
        MasterLog.g("paytag", "支付方式" + payWay + "下订单errorMsg: " + msg);

        switch (err) {
            case "1":
                ToastUtils.show("请选择需要充值的鱼翅数量");
                break;
            case "2":
                ToastUtils.show("鱼翅总金额获取失败");
                break;
            case "3":
                ToastUtils.show("登录人用户账号不存在");
                break;
            case "4":
                ToastUtils.show("选择充值用户账号不存在");
                break;
            case "5":
                ToastUtils.show("暂不支持支付哦，请去正式版支付~");
                break;
            case "6":
            case "7":
            case "8":
            case "11":
                switch (payWay) {
                    case ALI_PAY_TYPE:
                        if (!TextUtils.isEmpty(msg)) {
                            JSONObject jsonObject = JSON.parseObject(msg);
                            ToastUtils.show(jsonObject.getString("msg"));
                        }
                        break;
                    case 2:
                        ToastUtils.show(msg);
                        break;
                    case UNION_PAY_TYPE:
                        ToastUtils.show(msg);
                        break;
                }
                break;
            default:
                // After a user cancel, one failure with an unlisted code is silenced and the flag
                // cleared; without a cancel the same code shows the generic message.
                if (cancelled) {
                    cancelled = false;
                    return;
                }
                ToastUtils.show("暂不支持支付哦，请去正式版支付~");
                break;
        }

    }

    /**
     * createWXAPI gets a null app id and the id is registered separately before sending; the
     * request goes out only when checkWxAvailable passes, otherwise it has already shown an alert.
     */
    private void startWxPay(PayReq request) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        if (null == api) {
            return;
        }

        api.registerApp("YOUR_WX_APP_ID");

        if (checkWxAvailable(api)) {
            api.sendReq(request);
        }
    }

    /**
     * Created on the constructing thread's looper, which must be the main thread for the dialog
     * and toast work here. Message 3 closes the loading dialog unless the activity is finishing;
     * message 1 carries the PayTask result string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    if (loadingDialog != null && !activity.isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case 1:
                    long endtime = System.currentTimeMillis();
                    PayResult payResult = new PayResult((String) msg.obj);

                    if (payResult == null) {
                        ToastUtils.show("支付失败");
                        return;
                    }
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPayResult();
                    } else {
                        // Statuses other than 9000 only show a toast; none of them opens the
                        // result screen or finishes the activity.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.show("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.show("您已取消支付");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtils.show("网络连接出错");
                        } else {
                            ToastUtils.show("支付失败");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Opens the result screen only when rechargeId, orderName and a non-zero payPrice are set, but
     * finishes the activity in every case, so a success without that order data just closes the
     * screen.
     */
    private void showPayResult() {
        //跳转支付结果界面
        if (!TextUtils.isEmpty(rechargeId) && !TextUtils.isEmpty(orderName) && payPrice != 0) {
            Intent payIntent = new Intent(activity, PayResultActivity.class);
            payIntent.putExtra("recharge_id", rechargeId);
            payIntent.putExtra("order_name", orderName);
            payIntent.putExtra("pay_price", payPrice);
            payIntent.putExtra("order_id", orderId);
            payIntent.putExtra("time_format", timeFormat);
            activity.startActivity(payIntent);

            if (needMessage) {
                DYMessageUtil.refreshMessage(0);
            }
        }

        activity.finish();
    }

    /**
     * Returns true only when the app is installed and supports the API; each failing check shows
     * its own alert and returns false.
     */
    private boolean checkWxAvailable(IWXAPI api) {
        if (api.isWXAppInstalled()) {
            if (api.isWXAppSupportAPI()) {
                return true;
            } else {
                showAlert("微信版本过低，请先升级");
            }
        } else {
            showAlert("您未安装微信，请先下载微信");
        }
        return false;
    }

    /**
     * The dialog gets only a close button, so it offers no action beyond dismissing it.
     */
    private void showAlert(String msg) {
        MyAlertDialog dialog = new MyAlertDialog(activity);
        dialog.setMessage(msg);
        dialog.setNegativeText("关闭");
        dialog.show();
    }

    public void setNeedMessage(boolean needMessage) {
        this.needMessage = needMessage;
    }
}
