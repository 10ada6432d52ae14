/*
 * Both entry points ignore the activity, the captcha data and the type, so every call ends in the
 * same onFailure("-20001", ...) after any open dialog is dismissed.
 */
package tv.douyu.misc.util;

import android.app.Activity;

import com.dy.live.widgets.dialog.ILiveDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.GeeTestBean;

/**
 * Stand-in for the slide captcha that the server asks for after repeated failed logins or registrations.
 * The captcha service cannot be reached from this build, so the verification is not passed: the
 * waiting dialog is closed and the callback hears a failure, as after a refused captcha.
 */
public class GeeTestUtil {

    /** The code the callback gets for a captcha that could not be passed. */
    public static final String CODE_CAPTCHA_FAILED = "-20001";
    private static final String MSG_CAPTCHA_FAILED = "验证未通过，请稍后重试";

    /** Login (type 0): the captcha for gt; the callback hears the outcome. */
    public static void startVerify(Activity activity, ILiveDialog loadingDialog, DefaultCallback callback,
                                   GeeTestBean gt, int type) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        fail(callback);
    }

    /** Registration (type 1): as startVerify, with the registration screen's progress dialog. */
    public static void showGeeTestDialog(Activity activity, SweetAlertDialog progressDialog, DefaultCallback callback,
                                         GeeTestBean gt, int type) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        fail(callback);
    }

    private static void fail(DefaultCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_CAPTCHA_FAILED, MSG_CAPTCHA_FAILED);
        }
    }
}
