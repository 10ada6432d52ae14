/*
 * Decides, per logged-in uid, whether the first-recharge prompt should be offered, and also stores
 * device-wide flags. checkFirstRecharge reports its answer only through the registered listener.
 * It reads uid-prefixed keys in one preference file: a no-notify timestamp, the last show time and
 * the cached server flag. When none of these decides the answer, it asks the server, and the
 * callback caches and reports the flag. recordShowTime and recordNoNotifyTime write the timestamps
 * this check reads, and logout empties the cached flag so the next check asks the server again.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.FirstRechargeBean;

/**
 * FirstRechargeManager
 * 1.获取首充状态
 * 2.记录点击不再通知时间 1个月内不显示
 * 3.记录首充弹窗展示时间
 * 4.记录已选定的支付方式
 */
public class FirstRechargeManager {

    private static FirstRechargeManager instance = null;
    private FirstRechargeListener listener;

    public static final String PREF_FILE_NAME = "dy_first_reqj";
    private static final String KEY_NO_NOTIFY_TIME = "_no_notify_time";
    private static final String KEY_NET_IS_FRC = "_net_is_frc";
    private static final String KEY_SHOW_TIME_FRC = "_show_time_frc";
    private static final String KEY_DEVICE_HAS_SHOWN = "device_has_show_frc";
    private static final String KEY_PAY_TYPE = "choosed_pay_type";
    public void setListener(FirstRechargeListener listener) {
        this.listener = listener;
    }

    private SharedPreferences prefs;

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Without a listener nothing is checked. Every path returns false, so callers must read the
     * result from the listener. A network request replies later through
     * createFirstRechargeCallback.
     */
    public boolean checkFirstRecharge() throws Exception {
        if (listener != null) {
            if (!UserInfoManger.getInstance().isLogin()) {
                listener.onFirstRechargeResult(false);
                return false;
            }


            String uid = UserInfoManger.getInstance().getUid();
            //检测不再通知时间
            long no_card_notify_time = prefs.getLong(uid + KEY_NO_NOTIFY_TIME, 0);
            long now_millis = System.currentTimeMillis();

            // Within 30 days of the user's no-notify time the answer is false. A no-notify time of
            // 0 never counts here.
            if (isWithinOneMonth(no_card_notify_time, now_millis)) {
                listener.onFirstRechargeResult(false);
                return false;
            }

            //检测非首充时间与非首充标记
            String netIsFrc = prefs.getString(uid + KEY_NET_IS_FRC, "");
            if ("0".equals(netIsFrc)) {
                listener.onFirstRechargeResult(false);
                return false;
            }

            long show_time_frc = prefs.getLong(uid + KEY_SHOW_TIME_FRC, 0);
            long mills_between = now_millis - show_time_frc;

            // Worked case: no no-notify time is saved (0), the flag is not "0", and the prompt was
            // first shown 25 hours ago. isWithinOneMonth and isBeyondOneMonth both return false
            // for 0, so this branch records now as the no-notify time. For the next 30 days the
            // first test then returns false. After 30 days isOneMonth is true and this branch is
            // skipped.
            boolean isOneMonth = isBeyondOneMonth(no_card_notify_time, now_millis);
            if (show_time_frc > 0 && mills_between > 0 && (mills_between > 24 * 60 * 60 * 1000) && !isOneMonth) {
                recordNoNotifyTime();
                listener.onFirstRechargeResult(false);
                return false;
            }

            // A cached "1" answers true without a request, though the method still returns false.
            if ("1".equals(netIsFrc)) {
                listener.onFirstRechargeResult(true);
                return false;
            }

            APIHelper.getInstance().requestFirstRecharge(createFirstRechargeCallback());


        }


        return false;
    }

    /**
     * 设备是否显示过首充弹窗
     */
    public boolean hasDeviceShown() {
        return prefs.getBoolean(KEY_DEVICE_HAS_SHOWN, false);
    }

    /**
     * 记录设备显示过首充弹窗
     */
    public void markDeviceShown() {
        // This key is not prefixed with a uid, so the flag is shared by every account on the
        // device, as is the pay type.
        if (!hasDeviceShown()) {
            prefs.edit().putBoolean(KEY_DEVICE_HAS_SHOWN, true).apply();
        }
    }


    /**
     * 记录展示时间
     */
    public void recordShowTime() {
        String uid = UserInfoManger.getInstance().getUid();
        long now_millis = System.currentTimeMillis();

        //检测不再通知时间
        long no_card_notify_time = prefs.getLong(uid + KEY_NO_NOTIFY_TIME, 0);

        if (isWithinOneMonth(no_card_notify_time, now_millis)) {
            return;
        }

        // A show time of 0 makes the difference exceed one day, so a first show outside the
        // no-notify month is recorded. Later shows replace it only after more than 24 hours.
        long show_time_frc = prefs.getLong(uid + KEY_SHOW_TIME_FRC, 0);
        long mills_between = now_millis - show_time_frc;

        if (mills_between > 0 && (mills_between > 24 * 60 * 60 * 1000)) {
            prefs.edit().putLong(uid + KEY_SHOW_TIME_FRC, now_millis).apply();
        }
    }

    /**
     * 记录不再通知时间
     */
    public void recordNoNotifyTime() {
        String uid = UserInfoManger.getInstance().getUid();
        long ms = System.currentTimeMillis();
        //用户uid+关键字为前缀 储存数据
        prefs.edit().putLong(uid + KEY_NO_NOTIFY_TIME, ms).apply();
    }

    private  DefaultCallback<FirstRechargeBean> createFirstRechargeCallback() {

        return new DefaultCallback<FirstRechargeBean>() {

            @Override
            public void onSuccess(FirstRechargeBean response) {
                super.onSuccess(response);
                // A null response is routed to onFailure, which only runs the base handling, so
                // the listener gets no result in that case.
                if (response == null) {
                    onFailure("-12343", "获取数据异常");
                } else {
                    saveNetIsFrc(response.getFirstPay());
                    // Checked again because clearListener may have run before the response
                    // arrived.
                    if (listener != null){
                        listener.onFirstRechargeResult("1".equals(response.getFirstPay()));
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }
        };
    }

    public void saveNetIsFrc(String first_pay) {
        // null is stored as "", which matches neither "0" nor "1", so checkFirstRecharge falls
        // through to a server request.
        if (first_pay == null) {
            first_pay = "";
        }
        String uid = UserInfoManger.getInstance().getUid();
        prefs.edit().putString(uid + KEY_NET_IS_FRC, first_pay).apply();
    }

    private boolean isWithinOneMonth(long timestamp1, long timestamp2) {
        if (timestamp1 == 0 || timestamp2 == 0) {
            return false; // 如果有一个时间戳为空，则不是在一个月以内
        }

        long 一个月的秒数 = 30L * 24 * 60 * 60 * 1000; // 一个月的毫秒数（30天）

        long diffInSeconds = Math.abs(timestamp1 - timestamp2); // 计算时间差的绝对值

        return diffInSeconds < 一个月的秒数; // 判断时间差是否小于一个月
    }

    private boolean isBeyondOneMonth(long timestamp1, long timestamp2) {
        if (timestamp1 == 0 || timestamp2 == 0) {
            return false; // 如果有一个时间戳为空，则不是在一个月以外
        }

        long 一个月的秒数 = 30L * 24 * 60 * 60 * 1000; // 一个月的毫秒数（30天）

        long diffInSeconds = Math.abs(timestamp1 - timestamp2); // 计算时间差的绝对值

        return diffInSeconds >= 一个月的秒数; // 判断时间差是否大于等于一个月
    }

    /**
     * Opens the preference file once from the application instance. getInstance creates the
     * instance lazily.
     */
    private FirstRechargeManager() {
        prefs = SoraApplication.getInstance()
                .getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static FirstRechargeManager getInstance() {
        if (instance == null) {
            instance = new FirstRechargeManager();
        }

        return instance;
    }


    public int getPayType() {
        return prefs.getInt(KEY_PAY_TYPE, 0);
    }

    public void setPayType(int type) {
        prefs.edit().putInt(KEY_PAY_TYPE, type).apply();
    }

    public void logout(){
        saveNetIsFrc("");
    }

    public interface FirstRechargeListener {
        public void onFirstRechargeResult(boolean result);
    }
}
