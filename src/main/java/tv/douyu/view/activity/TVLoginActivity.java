/*
 * Confirms and completes a login started by scanning a code, using the `scan_code` extra from the
 * launching intent. On creation it shows a blocking progress dialog while `checkTvLogin` validates
 * the code. A failure from that check, or from `login`, switches the screen to an error state
 * through `showState`. The `state` field then decides what the main button does: it logs in while
 * the state is normal, and otherwise it cancels and reopens `ScannerActivity`. The cancel button
 * and the back key both send `cancelTvLogin` for the same code before the activity finishes.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;

/**
 * 扫码登录页面
 */
public class TVLoginActivity extends BaseGestureBackActivity implements View.OnClickListener {
    private static final String TAG = "TVLoginActivity";

    /**
     * STATE_NORMAL is the only state in which the main button logs in; the three other values all
     * relabel it to rescan and only differ in message and icon.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_INVALID = 1;
    private static final int STATE_REPEAT = 2;
    private static final int STATE_CONNECT_FAILED = 3;

    private ImageView statueImageView;
    private TextView errorInfoView;
    private TextView cancelView;
    private TextView loginView;
    private SweetAlertDialog progressDialog;

    /**
     * Holds the value last passed to showState; it starts as normal and is read by onClick to pick
     * the button's action.
     */
    private int state = STATE_NORMAL;

    /**
     * Replaced in readScanCode by the intent extra, which is null when the launching intent has no
     * `scan_code`.
     */
    private String scanCode = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_login);
        // The scan code is read before checkLogin runs, and the views and dialog are built first
        // because the check's callbacks use both.
        readScanCode();
        initContentViews();
        checkLogin();
    }

    private void readScanCode() {
        Intent intent = getIntent();
        scanCode = intent.getStringExtra("scan_code");
    }

    private void initContentViews() {
        statueImageView = (ImageView) findViewById(R.id.statue_imageview);
        errorInfoView = (TextView) findViewById(R.id.error_info);
        cancelView = (TextView) findViewById(R.id.cancel_tv_login);
        loginView = (TextView) findViewById(R.id.tv_login);
        cancelView.setOnClickListener(this);
        loginView.setOnClickListener(this);

        // The progress dialog cannot be cancelled by the user; checkLogin and login show it and
        // their onFinish callbacks dismiss it.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // Any non-normal state means a check or login already failed, so the button
                // cancels this code and returns to the scanner instead of retrying.
                if(state == STATE_NORMAL) {
                    login();
                } else {
                    cancelLogin();
                    Intent intent = new Intent(this, ScannerActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.cancel_tv_login:
                cancelLogin();
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by the back key also notifies the server through cancelLogin, matching the
        // cancel button.
        cancelLogin();
        finish();
    }

    /**
     * Stores the new state first so onClick sees it, then sets button text, error message and
     * icon; an unknown value only updates the field.
     */
    private void showState(int state) {
        this.state = state;
        switch (state) {
            case STATE_NORMAL:
                loginView.setText("登录");
                errorInfoView.setText("");
                statueImageView.setImageResource(R.drawable.tv_login);
                break;
            case STATE_INVALID:
                loginView.setText("重新扫码");
                errorInfoView.setText("登录确认已失效,请重新扫码登录");
                statueImageView.setImageResource(R.drawable.tv_login_invalid);
                break;
            case STATE_REPEAT:
                loginView.setText("重新扫码");
                errorInfoView.setText("其他用户已登录,请重新扫码");
                statueImageView.setImageResource(R.drawable.tv_login_repeat);
                break;
            case STATE_CONNECT_FAILED:
                loginView.setText("重新扫码");
                errorInfoView.setText("网络连接失败,请重新扫码登录");
                statueImageView.setImageResource(R.drawable.tv_login_connect_failed);
                break;
            default:
                break;
        }
    }

    /**
     * 检查扫码登录是否有效
     */
    private void checkLogin() {
        progressDialog.setTitleText("加载中...");
        progressDialog.show();
        // Success is not handled here, so a valid code leaves the screen in its initial normal
        // state with the login button enabled.
        APIHelper.getInstance().checkTvLogin(scanCode, new DefaultStringCallback() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                MasterLog.g(TAG, "checkLogin failed, scancode is " + scanCode + ", errorCode is " + errorCode);
                // Error code "200002" selects the repeat state; any other code, including null,
                // selects the invalid state.
                if (TextUtils.equals(errorCode, "200002")) {
                    showState(STATE_REPEAT);
                } else {
                    showState(STATE_INVALID);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 扫码登录
     */
    private void login() {
        // When the network is unavailable the connect-failed state is shown without sending a
        // request or showing the dialog.
        if (!SoraApplication.getInstance().isNetworkAvailable()) {
            showState(STATE_CONNECT_FAILED);
            return;
        }

        progressDialog.setTitleText("请稍候...");
        progressDialog.show();
        APIHelper.getInstance().tvLogin(scanCode, new DefaultStringCallback() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                MasterLog.g(TAG, "tv login failed, scancode is " + scanCode + ", errorCode is " + errorCode);
                // Uses the same error-code mapping as checkLogin: "200002" gives the repeat state,
                // everything else the invalid state.
                if (TextUtils.equals(errorCode, "200002")) {
                    showState(STATE_REPEAT);
                } else {
                    showState(STATE_INVALID);
                }
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                MasterLog.g(TAG, "tv login success scancode");
                // A successful login closes this screen; there is no separate success state.
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 取消登录
     */
    private void cancelLogin() {
        // The result is only logged, because callers call finish right after starting this request
        // and do not wait for it.
        APIHelper.getInstance().cancelTvLogin(scanCode, new DefaultStringCallback(){
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                MasterLog.g(TAG, "cancelLogin failed scancode is " + scanCode);
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                MasterLog.g(TAG, "cancelLogin success scancode is " + scanCode);
            }
        });
    }
}
