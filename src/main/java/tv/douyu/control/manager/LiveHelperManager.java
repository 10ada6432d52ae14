/*
 * Decides whether the signed-in user may open the broadcaster home page. checkIdentityAndStart
 * requires a uid. It then decides at once when setChecking(true) marked the status as fresh;
 * otherwise it fetches the user status and saves it into UserInfoManger first. decide opens the
 * page for a verified identity. Failing that, it asks the callback for a phone binding when no
 * phone is bound, or for real-name verification.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.text.TextUtils;

import com.dy.live.activity.livehomepage.LiveHomePageActivity2;
import com.dy.live.utils.SwitchUtil;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.UserStatusBean;

/**
 * Opens the broadcaster tools for a user who may go live: signed in, with a bound phone and a
 * verified identity and room. What is missing is handed to the callback (sign in, bind a phone,
 * verify the real name).
 */
public class LiveHelperManager {

    public interface StartLiveCallBack {
        void onNotLoggedIn();

        void onUserInfoConfirmed();

        void onBindPhoneConfirmed();

        void onBindEmailConfirmed();

        void onRealNameRequired();
    }

    private final Context context;
    private StartLiveCallBack callBack;

    /** True when the user's status was just fetched, so it need not be asked for again. */
    private boolean checking;

    public LiveHelperManager(Context context) {
        this.context = context;
    }

    public void setCallBack(StartLiveCallBack callBack) {
        this.callBack = callBack;
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    /**
     * Checks the user's state (fetching it first unless it is fresh) and then opens the
     * broadcaster tools or tells the callback what is missing.
     */
    public void checkIdentityAndStart() {
        if (TextUtils.isEmpty(UserInfoManger.getInstance().getUid())) {
            if (callBack != null) {
                callBack.onNotLoggedIn();
            }
            return;
        }
        // With checking set, the stored status is trusted and no request is made. It stays set
        // until setChecking(false).
        if (checking) {
            decide();
            return;
        }
        APIHelper.getInstance().getUserStatus(new DefaultCallback<UserStatusBean>() {
            @Override
            public void onSuccess(UserStatusBean data) {
                // A null status is not saved, and decide runs on whatever status is already
                // stored.
                if (data != null) {
                    UserInfoManger.getInstance().saveUserStatus(data);
                }
                decide();
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure only the message is shown; the callback hears nothing and nothing
                // opens.
                ToastUtils.show(msg);
            }
        });
    }

    private void decide() {
        UserInfoManger user = UserInfoManger.getInstance();
        // Order matters: a verified identity opens the page even without a bound phone, and phone
        // binding is asked for before real-name verification. With no callback set, an unverified
        // user gets no response.
        if (user.isIdentVerified()) {
            checkAnchorAndStart();
        } else if (!user.isPhoneBound()) {
            if (callBack != null) {
                callBack.onBindPhoneConfirmed();
            }
        } else if (callBack != null) {
            callBack.onRealNameRequired();
        }
    }

    /** Opens the broadcaster's home page. */
    public void checkAnchorAndStart() {
        SwitchUtil.startActivity(context, LiveHomePageActivity2.class);
    }
}
