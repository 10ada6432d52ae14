/* Stand-in for the carrier-flow proxy SDK's device/SIM information (vendor SDK, not served): read once from the
 * platform when made (TelephonyManager, Settings.Secure, Build, display metrics); values that need a permission
 * or a SIM are "" without them. */
package com.tm.sdk.report;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceInfo {

    private final String operator;
    private final String deviceId;
    private final String resolution;
    private final String imei;
    private final String imsi;

    @SuppressWarnings("deprecation")
    public DeviceInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = "";
        String deviceImei = "";
        String deviceImsi = "";
        if (tm != null) {
            op = tm.getSimOperator();
            try {
                deviceImei = tm.getDeviceId();
                deviceImsi = tm.getSubscriberId();
            } catch (RuntimeException e) {
                // no READ_PHONE_STATE permission
            }
        }
        operator = op == null ? "" : op;
        imei = deviceImei == null ? "" : deviceImei;
        imsi = deviceImsi == null ? "" : deviceImsi;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = androidId == null ? "" : androidId;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        resolution = metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** MCC+MNC of the SIM, "" without one. */
    public String getOperator() {
        return operator;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getResolution() {
        return resolution;
    }

    public String getOs() {
        return "android";
    }

    public String getPlatform() {
        return "android_" + Build.VERSION.RELEASE;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }
}
