/*
 * Decides whether to show the fill-in-user-info dialog, once per logged-in uid, and shows it.
 * showDialogIfNeeded stops early when no user is logged in, in debug mode, when the stored
 * location config already names a city or province, or when the preference file says the dialog
 * was shown for the current uid. Otherwise it writes the show record first and then shows a single
 * reused dialog instance. The host activity must forward onActivityResult so the dialog receives
 * the results of activities it starts.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.Location;
import tv.douyu.view.dialog.FillInUserInfoDialog;

/**
 * 完善信息弹框管理类
 */
public class FillUserInfoDialogManager {

    public static final String PREF_NAME = "fill_userinfo_dialog";
    public static final String KEY_SHOW_FLAG = "show_flag";
    public static final String KEY_VERSION = "version";
    public static final String KEY_USER_ID = "user_id";

    /**
     * Set from the activity's version name and written with every show record.
     */
    private String appVersion = "";
    private Activity activity;
    private FillInUserInfoDialog dialog;

    public FillUserInfoDialogManager(Activity activity) {
        this.activity = activity;
        appVersion = DUtils.getVersionName(activity);
    }

    public void showDialogIfNeeded() {
        if (!UserInfoManger.getInstance().isLogin()) {
            return;
        }
        if (SoraApplication.getInstance().debugMode) {
            return;
        }

        //location信息不为空，则不需要展示弹窗了
        String localLocationJson = UserInfoManger.getInstance().getConfigString("location");
        if (!TextUtils.isEmpty(localLocationJson)) {
            Location location = JSONObject.parseObject(localLocationJson, Location.class);
            // A province alone or a city alone is enough to skip the dialog. A null parse result,
            // or both fields empty, falls through to the per-user check.
            if (location != null && (!TextUtils.isEmpty(location.getCity()) || !TextUtils.isEmpty(location.getProvince()))) {
                return;
            }
        }

        if (hasShownForCurrentUser()) {
            return;
        }

        // The record is written before the dialog appears, so the dialog counts as shown even if
        // the user closes it at once.
        saveShowRecord();

        if (dialog == null) {
            dialog = new FillInUserInfoDialog(activity, R.style.FillInUserInfoDialog);
        }
        // initView runs on every show, including when the dialog object is reused.
        dialog.initView();
        dialog.show();
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            // hide keeps the dialog object, so a later showDialogIfNeeded reuses it instead of
            // creating a new one.
            dialog.hide();
        }
    }

    public void saveShowRecord() {
        SharedPreferences sharedPreferences = SoraApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        MasterLog.c(TAG, "successShow flag:" + 1 + " version: " + appVersion);
        // commit writes synchronously. The uid saved here is what hasShownForCurrentUser compares,
        // so when a different user logs in the dialog becomes eligible again and this record is
        // overwritten.
        sharedPreferences.edit().putString(KEY_SHOW_FLAG, "1").putString(KEY_USER_ID, UserInfoManger.getInstance().getUid()).putString(KEY_VERSION, appVersion).commit();
    }

    private boolean hasShownForCurrentUser() {
        SharedPreferences sharedPreferences = SoraApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Both conditions must hold: the flag is "1" and the stored uid equals the current uid.
        // With nothing saved, the default "0" flag makes this false.
        return TextUtils.equals(sharedPreferences.getString(KEY_SHOW_FLAG, "0"), "1") && TextUtils.equals(sharedPreferences.getString(KEY_USER_ID, "0"), UserInfoManger.getInstance().getUid());
    }

    private String getSavedVersion() {
        SharedPreferences sharedPreferences = SoraApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_VERSION, "");
    }


    private static final String TAG = FillUserInfoDialogManager.class.getSimpleName();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (dialog != null) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }
    }
}
