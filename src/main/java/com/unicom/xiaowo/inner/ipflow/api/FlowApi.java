/*
 * Builds the signed POST requests to the flow service, sends them and hands each reply to a
 * matching callback. Every call stamps a time, reads channel and appid from AppSettings, signs
 * them with buildSign and sets the same five header fields, then adds device details to the body.
 * The static settings field is shared with the callbacks. Every entry point except
 * queryUserFlowInfo replaces it, so one of the others must run before that method. getBaseUrl
 * picks the host from the stored debug mode.
 */
package com.unicom.xiaowo.inner.ipflow.api;

import android.content.Context;

import com.unicom.xiaowo.inner.ipflow.system.SdkVersion;
import com.unicom.xiaowo.inner.ipflow.listener.CheckUserListener;
import com.unicom.xiaowo.inner.ipflow.listener.UserFlowListener;
import com.unicom.xiaowo.inner.ipflow.support.util.AppSettings;
import com.unicom.xiaowo.inner.ipflow.http.HttpRequest2;
import com.unicom.xiaowo.inner.ipflow.http.HttpTransport;
import com.unicom.xiaowo.inner.ipflow.http.RequestParams;
import com.unicom.xiaowo.inner.ipflow.util.DeviceUtil;
import com.unicom.xiaowo.inner.ipflow.interfaces.PhoneNumberListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class FlowApi {

    private static final String tag = FlowApi.class.getSimpleName();

    /**
     * Context of the latest call; each entry point overwrites it.
     */
    private static Context appContext;
    /**
     * Package-visible so that callbacks such as H5UrlListCallback can store server data through
     * the same settings. It is null until an entry point other than queryUserFlowInfo has run.
     */
    static AppSettings settings;

    /**
     * Gives ten digits for month, day, hour, minute and second, with no year. A new formatter is
     * made on each call because SimpleDateFormat is not thread-safe.
     */
    public static String currentTimestamp() {
        SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss");
        return formatter.format(new Date());
    }

    private static String getChannel(Context context) {
        return settings.getChannel();
    }

    /**
     * The path, including any query string, is appended to the base URL as given. Since the base
     * already ends with a slash, the path must not start with one.
     */
    public static String buildUrl(String path) {
        return getBaseUrl() + path;
    }

    /**
     * The digest input joins reqTime, channel, the literal "1" that matches the version header,
     * and appid in that order: with time T, channel C and appid A it is T + C + "1" + A. A null
     * argument is joined as the text null.
     */
    public static String buildSign(String channel, String reqTime, String appid) {
        String sign = new String();
        sign = reqTime + channel + "1" + appid;
        return DeviceUtil.digest(sign);
    }

    /**
     * Asks for the number known for the current network connection; unlike the other calls, its
     * body carries no imei, imsi or phone.
     */
    public static void getPhoneNumberByNetInfo(Context context, PhoneNumberListener listener) {
        FlowApi.appContext = context;
        settings = new AppSettings(context);

        String reqTime = currentTimestamp();
        String channel = getChannel(context);
        String appId = settings.getAppid();
        String sign = buildSign(channel, reqTime, appId);

        RequestParams headParams = new RequestParams();
        headParams.clear();
        headParams.put("reqTime", reqTime);
        headParams.put("channel", channel);
        headParams.put("version", "1");
        headParams.put("sign", sign);
        headParams.put("appid", appId);

        RequestParams bodyParams = new RequestParams();
        bodyParams.clear();
        bodyParams.put("osType", "Android");
        bodyParams.put("sysVersion", String.valueOf(SdkVersion.sdkInt));
        bodyParams.put("sdkVersion", "1.0");

        // A random UUID with its hyphens removed, which leaves 32 hexadecimal characters, sent as
        // a query parameter for this request only.
        String unikey = UUID.randomUUID().toString().replace("-", "");

        HttpRequest2 httpRequest = new HttpRequest2(new HttpTransport());
        httpRequest.send(buildUrl("getPhoneNumByNetInfo.do?unikey=" + unikey), "POST", headParams, bodyParams, new PhoneNumberCallback(listener));
    }

    public static void queryH5UrlList(Context context, String phone) {
        FlowApi.appContext = context;
        settings = new AppSettings(context);

        String reqTime = currentTimestamp();
        String channel = getChannel(context);
        String imei = DeviceUtil.getImei(context);
        String imsi = DeviceUtil.getImsi(context);
        String appId = settings.getAppid();
        String sign = buildSign(channel, reqTime, appId);

        RequestParams headParams = new RequestParams();
        headParams.clear();
        headParams.put("reqTime", reqTime);
        headParams.put("channel", channel);
        headParams.put("version", "1");
        headParams.put("sign", sign);
        headParams.put("appid", appId);

        RequestParams bodyParams = new RequestParams();
        bodyParams.clear();
        // Device IDs are added only when DeviceUtil returns them, so the body may lack imei or
        // imsi.
        if (imei != null) {
            bodyParams.put("imei", imei);
        }
        if (imsi != null) {
            bodyParams.put("imsi", imsi);
        }
        // Only a 24-character phone argument is sent as given; any other length falls back to the
        // number stored in settings. A null phone throws here.
        if (phone.length() != 24) {
            bodyParams.put("phone", settings.getPhoneNumber());
        } else {
            bodyParams.put("phone", phone);
        }
        bodyParams.put("osType", "Android");
        bodyParams.put("sysVersion", String.valueOf(SdkVersion.sdkInt));
        bodyParams.put("sdkVersion", "1.0");

        HttpRequest2 httpRequest = new HttpRequest2(new HttpTransport());
        // The reply updates the stored H5 URL list, and no listener is told.
        httpRequest.send(buildUrl("getH5UrlList.do"), "POST", headParams, bodyParams, new H5UrlListCallback());
    }

    public static void checkUser(Context context, String phone, CheckUserListener listener) {
        FlowApi.appContext = context;
        settings = new AppSettings(context);

        String reqTime = currentTimestamp();
        String channel = getChannel(context);
        String imei = DeviceUtil.getImei(context);
        String imsi = DeviceUtil.getImsi(context);
        String appId = settings.getAppid();
        String sign = buildSign(channel, reqTime, appId);

        RequestParams headParams = new RequestParams();
        headParams.clear();
        headParams.put("reqTime", reqTime);
        headParams.put("channel", channel);
        headParams.put("version", "1");
        headParams.put("sign", sign);
        headParams.put("appid", appId);

        RequestParams bodyParams = new RequestParams();
        bodyParams.clear();
        if (imei != null) {
            bodyParams.put("imei", imei);
        }
        if (imsi != null) {
            bodyParams.put("imsi", imsi);
        }
        if (phone.length() != 24) {
            bodyParams.put("phone", settings.getPhoneNumber());
        } else {
            bodyParams.put("phone", phone);
        }
        bodyParams.put("osType", "Android");
        bodyParams.put("sysVersion", String.valueOf(SdkVersion.sdkInt));
        bodyParams.put("sdkVersion", "1.0");
        // Only this request adds idkey from settings to the body.
        bodyParams.put("idkey", settings.getIdKey());

        HttpRequest2 httpRequest = new HttpRequest2(new HttpTransport());
        httpRequest.send(buildUrl("chkUser.do"), "POST", headParams, bodyParams, new CheckUserCallback(
                listener));
    }

    public static void queryUserFlowInfo(Context context, String phone, UserFlowListener listener) {
        FlowApi.appContext = context;

        String reqTime = currentTimestamp();
        String channel = getChannel(context);
        String imei = DeviceUtil.getImei(context);
        String imsi = DeviceUtil.getImsi(context);
        // settings is not created in this method, so checkUser, queryH5UrlList or
        // getPhoneNumberByNetInfo must have run first, or this line throws.
        String appId = settings.getAppid();
        String sign = buildSign(channel, reqTime, appId);

        RequestParams headParams = new RequestParams();
        headParams.clear();
        headParams.put("reqTime", reqTime);
        headParams.put("channel", channel);
        headParams.put("version", "1");
        headParams.put("sign", sign);
        headParams.put("appid", appId);

        RequestParams bodyParams = new RequestParams();
        bodyParams.clear();
        if (imei != null) {
            bodyParams.put("imei", imei);
        }
        if (imsi != null) {
            bodyParams.put("imsi", imsi);
        }
        // Unlike in checkUser, the phone is sent as given, with no length check.
        bodyParams.put("phone", phone);
        bodyParams.put("osType", "Android");
        bodyParams.put("sysVersion", String.valueOf(SdkVersion.sdkInt));
        bodyParams.put("sdkVersion", "1.0");

        HttpRequest2 httpRequest = new HttpRequest2(new HttpTransport());
        httpRequest.send(buildUrl("getUserFlowInfo.do"), "POST", headParams, bodyParams,
                new UserFlowCallback(listener));
    }

    private static String getBaseUrl() {
        // Debug mode 1 selects the test base URL, and any other value selects the default one.
        if (settings.getDebugMode() == 1) {
            return "http://203.0.113.1:9093/wf-service/ipconvergence/";
        } else {
            return "http://flow-service.example:9093/wf-service/ipconvergence/";
        }
    }

}
