/* Stand-in for the flow-package SDK's settings (vendor SDK, not served): the SDK's ids and cached order state in a
 * private SharedPreferences file, shared by the order manager and the flow API. Debug mode 1 means the test
 * environment. */
package com.unicom.xiaowo.inner.ipflow.support.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {

    private static final String NAME = "xiaowo_ipflow_settings";

    private final SharedPreferences prefs;

    public AppSettings(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return prefs.getString(key, "");
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value == null ? "" : value).apply();
    }

    public int getDebugMode() {
        return prefs.getInt("debugMode", 0);
    }

    public void setDebugMode(int debugMode) {
        prefs.edit().putInt("debugMode", debugMode).apply();
    }

    public String getSpid() {
        return get("spid");
    }

    public void setSpid(String spid) {
        put("spid", spid);
    }

    public String getAppid() {
        return get("appid");
    }

    public void setAppid(String appid) {
        put("appid", appid);
    }

    public String getKey() {
        return get("key");
    }

    public void setKey(String key) {
        put("key", key);
    }

    public String getChannel() {
        return get("channel");
    }

    public String getPhoneNumber() {
        return get("phoneNumber");
    }

    public void setPhoneNumber(String phoneNumber) {
        put("phoneNumber", phoneNumber);
    }

    public String getEncodedPhone() {
        return get("encodedPhone");
    }

    public void setEncodedPhone(String encodedPhone) {
        put("encodedPhone", encodedPhone);
    }

    public String getIdKey() {
        return get("idKey");
    }

    public void setIdKey(String idKey) {
        put("idKey", idKey);
    }

    public String getImsi() {
        return get("imsi");
    }

    public void setImsi(String imsi) {
        put("imsi", imsi);
    }

    public String getOrderInfo() {
        return get("orderInfo");
    }

    public void setOrderInfo(String orderInfo) {
        put("orderInfo", orderInfo);
    }

    public long getOrderTime() {
        return prefs.getLong("orderTime", 0L);
    }

    public void setOrderTime(long orderTime) {
        prefs.edit().putLong("orderTime", orderTime).apply();
    }

    public String getH5UrlList() {
        return get("h5UrlList");
    }

    public void setH5UrlList(String h5UrlList) {
        put("h5UrlList", h5UrlList);
    }
}
