/*
 * Runs the screen where a user buys gold (鱼翅), either for their own account or for another account
 * typed by name. On creation it fills the views, loads the ad slider and then the recharge info.
 * That info supplies the balance, unit price, limits, payment switches and the goods list, which
 * feeds a RechargeAdapter in the grid. A DataSetObserver on the adapter keeps the pay button's
 * amount and the reward text up to date. Paying runs checkAndPay, then an optional server check of
 * the other account, then startPay, which hands the pay type, account, gold and amount to
 * PayManager. A Handler debounces account lookups and hides the gift tip.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import douyu.domain.extension.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.control.adapter.RechargeAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.control.manager.FirstRechargeManager;
import tv.douyu.control.manager.PayManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.PaySwitch;
import tv.douyu.model.bean.RechargeGoodsInfo;
import tv.douyu.model.bean.RechargeInfoBean;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.RechargeRuleDetailDialog;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.ScaleRelativeLayout;

/**
 * The public methods that take a View receive the clicked view. onSwitchPayType is also called
 * directly from loadRechargeInfo to apply a saved or default pay method.
 */
public class RechargeActivity extends BaseGestureBackActivity {

    /**
     * Pay type code used by getPayType, onSwitchPayType and FirstRechargeManager. Alipay is 1 and
     * WeChat is 2, and those two are written as literals elsewhere.
     */
    private static final int PAY_TYPE_UNION_PAY = 3;
    /**
     * Message code for the debounced account lookup. It is posted 2000 ms after each qualifying
     * edit and removed by the next edit, so only a pause in typing reaches queryAccount.
     */
    public static final int MSG_QUERY_ACCOUNT = 0x11111222;
    /**
     * Message code that hides the gift tip 3000 ms after showGiftTip shows it.
     */
    public static final int MSG_HIDE_GIFT_TIP = 0x11111111;
    @InjectView(cn.pedant.SweetAlert.R.id.scrollView)
    ScrollView mScrollView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;//主体布局，添加onTouch事件隐藏键盘
    @InjectView(R.id.yu_chi_gridView)
    GridView mYcGridView;//鱼翅充值表
    @InjectView(R.id.tv_tip_text)
    TextView mTvTip;
    @InjectView(R.id.tv_balance)
    TextView mTvBalance;//当前鱼翅余额
    @InjectView(R.id.scale_rly_ad)
    ScaleRelativeLayout mScaleRlyAd;
    @InjectView(R.id.slider_ad)
    SliderLayout mSliderLayout;
    @InjectView(R.id.rly_recharge_to_me)
    RelativeLayout mRlySelfLayout;//为自己充值布局
    @InjectView(R.id.rly_recharge_to_other)
    RelativeLayout mRlyOtherLayout;//为他人充值布局
    @InjectView(R.id.tv_my_account)
    TextView mTvMyNickName;//为自己充值，用户昵称显示
    @InjectView(R.id.edit_other_account)
    EditText mEditOtherAccount;
    @InjectView(R.id.rly_pay_ali)
    RelativeLayout mRlyPayAli;//支付宝付款
    @InjectView(R.id.rly_pay_wx)
    RelativeLayout mRlyPayWX;//微信付款
    @InjectView(R.id.rly_pay_yl)
    RelativeLayout mRlyPayYL;// 银联付款
    @InjectView(R.id.tv_pay_type)
    TextView mTvCuurPayType;//当前付款方式
    @InjectView(R.id.tv_yc_no)
    TextView mTvYCNumHint;
    @InjectView(R.id.recharge_btn)
    TextView mTvPay;//付款按钮
    @InjectView(R.id.imgv_first_recharge_ad)
    ImageView mImgvFirstRechargeAd;
    @InjectView(R.id.tv_pay_notify)
    TextView mTvPayNotify;
    @InjectView(R.id.imgv_other_user_icon)
    CustomImageView mImgvOtherUserIcon;//他人充值头像
    @InjectView(R.id.lly_show_error)
    LinearLayout mLlyShowError;
    @InjectView(R.id.tv_recharge_notify)//充值提示文字
            TextView mTvRechargeNotify;
    private LoadingDialog loadingDialog;
    private RechargeInfoBean rechargeInfo;
    private RechargeAdapter adapter;
    private DataSetObserver adapterObserver;
    /**
     * true pays to the nickname shown in mTvMyNickName; false pays to the text in
     * mEditOtherAccount after a server check. Only toggleRechargeTarget flips it.
     */
    private boolean useSelfAccount = true;//为自己充值or为他人充值标记
    private List<RechargeGoodsInfo> goodsList = new ArrayList<>();
    private PayManager payManager;//支付manager类
    /**
     * The pay method row last accepted by onSwitchPayType. getPayType maps its id to 1, 2 or 3 and
     * returns 0 while it is null, which holds until a method has been selected.
     */
    private View selectedPayView;

    private String payAccount;//充值账号
    /**
     * Recomputed by updatePayPrice each time the adapter reports a change. It is passed to
     * PayManager and checked against the caps in startPay.
     */
    private double payAmount;//充值金额，单位：元
    /**
     * Kept so that a new edit can cancel the lookup still in flight before scheduling another.
     */
    private RequestCall accountLookupCall;//账号查询

    private long lastClickTime;
    private long enterTime;
    /**
     * Created during activity construction, so it runs on the main thread's looper and its
     * messages may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_GIFT_TIP:
                    mTvTip.setVisibility(View.GONE);
                    break;
                case MSG_QUERY_ACCOUNT:
                    // The text is read again when the delayed message fires, not when it was
                    // posted, so the lookup uses what the user typed last. If the text is shorter
                    // than 3 characters by then, no lookup is made.
                    String str = mEditOtherAccount.getText().toString().trim();
                    //查询用户信息
                    if (str.length() >= 3) {
                        queryAccount(str);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews writes to the view fields, so it runs after setContentView. The adapter is
        // only created later, in loadRechargeInfo's callback, so onResume and updateRechargeNotify
        // must cope with a null adapter until then.
        setContentView(R.layout.activity_recharge);

        setupViews();
        loadAdvertise();
        loadRechargeInfo();

        PointManager.getInstance().dot("init_page_pay|page_pay");
        showGiftTip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid when the user returns to the screen. notifyDataSetChanged also fires
        // adapterObserver, which recomputes the pay amount and the reward text. This is skipped
        // before the first load (adapter is null) and while isSingleRarePower is set.
        if (adapter != null && adapter.isSingleRarePower == false) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.toolbar_color));
    }

    @Override
    public void initToolBar(int pos) {
    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        toolbar.showOverflowMenu();
        //返回按钮
        getLayoutInflater().inflate(R.layout.view_action_bar, toolbar);
        toolbar.setContentInsetsRelative(0, 0);

        backButton = (ImageView) toolbar.findViewById(R.id.btn_back);
        titleText = (TextView) toolbar.findViewById(R.id.txt_title);
        titleText.setText(getTitle());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化界面
     */
    private void setupViews() {
        mTvMyNickName.setText(UserInfoManger.getInstance().getConfigString("nickname"));
        mTvMyNickName.setSelected(true);
        // Shows a balance of 0 until a successful loadRechargeInfo fills in the real figure.
        mTvBalance.setText(String.format(getResources().getString(R.string.balance_yuchi), "0"));//默认为0
        mMainLayout.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                DeviceUtils.hideSoftInput(getFragmentActivity());
                // Returning true consumes the touch, so a tap anywhere on the main layout only
                // hides the keyboard.
                return true;
            }

        });

        mEditOtherAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean hideEd = false;
                // Only the Done action closes the keyboard and is reported as handled. Any other
                // action returns false and keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DeviceUtils.hideKeyboard(getFragmentActivity(), mEditOtherAccount);
                    hideEd = true;
                }
                return hideEd;
            }
        });


        mEditOtherAccount.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
                                          int paramInt2, int paramInt3) {

            }

            public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
                                      int paramInt2, int paramInt3) {

            }

            public void afterTextChanged(Editable paramEditable) {
                String str = paramEditable.toString().trim();
                // 当输入数量大于3时显示该用户的头像
                if (str.length() >= 3) {
                    if (!mImgvOtherUserIcon.isShown())
                        mImgvOtherUserIcon.setVisibility(View.VISIBLE);
                    //查询用户信息
                    mImgvOtherUserIcon.setController(null);
                    handler.removeMessages(MSG_QUERY_ACCOUNT);
                    if (accountLookupCall != null) {
                        accountLookupCall.cancel();
                    }
                    handler.sendEmptyMessageDelayed(MSG_QUERY_ACCOUNT, 2000);
                } else if (mImgvOtherUserIcon.isShown()) {
                    mImgvOtherUserIcon.setVisibility(View.INVISIBLE);
                }
                //刷新充值文案
                updateRechargeNotify();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in loadRechargeInfo. Both the adapter and the observer
        // stay null if the info never loaded.
        if (adapter != null && adapterObserver != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the soft keyboard first, then finishes the activity.
        DeviceUtils.hideSoftInput(this);
        finish();
    }

    /**
     * 为他人充值
     */
    public void rechargeOther(View view) {//为他人充值
        PointManager.getInstance().dot("click_yuchi_othername|page_pay");
        toggleRechargeTarget();
    }

    /**
     * 切换充值账号
     */
    public void changeAccount(View view) {//切换账号
        toggleRechargeTarget();
    }

    /**
     * 确认充值
     */
    public void recharge(View view) {//充值
        // The dot records the pay type and amount as they stand before any checks, so both can
        // still be 0 here.
        PointManager.getInstance().dot("click_yuchi_topay|page_pay", DotUtil.buildPayParams(getPayType(), null, String.valueOf(payAmount)));
        checkAndPay();
    }

    private RechargeRuleDetailDialog ruleDetailDialog;

    public void onClick2Detail(View view) {//查看充值详情
        PointManager.getInstance().dot("click_yuchi_payinform|page_pay");
        // The rule dialog is built on first use and reused on later clicks.
        if (ruleDetailDialog == null) {
            ruleDetailDialog = new RechargeRuleDetailDialog(this);
        }
        ruleDetailDialog.show();
    }

    /**
     * 切换支付方式
     */
    public void onSwitchPayType(View view) {//选择充值方式
        // No method can be selected until recharge info carrying a payment switch has loaded.
        if (this.rechargeInfo == null) {
            return;
        }
        if (this.rechargeInfo.getPayMethodSwitch() == null) {
            return;
        }
        // A method counts as usable only when its switch value is exactly "0". Any other value,
        // null included, shows a toast and leaves the current selection unchanged.
        if (view.getId() == R.id.rly_pay_ali && "0".equals(this.rechargeInfo.getPayMethodSwitch().aliPay) == false) {
            ToastUtils.showToast("不支持支付宝支付");
            return;
        }
        if (view.getId() == R.id.rly_pay_wx && "0".equals(this.rechargeInfo.getPayMethodSwitch().weixinPay) == false) {
            ToastUtils.showToast("不支持微信支付");
            return;
        }
        if (view.getId() == R.id.rly_pay_yl && "0".equals(this.rechargeInfo.getPayMethodSwitch().unionPay) == false) {
            ToastUtils.showToast("不支持银联支付");
            return;
        }
        // Clears the old row's selected state before the new row is marked, so at most one row
        // looks selected.
        if (this.selectedPayView != null) {
            this.selectedPayView.setSelected(false);
        }
        switch (view.getId()) {
            case R.id.rly_pay_ali:
                mTvCuurPayType.setText(getResources().getString(R.string.pay_type_ali));
                mTvPayNotify.setText("");
                mRlyPayAli.setSelected(true);
                // The chosen code is saved in FirstRechargeManager. loadRechargeInfo reads it to
                // restore this method on a later load if the method is still usable.
                FirstRechargeManager.getInstance().setPayType(1);
                break;
            case R.id.rly_pay_wx:
                mTvCuurPayType.setText(getResources().getString(R.string.pay_type_wx));
                // WeChat and UnionPay show their single-payment cap; for example, a cap of "3000"
                // reads 单笔最高限额3000元. Alipay clears the notice instead.
                mTvPayNotify.setText(this.rechargeInfo == null || TextUtils.isEmpty(this.rechargeInfo.getWeixinMaxPay()) ? "" : "单笔最高限额" + this.rechargeInfo.getWeixinMaxPay() + "元");
                mRlyPayWX.setSelected(true);
                FirstRechargeManager.getInstance().setPayType(2);
                break;
            case R.id.rly_pay_yl:
                mTvCuurPayType.setText(getResources().getString(R.string.pay_type_yl));
                mTvPayNotify.setText(this.rechargeInfo == null || TextUtils.isEmpty(this.rechargeInfo.getUnionPayMax()) ? "" : "单笔最高限额" + this.rechargeInfo.getUnionPayMax() + "元");
                mRlyPayYL.setSelected(true);
                FirstRechargeManager.getInstance().setPayType(PAY_TYPE_UNION_PAY);
                break;
        }
        this.selectedPayView = view;
    }

    /**
     * Retry button on the error layout. It reloads the info, and loadRechargeInfo hides the error
     * layout first.
     */
    public void onClickLoadRetry(View view) {
        loadRechargeInfo();
    }

    /**
     * 校验单笔限额后发起支付
     */
    private void startPay() {
        // PayManager is created once, on the first payment. Its message flag comes from the
        // fromMessageSDK intent extra, which defaults to false.
        if (payManager == null) {
            payManager = new PayManager(this);
            payManager.setNeedMessage(getIntent().getBooleanExtra("fromMessageSDK", false));
        }
        int payType = getPayType();
        // WeChat cap check. The cap string is parsed as an int, and a missing or unparsable cap
        // stays 0, which means no limit. For example, cap "3000" with payAmount 5000.0 stops here
        // with a toast, while cap "" lets the payment through.
        if (payType == 2) {
            int available = 0;
            try {
                available = Integer.parseInt(rechargeInfo.getWeixinMaxPay());
            } catch (Exception e) {
            }
            if (available != 0 && payAmount > available) {
                ToastUtils.showToast("支付金额超过微信最大限额");
                return;
            }
        }
        // The same check for UnionPay, using getUnionPayMax.
        if (payType == PAY_TYPE_UNION_PAY) {
            int available = 0;
            try {
                available = Integer.parseInt(rechargeInfo.getUnionPayMax());
            } catch (Exception e) {
            }
            if (available != 0 && payAmount > available) {
                ToastUtils.showToast("支付金额超过银联最大限额");
                return;
            }
        }
        // checkAndPay only reaches this point after reading a positive gold value from the
        // selected goods.
        payManager.pay(getPayType(), payAccount, adapter.getSelectedGoods().getGold(), payAmount, enterTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only once startPay has created payManager; before that they are
        // dropped.
        if (payManager != null)
            payManager.onActivityResult(requestCode, resultCode, data);
    }

    private void checkAndPay() {
        // Without a loaded, positive unit price nothing is paid, and the info is requested again
        // instead.
        if (rechargeInfo == null || rechargeInfo.getPrice() <= 0) {
            ToastUtils.showToast("暂未获取单价");
            loadRechargeInfo();
            return;
        }
        int chargeDouju = 0;
        try {
            // A null selection or a non-numeric gold value throws and leaves 0. The trailing entry
            // with gold "0", which loadRechargeInfo appends, also gives 0.
            chargeDouju = Integer.parseInt(adapter.getSelectedGoods().getGold());
        } catch (Exception e) {
        }
        if (chargeDouju <= 0) {
            ToastUtils.showToast("请选择充值鱼翅数量");
            return;
        }

        // First-pay rule: when getFirstPay is "1", amounts below getMinGold are refused except
        // exactly 1. For example, with a minimum of 10, a first pay allows 1 and 10 but refuses 5.
        // On a later pay the next check refuses both 1 and 5.
        if ("1".equals(rechargeInfo.getFirstPay()) && chargeDouju < rechargeInfo.getMinGold() && chargeDouju != 1) {
            ToastUtils.showToast(String.format("最低充值%d鱼翅", rechargeInfo.getMinGold()));
            return;
        }

        if (chargeDouju < rechargeInfo.getMinGold() && !"1".equals(rechargeInfo.getFirstPay())) {
            ToastUtils.showToast(String.format("最低充值%d鱼翅", rechargeInfo.getMinGold()));
            return;
        }
        if (chargeDouju > rechargeInfo.getMaxGold()) {
            // The cap is shown in units of 10,000, truncated; for example, a maximum of 500000
            // reads 最多充值50万鱼翅.
            ToastUtils.showToast(String.format("最多充值%d万鱼翅", (int) (rechargeInfo.getMaxGold() / 10000d)));
            return;
        }

        if (useSelfAccount) {
            // For the user's own account, the displayed nickname (taken from the user config in
            // setupViews) is used as the pay account.
            payAccount = mTvMyNickName.getText().toString().trim();
            startPay();
        } else {

            payAccount = mEditOtherAccount.getText().toString().trim();

            if (TextUtils.isEmpty(payAccount)) {
                ToastUtils.showToast("请输入需要充值的账号");
                return;
            }

            // Another account is only charged after the server accepts it in verifyAccountAndPay.
            verifyAccountAndPay(payAccount);
        }
    }

    //校验充值账号，检查是否能够充值
    private void verifyAccountAndPay(String account) {
        // startPay runs only from onSuccess. On failure, the server's message is toasted if there
        // is one, and the payment stops.
        APIHelper.getInstance().checkRechargeAccount(this, account, new DefaultStringCallback() {

            @Override
            public void onFailure(String errorCode, String message) {
                super.onFailure(errorCode, message);
                if (message != null) {
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                startPay();
            }
        });
    }

    //查询充值账号用户信息
    private void queryAccount(String account) {
        // The call is stored so afterTextChanged can cancel it. A failure only runs the default
        // handling.
        accountLookupCall = APIHelper.getInstance().queryUserInfo(account, new DefaultStringCallback() {

            @Override
            public void onFailure(String errorCode, String message) {
                super.onFailure(errorCode, message);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String avatar = obj.optString("avatar");
                    String nickname = obj.optString("nickname");
                    String othername = mEditOtherAccount.getText().toString().trim();
                    // The avatar is loaded only when the returned nickname equals the current
                    // input, so a reply for text the user has since changed is ignored.
                    if (!TextUtils.isEmpty(othername) && othername.equals(nickname)) {
                        if (!TextUtils.isEmpty(avatar)) {
                            ImageLoader.getInstance().loadImage(mImgvOtherUserIcon, avatar);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //切换充值目标
    private void toggleRechargeTarget() {
        // Switching to another account shows that layout, focuses its field and opens the
        // keyboard. Switching back clears the field, which fires afterTextChanged and hides the
        // icon, then closes the keyboard.
        if (useSelfAccount) {
            mRlySelfLayout.setVisibility(View.INVISIBLE);
            mRlyOtherLayout.setVisibility(View.VISIBLE);
            useSelfAccount = false;
            mEditOtherAccount.requestFocus();
            DeviceUtils.showSoftInput2(this, mEditOtherAccount);
        } else {
            mRlySelfLayout.setVisibility(View.VISIBLE);
            mRlyOtherLayout.setVisibility(View.INVISIBLE);
            mEditOtherAccount.setText("");
            useSelfAccount = true;
            DeviceUtils.hideKeyboard(this, mEditOtherAccount);
            mEditOtherAccount.clearFocus();
        }
        // Runs after the flag has flipped, so the text matches the new target. The call fired by
        // setText("") still saw the old value.
        updateRechargeNotify();
    }

    //加载鱼翅充值信息
    private void loadRechargeInfo() {
        // Hides the error layout and shows one non-cancelable loading dialog. The dialog is
        // created once and is not shown a second time when a retry overlaps a running load.
        mLlyShowError.setVisibility(View.GONE);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        if (loadingDialog.isShowing() == false) {
            loadingDialog.showLoading();
        }
        APIHelper.getInstance().getRechargeInfo(new DefaultCallback<RechargeInfoBean>() {
            @Override
            public void onFailure(String errorCode, String message) {
                // On failure the previous goods stay on screen; the error layout appears only when
                // no goods were ever loaded.
                super.onFailure(errorCode, message);
                ToastUtils.showToast(message);
                loadingDialog.dismiss();
                showErrorIfEmpty();
            }

            @Override
            public void onSuccess(RechargeInfoBean bean) {
                super.onSuccess(bean);
                loadingDialog.dismiss();
                if (bean == null) {
                    MasterLog.f("getRechargeInfo fail...");
                    showErrorIfEmpty();
                    return;
                }
                mLlyShowError.setVisibility(View.GONE);
                rechargeInfo = bean;
                // An empty balance is shown as 0.
                String gold = TextUtils.isEmpty(bean.getGoldBalance()) ? "0" : bean.getGoldBalance();
                mTvBalance.setText(String.format(getResources().getString(R.string.balance_yuchi), gold));
                mTvYCNumHint.setText("充值数量  " + bean.getRatioMsg());
                // The first-recharge banner shows only when getFirstPay is "1". Only a value of
                // "0" is passed to saveNetIsFrc.
                mImgvFirstRechargeAd.setVisibility("1".equals(bean.getFirstPay()) ? View.VISIBLE : View.GONE);
                if ("0".equals(bean.getFirstPay())) {
                    FirstRechargeManager.getInstance().saveNetIsFrc(bean.getFirstPay());
                }
                // Each flag below is true when its switch value is "0", the value onSwitchPayType
                // accepts. The saved method is restored if its flag is true. Otherwise the first
                // usable method is chosen, in the order Alipay, WeChat, UnionPay. For example, a
                // saved 2 with WeChat off and Alipay on selects Alipay. If none is usable, the
                // selection is left as it was.
                PaySwitch paySwitch = bean.getPayMethodSwitch();
                if (paySwitch != null) {
                    boolean closeAliPay = "0".equals(paySwitch.aliPay);
                    boolean closeWXPay = "0".equals(paySwitch.weixinPay);
                    boolean closeUnionPay = "0".equals(paySwitch.unionPay);
                    int lastPayType = FirstRechargeManager.getInstance().getPayType();
                    View selectView = null;
                    switch (lastPayType) {
                        case 1:
                            if (closeAliPay) {
                                selectView = mRlyPayAli;
                            }
                            break;
                        case 2:
                            if (closeWXPay) {
                                selectView = mRlyPayWX;
                            }
                            break;
                        case PAY_TYPE_UNION_PAY:
                            if (closeUnionPay) {
                                selectView = mRlyPayYL;
                            }
                            break;
                    }
                    if (selectView != null) {
                        onSwitchPayType(selectView);
                    } else if (closeAliPay) {
                        onSwitchPayType(mRlyPayAli);
                    } else if (closeWXPay) {
                        onSwitchPayType(mRlyPayWX);
                    } else if (closeUnionPay) {
                        onSwitchPayType(mRlyPayYL);
                    }
                }
                // An entry with gold "0" is appended after the server's items, and checkAndPay
                // treats picking it as having no amount. When the server returns a list, the entry
                // is added to the bean's own list.
                final RechargeGoodsInfo lastGoodsInfo = new RechargeGoodsInfo();
                lastGoodsInfo.setGold("0");
                List<RechargeGoodsInfo> list = bean.getList();
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(list.size(), lastGoodsInfo);
                // goodsList is refilled in place because the adapter holds this same list object.
                goodsList.clear();
                goodsList.addAll(list);

                // The adapter and its observer are created on the first successful load only;
                // later loads reuse them.
                if (adapter == null) {
                    adapter = new RechargeAdapter(RechargeActivity.this, goodsList, handler);
                    mYcGridView.setAdapter(adapter);
                    adapterObserver = new DataSetObserver() {
                        @Override
                        public void onChanged() {
                            super.onChanged();
                            updatePayPrice();
                            updateRechargeNotify();
                        }
                    };
                    adapter.registerDataSetObserver(adapterObserver);
                }
                // Fires the observer, so the price and the notice update right after each load.
                adapter.notifyDataSetChanged();
            }
        });
    }

    //支付刷新应付金额显示
    private void updatePayPrice() {
        String payMoney = "";
        try {
            // Multiplies the selected gold by the unit price as decimals; for example, gold "100"
            // at a price of 0.1 gives "10.0". A missing selection or missing info throws and
            // leaves payMoney empty before it is parsed.
            payMoney = new BigDecimal(String.valueOf(adapter.getSelectedGoods().getGold())).
                    multiply(new BigDecimal(String.valueOf(rechargeInfo.getPrice()))
                    ).toString();
        } catch (Exception e) {
        }
        payAmount = NumberUtils.parseDoubleSafe(payMoney);
        mTvPay.setText("立即支付" + payAmount + "元");
    }

    //加载广告
    private void loadAdvertise() {
        // Requests ads for the recharge position. Errors are ignored, and an empty result leaves
        // the ad area hidden.
        AdvertiseManager.getInstance(this).loadAds(this, new String[]{AdvertiseBean.Position.Recharge.getValue()}, "0", new AdvertiseManager.AdUICallBack() {

            @Override
            public void onError(String code, String message) {
            }

            @Override
            public void onSuccess(List<AdvertiseBean> ads) {
                if (ads != null && ads.size() > 0) {
                    showAdvertise(ads);
                }
            }
        });
    }

    //展示广告
    private void showAdvertise(final List<AdvertiseBean> ads) {
        // The ad list is reported to AdvertiseManager before the empty check below.
        AdvertiseManager.getInstance(this.getFragmentActivity()).uploadAdvertise(getFragmentActivity(), ads, "0");

        if (ads == null || ads.size() <= 0) {
            return;
        }
        mScaleRlyAd.setVisibility(View.VISIBLE);
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // Slides advance every 3000 ms while auto-cycling.
        mSliderLayout.setDuration(3000);

        mSliderLayout.setOnViewPaageChangedListener(new SliderLayout.OnViewPageChanged() {

            @Override
            public void onPageChanged(int paramInt) {
                // Each page change sends a dot with the shown ad's id. paramInt indexes ads, which
                // matches the slides because they are added in list order.
                MasterLog.c("v2.1.0-dot", "[RechargeAc Advertise] " + paramInt + " and AdvertiseID is " + ads.get
                        (paramInt).getId());
                DotManager.sendDotWithRid(System.currentTimeMillis() + "", enterTime + "", "v_recharge_advertise", "ac_recharge", "0",
                        ads.get(paramInt).getId());
            }
        });


        for (int i = 0; i < ads.size(); ++i) {
            // At most 8 slides are added; any further ads are skipped.
            if (i == 8) {
                break;
            }
            final AdvertiseBean bean = ads.get(i);
            TextSliderView sliderView = new TextSliderView(this);
            sliderView
                    .description("")
                    .image(bean.url)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .error(R.drawable.ad_default_img_200)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // Each slide captures its own bean, so a click opens the ad that slide
                            // shows.
                            AdvertiseManager.getInstance(RechargeActivity.this).openAdvertise(getFragmentActivity(), bean);
                        }
                    }).errorDisappear(true).empty(R.drawable.ad_default_img_200);

            sliderView.hideDescription();

            mSliderLayout.addSlider(sliderView);
        }

        // A single slide stops cycling and hides the indicator dots; two or more slides cycle with
        // the indicator visible.
        if (mSliderLayout.getSliderCount() == 1) {
            mSliderLayout.stopAutoCycle();
            mSliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        } else {
            mSliderLayout.startAutoCycle();
            mSliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        }
    }

    private void showGiftTip() {
        String giftTip = getIntent().getStringExtra("gift_content");
        // A gift_content intent extra is shown in the tip bar, which the handler hides after 3000
        // ms.
        if (!TextUtils.isEmpty(giftTip)) {
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText(giftTip);
            handler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_TIP, 3000);
        }
    }

    private int getPayType() {
        // Returns 0 when no method is selected; otherwise 1 for Alipay, 2 for WeChat and 3 for
        // UnionPay.
        int payType = 0;
        if (this.selectedPayView != null) {
            switch (this.selectedPayView.getId()) {
                case R.id.rly_pay_ali:
                    payType = 1;
                    break;
                case R.id.rly_pay_wx:
                    payType = 2;
                    break;
                case R.id.rly_pay_yl:
                    payType = PAY_TYPE_UNION_PAY;
                    break;
            }
        }
        return payType;
    }

    @Override
    protected String getPageName() {
        return "page_pay";
    }

    //加载失败且没有充值数据时显示错误布局
    private void showErrorIfEmpty() {
        // Shows the error layout only when no goods are held, so a failed reload keeps an earlier
        // list usable.
        if (goodsList.size() == 0) {
            mLlyShowError.setVisibility(View.VISIBLE);
        }
    }

    //充值文案逻辑更新
    private void updateRechargeNotify() {
        String completeV = getResources().getString(R.string.recharge_reward_msg_complete);
        String msgV = getResources().getString(R.string.recharge_reward_msg);
        String otherV = getResources().getString(R.string.recharge_reward_to_other);
        if (useSelfAccount == false) {
            // The typed account is HTML-escaped before wrapHighlight, so characters such as < are
            // shown as text rather than parsed by Html.fromHtml.
            mTvRechargeNotify.setText(Html.fromHtml(msgV + otherV + wrapHighlight(TextUtils.htmlEncode(mEditOtherAccount.getText().toString().trim()))));
        } else {
            // For the user's own account, the complete message is shown when the adapter does not
            // exist yet, when isSingleRarePower is set, or when the selected goods has no reward
            // text or cannot be read. Otherwise the reward text is highlighted after the base
            // message.
            if (this.adapter == null || this.adapter.isSingleRarePower == true) {
                mTvRechargeNotify.setText(completeV);
            } else {
                String gold = "";
                try {
                    gold = this.adapter.getSelectedGoods().getRechargeRewardMsg();
                } catch (Exception e) {

                }
                if (TextUtils.isEmpty(gold)) {
                    mTvRechargeNotify.setText(completeV);
                } else {
                    mTvRechargeNotify.setText(Html.fromHtml(msgV + " " + wrapHighlight(gold)));
                }
            }
        }
    }

    /**
     * Wraps the string in an orange font tag for Html.fromHtml. It does no escaping itself, so
     * callers must escape any user input.
     */
    private String wrapHighlight(String str) {
        return "<font color=\"#ff7700\">" + str + "</font>";
    }
}
