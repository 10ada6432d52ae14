/*
 * Shows a recharge order and lets the user pay it by Alipay, WeChat Pay or UnionPay. Order data,
 * per-method limits and a PaySwitch arrive as Intent extras. initView shows only the methods whose
 * switch is "0", preselects one, and greys out WeChat or UnionPay when the price exceeds that
 * method's limit. OnPayClick submits the order through APIHelper and keeps the RequestCall so
 * cancelling the loading dialog can abort it; the callback then starts the matching SDK. Alipay
 * results return through payHandler and UnionPay results through onActivityResult, and a success
 * leads to PayResultActivity.
 */
package tv.douyu.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.MasterLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.zhy.http.okhttp.request.RequestCall;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYMessageUtil;
import tv.douyu.misc.util.PayResult;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.PaySwitch;
import tv.douyu.model.bean.WxPaySignBean;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 支付界面Activiy<br/>
 * <p/>
 */
public class OrderPayActivity extends BaseGestureBackActivity {

    /** 支付宝支付结果消息 */
    private static final int MSG_PAY_RESULT = 1;
    /**
     * Posted with a 500 ms delay from both callbacks' onFinish, so the loading dialog closes on
     * the main thread through payHandler.
     */
    private static final int MSG_DISMISS_LOADING = 3;


    /**
     * Values of payWay, also sent to submitRecharge as the method code; payWay 0 means no method
     * is chosen.
     */
    public static final int PAY_WAY_ALI = 1;
    public static final int PAY_WAY_WEIXIN = 2;
    public static final int PAY_WAY_YINLIAN = 3;

    /**
     * These fields are assigned by the generated view injector and nulled by its reset, so they
     * hold views only between those two calls.
     */
    @InjectView(R.id.tv_recharge_account)
    TextView tv_recharge_account;
    @InjectView(R.id.tv_order_name)
    TextView tv_order_name;
    @InjectView(R.id.tv_order_price)
    TextView tv_order_price;

    @InjectView(R.id.btn_ali)
    RadioButton btn_ali;
    @InjectView(R.id.btn_weixin)
    RadioButton btn_weixin;
    @InjectView(R.id.btn_yinlian)
    RadioButton btn_yinlian;
    @InjectView(R.id.btn_pay)
    Button btn_pay;

    @InjectView(R.id.iv_weixin_icon)
    ImageView iv_weixin_icon;
    @InjectView(R.id.tv_weixin)
    TextView tv_weixin;
    @InjectView(R.id.tv_weixin_explain)
    TextView tv_weixin_explain;
    @InjectView(R.id.layout_weixin)
    LinearLayout layout_weixin;

    @InjectView(R.id.iv_yinlian_icon)
    ImageView iv_yinlian_icon;
    @InjectView(R.id.tv_yinlian)
    TextView tv_yinlian;
    @InjectView(R.id.tv_yinlian_explain)
    TextView tv_yinlian_explain;
    @InjectView(R.id.layout_yinlian)
    LinearLayout layout_yinlian;
    @InjectView(R.id.layout_ali)
    LinearLayout layout_ali;

    @InjectView(R.id.line1)
    View line1;
    @InjectView(R.id.line2)
    View line2;
    @InjectView(R.id.line3)
    View line3;
    @InjectView(R.id.line4)
    View line4;

    /** 支付方式，0 表示未选择 */
    private int payWay = 0;
    /**
     * Order data copied from the Intent in initData; navigateToPayResult forwards the same three
     * values.
     */
    private String rechargeId;
    private String orderName;
    private double payPrice;
    /**
     * Parsed from the limit text extras; empty or unparsable text becomes 0.
     */
    private double weixinMaxPay;
    private double unionMaxPay;

    /**
     * Kept as raw text so the explanation labels show the limit as received, e.g. "500" rather
     * than "500.0".
     */
    private String weixinMaxPayText;
    private String unionMaxPayText;

    /**
     * Null when the Intent carries no paySwitch extra, in which case initView closes the screen.
     */
    private PaySwitch paySwitch;

    private LoadingDialog loadingDialog;

    /**
     * Replaced on every submit, so the dialog's cancel handler always aborts the latest request.
     */
    private RequestCall payRequest;

    /**
     * startTime is taken at the end of onCreate, payResultTime when an Alipay result reaches
     * payHandler.
     */
    private long startTime;
    private long payResultTime;

    /**
     * Set when the user cancels the loading dialog during a request; onPayError's default branch
     * uses it to skip one error toast and then resets it.
     */
    private boolean payCanceled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        // initView reads the order, limits and paySwitch that initData fills in, so initData has
        // to run first.
        initData();
        initView();
        startTime = System.currentTimeMillis();
    }

    private void initData() {
        loadingDialog = new LoadingDialog(this);
        // Cancelling the dialog aborts the order request in flight and marks the cancel, so the
        // failure that follows shows no toast.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(payRequest != null){
                    payCanceled = true;
                    payRequest.cancel();
                }
            }
        });
        rechargeId = getIntent().getStringExtra("recharge_id");
        orderName = getIntent().getStringExtra("order_name");
        // A missing price becomes 0, which OnPayClick rejects as bad order data.
        payPrice = getIntent().getDoubleExtra("pay_price",0);
        weixinMaxPayText = getIntent().getStringExtra("weixin_max_pay");
        unionMaxPayText = getIntent().getStringExtra("union_max_pay");
        paySwitch = (PaySwitch) getIntent().getSerializableExtra("paySwitch");
        // Empty limit text is replaced by "0" for both display and parsing, so a missing WeChat
        // limit shows 0 and disables WeChat for any positive price.
        if(TextUtils.isEmpty(weixinMaxPayText)){
            weixinMaxPayText = "0";
        }
        if(TextUtils.isEmpty(unionMaxPayText)){
            unionMaxPayText = "0";
        }
        // A parse failure, e.g. text "abc", falls back to 0 instead of throwing.
        try{
            weixinMaxPay = Double.parseDouble(weixinMaxPayText);
        }catch(Exception e){
            weixinMaxPay = 0;
        }
        try{
            unionMaxPay = Double.parseDouble(unionMaxPayText);
        }catch(Exception e){
            unionMaxPay = 0;
        }
    }

    private void initView() {
        // Without a PaySwitch no method can be offered, so the screen closes after a toast.
        if(paySwitch == null){
            ToastUtils.show("获取支付方式失败");
            finish();
        }else{
            tv_recharge_account.setText(rechargeId);
            // The 鱼翅 suffix is added for display only; OnPayClick strips it again before
            // submitting.
            tv_order_name.setText(orderName + "鱼翅");
            // The double is concatenated as text, so a price of 6 shows as "6.0".
            tv_order_price.setText("" + payPrice);
            tv_weixin_explain.setText("单笔最高限额" + weixinMaxPayText + "元");
            tv_yinlian_explain.setText("无需开通网银，单卡单日最高限额" + unionMaxPayText + "元");
            MasterLog.c("cici","paySwitch.aliPay " + paySwitch.aliPay);
            MasterLog.c("cici","paySwitch.weixinPay " + paySwitch.weixinPay);
            MasterLog.c("cici","paySwitch.unionPay " + paySwitch.unionPay);
            // A method's row shows only when its switch equals "0". The checks run UnionPay, then
            // WeChat, then Alipay, each overwriting payWay, so the last enabled one wins: with all
            // three on, Alipay is preselected; with only UnionPay and WeChat on, WeChat is.
            if(TextUtils.equals(paySwitch.unionPay,"0")){
                payWay = PAY_WAY_YINLIAN;
                line3.setVisibility(View.VISIBLE);
                layout_yinlian.setVisibility(View.VISIBLE);
            }else{
                line3.setVisibility(View.GONE);
                layout_yinlian.setVisibility(View.GONE);
            }

            if(TextUtils.equals(paySwitch.weixinPay,"0")){
                payWay = PAY_WAY_WEIXIN;
                line2.setVisibility(View.VISIBLE);
                layout_weixin.setVisibility(View.VISIBLE);
            }else{
                line2.setVisibility(View.GONE);
                layout_weixin.setVisibility(View.GONE);
            }

            if(TextUtils.equals(paySwitch.aliPay,"0")){
                payWay = PAY_WAY_ALI;
                line1.setVisibility(View.VISIBLE);
                layout_ali.setVisibility(View.VISIBLE);
            }else{
                line1.setVisibility(View.GONE);
                layout_ali.setVisibility(View.GONE);
            }
            // If no switch is "0", payWay stays 0, no radio is checked, and OnPayClick asks the
            // user to pick a method.
            switch(payWay){
                case PAY_WAY_ALI:
                    btn_ali.setChecked(true);
                    break;
                case PAY_WAY_WEIXIN:
                    btn_weixin.setChecked(true);
                    break;
                case PAY_WAY_YINLIAN:
                    btn_yinlian.setChecked(true);
                    break;
            }
            // WeChat is disabled when the price exceeds its limit: with limit 500 and price 600,
            // the row stops taking clicks, its radio hides, and its icon and texts turn grey.
            if(weixinMaxPay < payPrice){
                layout_weixin.setClickable(false);
                btn_weixin.setVisibility(View.GONE);
                iv_weixin_icon.setImageResource(R.drawable.icon_wx_ban);
                tv_weixin.setTextColor(Color.parseColor("#CCCCCC"));
                tv_weixin_explain.setTextColor(Color.parseColor("#CCCCCC"));
            }else{
                layout_weixin.setClickable(true);
                btn_weixin.setVisibility(View.VISIBLE);
                iv_weixin_icon.setImageResource(R.drawable.icon_wx);
                tv_weixin.setTextColor(Color.parseColor("#333333"));
                tv_weixin_explain.setTextColor(Color.parseColor("#999999"));
            }
            // UnionPay follows the same rule; equal values keep the row enabled, e.g. limit 600
            // and price 600.
            if(unionMaxPay < payPrice){
                layout_yinlian.setClickable(false);
                btn_yinlian.setVisibility(View.GONE);
                iv_yinlian_icon.setImageResource(R.drawable.icon_yinlian_ban);
                tv_yinlian.setTextColor(Color.parseColor("#CCCCCC"));
                tv_yinlian_explain.setTextColor(Color.parseColor("#CCCCCC"));
            }else{
                layout_yinlian.setClickable(true);
                btn_yinlian.setVisibility(View.VISIBLE);
                iv_yinlian_icon.setImageResource(R.drawable.icon_yinlian);
                tv_yinlian.setTextColor(Color.parseColor("#333333"));
                tv_yinlian_explain.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
    @Override
    protected void onResume() {
        // The page-start call here pairs with the page-end call in onPause under the same page
        // name.
        super.onResume();
        //友盟统计
        UMengUtils.onPageStart(this, "订单支付");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "订单支付");
    }

    /**
     * butterknife 框架 click事件
     * 选择支付宝支付
     */
    @OnClick(R.id.layout_ali)
    public void OnAliClick() {
        // Each selection handler checks its own radio and unchecks the other two itself, so only
        // one method appears chosen, then records payWay.
        btn_ali.setChecked(true);
        btn_weixin.setChecked(false);
        btn_yinlian.setChecked(false);
        payWay = PAY_WAY_ALI;
    }

    /**
     * butterknife 框架 click事件
     * 选择微信支付
     */
    @OnClick(R.id.layout_weixin)
    public void OnWeiXinClick() {
        btn_weixin.setChecked(true);
        btn_ali.setChecked(false);
        btn_yinlian.setChecked(false);
        payWay = PAY_WAY_WEIXIN;
    }

    /**
     * butterknife 框架 click事件
     * 选择银联支付
     */
    @OnClick(R.id.layout_yinlian)
    public void OnYinLianClick() {
        btn_yinlian.setChecked(true);
        btn_ali.setChecked(false);
        btn_weixin.setChecked(false);
        payWay = PAY_WAY_YINLIAN;
    }

    /**
     * butterknife 框架 click事件
     * 选择支付按钮
     */
    @OnClick(R.id.btn_pay)
    public void OnPayClick() {
        MasterLog.c("cici","payWay: " + payWay);
        // Checks run in this order: network, login, order data. Each failure shows a message and
        // returns before any dialog or request.
        if (!((SoraApplication) getFragmentActivity().getApplication()).isNetworkConnected()) {
            NiftyNotification.getInstance().show(getFragmentActivity(), "网络断开", R.id.notify_pay, null);
            return;
        }
        //判断是否已经登录过
        if (!UserInfoManger.getInstance().isLogin()) {
            ToastUtils.show("未登录");
            return;
        }
        // A price of 0 covers a missing pay_price extra.
        if(TextUtils.isEmpty(rechargeId) || TextUtils.isEmpty(orderName) || payPrice == 0){
            ToastUtils.show("支付信息错误");
            return;
        }
        // The dialog opens only when a method is chosen, because the default branch below sends no
        // request and nothing would close the dialog.
        if(payWay != 0){
            loadingDialog.showLoading("正在获取订单信息");
        }
        // Alipay and UnionPay share the string callback, which branches on payWay itself; WeChat
        // uses a typed callback that receives parsed signing data.
        switch (payWay) {
            case PAY_WAY_ALI:
            case PAY_WAY_YINLIAN:
                // The price goes as text, so 6.0 is sent as "6.0". Any 鱼翅 in the name is removed,
                // so "100鱼翅" and "100" both send "100".
                payRequest = APIHelper.getInstance().submitRecharge(getContext3(),payWay,""+payPrice,orderName.replace("鱼翅","")
                        ,rechargeId,createStringCallback());
                break;
            case PAY_WAY_WEIXIN:
                payRequest = APIHelper.getInstance().submitRecharge(getContext3(),payWay,""+payPrice,orderName.replace("鱼翅","")
                        ,rechargeId,createWxCallback());
                break;
            default:
                ToastUtils.show("请选择支付方式");
                break;
        }

    }
    /**
     * Handles the order response for Alipay and UnionPay; it reads payWay when the response
     * arrives, not when the request was sent.
     */
    protected DefaultStringCallback createStringCallback(){
        return new DefaultStringCallback() {
            @Override
            public void onStart() {

            }
            @Override
            public void onFinish() {
                // Runs after success or failure and schedules the dialog to close 500 ms later
                // through payHandler.
                payHandler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING,500);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                onPayError(errorCode,errorMsg);
            }

            @Override
            public void onSuccess(String response) {
                if(!TextUtils.isEmpty(response)){
                    switch(payWay){
                        case PAY_WAY_ALI:
                            // For Alipay, the response is JSON, and its tn field is the order
                            // string handed to PayTask; an empty or missing tn stops with a toast.
                            String tn = JSON.parseObject(response).getString("tn");
                            MasterLog.c("cici","ali tn: " + tn);
                            if(TextUtils.isEmpty(tn)){

                                ToastUtils.show("错误订单信息");
                                return;
                            }
                            final String orderInfo = tn;	// 订单信息
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // PayTask.pay blocks until the Alipay flow ends, so it runs on
                                    // its own thread, and the result string is posted to
                                    // payHandler to be handled on the main thread.
                                    PayTask alipay = new PayTask(getFragmentActivity());
                                    String result = alipay.pay(orderInfo,false);
                                    Message msg = new Message();
                                    msg.what = MSG_PAY_RESULT;
                                    msg.obj = result;
                                    payHandler.sendMessage(msg);
                                }
                            };

                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            break;
                        case PAY_WAY_YINLIAN:
                            MasterLog.c("cici","union tn: " + response);
                            // For UnionPay, the whole response body is passed to the UnionPay
                            // plugin as the transaction number; the plugin's result returns in
                            // onActivityResult.
                            UPPayAssistEx.startPayByJAR(OrderPayActivity.this,PayActivity.class,null,null,response,"00");
                            break;
                    }

                }else{
                    // An empty body counts as a server error for both methods.
                    ToastUtils.show("服务器异常，请稍后再试");
                }
            }
        };
    }

    /**
     * On success, stores the order values in static SoraApplication fields, copies the seven
     * signing fields into a PayReq and hands it to startWxPay; a null bean counts as a server
     * error.
     */
    private DefaultCallback<WxPaySignBean> createWxCallback(){
        return new DefaultCallback<WxPaySignBean>() {
            @Override
            public void onSuccess(WxPaySignBean wxpaySign) {
                if (wxpaySign != null) {
                    SoraApplication app = (SoraApplication) getApplication();
                    // The order values go into static fields so they outlive this callback and
                    // this activity.
                    SoraApplication.channelName = rechargeId;
                    SoraApplication.channelCode = orderName;
                    SoraApplication.locationScale = payPrice;
                    PayReq req = new PayReq();
                    req.appId = wxpaySign.getAppId();
                    req.partnerId = wxpaySign.getPartnerId();
                    req.prepayId = wxpaySign.getPrepayId();
                    req.packageValue = wxpaySign.getPackageValue();
                    req.nonceStr = wxpaySign.getNonceStr();
                    req.timeStamp = wxpaySign.getTimeStamp();
                    req.sign = wxpaySign.getSign();
                    startWxPay(req);
                }else{
                    ToastUtils.show("服务器异常，请稍后再试");
                }
            }
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                onPayError(errorCode,errorMsg);
            }

            @Override
            public void onFinish() {

                // Like the string callback, closes the loading dialog 500 ms after any outcome.
                payHandler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING,500);
            }
        };
    }

    /**
     * Maps the server's error code to a toast. Codes 1 to 5 have fixed messages. Codes 6, 7, 8 and
     * 11 show the server's own message: for Alipay it is JSON and its msg field is shown, for the
     * other two it is shown as is. Any other code shows a generic message, except once after a
     * dialog cancel, when the flag is cleared and nothing is shown.
     */
    private void onPayError(String errorCode,String errorMsg){
        MasterLog.g("cici","支付方式" + payWay + "下订单errorCode: " + errorCode);
        MasterLog.g("cici","支付方式" + payWay + "下订单errorMsg: " + errorMsg);
        switch(errorCode){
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
                switch(payWay){
                    case PAY_WAY_ALI:
                        // An empty Alipay error message shows no toast.
                        if(!TextUtils.isEmpty(errorMsg)){
                            ToastUtils.show(JSON.parseObject(errorMsg).getString("msg"));
                        }
                        break;
                    case PAY_WAY_WEIXIN:
                    case PAY_WAY_YINLIAN:
                        ToastUtils.show(errorMsg);
                        break;
                }
                break;
            default:
                if(payCanceled){
                    payCanceled = false;
                    break;
                }
                ToastUtils.show("暂不支持支付哦，请去正式版支付~");
                break;
        }
    }

    /**
     * 启动微信支付
     *
     */
    private void startWxPay(PayReq payReq) {

        // Registers the app id, then sends the request only if checkWxAvailable passes; that check
        // shows its own dialog when it fails.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        if (api != null) {
            api.registerApp("WX_APP_ID_PLACEHOLDER");
            if (checkWxAvailable(api)) {
                api.sendReq(payReq);
            }
        }
    }

    /**
     * 检测微信是否存在
     */
    private boolean checkWxAvailable(IWXAPI wxapi) {

        // Returns true only when WeChat is installed and supports the API; each failing case shows
        // its own dialog and returns false.
        if (wxapi.isWXAppInstalled()) { // 已安装微信
            if (wxapi.isWXAppSupportAPI()) { // 支持支付API
                return true;
            } else {
                showErrorDialog("微信版本过低，请先升级");
            }
        } else { // 未安装微信
            showErrorDialog("您未安装微信，请先下载微信");
        }

        return false;
    }
    public void showErrorDialog(String content) {
        // The dialog has the message and a single close button.
        MyAlertDialog errorDialog = new MyAlertDialog(this);
        errorDialog.setMessage(content);
        errorDialog.setNegativeText("关闭");
        errorDialog.show();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the UnionPay plugin's result. A null Intent or empty pay_result counts as
        // failure, success opens the result screen, fail and cancel each get a toast, and any
        // other value shows nothing.
        if (data == null) {
            ToastUtils.show("支付失败");
        } else {
            String str = data.getExtras().getString("pay_result");
            if(TextUtils.isEmpty(str)){
                ToastUtils.show("支付失败");
                return;
            }
            if (str.equalsIgnoreCase("success")) {
                navigateToPayResult();
            } else if (str.equalsIgnoreCase("fail")) {
                ToastUtils.show("支付失败");
            } else if (str.equalsIgnoreCase("cancel")) {
                ToastUtils.show("您已取消支付");
            }
        }
    }

    /**
     * Created with the main thread's looper, so both the Alipay thread's result and the delayed
     * dismiss are handled on the main thread.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 支付结果消息
                case MSG_PAY_RESULT:
                    payResultTime = System.currentTimeMillis();
                    // PayResult parses the Alipay result string; only its resultStatus decides the
                    // outcome here.
                    PayResult payResult = new PayResult((String) msg.obj);
                    if(payResult == null){
                        ToastUtils.show("支付失败");
                        return;
                    }
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 opens the result screen; 8000, 6001 and 6002 each have their own
                    // toast, and any other status is shown as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        navigateToPayResult();
                    } else {

                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {

                            ToastUtils.show("支付结果确认中");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            if (TextUtils.equals(resultStatus, "6001")) {

                                ToastUtils.show("您已取消支付");

                            } else if (TextUtils.equals(resultStatus, "6002")) {
                                ToastUtils.show("网络连接出错");
                            } else {
                                ToastUtils.show("支付失败");
                            }
                        }
                    }
                    break;
                case MSG_DISMISS_LOADING:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Opens PayResultActivity with the same three order values only when all are present, and
     * closes this screen in either case.
     */
    private void navigateToPayResult(){
        if(!TextUtils.isEmpty(rechargeId) && !TextUtils.isEmpty(orderName) && payPrice != 0){
            DYMessageUtil.refreshMessage(0);
            Intent intent = new Intent(this, PayResultActivity.class);

            intent.putExtra("recharge_id", rechargeId);
            intent.putExtra("order_name", orderName);
            intent.putExtra("pay_price", payPrice);
            startActivity(intent);
        }
        finish();
    }

}
