/*
 * Screen where a user coming from a third-party sign-in confirms or edits a nickname and
 * registers. initViews reads the platform, nickname, image URL and union id from the launching
 * intent and prefills the name field. register checks the network, a non-empty name and the
 * agreement checkbox, then sends the four values to ssoThirdRegister after a one-second delay.
 * Returned tokens are saved and user info is fetched; on success the user is saved, the screen
 * finishes and a BindMobileDialogEvent carrying the caller name is posted. The back key opens a
 * confirmation dialog instead of closing the screen directly.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.BindMobileDialogEvent;
import tv.douyu.view.eventbus.HomeUpdateEvent;

public class NicknameActivity extends BaseGestureBackActivity {
	private MyAlertDialog alertDialog;
	private String fromActivityName;
	private SweetAlertDialog progressDialog;

	@InjectView(R.id.user_txt)
	EditText user_txt;
	@InjectView(R.id.agreement_cb)
	CheckBox agreement_cb;
	@InjectView(R.id.register_txt)
	TextView register_txt;
	//平台名
	private String platform;
	//昵称
	private String nickname;
	//图片地址
	private String imgUrl;
	//唯一id
	private String unionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nickname);
		// initViews touches the injected widgets, so they must already be bound once the layout is
		// set.
		initViews();
	}

	protected void initViews() {
		// The caller name is used twice: on exit, where "CheckForUpdate" triggers a
		// HomeUpdateEvent, and in the event posted after login.
		fromActivityName = getIntent().getStringExtra("fromActivityName");
		progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
		// The dialog cannot be cancelled by the user, so only the request callbacks hide it.
		progressDialog.setCancelable(false);
		// setFlags replaces every paint flag with the underline alone, which is why anti-aliasing
		// is switched back on in the next line.
		register_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		register_txt.getPaint().setAntiAlias(true);

		Intent intent = getIntent();
		platform = intent.getStringExtra("platform");
		nickname = intent.getStringExtra("nickname");
		imgUrl = intent.getStringExtra("img_url");
		unionId = intent.getStringExtra("unionId");
		// If the intent has no nickname, the field starts empty and register stops at
		// checkNicknameInput.
		user_txt.setText(nickname);

	}

	private boolean checkNicknameInput() {
		// Only an empty field fails; a name made only of spaces passes because the text is not
		// trimmed.
		if(user_txt.getText().toString().length() < 1) {
			ToastUtils.showToast("");
			return false;
		}
		return true;
	}

	public void goToVersionWeb(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("url", APIHelper.getInstance().getProtocolUrl());
		bundle.putString("title", "\u7528\u6237\u6ce8\u518c\u534f\u8bae");
		SwitchUtil.startActivity(getFragmentActivity(), WebActivity.class, bundle);
	}

	public void register(View v) {
		// The checks run in the order network, nickname, agreement, and each one returns early
		// after showing its own toast.
		if(!SoraApplication.getInstance().isNetworkConnected()) {
			ToastUtils.showToast(getString(R.string.network_disconnect));
			return;
		}
		if(!checkNicknameInput())
			return;
		if(!agreement_cb.isChecked()) {
			ToastUtils.showToast("\u8bf7\u5148\u540c\u610f\u6597\u9c7c\u534f\u8bae");
			return;
		}
		progressDialog.setTitleText("\u6b63\u5728\u8bbe\u7f6e\u6635\u79f0..");
		progressDialog.show();
		// The request is posted to the decor view one second later. The name is read when the
		// runnable runs, so any edit made during that second is what gets sent.
		getWindow().getDecorView().postDelayed(new Runnable() {

			@Override
			public void run() {
				String nickname = user_txt.getText().toString();
                MasterLog.f("tag","platform:"+ platform);
                MasterLog.f("tag","nickname:"+ nickname);
                MasterLog.f("tag","img_url:"+ imgUrl);
                MasterLog.f("tag","unionId:"+ unionId);
				// The result goes to createRegisterCallback, which hands the tokens on to
				// loginWithToken.
				APIHelper.getInstance().ssoThirdRegister(platform, nickname, imgUrl, unionId, createRegisterCallback());
			}
		}, 1000L);
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	private void showExitDialog() {
		// A new dialog is built only when none is showing, so repeated back presses do not stack
		// dialogs.
		if(alertDialog == null || !alertDialog.isShowing()) {
			alertDialog = new MyAlertDialog(this);
			alertDialog.showPositiveButton("");
			alertDialog.setNegativeText("");
			alertDialog.setMessage("");
			alertDialog.setCallback(new MyAlertDialog.EventCallBack() {

				@Override
				public void onPositiveClick() {
					// Only the positive button closes the screen; the empty negative handler
					// leaves it open.
					if("CheckForUpdate".equals(fromActivityName)) {
						EventBus.getDefault().post(new HomeUpdateEvent());
					}
					finish();
				}

				@Override
				public void onNegativeClick() {

				}
			});
			alertDialog.show();
		}
	}

	protected DefaultCallback createRegisterCallback() {
		return new DefaultCallback<SsoTokenBeans>() {

			@Override
			public void onFinish() {
				super.onFinish();
				// Hides the progress dialog when the register request ends.
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(SsoTokenBeans result) {
				loginWithToken(result);
			}

			@Override
			public void onFailure(String errorInfo, String data) {
				// A NullPointerException while showing the message is caught and ignored, so the
				// failure then passes without a toast.
				try {
					ToastUtils.showToast(data);
				} catch(NullPointerException e) {

				}
			}
		};
	}

	private void loginWithToken(SsoTokenBeans result) {
		// A null result does nothing further: the screen stays open and no message is shown.
		if(result != null) {
			// The tokens are stored before the user-info request. Nothing here removes them if
			// that request fails.
			UserInfoManger.getInstance().saveTokens(result);
			progressDialog.setTitleText("");
			progressDialog.show();
			APIHelper.getInstance().getUserInfo(getFragmentActivity(), new LoginCallback() {

				@Override
				public void onSuccess(UserBean result) {
					super.onSuccess(result);
					progressDialog.dismiss();
					UserInfoManger.getInstance().saveUser(result);
					// The screen finishes before the event is posted, and the event carries the
					// caller name read in initViews.
					finish();
					EventBus.getDefault().post(new BindMobileDialogEvent(fromActivityName));
				}

				@Override
				public void onFailure(String errorInfo, String data) {
					super.onFailure(errorInfo, data);
					progressDialog.dismiss();
					// On failure the returned data is shown as a toast and the screen stays open
					// for another attempt.
					ToastUtils.showToast(data);
				}
			});
		}
	}

}
