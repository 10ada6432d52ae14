/*
 * Shows a fixed-width login dialog with links to account login, the user agreement, and WeChat,
 * Weibo and QQ OAuth login. A third-party attempt runs like this: the button handler rejects fast
 * repeat clicks and any attempt made while another is running (loggingIn). It then records the
 * platform code and analytics type and starts Umeng OAuth. On success it saves the credentials to
 * preferences and calls ssoThirdLogin with createSsoCallback. A returned SSO token leads to
 * getUserInfo with createUserCallback, and handleLoginSuccess saves the user, posts EventBus
 * events and dismisses the dialog. Failure code "-4" sends the user to NicknameActivity instead.
 * Callers must supply arguments before onActivityCreated and pass activity results to
 * handleActivityResult.
 */
package tv.douyu.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UMPushManager;
import tv.douyu.control.manager.UserInfoManger;
import com.dy.live.utils.CommonUtils;
import tv.douyu.misc.util.DYMessageUtil;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMThirdUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.ThirdUserBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.HomeUpdateEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgFollowingEvent;
import tv.douyu.view.eventbus.LoginSuccessSubscribeEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;

/**
 * 登录弹框
 */
public class LoginDialog extends DialogFragment {

    /**
     * These are the private SharedPreferences file name and the keys that saveLoginInfo uses for
     * the last third-party platform code, access token and union id. Each accepted OAuth result
     * overwrites all three.
     */
    public static final String PREF_NAME = "plugin_login";
    public static final String PREF_PLATFORM = "plugin_login_platform";
    public static final String PREF_ACCESS_TOKEN = "plugin_login_accessToken";
    public static final String PREF_UNION_ID = "plugin_login_unionId";

    /**
     * Set in onCreateDialog and null before then, which is why handleActivityResult checks it.
     */
    private UMShareAPI shareApi;
    private String fromActivityName;
    //注册协议
    @InjectView(R.id.register_version_txt)
    TextView register_version_txt;
    /**
     * These hold credentials from the latest OAuth callback and are overwritten on every attempt.
     */
    private String unionId;
    private String accessToken;
    private String loginSource;
    private String password;
    // 第三方登录平台, 1:qq, 3:微信, 4:微博
    private String platform = "0";
    SweetAlertDialog loadingDialog;
    SharedPreferences prefs;
    /**
     * True from the moment an OAuth request starts until one of its three callbacks runs. Every
     * third-party handler returns early while it is set, and onResume clears it.
     */
    private boolean loggingIn;
    DialogDismissInterface dismissListener;
    private long dialogCreatedTime;
    private long lastTime;

    /**
     * Returns the flag set by show and cleared by dismiss and dismissAllowingStateLoss. It tracks
     * calls made on this fragment; it does not query the dialog window.
     */
    public boolean isShowing() {
        return showing;
    }

    // 弹框是否处于显示状态
    private boolean showing;
    /**
     * An analytics parameter read from the arguments and turned into "" when empty, so it never
     * adds null to a dot call.
     */
    private String fac;
    /**
     * Set to "weixin", "sinawb" or "qq" before each OAuth request, then reused in that request's
     * analytics events.
     */
    private String loginType = "";//登录类型

    /**
     * Preferences come from the application context in the constructor, so saveLoginInfo works
     * even before the fragment is attached.
     */
    public LoginDialog() {
        prefs = SoraApplication.getInstance().getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateView runs after onCreateDialog, so getDialog() is non-null here. The width is
        // 280 scaled by the display density: at density 3.0 the window is 840 px wide, and the
        // height wraps its content.
        Window window = getDialog().getWindow();
        rootView = inflater.inflate(R.layout.activity_dialog_login,
                (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setLayout((int) (DisPlayUtil.getDensity(getActivity()) * 280f), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Injection must happen here, before onActivityCreated, because initLoadingDialog uses
        // register_version_txt.
        ButterKnife.inject(this, rootView);
        // Returning true on back stops the default cancel from running. It repeats close()'s
        // dismiss, listener and home-update steps, but does not post BaseEvent or record the close
        // dot.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                    notifyHomeUpdate();
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is cleared only after the framework's dismiss has returned.
        showing = false;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        showing = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        showing = true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Touches outside the dialog do not dismiss it. The share API is created here because it
        // needs the activity, and onCreateDialog runs before onCreateView.
        Dialog mDialog = new Dialog(getActivity(), R.style.Theme_Douyu_Dialog);
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        mDialog.setCanceledOnTouchOutside(false);
        initShareApi();
        dialogCreatedTime = System.currentTimeMillis();
        return mDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null, so callers have to set arguments before showing.
        // fromActivityName may be missing: notifyHomeUpdate and handleLoginSuccess compare it
        // null-safely.
        fromActivityName = getArguments().getString("fromActivityName");
        fac = getArguments().getString("fac");
        if (TextUtils.isEmpty(fac)) {
            fac = "";
        }
        initLoadingDialog();
    }

    private void initShareApi() {
        shareApi = UMShareAPI.get(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        UMengUtils.onPageStart(getActivity(), "登陆");
        // Clears the in-progress guard each time the fragment resumes. A flag left set by an OAuth
        // flow that never called back therefore cannot keep the buttons blocked.
        loggingIn = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(getActivity(), "登陆");
    }

    /**
     * The fragment's own onActivityResult only calls super, so OAuth results reach the share SDK
     * only when the host activity calls this method.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //跳转到协议页面
    @OnClick(R.id.register_version_txt)
    public void goToVersionWeb() {
        // Opens the agreement URL from APIHelper in WebActivity, passing a fixed page title.
        Bundle bundle = new Bundle();
        bundle.putString("url", APIHelper.getInstance().getProtocolUrl());
        bundle.putString("title", "用户注册协议");
        SwitchUtil.startActivity(getActivity(), WebActivity.class, bundle);
    }

    //跳转到登陆
    @OnClick(R.id.douyu_login_btn)
    public void gotoLogin() {
        // Forwards fromActivityName and fac to LoginActivity so it receives the same context this
        // dialog was opened with, then closes this dialog.
        PointManager.getInstance().dot("click_login_dy|com_module",
                DotUtil.buildKeyValueParams(new String[]{"fac",fac}));
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("fromActivityName", fromActivityName);
        intent.putExtra("fac",fac);
        startActivity(intent);
        dismiss();

    }

    //跳转到注册
    @OnClick(R.id.register_btn)
    public void registerUser() {
        // Only dismisses; it does not call the listener, post events or record analytics.
        dismiss();
    }

    //关闭弹框
    @OnClick(R.id.close_btn)
    public void close() {
        // Order: the dialog is dismissed, the listener is called, the home-update event is posted
        // if it applies, then BaseEvent(13) is posted and the close is recorded.
        dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        notifyHomeUpdate();
        EventBus.getDefault().post(new BaseEvent(13));
        PointManager.getInstance().dot("click_login_close|com_module",
                DotUtil.buildKeyValueParams(new String[]{"fac",fac}));
    }

    private void notifyHomeUpdate() {
        // Posts only when the dialog was opened with fromActivityName "CheckForUpdate"; every
        // other caller gets nothing.
        if ("CheckForUpdate".equals(fromActivityName)) {
            EventBus.getDefault().post(new HomeUpdateEvent());
        }
    }

    private void initLoadingDialog() {
        register_version_txt.getPaint().setAntiAlias(true);
        // The progress dialog cannot be cancelled, so the user cannot dismiss it while a
        // verification or user-info request is running. Both retitle and reuse this one instance.
        loadingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setCancelable(false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // 微信登录
    @OnClick(R.id.wechat_login_btn)
    public void WXLogin(View v) {
        // The fast-click check runs first. The WeChat availability check and the loggingIn guard
        // come next, and loggingIn is set before doOauthVerify so a second tap is ignored.
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (!UMThirdUtils.isWeixinAvailable(getActivity()) || loggingIn) {
            return;
        }
        loginType = "weixin";
        loggingIn = true;
        platform = "3";
        PointManager.getInstance().dot("click_login_other|com_module",
                DotUtil.buildKeyValueParams(new String[]{"type", loginType, "fac",fac}));
        shareApi.doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Each callback clears loggingIn first, whatever the result. The login continues
                // only when both unionid and access_token are non-empty; otherwise a failure toast
                // is shown.
                loggingIn = false;
                unionId = data.get("unionid");
                accessToken = data.get("access_token");
                MasterLog.f("tag", "data:" + (data == null ? null : data.keySet()));
                if (data != null && !TextUtils.isEmpty(unionId)
                        && !TextUtils.isEmpty(accessToken)) {
                    loadingDialog.setTitleText("验证中...");
                    loadingDialog.show();
                    loginSource = "微信";
                    MasterLog.g("loginlog", "login : " + "微信" + "登录成功"
                            + " , unionId=" + unionId);


                    // Credentials are saved before the SSO request, so the preferences keep them
                    // even if the request later fails.
                    saveLoginInfo("3", accessToken, unionId);
                    APIHelper.getInstance().ssoThirdLogin("3", accessToken, unionId, createSsoCallback());
                } else {
                    ToastUtils.showToast("授权失败");
                }

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                loggingIn = false;
                ToastUtils.showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                loggingIn = false;
                ToastUtils.showToast("授权取消");
                PointManager.getInstance().dot("show_login_othersfail|com_module",
                        DotUtil.buildKeyValueParams(new String[]{"type",loginType,
                                "em","取消",
                                "fac",fac}));
            }
        });
    }

    //微博登录
    @OnClick(R.id.weibo_login_btn)
    public void WeiBoLogin() {
        // Unlike WeChat and QQ, there is no installed-app check here; only the fast-click and
        // loggingIn guards apply.
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (loggingIn) {
            return;
        }
        loggingIn = true;
        platform = "4";
        loginType = "sinawb";
        PointManager.getInstance().dot("click_login_other|com_module",
                DotUtil.buildKeyValueParams(new String[]{"type", loginType, "fac",fac}));
        shareApi.doOauthVerify(getActivity(), SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                loggingIn = false;
                MasterLog.f("tag", "data:" + (data == null ? null : data.keySet()));
                // access_key is used when present and access_token otherwise. For example,
                // {"uid":"42","access_key":"","access_token":"t"} gives accessToken "t" and
                // unionId "42".
                String accessKey = data.get("access_key");
                unionId = data.get("uid");
                if (TextUtils.isEmpty(accessKey)) {
                    accessToken = data.get("access_token");
                } else {
                    accessToken = accessKey;
                }

                if (data != null && !TextUtils.isEmpty(unionId)
                        && !TextUtils.isEmpty(accessToken)) {
                    loadingDialog.setTitleText("验证中...");
                    loadingDialog.show();
                    loginSource = "新浪微博";
                    MasterLog.g("loginlog", "login : " + "微博" + "登录成功"
                            + " , unionId=" + unionId);


                    // Uses platform code "4" for both the saved preferences and the SSO request,
                    // matching the platform field set above.
                    saveLoginInfo("4", accessToken, unionId);
                    APIHelper.getInstance().ssoThirdLogin("4", accessToken, unionId, createSsoCallback());
                } else {
                    ToastUtils.showToast("授权失败");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                loggingIn = false;
                ToastUtils.showToast("微博登录失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                loggingIn = false;
                ToastUtils.showToast("授权取消");
                PointManager.getInstance().dot("show_login_othersfail|com_module",
                        DotUtil.buildKeyValueParams(new String[]{"type",loginType,
                                "em","取消",
                                "fac",fac}));
            }
        });
    }

    //QQ 登录
    @OnClick(R.id.qq_login_btn)
    public void QQLogin() {
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (!UMThirdUtils.isQQAvailable(getActivity()) || loggingIn) {
            return;
        }
        loggingIn = true;
        platform = "1";
        loginType = "qq";
        PointManager.getInstance().dot("click_login_other|com_module",
                DotUtil.buildKeyValueParams(new String[]{"type", loginType, "fac",fac}));
        shareApi.doOauthVerify(getActivity(), SHARE_MEDIA.QQ, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        loggingIn = false;
                        MasterLog.f("tag", "data:" + (data == null ? null : data.keySet()));
                        // The loading dialog is shown and the SSO request is sent with whatever
                        // access_token the result map contains.
                        loadingDialog.setTitleText("验证中...");
                        loadingDialog.show();
                        loginSource = "QQ";
                        accessToken = data.get("access_token");
                        // QQ 登录以应用 id 作为 unionId
                        unionId = "YOUR_QQ_APP_ID";
                        MasterLog.g("loginlog", "qq : " + "微博" + "登录成功"
                                + " , unionId=" + unionId);

                        saveLoginInfo("1", accessToken, unionId);
                        APIHelper.getInstance().ssoThirdLogin("1", accessToken, unionId, createSsoCallback());
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        loggingIn = false;
                        ToastUtils.showToast("QQ登录失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        loggingIn = false;
                        ToastUtils.showToast("授权取消");
                        PointManager.getInstance().dot("show_login_othersfail|com_module",
                                DotUtil.buildKeyValueParams(new String[]{"type",loginType,
                                        "em","取消",
                                        "fac",fac}));

                    }
                }

        );
    }

    /**
     * On success it stores the SSO tokens and fetches the user, recording stat "0". On failure the
     * loading dialog is dismissed and the code decides what happens next.
     */
    protected DefaultCallback createSsoCallback() {

        return new DefaultCallback<SsoTokenBeans>() {
            @Override
            public void onSuccess(SsoTokenBeans data) {
                loginWithSsoToken(data);
                PointManager.getInstance().dot("show_login_othersucc|com_module",
                        DotUtil.buildKeyValueParams(new String[]{"type",loginType,
                                "stat","0",
                                "fac",fac}));
            }

            @Override
            public void onFailure(String code, String msg) {
                loadingDialog.dismiss();
                // Code "-4" means the body in msg is JSON for a third-party user. The user is sent
                // to nickname setup, a global flag is set and stat "1" is recorded. Any other code
                // shows msg, or a default message if msg is empty.
                if ("-4".equals(code)) {
                    openNicknameActivity(msg);
                    SoraApplication.getInstance().needSetNickname = true;
                    PointManager.getInstance().dot("show_login_othersucc|com_module",
                            DotUtil.buildKeyValueParams(new String[]{"type",loginType,
                                    "stat","1",
                                    "fac",fac}));
                } else {
                    showLoginError(msg);
                    PointManager.getInstance().dot("show_login_othersfail|com_module",
                            DotUtil.buildKeyValueParams(new String[]{"type",loginType,
                                    "em",msg,
                                    "fac",fac}));
                }
            }

        };
    }

    private void openNicknameActivity(String msg) {
        // The platform field set by the button handler is passed on, together with the
        // server-supplied union_id rather than the local unionId. If the JSON cannot be parsed,
        // only a toast is shown and the dialog stays open.
        ThirdUserBean thirdUserBean = ThirdUserBean.parseJson(msg);
        if (thirdUserBean != null) {
            Intent i = new Intent(getActivity(), NicknameActivity.class);
            i.putExtra("nickname", thirdUserBean.nickname);
            i.putExtra("img_url", thirdUserBean.img_url);
            i.putExtra("platform", platform);
            i.putExtra("unionId", thirdUserBean.union_id);
            i.putExtra("fromActivityName", fromActivityName);
            startActivity(i);
            dismiss();
        } else {
            ToastUtils.showToast("数据解析错误");
        }
    }

    private void loginWithSsoToken(SsoTokenBeans sso) {
        // Tokens are saved first, then the same loading dialog is retitled and shown again while
        // getUserInfo runs.
        UserInfoManger.getInstance().saveTokens(sso);
        loadingDialog.setTitleText("登录中...");
        loadingDialog.show();
        APIHelper.getInstance().getUserInfo(getActivity(), createUserCallback());

    }

    protected LoginCallback createUserCallback() {
        return new LoginCallback() {
            @Override
            public void onSuccess(UserBean user) {
                loadingDialog.dismiss();
                handleLoginSuccess(user);
            }

            @Override
            public void onFailure(String code, String msg) {
                loadingDialog.dismiss();
                // Logging out clears the tokens saved by loginWithSsoToken, so a failed user fetch
                // does not leave a half-finished login stored.
                UserInfoManger.getInstance().logout();//清除该用户的信息
                showLoginError(msg);

            }
        };
    }

    //用户登陆成功的操作
    private void handleLoginSuccess(UserBean user) {
        // A local password fills in only when the server's user has none; a non-empty server value
        // is kept.
        if (TextUtils.isEmpty(user.getPwd())) {
            if (!TextUtils.isEmpty(password)) {
                user.setPwd(password);
            }
        }
        UserInfoManger.getInstance().saveUser(user);

        // 检查时间是否和服务器时间同步
        if (!UserInfoManger.getInstance().isLocalTimeValid()) {
            ToastUtils.showToast("本地时间与服务器时间不匹配");
            return;
        }

        UMPushManager.getInstance().onLogin();
        EventBus.getDefault().post(new UpdateMyFollowEvent());

        EventBus.getDefault().post(new LoginSuccesMsgEvent());
        // Only a non-empty fromActivityName triggers the home update check and the extra events.
        // "Following" and "Subscribe" each post their own success event, and the other listed
        // names post nothing more.
        if (!TextUtils.isEmpty(fromActivityName)) {
            notifyHomeUpdate();
            if (PlayerActivity.class.getName().equals(fromActivityName) || MobilePlayerActivity.class.getName().equals(fromActivityName)) {
                // 无需额外通知
            } else if ("Following".equals(fromActivityName)) {
                EventBus.getDefault().post(new LoginSuccesMsgFollowingEvent());
            } else if ("WebPage".equals(fromActivityName)) {
                // 无需额外通知
            } else if ("Subscribe".equals(fromActivityName)) {
                EventBus.getDefault().post(new LoginSuccessSubscribeEvent());
            } else if (VideoPlayerActivity.class.getName().equals(fromActivityName)) {
                // 无需额外通知
            }
        }
        // Messaging login uses the token string built from the just-saved tokens plus the device
        // UUID. A toast and dismiss follow, but the dismiss listener is not called.
        DYMessageUtil.login(getActivity(), UserInfoManger.getInstance().buildTokenString(), DeviceUtils.getAppUuid());
        ToastUtils.showToast("登录成功");
        dismiss();
    }

    public void saveLoginInfo(String platform, String accessToken, String unionId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_PLATFORM, platform);
        editor.putString(PREF_ACCESS_TOKEN, accessToken);
        editor.putString(PREF_UNION_ID, unionId);
        // apply() writes to disk asynchronously, so a read right after this call still sees the
        // new values in memory.
        editor.apply();
    }

    private void showLoginError(String message) {
        // An empty or null server message is replaced by a generic login-failure toast.
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showToast("登录失败");
        } else {
            ToastUtils.showToast(message);
        }
    }

    /**
     * The listener is called only by close() and by the back key. Plain dismiss, registration,
     * account login and successful login do not call it.
     */
    public void setDismissListener(DialogDismissInterface listener) {
        dismissListener = listener;
    }

    /**
     * A callback for the user closing the dialog; the interface is static, so it carries no
     * reference to the dialog.
     */
    public static interface DialogDismissInterface {

        void onDismiss();

    }


}
