/*
 * Decides whether a logged-in user sees a push-remind dialog, using the server remind status and
 * two counters in the "remind_config" preferences: how many times it has been closed and when it
 * was last stamped. Control goes from remindIfNeeded through handleRemindConfig and remindIfDue to
 * remindUser, which either shows the dialog or records a close. After three recorded closes no
 * more dialogs appear until the static reset or clear methods change the stored state.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.view.activity.RemindActivity;
import tv.douyu.view.dialog.RemindDialog;

public class RemindManager {
    private static final String TAG             = "RemindManager";
    private static RemindManager instance       = null;
    private static final String PREFS_NAME      = "remind_config";
    private static final String KEY_TIMES       = "remind_times";
    private static final String KEY_CLOSE_TIME  = "remind_close_time";
    private static final String VALUE_DISABLED  = "0";
    private static final String VALUE_ENABLED   = "1";
    private static final long ONE_DAY_MILLIS    = 24 * 60 * 60 * 1000;

    /**
     * Weak, so the singleton does not keep a finished activity alive; getInstance replaces it with
     * the latest caller on every call.
     */
    private WeakReference<Activity> activityRef;
    private SharedPreferences preferences;

    private RemindManager(Activity activity){
        activityRef = new WeakReference<>(activity);
        preferences = SoraApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized RemindManager getInstance(Activity activity){
        if (instance == null) {
            instance = new RemindManager(activity);
        }
        instance.activityRef = new WeakReference<>(activity);

        return instance;
    }

    /**
     * 检查推送提醒配置，满足条件即弹框提醒
     */
    public void remindIfNeeded(){
        if (UserInfoManger.getInstance().isLogin()) {
            handleRemindConfig();
        }
    }

    private void handleRemindConfig(){
        // Only the VALUE_DISABLED status leads to a reminder check; any other status clears the
        // counters, so the next disabled period starts with a fresh stamp.
        if (TextUtils.equals(VALUE_DISABLED, Config.getInstance(SoraApplication.getInstance()).getRemindStatus())) {
            remindIfDue();
        } else {
            preferences.edit().clear().apply();
        }
    }

    private void remindIfDue(){
        int times = preferences.getInt(KEY_TIMES, 0);
        if (times < 3) {
            long closeTime = preferences.getLong(KEY_CLOSE_TIME, 0);
            // The first check only stamps the current time and shows nothing, and later checks
            // measure the wait from this stamp.
            if (closeTime == 0) {
                preferences.edit().putLong(KEY_CLOSE_TIME, System.currentTimeMillis()).commit();
            } else {
                long current = System.currentTimeMillis() - closeTime;
                // With no closes yet, 10 days must pass; after one or more, 30 days; for example,
                // times 0 and a stamp 12 days old reminds, while times 1 with the same stamp does
                // not.
                if ((times != 0 || current >= 10 * ONE_DAY_MILLIS) && (times <= 0 || current >= 30 * ONE_DAY_MILLIS)) {
                    remindUser(times);
                }
            }
        }
    }

    private void remindUser(int times){
        MasterLog.c(TAG, "remindUser");
        // Users following five or more get the dialog; fewer counts as a close without showing
        // anything, which restarts the wait.
        if (Integer.parseInt(UserInfoManger.getInstance().getConfigString("follow")) >= 5) {
            showRemindDialog(times);
        } else {
            recordClose(times);
        }
    }

    /**
     * 保存最后关闭弹框的时间和次数
     */
    private void recordClose(int times){
        // Increments the count and restamps the time, so after the third close, times < 3 fails
        // and no more reminders appear.
        preferences.edit().putLong(KEY_CLOSE_TIME, System.currentTimeMillis())
                .putInt(KEY_TIMES, times + 1).commit();
    }


    /**
     * 弹出推送提醒设置框
     */
    private void showRemindDialog(final int times){
        MasterLog.c(TAG, "remindUser showDialog");
        final Activity activity = activityRef.get();
        // If the activity is gone or finishing, nothing is recorded, so the next check can try
        // again.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        RemindDialog remindDialog = new RemindDialog(activity, R.style.FillInUserInfoDialog);
        remindDialog.setCancelable(false);
        remindDialog.setListener(new RemindDialog.OnRemindDiaologClickListener() {
            @Override
            public void onOpen() {
                // Opening the settings does not call recordClose, so the count and stamp stay
                // unchanged.
                Intent intent = new Intent(activity, RemindActivity.class);
                intent.putExtra("openswitch", true);
                activity.startActivity(intent);
                PointManager.getInstance().dot("click_push_openlive_setting|com_module");
            }

            @Override
            public void onCancel() {
                recordClose(times);
                PointManager.getInstance().dot("click_push_openlive_nosetting|com_module");
            }
        });
        remindDialog.show();
    }

    /**
     * 重置提醒次数并记录当前时间
     */
    public static void resetRemindState(){
        // Static, so it works without an instance; with times 0 and a fresh stamp, the next
        // reminder needs 10 more days.
        SharedPreferences sp = SoraApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_TIMES, 0)
                .putLong(KEY_CLOSE_TIME, System.currentTimeMillis()).commit();
    }

    /**
     * 清除提醒记录
     */
    public static void clearRemindState(){
        SharedPreferences sp = SoraApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // With both keys gone, the next check starts over by stamping the time.
        sp.edit().clear().apply();
    }

}
