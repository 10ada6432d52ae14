/*
 * Binds an email address to the account in two steps: the user requests a verification email, then
 * enters the six-digit code to confirm. A 60-second resend countdown survives across visits
 * because the last send time and the typed address are saved in shared preferences. sendState
 * drives the look, text and enabled state of the send label: 0 means ready, 1 counting down, 2
 * limit reached. Server replies arrive through DefaultStringCallback objects, which update the
 * state, show toasts and close the progress dialog. On a successful bind, a masked copy of the
 * address is stored and the screen finishes with RESULT_OK.
 */
package tv.douyu.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;

import java.util.HashMap;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.ValidateUtils;
import tv.douyu.view.view.AutoCompleteEditText;

public class EmailBindActivity extends BaseGestureBackActivity implements
		View.OnClickListener, View.OnFocusChangeListener,
		AutoCompleteEditText.AutoCompleteEditTextListener {

	private static final String QQ_EMAIL_SUFFIX = "@qq.com";
	private static final String LAST_QQ_NUMBER_KEY = "last_qq_number";
	private static final String LAST_EMAIL_CODE_TIME_KEY = "last_email_code_time";
	private AutoCompleteEditText emailInput;
	private EditText codeInput;
	private Button validateButton;
	private TextView codeText;
	private ImageView clearEmailButton;
	private ImageView clearCodeButton;
	private SweetAlertDialog progressDialog;
	/**
	 * Becomes false once the user has asked for a code, which switches the ready label from the
	 * first-time text to the resend text.
	 */
	private boolean canResend = true;
	private CountDownTimer countDownTimer;
	/**
	 * Epoch milliseconds of the last successful send, read back from preferences.
	 */
	private Long lastSendTime;
	/**
	 * The label is refreshed on typing only in state 0, so typing cannot re-enable it during a
	 * countdown or after the limit is reached.
	 */
	private int sendState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_bind);
		initialize();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so its callbacks no longer update this screen's views.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

        // The typed address is saved on every exit, so that initialize can restore both it and the
        // countdown next time.
        ShardPreUtils.getInstance().putDefaultString(LAST_QQ_NUMBER_KEY, emailInput.getText().toString().trim());
	}

	private void initialize() {
		bindViews();

        String email = ShardPreUtils.getInstance().getDefaultString(LAST_QQ_NUMBER_KEY);
        // The countdown is restored only when an address was saved. For example, a send 20 s ago
        // gives passedTime 20 and a 40-second countdown; 60 s or more leaves the label ready.
        if (!TextUtils.isEmpty(email)) {
            lastSendTime = ShardPreUtils.getInstance().getDefaultLong(LAST_EMAIL_CODE_TIME_KEY);
            int passedTime = (int)((System.currentTimeMillis() - lastSendTime) / 1000);
            if (passedTime < 60) {
                startCountdown(60 - passedTime);
                // Set after startCountdown, so the label shows the resend text when this countdown
                // ends.
                canResend = false;
            }
            emailInput.setText(email);
        }

		// One dialog serves both sending and verifying. It cannot be cancelled, so only the
		// callbacks close it.
		progressDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		progressDialog.getProgressHelper().setBarColor(
				Color.parseColor("#A5DC86"));
		progressDialog.setCancelable(false);

	}

	private void bindViews() {
		emailInput = (AutoCompleteEditText) findViewById(R.id.email_txt);
		codeInput = (EditText) findViewById(R.id.code_edittext);
		validateButton = (Button) findViewById(R.id.validate_email_btn);
		codeText = (TextView) findViewById(R.id.code_text);
		clearEmailButton = (ImageView) findViewById(R.id.clear);
		clearCodeButton = (ImageView) findViewById(R.id.clear_code);

		validateButton.setOnClickListener(this);
		codeText.setOnClickListener(this);
		clearEmailButton.setOnClickListener(this);
		emailInput.setListener(this);
		emailInput.setOnFocusChangeListener(this);
		codeInput.setOnFocusChangeListener(this);
		clearCodeButton.setOnClickListener(this);

		// Requests focus and the keyboard one second after the views are bound.
		emailInput.postDelayed(new Runnable() {
			@Override
			public void run() {
				/** 自动弹出键盘 **/
				emailInput.requestFocus();
				DeviceUtils.showSoftInput2(EmailBindActivity.this, emailInput);
			}
		}, 1000);
	}

	private void startCountdown(int seconds) {
		// 倒计时
		updateSendState(1);
		// Ticks once a second and shows the whole seconds left; for example, 42500 ms left reads
		// 42 by integer division. onFinish returns to state 0, which checks the address again.
		countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				codeText.setText(millisUntilFinished / 1000 + "s后重发");
			}

			@Override
			public void onFinish() {
				updateSendState(0);
			}
		}.start();
	}

	private void restartCountdown() {
		startCountdown(60);
	}

	private void updateSendState(int sendState) {
		this.sendState = sendState;
		switch (sendState) {
		case 0:
			String email = emailInput.getText().toString().trim();
			// The label is enabled only for an address of at least 11 characters; the full format
			// check happens later, in sendVerificationCode.
			if (TextUtils.isEmpty(email) || email.length() < 11) {
				codeText.setBackgroundResource(R.drawable.shape_email_code_disable_bg);
				codeText.setEnabled(false);
			} else {
				codeText.setBackgroundResource(R.drawable.send_yuwan_btn_bg);
				codeText.setEnabled(true);
			}
			if (canResend) {
				codeText.setText("获取验证邮件");
			} else {
				codeText.setText("重新获取");
			}
			break;

		case 1:
			// State 1 leaves the current text in place, and the countdown ticks overwrite it.
			codeText.setBackgroundResource(R.drawable.shape_email_code_disable_bg);
			codeText.setEnabled(false);
			break;

		case 2:
			codeText.setBackgroundResource(R.drawable.shape_email_code_disable_bg);
			codeText.setText("验证次数已达上限");
			codeText.setEnabled(false);
			break;
		}
	}

	private void sendVerificationCode() {
		String email = emailInput.getText().toString().trim();

		// These checks run before the request, so invalid input or a missing network never reaches
		// the server or opens the dialog.
		if (!ValidateUtils.isEmail(email)) {
			ToastUtils.show("您输入的邮箱格式不正确");
			return;
		}

		if (!SoraApplication.getInstance().isNetworkConnected()) {
			ToastUtils.show("网络未连接");
			return;
		}

		APIHelper.getInstance().sendVerifyEmail(email, createSendCallback());

		progressDialog.setTitleText("请稍候...");
		progressDialog.show();
	}

	private DefaultStringCallback createSendCallback() {
		return new DefaultStringCallback() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
                // The send time is stored only on success, so a failed request leaves no countdown
                // to restore next time.
                ShardPreUtils.getInstance().putDefaultLong(LAST_EMAIL_CODE_TIME_KEY, System.currentTimeMillis());
				ToastUtils.show("验证邮件已发送,请注意查收");
				// A full 60-second countdown keeps the label disabled until it ends.
				restartCountdown();
				DeviceUtils.showSoftInput2(EmailBindActivity.this, codeInput);
				progressDialog.dismiss();
			}



			@Override
			public void onFailure(String code, String msg) {
				super.onFailure(code, msg);
				// 发送次数已达上限 112035
				handleSendError(code);
				ToastUtils.show(msg);
				progressDialog.dismiss();
			}
		};
	}

	private void handleSendError(String code) {
		// Any other failure code returns to state 0 so the user can try again.
		if (TextUtils.equals(code, "112035")) {
			updateSendState(2);
		} else {
			updateSendState(0);
		}
	}

	private void verifyCode() {
		String email = emailInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();

		/** 数据验证 **/
		if (!ValidateUtils.isEmail(email)) {
			ToastUtils.show("您输入的邮箱格式不正确");
			return;
		}

		if (!SoraApplication.getInstance().isNetworkConnected()) {
			ToastUtils.show("网络未连接");
			return;
		}

		// The code must be exactly six characters after trimming.
		if (code.length() != 6) {
			ToastUtils.show("请输入正确的验证码");
			return;
		}

		APIHelper.getInstance().bindVerifyEmail(email, code,
				createVerifyCallback());

		progressDialog.setTitleText("验证中...");
		progressDialog.show();
	}

	private DefaultStringCallback createVerifyCallback() {
		return new DefaultStringCallback() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				PointManager.getInstance().dot("show_mem_mail_address_succ|page_my");
				ToastUtils.show("验证成功");
				// Stores the masked address and sets email_status to "1" before the result is set
				// and the screen closes.
				saveBoundEmail();
				EmailBindActivity.this.setResult(RESULT_OK);
				finish();
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(String code, String msg) {
				super.onFailure(code, msg);

				// The server message is logged as the em field of a JSON object, for example
				// {"em":"..."}.
				Map<String, String> params = new HashMap<String, String>();
				params.put("em", msg);
				PointManager.getInstance().dot("show_mem_mail_address_fail|page_my",
						JSON.toJSONString(params));

				ToastUtils.show(msg);
				progressDialog.dismiss();
				handleVerifyError(code);
			}
		};
	}

	private void handleVerifyError(String code) {
		// On code 112029 the running countdown is cancelled, so its onFinish cannot move the state
		// from 2 back to 0.
		if (TextUtils.equals(code, "112029")) {
			if (countDownTimer != null)
				countDownTimer.cancel();
			updateSendState(2);
		}
	}

	/**
	 * 友盟SDK分析
	 */
	@Override
	protected void onResume() {
		super.onResume();
		UMengUtils.onPageStart(this, "邮箱绑定");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMengUtils.onPageEnd(this, "邮箱绑定");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With no break here, clearing the address also clears the code field.
		case R.id.clear:
			emailInput.setText("");
		case R.id.clear_code:
			codeInput.setText("");
			break;
		case R.id.code_text:
			// Set before sending, so every later ready label reads as a resend.
			canResend = false;
			sendVerificationCode();
			break;
		case R.id.validate_email_btn:
			PointManager.getInstance().dot("click_mem_mail_address_send|page_my");
			verifyCode();
			break;

		}
	}

	@Override
	public void onInputClick() {
		PointManager.getInstance().dot("click_mem_mail_address|page_my");
	}

	@Override
	public void onEmailChanged(String emailPreffix) {
		if (sendState == 0) {
			updateSendState(0);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each clear button is visible only while its own field has focus.
		switch (v.getId()) {
		case R.id.email_txt:
			if (hasFocus) {
				clearEmailButton.setVisibility(View.VISIBLE);
			} else {
				clearEmailButton.setVisibility(View.GONE);
			}
			break;
		case R.id.code_edittext:
			if (hasFocus) {
				clearCodeButton.setVisibility(View.VISIBLE);
			} else {
				clearCodeButton.setVisibility(View.GONE);
			}
			break;
		}
	}

    /**
     * 保存已绑定的邮箱地址,部分隐藏
     */
    private void saveBoundEmail() {
        String originEmail = emailInput.getText().toString().trim();
        originEmail = originEmail.replace(QQ_EMAIL_SUFFIX, "");
        String dstEmail = originEmail.substring(0, originEmail.length() - 4);
        dstEmail += "****";
        dstEmail += QQ_EMAIL_SUFFIX;
        UserInfoManger.getInstance().setStringValue("email", dstEmail);
        UserInfoManger.getInstance().setStringValue("email_status", "1");
    }



}
