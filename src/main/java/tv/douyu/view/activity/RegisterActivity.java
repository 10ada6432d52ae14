/*
 * Runs the sign-up screen. It checks the nickname and both password fields, then sends the
 * nickname and an MD5 of the password to APIHelper.registerCheck; on success it saves the returned
 * tokens, fetches the user and closes. Server failures are matched by code to messages under the
 * right field, and code 81 opens a captcha dialog that retries with a new register callback. The
 * progress dialog built in setupViews is shared by the register, captcha and auto-login steps, and
 * reportInputChanges records an event only when a field's text has changed since its last report.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.GeeTestUtil;
import tv.douyu.misc.util.MD5;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.GeeTestBean;
import tv.douyu.model.bean.GeeTestResultBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.view.eventbus.BindMobileDialogEvent;
import tv.douyu.view.eventbus.HomeUpdateEvent;
import tv.douyu.view.view.CleanEditText;

public class RegisterActivity extends BaseGestureBackActivity implements View.OnFocusChangeListener {


    /**
     * These fields are assigned by RegisterActivity$$ViewInjector.inject and are null until it
     * runs.
     */
    @InjectView(R.id.user_txt)
    CleanEditText user_txt;

    @InjectView(R.id.password_txt)
    CleanEditText password_txt;

    @InjectView(R.id.confirm_password_txt)
    CleanEditText confirm_password_txt;

    @InjectView(R.id.user_error_txt)
    TextView user_error_txt;

    @InjectView(R.id.password_error_txt)
    TextView password_error_txt;

    @InjectView(R.id.login_txt)
    TextView login_txt;

    @InjectView(R.id.agreement_cb)
    CheckBox agreement_cb;

    /**
     * This is the caller's name. goToLogin forwards it, onBackPressed compares it with
     * CheckForUpdate, and the bind-mobile event carries it after auto-login.
     */
    private String fromActivityName;

    private SweetAlertDialog progressDialog;

    /**
     * The source tag from the intent, or null if the caller gave none; it is attached to every
     * recorded event and forwarded to the login screen.
     */
    private String fac;

    // 需要极验验证的错误码
    private static final String GEETEST_CODE = "81";

    /**
     * These hold the last text reported for each field by reportInputChanges. They start empty, so
     * an untouched field records nothing.
     */
    private String lastUsername = "";

    private String lastPassword = "";

    private String lastConfirmPassword = "";

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // setupViews reads fac from the intent, so it must run before the show event below uses
        // fac.
        setupViews();
        //显示注册
        PointManager.getInstance().dot("show_sign|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", fac}));
    }

    private void setupViews() {
        clearErrors();
        fromActivityName = getIntent().getStringExtra("fromActivityName");
        fac = getIntent().getStringExtra("fac");
        login_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        login_txt.getPaint().setAntiAlias(true);// 抗锯齿

        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        // The dialog cannot be cancelled by the user. The failure and login callbacks dismiss it,
        // and the captcha step receives it.
        progressDialog.setCancelable(false);
        confirm_password_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing done on the last field submits the form; register ignores its View
                // argument, so null is passed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    register(null);
                    return true;
                }
                return false;
            }
        });

        user_txt.setOnFocusChangeListener(this);
        password_txt.setOnFocusChangeListener(this);
        confirm_password_txt.setOnFocusChangeListener(this);
    }

    /**
     * Input events are recorded first, even when submission stops. The checks then run in order
     * and stop at the first problem, so only one message shows: network, agreement box, empty
     * nickname, empty password, password length 5 to 25, empty confirmation, then a match. Lengths
     * count the raw text, spaces included. For example, a 4-character password gets the length
     * error even when the confirmation differs, and so does a 26-character one.
     */
    public void register(View v) {
        reportInputChanges();
        PointManager.getInstance().dot("click_sign_tosign|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", fac}));
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
            return;
        }
        if (!agreement_cb.isChecked()) {
            ToastUtils.showToast("请先同意注册协议");
            return;
        }
        String username = user_txt.getText().toString();
        String password = password_txt.getText().toString();
        String confirmpassword = confirm_password_txt.getText().toString();

        if (username.length() < 1) {
            showUserError("请输入用户名");
            return;
        }
        if (password.length() < 1) {
            showPasswordError("请输入密码");
            return;
        }
        if (password.length() < 5 || password.length() > 25) {
            showPasswordError("密码长度不正确,仅限5到25个字符");
            return;
        }
        if (confirmpassword.length() < 1) {
            showPasswordError("请再次输入密码");
            return;
        }
        if (!confirmpassword.equals(password)) {
            showPasswordError("两次密码输入不一致");
            return;
        }
        // The MD5 of the password is sent, not the plain text; no captcha result is known yet.
        String md5Password = MD5.encode(password);
        progressDialog.setTitleText("注册中...");
        progressDialog.show();
        APIHelper.getInstance().registerCheck(username, md5Password, new GeeTestResultBean(), createRegisterCallback());
    }

    /**
     * Each call builds a new callback; the captcha step gets another one from this method, so its
     * retry is handled the same way.
     */
    protected DefaultCallback createRegisterCallback() {

        return new DefaultCallback<SsoTokenBeans>() {

            @Override
            public void onSuccess(SsoTokenBeans userBeans) {
                super.onSuccess(userBeans);
                clearErrors();
                autoLogin(userBeans);
                //注册成功
                PointManager.getInstance().dot("show_sign_succ|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", fac}));
            }


            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // For code 81 the dialog is left open and handed to the captcha step, and no
                // failure event is recorded.
                if (!GEETEST_CODE.equals(code)) {
                    progressDialog.dismiss();
                    //注册失败
                    PointManager.getInstance().dot("show_sign_fail|com_module", DotUtil.buildKeyValueParams(new String[]{"em", msg == null ? code : msg, "fac", fac}));
                }
                // A null message ends handling here, before any field message is chosen.
                if (msg == null) return;
                // Codes starting with 110 concern the nickname and show under the nickname field;
                // codes starting with 113 show under the password field. Each helper clears the
                // other field's message.
                if ("110001".equals(code)) {
                    showUserError("昵称未填写");
                } else if ("110002".equals(code)) {
                    showUserError("昵称包含敏感内容");
                } else if ("110003".equals(code)) {
                    showUserError("昵称只允许填写数字、汉字、字母和下划线,首位不能为下划线");
                } else if ("110004".equals(code)) {
                    showUserError("昵称不存在");
                } else if ("110005".equals(code)) {
                    showUserError("昵称已被占用，请重新填写");
                } else if ("110011".equals(code)) {
                    showUserError("数字、字母不超过30个，纯汉字不超过10个");
                } else if ("110012".equals(code)) {
                    showUserError("昵称长度应为5~30个字符");
                } else if ("110013".equals(code)) {
                    showUserError("昵称过短");
                } else if ("110014".equals(code)) {
                    showUserError("昵称过长");
                } else if ("113001".equals(code)) {
                    showPasswordError("密码与确认密码不符");
                } else if ("113003".equals(code)) {
                    showPasswordError("新密码与确认新密码不一致，请检查");
                } else if ("113006".equals(code)) {
                    showPasswordError("新密码必须填写");
                } else if ("113005".equals(code)) {
                    showPasswordError("密码必须填写");
                } else if ("113009".equals(code)) {
                    showPasswordError("密码错误");
                } else if (GEETEST_CODE.equals(code)) {
                    //极验验证
                    try {
                        // Here msg holds JSON, which is parsed into the challenge bean. The
                        // current nickname and the MD5 of the current password are then added to
                        // it before the dialog is shown.
                        GeeTestBean obj = JSON.parseObject(msg, GeeTestBean.class);
                        obj.setNickName(user_txt.getText().toString());
                        obj.setPwd(MD5.encode(password_txt.getText().toString()));
                        GeeTestUtil.showGeeTestDialog(RegisterActivity.this, progressDialog, createRegisterCallback(), obj, 1);
                        //显示注册验证码
                        PointManager.getInstance().dot("show_sign_code|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", fac}));
                    } catch (Exception localException) {

                    }
                } else {
                    // Any other code clears the field errors and shows the server message as a
                    // toast.
                    clearErrors();
                    ToastUtils.showToast(msg);
                }
            }
        };
    }

    /**
     * Shows a nickname message and clears the password message, so at most one field message is
     * visible.
     */
    private void showUserError(String str) {
        user_error_txt.setText(str);
        password_error_txt.setText("");
    }

    private void showPasswordError(String str) {
        user_error_txt.setText("");
        password_error_txt.setText(str);
    }

    private void clearErrors() {
        user_error_txt.setText("");
        password_error_txt.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageStart(this, "注册");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "注册");
    }

    /**
     * Opens WebActivity with the protocol URL and the agreement title under the bundle keys url
     * and title.
     */
    public void goToVersionWeb(View v) {
        reportInputChanges();
        Bundle bundle = new Bundle();
        bundle.putString("url", APIHelper.getInstance()
                .getProtocolUrl());
        bundle.putString("title", "用户注册协议");
        SwitchUtil.startActivity(
                getFragmentActivity(),
                WebActivity.class, bundle);
    }

    /**
     * Opens LoginActivity with fac and fromActivityName, then finishes this screen.
     */
    public void goToLogin(View v) {
        reportInputChanges();
        Intent intent = new Intent(getFragmentActivity(), LoginActivity.class);
        intent.putExtra("fac", fac);
        intent.putExtra("fromActivityName", fromActivityName);
        RegisterActivity.this.startActivity(intent);
        RegisterActivity.this.finish();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish closes the screen, and the update event is
        // posted afterwards when needed.
        reportInputChanges();
        RegisterActivity.this.finish();
        postUpdateEventIfNeeded();
    }

    private void postUpdateEventIfNeeded() {
        if ("CheckForUpdate".equals(this.fromActivityName)) EventBus.getDefault()
                .post(new HomeUpdateEvent());
    }

    /**
     * Saves the registration tokens, then requests the user info. On success it saves the user,
     * sets debugMode on the application, closes the screen and posts a BindMobileDialogEvent with
     * fromActivityName; on failure it closes the dialog and shows the message. A null token bean
     * does nothing.
     */
    private void autoLogin(SsoTokenBeans userBeans) {
        if (userBeans != null) {
            UserInfoManger
                    .getInstance().saveTokens(userBeans);
            progressDialog.setTitleText("自动登录中...");
            progressDialog.show();
            APIHelper.getInstance().getUserInfo(getFragmentActivity(), new LoginCallback() {

                @Override
                public void onSuccess(UserBean userBeans) {
                    super.onSuccess(userBeans);
                    progressDialog.dismiss();
                    SoraApplication.getInstance().debugMode = true;
                    UserInfoManger
                            .getInstance().saveUser(userBeans);
                    RegisterActivity.this.finish();
                    EventBus.getDefault().post(new BindMobileDialogEvent(fromActivityName));
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    progressDialog.dismiss();
                    ToastUtils.showToast(msg);
                }


            });
        }
    }

    /**
     * Gaining focus in any of the three fields records changes made to the other fields, since
     * reportInputChanges compares all three.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            reportInputChanges();
        }
    }

    /**
     * Each field is trimmed and compared with its last reported value; a different value records
     * that field's event and becomes the new baseline. For example, typing "ab" into the nickname
     * and then moving focus twice without editing records one name event, not two.
     */
    private void reportInputChanges() {
        String username = user_txt.getText().toString().trim();
        if (!TextUtils.equals(username, lastUsername)) {
          //输入昵称
            PointManager.getInstance().dot("click_sign_name|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", fac}));
            lastUsername = username;
        }
        String pwd = password_txt.getText().toString().trim();
        if (!TextUtils.equals(pwd, lastPassword)) {
          //输入密码
            PointManager.getInstance().dot("click_sign_pw|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", fac}));
            lastPassword = pwd;
        }

        String confirmPwd = confirm_password_txt.getText().toString().trim();
        if (!TextUtils.equals(confirmPwd, lastConfirmPassword)) {
          //重复密码
            PointManager.getInstance().dot("click_sign_pw2|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", fac}));
            lastConfirmPassword = confirmPwd;
        }
    }
}
