/*
 * Shows and edits the signed-in user's profile: avatar with its review status, nickname, balances,
 * email, phone and account bindings, birthday, gender, location and real-name check status.
 * onCreate registers for EventBus events and calls init, which builds a Handler, fills the summary
 * and click listeners, runs refreshProfile and registers a local broadcast receiver that also
 * calls refreshProfile. refreshProfile reads cached values from the UserInfoManger singleton,
 * while reloadUser first fetches fresh user data and saves it there. Edits go through child
 * activities whose results arrive in onActivityResult, or through modifyUserInfo, which writes
 * confirmed changes back to the cache.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UMPushManager;
import tv.douyu.control.manager.UserInfoManger;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AvatarAuditBean;
import tv.douyu.model.bean.Location;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.bean.UserCheckStatuBean;
import tv.douyu.view.dialog.AvatarWindow;
import tv.douyu.view.dialog.GenderWindow;
import tv.douyu.view.dialog.SettingBirthdayDialog;
import tv.douyu.view.eventbus.UpdateAvatarEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.eventbus.UserInfoEvent;
import tv.douyu.view.view.CustomImageView;

/**
 * 用户信息管理
 */
public class UserInfoActivity extends BaseGestureBackActivity {

    /* 审核状态异常 */
    private static final String STATUS_FAILED = "-998";
    /**
     * Initial value of checkStatus until loadCheckUserStatus answers. Both this and STATUS_FAILED
     * are negative sentinels that canCertify rejects, each with its own toast.
     */
    private static final String STATUS_LOADING = "-999";

    /**
     * Fields are package-private because ButterKnife's generated injector in the same package
     * writes them directly; a private field could not be bound.
     */
    @InjectView(R.id.main_layout)
    RelativeLayout main_layout;
    @InjectView(R.id.avatar_image)
    CustomImageView avatar_image;
    @InjectView(R.id.status_txt)
    TextView status_txt;
    @InjectView(R.id.avatar_round_img)
    View avatar_round_img;

    @InjectView(R.id.check_user_btn)
    TextView check_user_btn;
    @InjectView(R.id.user_number)
    TextView user_number;
    @InjectView(R.id.email_txt)
    TextView email_txt;
    @InjectView(R.id.bind_email_btn)
    TextView bind_email_btn;
    @InjectView(R.id.mobile_txt)
    TextView mobile_txt;
    @InjectView(R.id.bind_mobile_btn)
    TextView bind_mobile_btn;
    @InjectView(R.id.qq_txt)
    TextView qq_txt;
    @InjectView(R.id.bind_qq_btn)
    TextView bind_qq_btn;
    @InjectView(R.id.birthday_btn)
    TextView birthday_btn;
    @InjectView(R.id.location_btn)
    TextView location_btn;
    @InjectView(R.id.gender_btn)
    TextView gender_btn;

    @InjectView(R.id.user_txt)
    TextView tvNickName;
    @InjectView(R.id.yuwan_txt)
    TextView yuwan_txt;
    @InjectView(R.id.yuci_txt)
    TextView yuci_txt;
    @InjectView(R.id.score_txt)
    TextView score_txt;

    /**
     * Created on the first modifyAvatar call and then reused, so repeated taps show the same
     * window. onBackPressed dismisses it while it is showing.
     */
    private AvatarWindow avatarWindow;
    private UserInfoManger userInfoManager;

    /**
     * Message code handled by messageHandler, which sets the Bitmap carried in msg.obj on
     * avatar_image.
     */
    private final int MSG_AVATAR_LOADED = 0x23333;

    /**
     * Request codes for child activities; onActivityResult switches on them together with the
     * AvatarWindow request codes.
     */
    private final int REQUEST_EMAIL_BIND = 0x11;
    private final int REQUEST_MOBILE_BIND = 0x22;
    private final int REQUEST_QQ_BIND = 0x33;
    private final int REQUEST_CHANGE_PASSWORD = 0x44;
    private final int REQUEST_SELECT_LOCATION = 0x55;
    private final int REQUEST_NICKNAME = 0x66;

    /**
     * Same value as REQUEST_CHANGE_PASSWORD, so a change-password result with RESULT_OK lands in
     * the REQUEST_LOGIN case of onActivityResult and sends the user to log in again. logout also
     * uses it as a message code for messageHandler, which restarts push 4000 ms later.
     */
    private final int REQUEST_LOGIN = 0x44;

    private GenderWindow genderWindow;

    /**
     * Registered only with the local broadcast manager, through registerUpdateReceiver. The action
     * is checked again before refreshProfile runs.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("air.tv.douyu.android.action.update.user.info".equals(intent
                    .getAction())) {
                refreshProfile();
            }
        }
    };
    /**
     * Keeps registration and unregistration paired, so each happens at most once.
     */
    private boolean receiverRegistered;
    /**
     * Built in init with the no-argument Handler constructor, which binds it to the looper of the
     * calling thread. That is the main thread here, because init runs from onCreate. logout posts
     * to it, so init must have run first.
     */
    private Handler messageHandler;
    /**
     * Set by UserInfoEvent and cleared in onResume. Several events received while another screen
     * is on top lead to one server reload when this screen returns.
     */
    private boolean refreshPending = false;

    // 实名认证的状态
    private String checkStatus = STATUS_LOADING;
    /**
     * Set only from a successful status response, and shown only when the status is "2".
     */
    private String checkNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Unregistered in onDestroy through unregisterEvents, so events still arrive while the
        // activity is paused.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Only sets a flag. The reload waits for onResume, so the screen is not rebuilt while it is in
     * the background.
     */
    public void onEventMainThread(UserInfoEvent event) {
        refreshPending = true;
    }

    public void onEventMainThread(UpdateAvatarEvent event) {
        // Compares the event's activity name with this class's name, so an avatar update aimed at
        // another screen is ignored. On a match the user is fetched from the server at once.
        if (getClass().getName().equals(event.activityName)) {
            //更新头像
            reloadUser();
        }
    }

    private void reloadUser() {

        // Does nothing when not logged in. On success the fresh UserBean is saved to the cache
        // before refreshProfile, because refreshProfile reads only the cache. Failures are left to
        // the base callback.
        if (UserInfoManger.getInstance().isLogin()) {

            APIHelper.getInstance().getUserInfo(UserInfoActivity.this, new LoginCallback() {
                @Override
                public void onSuccess(UserBean userBean) {
                    super.onSuccess(userBean);
                    UserInfoManger.getInstance().saveUser(userBean);
                    refreshProfile();
                }

                @Override
                public void onFailure(String code, String errMsg) {
                    super.onFailure(code, errMsg);
                }
            });

        }
    }

    private void registerUpdateReceiver() {
        // A second call while the receiver is registered does nothing.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(
                    "air.tv.douyu.android.action.update.user.info");
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    updateReceiver, filter);
            receiverRegistered = true;
        }
    }

    private void unregisterEvents() {

        // Unconditional, because onCreate always registers with EventBus. The receiver is removed
        // only if the flag says it was added.
        EventBus.getDefault().unregister(this);

        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    updateReceiver);
            receiverRegistered = false;

        }
    }

    /**
     * 修改头像
     */
    public void modifyAvatar(View view) {
        // Records the click, then shows the shared avatar window, creating it on first use with
        // main_layout as its parent view.
        PointManager.getInstance().dot("click_mem_avatar|page_my");
        if (avatarWindow == null) {
            avatarWindow = new AvatarWindow(this, main_layout);
        }
        avatarWindow.show();
    }
    public void changePwd(View view){
        // Opens the password web page in WebActivity. Its result comes back as
        // REQUEST_CHANGE_PASSWORD, which onActivityResult handles as REQUEST_LOGIN.
        Bundle args = new Bundle();
        args.putString("url", APIHelper.getInstance().getChangePasswordWebUrl());
        args.putString("title", "修改密码");
        args.putInt("type", WebActivity.TYPE_CHANGE_PASSWORD);
        SwitchUtil.startActivityForResult(getFragmentActivity(), WebActivity.class, args, REQUEST_CHANGE_PASSWORD);
    }
    public void recharge(View view) {
        // Only records the click and shows a toast; no payment flow is started.
        PointManager.getInstance().dot("click_mem_yuchi_topay|page_my");
        ToastUtils.show("暂不支持充值哦，请去正式版充值~\n");
    }

    public void logout(View view) {
        PointManager.getInstance().dot("click_mem_quit|page_my");
        // Push is stopped and its alias removed while the uid is still cached. Both tokens are
        // read for revocation before UserInfoManger.logout clears the local session, and finish
        // comes last. The delayed REQUEST_LOGIN message is still delivered after finish, because
        // nothing removes it from messageHandler.
        UMPushManager.getInstance().stopPush();
        UMPushManager.getInstance().removeAlias(UserInfoManger.getInstance().getConfigString("uid"),"dy_uid");
        messageHandler.sendEmptyMessageDelayed(REQUEST_LOGIN,4000);
        EventBus.getDefault().post(new UpdateMyFollowEvent());

        // 关闭调试模式
        SoraApplication.getInstance().debugMode = false;

        APIHelper.getInstance().revokeToken(UserInfoManger.getInstance().getLongToken());
        APIHelper.getInstance().revokeToken(UserInfoManger.getInstance().getLongTokenValue());
        UserInfoManger.getInstance().logout();
        finish();
    }

    private void loadAvatar(String url) {

        // Loads by URL through ImageLoader. The Bitmap path through messageHandler is separate.
        ImageLoader.getInstance().loadImage(avatar_image, url);
    }

    private void loadAvatarStatus() {
        // Picks which avatar to show. Status "0" (in review) or "2" (rejected) shows the submitted
        // avatarUrl with the round overlay and a label. Any other status, a null bean or a failed
        // request falls back to the cached "avatar" and hides both. For example, "2" gives the red
        // "未通过" label at 14sp, and "0" the white "审核中" label at 12sp.
        APIHelper.getInstance().getAvatarAudit(getFragmentActivity(), new DefaultCallback<AvatarAuditBean>() {

            @Override
            public void onFailure(String code, String errMsg) {
                super.onFailure(code, errMsg);
                loadAvatar(userInfoManager.getConfigString("avatar"));
                avatar_round_img.setVisibility(View.GONE);
                status_txt.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(AvatarAuditBean avatarAuditBean) {
                super.onSuccess(avatarAuditBean);
                if (avatarAuditBean != null) {
                    //当状态为0-审核中，2-审核失败
                    if ("0".equals(avatarAuditBean.getStatus())) {
                        //显示审核中
                        loadAvatar(avatarAuditBean.getAvatarUrl());
                        status_txt.setText("审核中");
                        status_txt.setTextSize(12);
                        status_txt.setTextColor(getResources().getColor(R.color.white));

                        avatar_round_img.setVisibility(View.VISIBLE);
                        status_txt.setVisibility(View.VISIBLE);

                    } else if ("2".equals(avatarAuditBean.getStatus())) {
                        loadAvatar(avatarAuditBean.getAvatarUrl());
                        status_txt.setText("未通过");
                        status_txt.setTextSize(14);
                        status_txt.setTextColor(Color.parseColor("#ff3600"));
                        avatar_round_img.setVisibility(View.VISIBLE);
                        status_txt.setVisibility(View.VISIBLE);
                    } else {
                        //上面状态都不在，请求旧有的头像
                        loadAvatar(userInfoManager.getConfigString("avatar"));
                        avatar_round_img.setVisibility(View.GONE);
                        status_txt.setVisibility(View.GONE);
                    }
                } else {
                    //当不能请求得到正确的状态值，则统一请求旧有的头像
                    loadAvatar(userInfoManager.getConfigString("avatar"));
                    avatar_round_img.setVisibility(View.GONE);
                    status_txt.setVisibility(View.GONE);
                }

            }
        });


    }

    private void showUserSummary() {
        // Fills the nickname and balances from the cache and attaches one shared listener to the
        // editable rows. It runs only from init, so refreshProfile later updates the nickname,
        // through getNicknameValue, but not the balances.
        tvNickName.setText(userInfoManager.getConfigString("nickname"));
        yuwan_txt.setText(userInfoManager.getConfigString("gold1"));
        yuci_txt.setText(userInfoManager.getYuCiText());
        score_txt.setText(userInfoManager.getScoreText());

        OnClickListener onClickListener = new OnClickListener();
        tvNickName.setOnClickListener(onClickListener);
        bind_email_btn.setOnClickListener(onClickListener);
        bind_mobile_btn.setOnClickListener(onClickListener);
        bind_qq_btn.setOnClickListener(onClickListener);
        qq_txt.setOnClickListener(onClickListener);
        location_btn.setOnClickListener(onClickListener);
        gender_btn.setOnClickListener(onClickListener);
        birthday_btn.setOnClickListener(onClickListener);
    }

    /**
     * Dispatches by view id after CommonUtils.isFastClick drops a rapid repeat. Nickname, binding
     * and location results return through onActivityResult. The birthday dialog reports through
     * birthdayListener, and the gender window sets gender_btn's text directly.
     */
    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (CommonUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.user_txt:
                    // Calls startActivityForResult on the activity itself with a null options
                    // Bundle, unlike the other rows, which go through SwitchUtil. The result
                    // returns as REQUEST_NICKNAME.
                    UserInfoActivity.this.startActivityForResult(new Intent(UserInfoActivity.this, ModifyNickNameActivity.class), REQUEST_NICKNAME, null);
                    PointManager.getInstance().dot("click_mem_nname|page_my");
                    break;
                case R.id.bind_email_btn:
                    PointManager.getInstance().dot("click_mem_mail|page_my");
                    SwitchUtil.startActivityForResult(getFragmentActivity(), EmailBindActivity.class, null, REQUEST_EMAIL_BIND);
                    break;
                case R.id.bind_mobile_btn:
                    SwitchUtil.startActivityForResult(getFragmentActivity(), MobileBindActivity.class, null, REQUEST_MOBILE_BIND);
                    break;
                case R.id.bind_qq_btn:
                // Both the bind button and the bound value open the binding screen, so an account
                // that is already bound can be changed.
                case R.id.qq_txt:
                    PointManager.getInstance().dot("click_mem_qq|page_my");
                    SwitchUtil.startActivityForResult(getFragmentActivity(), QQBindActivity.class, null, REQUEST_QQ_BIND);
                    break;
                case R.id.birthday_btn:
                    // A new dialog is built on each tap and wired to the shared birthdayListener.
                    // Its window animation is set before show.
                    SettingBirthdayDialog dialog = new SettingBirthdayDialog(getFragmentActivity(), R.style.setting_birthday_dialog);
                    dialog.setOnChangedListener(birthdayListener);
                    Window window = dialog.getWindow();
                    window.setWindowAnimations(R.style.setting_birthday_dialog_anim);
                    dialog.show();
                    break;

                case R.id.location_btn:
                    SwitchUtil.startActivityForResult(getFragmentActivity(), SelectLocationActivity.class, null, REQUEST_SELECT_LOCATION);
                    break;
                case R.id.gender_btn:
                    showGenderWindow();
                    break;
            }
        }
    }

    public void showGenderWindow() {
        // Created once and reused. Its callback changes only gender_btn's text, not its colour or
        // the cached "sex" value.
        if (genderWindow == null) {
            genderWindow = new GenderWindow(this, main_layout);
            genderWindow.setOnSelectedGender(new GenderWindow.OnSelectedGender() {
                @Override
                public void onGenderSelected(String genderName) {
                    gender_btn.setText(genderName);
                }
            });
        }
        genderWindow.show();
    }

    @OnClick(R.id.check_user_btn)
    void gotoCheckUser() {

        PointManager.getInstance().dot("click_mem_realverify|page_my");
        if (!canCertify(checkStatus)) {
            return;
        }

        Intent intent = new Intent(this, CertificationActivity.class);
        getFragmentActivity().startActivity(intent);
    }

    protected void init() {
        // Runs once from onCreate. The Handler is built before showUserSummary and refreshProfile,
        // and the receiver is registered last.
        userInfoManager = UserInfoManger.getInstance();
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Here REQUEST_LOGIN is a message code, posted by logout, not an activity
                    // result code.
                    case REQUEST_LOGIN:
                        UMPushManager.getInstance().startPush();
                        break;
                    case MSG_AVATAR_LOADED:
                        avatar_image.setImageBitmap((Bitmap) msg.obj);
                        break;
                }
            }

            ;
        };
        showUserSummary();
        refreshProfile();
        registerUpdateReceiver();

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open avatar or gender window. Only when neither is showing does the
        // activity handle it.
        if (avatarWindow != null && avatarWindow.isShowing()) {
            avatarWindow.dismiss();
        } else if (genderWindow != null && genderWindow.isShowing()) {
            genderWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes refreshPending, sends the user to login if the session needs it, and fetches
        // the check status on every resume, so returning from CertificationActivity shows the new
        // state. loadCheckUserStatus runs even after gotoLogin has called finish.
        UMengUtils.onPageStart(this, "资料详情");
        MasterLog.g("tag","onResume");
        if (refreshPending) {
            refreshPending = false;
            reloadUser();
        }
        if (userInfoManager.needLogin()) {
            gotoLogin();
        }

        loadCheckUserStatus();
    }

    private void loadCheckUserStatus() {
        // A null bean and a failed request both become STATUS_FAILED. Otherwise status and number
        // are copied from the response. In every case the view is updated.
        APIHelper.getInstance().getCheckUserStatus(this, new DefaultCallback<UserCheckStatuBean>() {
            @Override
            public void onSuccess(UserCheckStatuBean userCheckStatuBean) {
                MasterLog.c("dev", "getCheckUserStatus onSuccess: " + (userCheckStatuBean == null ? null : userCheckStatuBean.status + "  ," + userCheckStatuBean.number));
                if (userCheckStatuBean == null) {
                    checkStatus = STATUS_FAILED;
                } else {
                    checkStatus = userCheckStatuBean.status;
                    checkNumber = userCheckStatuBean.number;
                }

                updateCheckUserView();
            }

            @Override
            public void onFailure(String code, String errMsg) {
                checkStatus = STATUS_FAILED;
                updateCheckUserView();
            }
        });
    }

    private void updateCheckUserView() {
        // Resets to the default first: number hidden, button shown. "0" (unverified), "1" (in
        // review) and "-1" (rejected) set the button text. "2" (verified) hides the button and
        // shows the number if one is present. The sentinels and other values keep the button's
        // previous text.
        user_number.setVisibility(View.GONE);
        check_user_btn.setVisibility(View.VISIBLE);
        if (TextUtils.equals(checkStatus, "0")) {// 未认证
            check_user_btn.setText("未认证");
        } else if (TextUtils.equals(checkStatus, "1")) {
            check_user_btn.setText("审核中");
        } else if (TextUtils.equals(checkStatus, "2")) {
            check_user_btn.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(checkNumber)) {
                user_number.setText(checkNumber);
                user_number.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(checkStatus, "-1")) {
            check_user_btn.setText("审核不通过");
        }
    }

    // 判断是否可以发起实名认证
    private boolean canCertify(String checkStatus) {
        // The phone check comes first, so without phone_status "1" the phone toast appears
        // whatever the status. For example, phone_status "1" with checkStatus "0" or "-1" reaches
        // true, while "2" returns false with no toast.
        if (!TextUtils.equals(userInfoManager.getConfigString("phone_status"), "1")) {
            ToastUtils.show("实名认证需要先验证手机号");
            return false;
        } else if (TextUtils.equals(checkStatus, STATUS_LOADING)) {
            ToastUtils.show("正在获取认证状态");
            return false;
        } else if (TextUtils.equals(checkStatus, STATUS_FAILED)) {
            ToastUtils.show("获取认证状态失败");
            return false;
        } else if (TextUtils.equals(checkStatus, "2")) {
            return false;
        } else if (TextUtils.equals(checkStatus, "1")) {
            ToastUtils.show("实名认证正在审核中，请耐心等待");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so receivers stay registered through pause and stop.
        unregisterEvents();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "资料详情");
    }

    private void gotoLogin() {
        // Clears the login flag and the cached user before starting LoginActivity. It passes this
        // class's name and a tag string as extras, then finishes this screen.
        userInfoManager.setLoginState(false);
        UserInfoManger.getInstance().logout();

        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("fromActivityName", UserInfoActivity.class.getName());
        intent.putExtra("fac", "show_mem_modpass_succ ");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MasterLog.g("tag", "onActivityResult");
        // Only RESULT_OK is handled, so a cancelled child leaves the screen as it was. Avatar
        // images pass through a chain: a gallery or camera result is cropped, and the crop result
        // is loaded from the edited file and uploaded.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case AvatarWindow.REQUEST_IMAGE_GALLERY: // 选取的图片
                        if (data != null) {
                            avatarWindow.cropImage(data.getData());
                        }
                        break;
                    case AvatarWindow.REQUEST_IMAGE_CAPUTRE: // 拍摄的图片
                        // The camera result ignores data, because the picture is read from
                        // avatarWindow's camera file.
                        avatarWindow.cropImage(Uri.fromFile(avatarWindow.getCameraFile()));
                        break;
                    case AvatarWindow.REQUEST_IMAGE_CROP: // 裁剪后的图片
                        if (data != null) {
                            // The bitmap is read from avatarWindow's edit file rather than from
                            // data, and it is uploaded only if decoding succeeded.
                            Bitmap bitmap = avatarWindow.loadBitmap(Uri.fromFile(avatarWindow.getEditFile()));
                            MasterLog.g("tag", "REQUEST_EDIT_PIC");
                            if (bitmap != null) {
                                avatarWindow.uploadAvatar(bitmap);
                            } else {
                                ToastUtils.show("获取裁剪图片失败");
                            }
                        }
                        break;
                    case REQUEST_SELECT_LOCATION:
                        if (data != null) {
                            // Sends only the location code, with nickname and birthday left blank.
                            // The name is used after success to update the label and the cache.
                            modifyUserInfo("", "", data.getStringExtra("code"), data.getStringExtra("name"));
                        }
                        break;
                    case REQUEST_LOGIN:
                        gotoLogin();
                        break;
                    case REQUEST_NICKNAME:
                    case REQUEST_EMAIL_BIND:
                    case REQUEST_MOBILE_BIND:
                    case REQUEST_QQ_BIND:
                        refreshProfile();
                        break;
                }
        }
    }

    private void refreshProfile() {
        // Reads only cached values, except loadAvatarStatus, which sends a request and updates the
        // avatar later. Email is shown when isEmailBound is true, the phone when phone_status is
        // "1", and the linked account whenever the cached "qq" is non-empty. Each text view and
        // its bind button always get opposite visibility.
        loadAvatarStatus();

        // 邮箱
        String email = userInfoManager.getConfigString("email");
        if (userInfoManager.isEmailBound()) {
            email_txt.setVisibility(View.VISIBLE);
            email_txt.setText(email);
            bind_email_btn.setVisibility(View.GONE);
        } else {
            email_txt.setVisibility(View.GONE);
            bind_email_btn.setVisibility(View.VISIBLE);
        }

        // 手机

        String mobile = userInfoManager.getConfigString("mobile_phone");
        if ("1".equals(userInfoManager.getConfigString("phone_status"))) {
            mobile_txt.setVisibility(View.VISIBLE);
            mobile_txt.setText(mobile);
            bind_mobile_btn.setVisibility(View.GONE);
        } else {
            mobile_txt.setVisibility(View.GONE);
            bind_mobile_btn.setVisibility(View.VISIBLE);
        }

        // QQ
        String qq = userInfoManager.getConfigString("qq");
        if (!TextUtils.isEmpty(qq)) {
            qq_txt.setVisibility(View.VISIBLE);
            qq_txt.setText(qq);
            bind_qq_btn.setVisibility(View.GONE);
        } else {
            qq_txt.setVisibility(View.GONE);
            bind_qq_btn.setVisibility(View.VISIBLE);
        }

        showBirthday(userInfoManager.getConfigString("birthday"));

        showGender();

        showLocation();

        showNickName();
    }

    private void showNickName() {
        String nickName = userInfoManager.getNicknameValue();
        tvNickName.setText(nickName);
    }

    private void showBirthday(String dateStr) {
        // Expects "yyyyMMdd": "19900105" is shown as "1990-01-05" in dark text. Empty, "0" or
        // unparseable input shows the please-select prompt in orange. SimpleDateFormat is lenient
        // by default, so "19901305" rolls over to 1991-01-05 instead of failing. The same
        // formatter is re-patterned after parsing to produce the output.
        if (!TextUtils.isEmpty(dateStr) && !TextUtils.equals("0", dateStr)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            try {
                Date date = formatter.parse(dateStr);
                formatter.applyPattern("yyyy-MM-dd");
                birthday_btn.setText(formatter.format(date));
                birthday_btn.setTextColor(Util.getColor(R.color.text_color_black_light));
            } catch (ParseException e) {
                e.printStackTrace();
                birthday_btn.setText(R.string.please_select);
                birthday_btn.setTextColor(Util.getColor(R.color.orange_color));
            }
        } else {
            birthday_btn.setText(R.string.please_select);
            birthday_btn.setTextColor(Util.getColor(R.color.orange_color));
        }
    }

    private void showGender() {
        // Maps the cached "sex" code: "0" unknown, "1" man, "2" woman, all in dark text. Empty or
        // any other value shows the orange prompt.
        String gender = userInfoManager.getConfigString("sex");
        if (TextUtils.isEmpty(gender)) {
            gender_btn.setText(R.string.please_select);
            gender_btn.setTextColor(Util.getColor(R.color.orange_color));
        } else if (TextUtils.equals(gender, "0")) {
            gender_btn.setText(R.string.unknown);
            gender_btn.setTextColor(Util.getColor(R.color.text_color_black_light));
        } else if (TextUtils.equals(gender, "1")) {
            gender_btn.setText(R.string.gender_man);
            gender_btn.setTextColor(Util.getColor(R.color.text_color_black_light));
        } else if (TextUtils.equals(gender, "2")) {
            gender_btn.setText(R.string.gender_women);
            gender_btn.setTextColor(Util.getColor(R.color.text_color_black_light));
        } else {
            gender_btn.setText(R.string.please_select);
            gender_btn.setTextColor(Util.getColor(R.color.orange_color));
        }
    }

    private void showLocation() {
        // The cached value is JSON for a Location, shown as province, a space and city when either
        // part is non-empty. For example, the JSON written by modifyUserInfo, with province "",
        // shows as a space followed by the city. Empty or unusable data falls through to the
        // orange prompt.
        String locationStr = userInfoManager.getConfigString("location");
        if (!TextUtils.isEmpty(locationStr)) {
            Location location = JSONObject.parseObject(locationStr, Location.class);
            if (location != null) {
                String city = location.getCity();
                String province = location.getProvince();
                if (!TextUtils.isEmpty(city) || !TextUtils.isEmpty(province)) {
                    location_btn.setText(province + " " + city);
                    location_btn.setTextColor(Util.getColor(R.color.text_color_black_light));
                    return;
                }
            }
        }
        location_btn.setText(R.string.please_select);
        location_btn.setTextColor(Util.getColor(R.color.orange_color));
    }


    /**
     * Builds a zero-padded "yyyyMMdd" string from the parts the dialog reports. For example,
     * (1990, 1, 5) becomes "19900105", which showBirthday parses back. Only the birthday is sent;
     * the other fields are blank.
     */
    private SettingBirthdayDialog.OnChangedListener birthdayListener = new SettingBirthdayDialog.OnChangedListener() {
        /**
         * @param year  YYYY
         * @param month MM
         * @param day   dd
         */
        @Override
        public void onDateChanged(int year, int month, int day) {
            StringBuilder builder = new StringBuilder();
            builder.append(year);
            if (month < 10) {
                builder.append("0").append(month);
            } else {
                builder.append(month);
            }
            if (day < 10) {
                builder.append("0").append(day);
            } else {
                builder.append(day);
            }
            modifyUserInfo("", builder.toString(), "", null);
        }
    };

    private void modifyUserInfo(String nickname, final String birthday, final String location, final String city) {
        // Sends nickname, birthday and location code; city is used only locally. On success, a
        // non-empty city updates the label and caches a Location with an empty province, and a
        // non-empty birthday is cached and shown again. On failure the server's message is shown
        // as a toast, and nothing local changes.
        APIHelper.getInstance().modifyUserInfo(this, nickname, birthday, location, new DefaultStringCallback() {
            @Override
            public void onFailure(String code, String errMsg) {
                super.onFailure(code, errMsg);
                MasterLog.g("modifyUserInfo onFailure");
                ToastUtils.show(errMsg);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MasterLog.g("modifyUserInfo onFailure");
                if (!TextUtils.isEmpty(city)) {
                    location_btn.setText(city);
                    location_btn.setTextColor(Util.getColor(R.color.text_color_black_light));
                    Location loc = new Location();
                    loc.setCity(city);
                    loc.setProvince("");
                    UserInfoManger.getInstance().setStringValue("location", JSONObject.toJSONString(loc));
                }

                if (!TextUtils.isEmpty(birthday)) {
                    UserInfoManger.getInstance().setStringValue("birthday", birthday);
                    showBirthday(birthday);
                    birthday_btn.setTextColor(Util.getColor(R.color.text_color_black_light));
                }
            }
        });
    }

}
