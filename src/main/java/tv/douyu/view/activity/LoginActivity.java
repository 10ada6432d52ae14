/*
 * Runs a username and password login screen. login(View) checks the two fields, hashes the
 * password and sends an SSO request. The login callback saves the returned tokens and chains a
 * user-info request. That request's callback saves the user, posts EventBus events chosen by the
 * caller name from the intent, and closes the screen. Every failure goes to handleLoginError,
 * which counts repeated errors under a one-minute timer, passes code "81" to GeeTest verification,
 * or shows a toast. Field edits and button clicks are sent as analytics dots, each tagged with the
 * "fac" intent extra.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.dy.live.utils.DialogUtil;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ILiveDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UMPushManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.GeeTestUtil;
import tv.douyu.misc.util.MD5;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.GeeTestBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.view.eventbus.HomeUpdateEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgFollowingEvent;
import tv.douyu.view.eventbus.LoginSuccessSubscribeEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.view.CleanEditText;

/**
 * @des 登录
 */
public class LoginActivity extends BaseGestureBackActivity implements View.OnFocusChangeListener {

    /**
     * saveLoginInfo uses this preference file and these keys. It writes the platform and username
     * and removes the password key, so no stored password outlives a successful login.
     */
    public static final String PREF_NAME = "plugin_login";
    public static final String KEY_USERNAME = "plugin_login_username";
    public static final String KEY_PASSWORD = "plugin_login_password";
    public static final String KEY_PLATFORM = "plugin_login_platform";//登录方式
    @InjectView(R.id.user_txt)
    CleanEditText user_txt; // 用户名
    @InjectView(R.id.password_txt)
    CleanEditText password_txt; // 密码
    @InjectView(R.id.register_txt)
    TextView register_txt;
    private ILiveDialog loadingDialog;
    /**
     * Taken from the "fromActivityName" extra. notifyHomeUpdate and handleLoginSuccess compare it
     * with literals such as "CheckForUpdate" and "Following", or with player activity class names.
     * It is null when the extra is absent.
     */
    private String fromActivityName; //来源于那个activity
    /**
     * Taken from the "fac" extra and attached to every analytics dot as the fac parameter.
     */
    private String facCode; //当前页面code
    /**
     * Plain-text copies made when the input passes validation. saveLoginInfo uses the name as it
     * was typed then, not as it reads when the asynchronous response arrives.
     */
    private String userName;
    private String userPassword;
    private long lastActionTime;
    private long createTime; //创建时间戳

    //for error retry
    private int failCount; //失败次数
    /**
     * Started on the first "130009" error of a run. After 60 seconds it puts failCount back to
     * zero and discards itself.
     */
    private Timer lockTimer; //失败次数重置计时器
    private final int REQUEST_FIND_PASSWORD = 0x100;
    private final int MSG_LOGIN_LOCKED = 0x111;
    private final int MSG_CLEAR_PASSWORD = 0x205;
    SharedPreferences preferences;

    /**
     * Created in initViews. handleLoginError sends its messages through this handler, so the
     * password field is cleared on the UI thread.
     */
    private Handler handler;
    /**
     * The trimmed text last reported for each field. Both start empty, so the first non-blank
     * entry is reported. Comparing against them stops repeat dots when focus moves without any
     * edit.
     */
    private String lastUserInput = "";
    private String lastPasswordInput = "";

    /**
     * The activity's own context is not attached yet while it is being constructed, so the
     * preferences are opened through the application singleton.
     */
    public LoginActivity() {
        preferences = SoraApplication.getInstance().getApplicationContext().getSharedPreferences(PREF_NAME,
                MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        fromActivityName = getIntent().getStringExtra("fromActivityName");
        facCode = getIntent().getStringExtra("fac");
        // initViews works on the layout's views, so it runs after setContentView.
        initViews();
        createTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageStart(this, "登陆");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "登陆");
    }

    /**
     * 注册
     */
    public void registerUser(View view) {
    }

    /**
     * 找回密码
     *
     * @param view
     */
    public void findPassword(View view) {
        // Reports field edits first, so text typed without leaving a field is still counted before
        // the web page covers the screen.
        recordInputChanges();
        PointManager.getInstance().dot("click_login_dy_forgpass|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", facCode}));
        findPassword();
    }

    /**
     * 找回密码
     */
    private void findPassword() {
        // This request code comes back to onActivityResult, which shows a success toast only when
        // the result is RESULT_OK.
        openWebPage(APIHelper.getInstance().getFindPasswordUrl(), "找回密码", REQUEST_FIND_PASSWORD, WebActivity.TYPE_FORGET_PASSWORD);
        PointManager.getInstance().dot("show_login_dy_findpass|com_module");
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getFragmentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (getFragmentActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getFragmentActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 打开浏览器
     *
     * @param url         要打开的链接
     * @param title       标题
     * @param requestCode
     * @param type        功能类型
     */
    private void openWebPage(String url, String title, int requestCode, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putInt("type", type);
        // Started for a result, so onActivityResult receives requestCode again when the page
        // closes.
        SwitchUtil.startActivityForResult(getFragmentActivity(), WebActivity.class, bundle, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to LoginDialogManager first, whatever its request code, and is then
        // checked against this activity's own request codes.
        LoginDialogManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FIND_PASSWORD:
                    ToastUtils.show("找回密码成功");
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called. The edits are reported and the keyboard is hidden while the focused
        // view still exists, and then the activity finishes itself.
        recordInputChanges();
        hideKeyboard();
        finish();
        notifyHomeUpdate();
        PointManager.getInstance().dot("click_login_dy_close|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", facCode}));
    }

    /**
     * 通知首页数据更新
     */
    private void notifyHomeUpdate() {
        // Only the caller name "CheckForUpdate" triggers a HomeUpdateEvent. Both closing the
        // screen and a successful login pass through here.
        if ("CheckForUpdate".equals(fromActivityName)) {
            EventBus.getDefault().post(new HomeUpdateEvent());
        }
    }


    //---------------------------------------------------------------------------------------------------------

    protected void initViews() {
        // 添加下划线
        register_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        register_txt.getPaint().setAntiAlias(true);
        //设置图标间距
        user_txt.setCompoundDrawablePadding(20);
        password_txt.setCompoundDrawablePadding(20);
        //设置编辑监听事件
        password_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSend = false;
                // The GO action on the password keyboard submits the form the same way the button
                // does, with a null view. Returning true consumes the action; any other action is
                // left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    login(null);
                    isSend = true;
                }
                return isSend;
            }
        });


        // Only MSG_CLEAR_PASSWORD has an effect: it empties the password field and moves focus to
        // it. Any other message does nothing.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_CLEAR_PASSWORD:
                        password_txt.setText("");
                        password_txt.requestFocus();
                        break;
                }
            }
        };
        // The activity itself listens to both fields; onFocusChange tells them apart by view id.
        user_txt.setOnFocusChangeListener(this);
        password_txt.setOnFocusChangeListener(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Here the login dialog is dismissed only when isDialogShowing reports false. onDestroy
        // dismisses it without any condition.
        if (!LoginDialogManager.getInstance().isDialogShowing()) {
            LoginDialogManager.getInstance().dismissLoginDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginDialogManager.getInstance().dismissLoginDialog(this);
    }


    public void login(View view) {
        recordInputChanges();
        PointManager.getInstance().dot("click_login_dy_tologin|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", facCode}));
        // The checks run in order and stop at the first failure, each showing one toast: network
        // down, empty account, account shorter than 2 characters, empty password, password shorter
        // than 5 characters. For example, account "ab" with password "1234" passes the account
        // checks and stops at "密码太短".
        if (!((SoraApplication) getFragmentActivity().getApplication()).isNetworkConnected()) {
            ToastUtils.show("网络断开");
        }
        // 判断帐号是否为空
        else if (TextUtils.isEmpty(user_txt.getText())) {
            ToastUtils.show("帐号为空");
        }
        // 判断: 帐号长度
        else if (user_txt.getText().toString().length() < 2) {
            ToastUtils.show("帐号太短");
        }
        // 判断密码是否为空
        else if (TextUtils.isEmpty(password_txt.getText())) {
            ToastUtils.show("请输入密码");
        }
        // 判断: 密码长度
        else if (password_txt.getText().toString().length() < 5) {
            ToastUtils.show("密码太短");
        } else {
            userName = user_txt.getText().toString();
            userPassword = password_txt.getText().toString();
            // Only the MD5 hash of the password goes to the server. The plain values saved just
            // above are used later by saveLoginInfo.
            login(user_txt.getText().toString(), MD5.encode(password_txt.getText().toString()));
        }
    }

    /**
     * The request is sent before the dialog is shown. Dismissing the cancelable dialog cancels
     * every OkHttp call tagged with this activity, which stops the login while it is in progress.
     */
    private void login(String userName, String password) {
        //第二步请求登录操作
        APIHelper.getInstance().ssoLogin(this, true, userName, password, createLoginCallback());
        //登录中请勿操作
        showLoadingDialog("登录中...", true, new IDismissListener() {
            @Override
            public void onDismiss() {
                OkHttpUtils.getInstance().cancelTag(LoginActivity.this);
            }
        });
    }

    //第三步获取token登录信息 并且获取用户信息
    private void handleSsoToken(SsoTokenBeans result) {
        // The tokens are saved before the user-info request is sent. The login callback has
        // already closed its dialog, so a new one, with the same cancel-on-dismiss behaviour,
        // covers this second request.
        UserInfoManger.getInstance().saveTokens(result);
        showLoadingDialog("登录中...", true, new IDismissListener() {
            @Override
            public void onDismiss() {
                OkHttpUtils.getInstance().cancelTag(LoginActivity.this);
            }
        });
        APIHelper.getInstance().getUserInfo(this, createUserCallback());
    }

    //获得用户信息
    private void handleLoginSuccess(UserBean info) {
        // When the server returns no pwd, it is filled with the MD5 of whatever the password field
        // holds now.
        if (TextUtils.isEmpty(info.getPwd())) {
            info.setPwd(MD5.encode(password_txt.getText().toString()));
        }
        UserInfoManger.getInstance().saveUser(info);
        hideKeyboard();
        // If the local time check fails, the user stays saved but no events are posted and the
        // screen stays open.
        if (!UserInfoManger.getInstance().isLocalTimeValid()) {//检查本地时间
            ToastUtils.show("本地时间与服务器时间不匹配");
        } else {
            UMPushManager.getInstance().onLogin();
            //催更新关注列表
            EventBus.getDefault().post(new UpdateMyFollowEvent());
            //login event
            LoginSuccesMsgEvent loginSuccesMsgEvent = new LoginSuccesMsgEvent();
            EventBus.getDefault().post(loginSuccesMsgEvent);
            // Events by caller: an empty name adds nothing beyond the two events above.
            // PlayerActivity and MobilePlayerActivity add nothing. "Following" posts
            // LoginSuccesMsgFollowingEvent and "Subscribe" posts LoginSuccessSubscribeEvent.
            // "WebPage" and VideoPlayerActivity add nothing.
            if (!TextUtils.isEmpty(fromActivityName)) {
                notifyHomeUpdate();
                if (!PlayerActivity.class.getName().equals(fromActivityName) && !MobilePlayerActivity.class.getName().equals(fromActivityName)) {
                    if ("Following".equals(fromActivityName)) {//来自于我的关注
                        LoginSuccesMsgFollowingEvent loginSuccesMsgFollowingEvent = new LoginSuccesMsgFollowingEvent();
                        EventBus.getDefault().post(loginSuccesMsgFollowingEvent);
                    } else if ("WebPage".equals(fromActivityName)) {
                    } else if ("Subscribe".equals(fromActivityName)) {
                        LoginSuccessSubscribeEvent subscribeEvent = new LoginSuccessSubscribeEvent();
                        EventBus.getDefault().post(subscribeEvent);
                    } else if (VideoPlayerActivity.class.getName().equals(fromActivityName)) {
                    }
                }
            }
            ToastUtils.show("登录成功");
            finish();
        }
    }


    //关闭dialog，获取sso_token
    protected DefaultCallback createLoginCallback() {
        // This callback is also handed to GeeTestUtil, so a verified retry ends in the same chain:
        // dismiss the dialog, save the name, then handleSsoToken.
        return new DefaultCallback<SsoTokenBeans>() {
            @Override
            public void onSuccess(SsoTokenBeans data) {
                dismissLoadingDialog();
                saveLoginInfo(userName, userPassword);
                handleSsoToken(data);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // For code "81" the dialog stays up and no failure dot is sent, because
                // handleLoginError hands loadingDialog over to GeeTest verification.
                if (!TextUtils.equals("81", errorCode)) {//gt不需要统计
                    dismissLoadingDialog();
                    PointManager.getInstance().dot("show_login_dy_login_fail|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", facCode,
                            "em", msg}));
                }

                handleLoginError(errorCode, msg);
            }
        };
    }


    //获取用用户信息
    protected LoginCallback createUserCallback() {
        return new LoginCallback() {
            @Override
            public void onSuccess(UserBean data) {
                dismissLoadingDialog();
                handleLoginSuccess(data);
                PointManager.getInstance().dot("show_login_dy_login_succ|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", facCode}));
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissLoadingDialog();
                // Tokens were already saved by handleSsoToken, so a failed user-info request calls
                // logout before the error is reported.
                UserInfoManger.getInstance().logout();
                handleLoginError(code, msg);
            }
        };
    }

    //处理登录的错误
    private void handleLoginError(String code, String msg) {
        // Worked run: the first "130009" starts the timer and raises failCount from 0 to 1, and
        // the password is cleared. The second raises it to 2 and clears it again. The third finds
        // 2, cancels the timer, resets the count to 0 and sends MSG_LOGIN_LOCKED. After each of
        // these the toast below is still shown.
        if (TextUtils.equals("130009", code)) {
            if (failCount < 2) {
                if (failCount == 0) {
                    startLockTimer();
                }
                failCount++;
                //申请清空密码
                handler.sendEmptyMessage(MSG_CLEAR_PASSWORD);
            } else {
                cancelLockTimer();
                failCount = 0;
                //锁住登录
                handler.sendEmptyMessage(MSG_LOGIN_LOCKED);
            }
        } else if (TextUtils.equals("81", code)) {
            // The message is parsed as JSON into a GeeTestBean and given the current account and
            // hashed password. If parsing or starting verification throws, the dialog is dismissed
            // and a generic failure toast appears. Both branches return, so the toast below is
            // skipped.
            try {
                GeeTestBean gt = JSON.parseObject(msg, GeeTestBean.class);
                gt.setNickName(user_txt.getText().toString());
                gt.setPwd(MD5.encode(password_txt.getText().toString()));
                GeeTestUtil.startVerify(this, loadingDialog, createLoginCallback(), gt, 0);
                PointManager.getInstance().dot("show_login_dy_code|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", facCode}));
                return;
            } catch (Exception e) {
                dismissLoadingDialog();
                ToastUtils.show("登录失败");
                return;
            }
        }
        // Every code except "-12345" shows the server's message, or "登录失败" when that message is
        // empty.
        if (!TextUtils.equals(code, "-12345")) {
            // 登录错误提示
            ToastUtils.show(TextUtils.isEmpty(msg) ? "登录失败" : msg);
        }
    }

    // 一分钟后重置失败次数
    private void startLockTimer() {
        // Only one timer runs at a time, so later errors within the minute do not extend it. The
        // task runs on the Timer's own background thread.
        if (lockTimer == null) {
            lockTimer = new Timer();
            lockTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    failCount = 0;
                    cancelLockTimer();
                }
            }, 60 * 1000);
        }
    }

    private void cancelLockTimer() {
        if (lockTimer != null) {
            lockTimer.cancel();
            lockTimer = null;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A field is reported only when it loses focus and its trimmed text differs from the value
        // last reported.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.user_txt:
                    String uinput = user_txt.getText().toString().trim();
                    if (!TextUtils.equals(uinput, lastUserInput)) {
                        PointManager.getInstance().dot("click_login_dy_name|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", facCode}));
                        lastUserInput = uinput;
                    }
                    break;
                case R.id.password_txt:
                    String pinput = password_txt.getText().toString().trim();
                    if (!TextUtils.equals(pinput, lastPasswordInput)) {
                        PointManager.getInstance().dot("click_login_dy_pw|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", facCode}));
                        lastPasswordInput = pinput;
                    }
                    break;
            }
        }
    }

    //为了记录点击埋点（不失去焦点情况下）
    private void recordInputChanges() {
        // Shares lastUserInput and lastPasswordInput with onFocusChange, so each change is
        // reported once, by whichever path sees it first.
        String uinput = user_txt.getText().toString().trim();
        if (!TextUtils.equals(uinput, lastUserInput)) {
            PointManager.getInstance().dot("click_login_dy_name|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", facCode}));
            lastUserInput = uinput;
        }
        String pinput = password_txt.getText().toString().trim();
        if (!TextUtils.equals(pinput, lastPasswordInput)) {
            PointManager.getInstance().dot("click_login_dy_pw|com_module", DotUtil.buildKeyValueParams(new String[]{"fac", facCode}));
            lastPasswordInput = pinput;
        }
    }

    /**
     * 显示加载中的Dialog
     *
     * @param msg 提示文字
     */
    public void showLoadingDialog(String msg, boolean isCancel, IDismissListener listener) {
        // Skipped while the activity is finishing. Any earlier dialog is dismissed first, so
        // loadingDialog always refers to the newest one.
        if (!isFinishing()) {
            dismissLoadingDialog();
            loadingDialog = DialogUtil.showLoadingDialog(getFragmentManager(), msg, isCancel);
            loadingDialog.setDismissListener(listener);
        }
    }


    public void dismissLoadingDialog() {
        // The reference is kept after dismissing. The isShowing check makes repeat calls harmless,
        // and nothing is dismissed once the activity is finishing.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    //保存用户账号，上次登录方式，方便用户下次登录
    public void saveLoginInfo(String userName, String userPassword) {
        SharedPreferences.Editor editor = preferences.edit();
        // Writes the platform value "2" and the username and removes any stored password. apply
        // commits these changes in the background.
        editor.putString(KEY_PLATFORM, "2");
        editor.putString(KEY_USERNAME, userName);
        editor.remove(KEY_PASSWORD);
        editor.apply();
    }

}
