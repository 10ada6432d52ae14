/*
 * Lets a user change their nickname after confirming with an auth code, and shows the cost and
 * current balance. onCreate registers with EventBus, fills the views from cached user data and
 * asks the server for cost info. Clicks then drive requestAuthCode and commitNickname, which check
 * network, input and phone binding before calling APIHelper. Server failures go through
 * handleError, which picks a toast or the recharge dialog by status code. A UserInfoEvent only
 * sets needRefresh, and the reload happens on the next onResume. The countdown timer and the
 * EventBus registration are released in onDestroy.
 */
package tv.douyu.view.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.DialogUtil;
import com.dy.live.widgets.dialog.ITwoButtonListener;

import de.greenrobot.event.EventBus;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import com.dy.live.utils.CommonUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.ModifyNicknameCostBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.view.eventbus.UserInfoEvent;
import tv.douyu.view.helper.span.RichTextBuilder;

/**
 * 修改用户昵称
 */
public class ModifyNickNameActivity extends BaseGestureBackActivity implements View.OnClickListener {

    @InjectView(R.id.tv_nickname)
    TextView tvNickName;
    @InjectView(R.id.tv_balance)
    TextView tvBalance;
    @InjectView(R.id.tv_insufficient_balance)
    TextView tvInsufficientBalance;
    @InjectView(R.id.tv_recharge)
    TextView tvReCharge;
    @InjectView(R.id.et_nickname)
    EditText etNickName;
    @InjectView(R.id.et_auth_code)
    EditText etAuthCode;
    @InjectView(R.id.btn_get_auth_code)
    Button btnAuthCode;
    @InjectView(R.id.btn_commit)
    Button btnCommit;
    @InjectView(R.id.tv_yuchi_count_tips_1)
    TextView tvYuchiCountTips1;
    @InjectView(R.id.tv_yuchi_count_tips_2)
    TextView tvYuchiCountTips2;
    private static final int MAX_NICKNAME_LENGTH = 50;
    /**
     * Created once in setupViews and reused by commitNickname. It is not cancelable, so the user
     * cannot dismiss it while the request runs.
     */
    private SweetAlertDialog progressDialog;
    private static final int DEBOUNCE_DELAY_MS = 500;
    /**
     * The auth-code button stays disabled for COUNT_DOWN_MS, and its label is updated every
     * ONE_SECOND_MS.
     */
    private static final int ONE_SECOND_MS = 1000;
    private static final int COUNT_DOWN_MS = 60000;
    /**
     * Value of isEnoughPay that means the balance covers the cost. Any other value shows the
     * insufficient-balance text.
     */
    private static final int DEFAULT_ONE = 1;

    /**
     * Codes from ERROR_CODE_RANGE_START to ERROR_CODE_RANGE_END inclusive show the server's own
     * message in handleError.
     */
    private static final int ERROR_CODE_RANGE_START = 110001;
    private static final int ERROR_CODE_RANGE_END = 110009;
    private static final int ERROR_NICKNAME_INVALID = 110013;
    private static final int ERROR_CODE_110014 = 110014;

    private static final int ERROR_CODE_112017 = 112017;
    private static final int ERROR_NEED_RECHARGE = 119001;


    /**
     * Set by onEventMainThread and read in onResume. Nothing here clears it, so once it is set,
     * every later resume reloads cost and user info.
     */
    private boolean needRefresh;
    private CountDownTimer countDownTimer;
    /**
     * Last nickname reported to analytics on focus loss, so the same text is not reported twice in
     * a row.
     */
    private String lastNickName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        // Registered before loadCostInfo and unregistered in onDestroy. setupViews follows
        // setContentView because it works on the layout's views.
        EventBus.getDefault().register(this);
        setupViews();
        loadCostInfo();
    }

    /**
     * 监听到该事件表示需要刷新界面
     */
    public void onEventMainThread(UserInfoEvent event) {
        // EventBus delivers this on the main thread. Only the flag is set, so the network reloads
        // wait until the screen is resumed.
        needRefresh = true;
    }

    private void setupViews() {
        tvReCharge.setOnClickListener(this);
        btnAuthCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        // The initial nickname and balance come from UserInfoManger's cache, with the balance
        // under the "yu_ci" config key, each formatted into a string resource.
        String nickName = UserInfoManger.getInstance().getNicknameValue();
        tvNickName.setText(String.format(getResources().getString(R.string.nickname_with_content), nickName));
        String balance = UserInfoManger.getInstance().getConfigString("yu_ci");
        tvBalance.setText(String.format(getResources().getString(R.string.balance_with_content), balance));
        // 设置进度条
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setCancelable(false);//loading是否可按取消
        etNickName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Reports to analytics only when the field loses focus holding a non-empty trimmed
                // value that differs from lastNickName. For example, typing "abc", leaving,
                // returning and leaving again reports it once.
                if (!hasFocus) {
                    String nickName = etNickName.getText().toString().trim();
                    if (!TextUtils.isEmpty(nickName) && !TextUtils.equals(nickName, lastNickName)) {
                        PointManager.getInstance().dot("click_mem_nname_new|page_my");
                        lastNickName = nickName;
                    }
                }
            }
        });
        etAuthCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Logs the tap on finger lift. Returning false lets the EditText still handle the
                // touch, so focus and cursor work as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PointManager.getInstance().dot("click_mem_nname_voicecode|page_my");
                }
                return false;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both reloads update tvBalance; loadUserInfo does so after saving the freshly fetched
        // user to the cache.
        if (needRefresh) {
            loadCostInfo();
            loadUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            // Cancelling stops further ticks from touching the button once the screen is gone; the
            // timer is null if no code was ever requested.
            countDownTimer.cancel();
        }
    }

    /**
     * 加载该操作的信息
     */
    private void loadCostInfo() {
        // The result arrives asynchronously, and the callbacks update the views directly.
        APIHelper.getInstance().getModifyNicknameCost(this, new DefaultCallback<ModifyNicknameCostBean>() {
            @Override
            public void onSuccess(ModifyNicknameCostBean costBean) {
                super.onSuccess(costBean);
                RichTextBuilder builder = new RichTextBuilder(ModifyNickNameActivity.this, String.format(getResources().getString(R.string.modify_nickname_yuchi_count_tips), costBean.getFirst(), costBean.getNext()));
                builder.setColorResource(R.color.text_color_orange).colorText(costBean.getFirst() + getResources().getString(R.string.yuchi));
                builder.setColorResource(R.color.text_color_orange).colorText(costBean.getNext() + getResources().getString(R.string.yuchi));
                // Both tip texts come straight from the server's first and next messages.
                tvYuchiCountTips1.setText(costBean.getFirstMsg());
                tvYuchiCountTips2.setText(costBean.getNextMsg());
                // The insufficient-balance text is hidden only when isEnoughPay equals
                // DEFAULT_ONE.
                tvInsufficientBalance.setVisibility(costBean.getIsEnoughPay() == DEFAULT_ONE ? View.GONE : View.VISIBLE);
                // The balance is re-read from the cache both here and in onFailure, so tvBalance
                // shows the cached value whatever the request's outcome.
                String balance = UserInfoManger.getInstance().getConfigString("yu_ci");
                tvBalance.setText(String.format(getResources().getString(R.string.balance_with_content), balance));
            }

            @Override
            public void onFailure(String statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                String balance = UserInfoManger.getInstance().getConfigString("yu_ci");
                tvBalance.setText(String.format(getResources().getString(R.string.balance_with_content), balance));
            }
        });
    }

    private void loadUserInfo() {
        APIHelper.getInstance().getUserInfo(this, new LoginCallback() {
            @Override
            public void onSuccess(UserBean userBean) {
                super.onSuccess(userBean);
                // Saved before "yu_ci" is read, so the balance shown is the fresh one. A failed
                // fetch leaves the old text in place.
                UserInfoManger.getInstance().saveUser(userBean);
                String balance = UserInfoManger.getInstance().getConfigString("yu_ci");
                tvBalance.setText(String.format(getResources().getString(R.string.balance_with_content), balance));
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    /*
    * 监听点击事件
    * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge:
                // 充值
                PointManager.getInstance().dot("click_mem_nname_pay|page_my");
                // This click and the recharge dialog's confirm both only show this fixed toast.
                ToastUtils.showToast("暂不支持充值哦，请去正式版充值~\n");
                break;
            case R.id.btn_get_auth_code:
                //获取验证码
                PointManager.getInstance().dot("click_mem_nname_get_voicecode|page_my");
                requestAuthCode();
                break;
            // Submits only when CommonUtils.isFastClick returns false, and the analytics event is
            // logged just for clicks that submit.
            case R.id.btn_commit:
                //提交
                if (!CommonUtils.isFastClick()) {
                    PointManager.getInstance().dot("click_mem_nname_finish|page_my");
                    commitNickname();
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void requestAuthCode() {
        // Checks run in this order: network, a non-empty trimmed nickname, then phone binding. The
        // first check that fails stops the request, and checkPhoneBound shows its own dialog.
        if (!SoraApplication.getInstance().isNetworkAvailable()) {
            ToastUtils.showToast(getString(R.string.network_not_available));
            return;
        }
        String nickName = etNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showToast(getString(R.string.nickname_null_tips));
            return;
        }
        if (checkPhoneBound()) {
            APIHelper.getInstance().requestModifyNicknameAuthCode(this, nickName, new DefaultCallback<Object>() {
                @Override
                public void onSuccess(Object response) {
                    // The countdown starts only after the server accepts the request, and focus
                    // then moves to the code field so the code can be typed.
                    super.onSuccess(response);
                    //显示倒计时
                    startCountDown();
                    etAuthCode.requestFocus();
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    handleError(code, msg);
                }
            });
        }

    }

    /**
     * 检查是否绑定手机号
     */
    private boolean checkPhoneBound() {
        boolean isBound = false;
        // True only when the cached "phone_status" is exactly "1"; a missing value compares false.
        // Otherwise it opens the bind-mobile dialog and returns false, so the callers send
        // nothing.
        if ("1".equals(UserInfoManger.getInstance().getConfigString("phone_status"))) {//检查是否绑定手机号
            isBound = true;
        } else {
            PlayerDialogManager dialogManager = new PlayerDialogManager(this);
            dialogManager.showMobileBindDialogWithTitle(false, getString(R.string.bind_mobile_modify_nickname_tips), MobilePlayerActivity.class.getName(), null);
        }
        return isBound;
    }

    private void startCountDown() {
        // Each call replaces the field with a new timer, and onDestroy cancels whichever timer the
        // field holds last.
        countDownTimer = new CountDownTimer(COUNT_DOWN_MS, ONE_SECOND_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnAuthCode.setEnabled(false);
                btnAuthCode.setBackgroundResource(R.drawable.voice_txt_bg);
                // Shows whole seconds left by integer division; for example, 42500 ms left gives
                // 42. The button is kept disabled on every tick.
                btnAuthCode.setText(String.format(getResources().getString(R.string.calling_count_down), millisUntilFinished / ONE_SECOND_MS));
            }

            @Override
            public void onFinish() {
                // Restores the button's enabled state, background and label so a new code can be
                // requested.
                btnAuthCode.setEnabled(true);
                btnAuthCode.setBackgroundResource(R.drawable.send_yuwan_btn_bg);
                btnAuthCode.setText(getResources().getString(R.string.to_obtain));
            }
        };
        countDownTimer.start();
    }

    /**
     * 处理错误
     */
    private void handleError(String statusCode, String errorMsg) {
        // statusCode is parsed as a decimal integer, so it must be numeric. For example, "110005"
        // falls in the range and shows errorMsg, "110013" shows the local invalid-nickname text,
        // and "119001" opens the recharge dialog.
        int code = Integer.parseInt(statusCode);
        if (code >= ERROR_CODE_RANGE_START && code <= ERROR_CODE_RANGE_END) {
            ToastUtils.showToast(errorMsg);
            return;
        }
        // ERROR_CODE_112017 and any unlisted code show the server message unchanged.
        switch (code) {
            case ERROR_NICKNAME_INVALID:
                ToastUtils.showToast(getResources().getString(R.string.nickname_invalidate));
                break;
            case ERROR_CODE_112017:
                ToastUtils.showToast(errorMsg);
                break;
            case ERROR_NEED_RECHARGE:
                // 去充值
                showRechargeDialog();
                break;
            default:
                ToastUtils.showToast(errorMsg);
                break;
        }
    }


    /**
     * 展示充值提示框
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showRechargeDialog() {
        PointManager.getInstance().dot("show_mem_nname_pay_remind|page_my");
        // getFragmentManager here is the framework fragment manager, which needs API 11; that is
        // why the method carries the target annotation.
        DialogUtil.showTwoButtonDialog(getFragmentManager(), getResources().getString(R.string.hint), getString(R.string.insufficient_yuchi_recharge_tips), getString(R.string.confirm), getString(R.string.more_consider), new ITwoButtonListener() {
            // Cancel only closes the dialog and does nothing else.
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                PointManager.getInstance().dot("click_mem_nname_pay_cfm|page_my");
                ToastUtils.showToast("暂不支持充值哦，请去正式版充值~\n");
            }
        });
    }

    /**
     * 提交
     */
    private void commitNickname() {
        // Runs the same checks as requestAuthCode plus a non-empty trimmed auth code. Every
        // validation toast returns before the progress dialog is shown.
        if (!SoraApplication.getInstance().isNetworkAvailable()) {
            ToastUtils.showToast(getString(R.string.network_not_available));
            return;
        }
        String nickName = etNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showToast(getString(R.string.nickname_null_tips));
            return;
        }
        String verifyCode = etAuthCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast(getString(R.string.auth_code_null_tips));
            return;
        }
        if (checkPhoneBound()) {
            // The dialog stays up across two requests: the modify call and then a user-info fetch.
            // It is dismissed in that fetch's onFinish, or in the modify call's onFailure.
            progressDialog.setTitleText(getString(R.string.modify_nickname_ing));
            progressDialog.show();
            APIHelper.getInstance().modifyNickname(this, nickName, verifyCode, new DefaultCallback<Object>() {
                @Override
                public void onSuccess(Object response) {
                    super.onSuccess(response);
                    // After a successful change, the user is reloaded so the cache holds the new
                    // data before the screen closes.
                    APIHelper.getInstance().getUserInfo(ModifyNickNameActivity.this, new LoginCallback() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(UserBean userBean) {
                            super.onSuccess(userBean);
                            UserInfoManger.getInstance().saveUser(userBean);
                            ToastUtils.showToast(getString(R.string.nickname_modify_success));
                            // RESULT_OK tells the caller that the nickname changed. finish
                            // follows, and the success event is logged after it.
                            setResult(RESULT_OK);
                            finish();
                            PointManager.getInstance().dot("show_mem_nname_finish_succ|page_my");
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            // The modify call had succeeded, but here only a failure event is
                            // logged and the screen stays open.
                            super.onFailure(code, msg);
                            PointManager.getInstance().dot("show_mem_nname_finish_fail|page_my", "", DotUtil.buildErrorMsgParams(msg));
                        }
                    });
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    // handleError picks the toast or the recharge dialog first; then the progress
                    // dialog is closed and the error message goes to analytics.
                    handleError(code, msg);
                    progressDialog.dismiss();
                    PointManager.getInstance().dot("show_mem_nname_finish_fail|page_my", "", DotUtil.buildErrorMsgParams(msg));
                }
            });
        }
    }
}
