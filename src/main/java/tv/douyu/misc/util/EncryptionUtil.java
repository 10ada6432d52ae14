/*
 * Signs API parameters and sends HTTP calls. buildSignedUrl and buildSignedParams append aid,
 * client_sys and time to the signed list, flatten both lists into parallel key and value arrays,
 * and pass them to the client from SoraApplication.getDanmukuClient(), which returns a full URL or
 * an auth string. getRequest and postRequest read one server time, build the query with
 * buildQueryString, the auth string with buildSignedParams and the headers with buildHeaders, then
 * start the call through OkHttpUtils and return it. The remaining helpers encrypt or encode device
 * details.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.util.Base64;

import com.jd.ads.commons.RSACoder;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.model.bean.ParameterBean;

/**
 * 加密操作类
 */
public class EncryptionUtil {

    public static String buildSignedUrl(String url, List<ParameterBean> signedParams, List<ParameterBean> unSignedParams) {

        // A null list is replaced, but a non-null list belongs to the caller and gains the three
        // entries below. Passing the same list twice adds aid, client_sys and time twice.
        if (signedParams == null) {
            signedParams =  new ArrayList<>();
        }

        signedParams.add(new ParameterBean("aid", "android1"));
        signedParams.add(new ParameterBean("client_sys", "android"));
        signedParams.add(new ParameterBean("time", String.valueOf(SoraApplication.getInstance().getServerTime())));

        String[] keys = new String[signedParams.size()];
        String[] values = new String[signedParams.size()];

        int i = 0;
        for (ParameterBean bean : signedParams) {
            keys[i] = bean.key;
            // Signed values are URL-encoded before signing, with the default-charset
            // URLEncoder.encode; buildSignedParams passes them raw.
            values[i] = URLEncoder.encode(bean.value);
            i++;
        }

        String[] pKeys = null;
        String[] pValues = null;
        // The unsigned arrays stay null when the list is null or empty, so the client receives
        // null rather than zero-length arrays.
        if (unSignedParams != null && unSignedParams.size() > 0) {
            pKeys = new String[unSignedParams.size()];
            pValues = new String[unSignedParams.size()];
            int j = 0;
            for (ParameterBean bean : unSignedParams) {
                pKeys[j] = bean.key;
                pValues[j] = bean.value;
                j++;
            }
        }

        String completeURL = SoraApplication.getDanmukuClient().makeUrl(SoraApplication.getInstance(), url, keys, values, pKeys, pValues, APIHelper.sourceType, 1);
        MasterLog.c("ZC_EN", "url2:" + completeURL);
        return completeURL;
    }

    /**
     * Unlike buildSignedUrl, values are not URL-encoded and the time comes from the caller, so the
     * auth string matches the time header sent with it.
     */
    public static String buildSignedParams(String url, List<ParameterBean> signedParams, List<ParameterBean> unSignedParams, String timeStamp) {

        if (signedParams == null) {
            signedParams =  new ArrayList<>();
        }

        signedParams.add(new ParameterBean("aid", "android1"));
        signedParams.add(new ParameterBean("client_sys", "android"));
        signedParams.add(new ParameterBean("time", timeStamp));

        String[] keys = new String[signedParams.size()];
        String[] values = new String[signedParams.size()];

        int i = 0;
        for (ParameterBean bean : signedParams) {
            keys[i] = bean.key;
            values[i] = bean.value;
            i++;
        }

        String[] pKeys = null;
        String [] pValues = null;
        if (unSignedParams != null && unSignedParams.size() > 0) {
            pKeys = new String[unSignedParams.size()];
            pValues = new String[unSignedParams.size()];
            int j = 0;
            for (ParameterBean bean : unSignedParams) {
                pKeys[j] = bean.key;
                pValues[j] = bean.value;
                j++;
            }
        }

        return SoraApplication.getDanmukuClient().makeAuth(SoraApplication.getInstance(), url, keys, values, pKeys, pValues, APIHelper.sourceType, 1);
    }


    /**
     * Builds a two-line text with device_type and the quoted device id, then RSA-encrypts it with
     * the embedded public key through RSACoder. Any failure is printed and returns null, so
     * callers must handle a null result.
     */
    public static String encryptDeviceInfo(Context context) {
        String deviceID = "device_type:8\n" +
                "device_id:\"" + DeviceUtils.getDeviceId2(context) + "\"";

        String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCp9YXFxmU43Uo3rij9Y84VriXt\r" +
                "CAvpjbFxx56V2mw674cIC6vrbWT0qCT1uETtvlLQND+5cSWSOPnfGuXM8Z+cIH0A\r" +
                "zKphZZoQ/YtzwGrDBebZzW/N+uPZ3ZWKs+rbBdjUOBi6btblPugjUHp5iRXicK+9\r" +
                "t9C+kbYOhUjzxMW5qwIDAQAB\r";
        try {

            return RSACoder.encryptByPublicKey(deviceID, publicKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends each pair as "key=value&" with the value URL-encoded, then "client_sys=android". For example,
     * a=1 yields "ma=1&client_sys=android" for url "m".
     */
    public static String buildQueryString(String url, List<ParameterBean> signedParams) {
        // With a null or empty list only url plus client_sys=android remains. A null value becomes
        // the text "null" through String.valueOf before encoding.
        StringBuffer query = new StringBuffer(url);
        if (signedParams != null && signedParams.size() > 0) {
            for (int i = 0; i < signedParams.size(); i++) {
                query.append(signedParams.get(i).key).append("=").append(URLEncoder.encode(String.valueOf(signedParams.get(i).value))).append("&");
            }
        }

        query.append("client_sys=android");
        return query.toString();
    }

    public static RequestCall postRequest(String url, String method, List<ParameterBean> signedParams, List<ParameterBean> unSignedParams, Callback callback) {
        // One time value feeds both the auth string and the time header, so the two agree.
        String time = String.valueOf(SoraApplication.getInstance().getServerTime());
        // buildQueryString must run before buildSignedParams, which appends aid, client_sys and
        // time to the same list; in the other order the query would repeat those keys.
        String query = buildQueryString(method, signedParams);
        String authorization = buildSignedParams(method, signedParams, unSignedParams, time);
        Map<String, String> headers = buildHeaders(authorization, time);

        Map<String, String> params = new HashMap<>();
        // Unsigned pairs go into the POST body; a repeated key keeps its last value.
        if (unSignedParams != null && unSignedParams.size() > 0) {
            for (int i = 0; i < unSignedParams.size(); i++) {
                params.put(unSignedParams.get(i).key, unSignedParams.get(i).value);
            }
        }

        RequestCall call = OkHttpUtils
                .post()
                .url(url + "/" + query)
                .headers(headers)
                .params(params)
                .build();

        // The call is started before it is returned, so the caller gets a handle to a request
        // already under way.
        call.execute(callback);
        return call;
    }

    public static RequestCall getRequest(String url, String method, List<ParameterBean> signedParams, Callback callback) {
        String time = String.valueOf(SoraApplication.getInstance().getServerTime());
        String query = buildQueryString(method, signedParams);
        // With no unsigned list, the signature covers only the signed pairs plus aid, client_sys
        // and time.
        String authorization = buildSignedParams(method, signedParams, null, time);

        Map<String, String> headers = buildHeaders(authorization, time);
        MasterLog.c("req url: " + url + "/" + query);
        RequestCall call = OkHttpUtils
                .get()
                .url(url + "/" + query)
                .headers(headers)
                .build();

        call.execute(callback);
        return call;
    }

    public static Map<String, String> buildHeaders(String authorization, String time) {
        Map<String, String> headers = new HashMap<>();
        // The headers carry the encoded device string, the fixed app id, the auth string and the
        // same time used to compute it.
        headers.put("User-Device", buildUserDevice());
        headers.put("aid", "android1");
        headers.put("auth", authorization);
        headers.put("time", time);
        return headers;
    }

    public static String buildUserDevice() {
        String did = DeviceUtils.readDeviceUuid(SoraApplication.getInstance());
        String appVersion = DeviceUtils.getAppVersion(SoraApplication.getInstance());
        String did_appVersion = did + "|v" + appVersion;

        // Encodes "uuid|vVersion" as Base64 without line breaks; uuid abc and version 2.1 give
        // abc|v2.1 before encoding.
        return new String(Base64.encode(did_appVersion.getBytes(), Base64.NO_WRAP));
    }

    /** The device id for third-party ad addresses: the phone's id, else the app's device uuid. */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            // An exception, a null id or an empty id falls back to the stored device uuid.
            id = DeviceUtils.getDeviceId2(context);
        } catch (Exception e) {
            id = null;
        }
        return id == null || id.length() == 0 ? DeviceUtils.readDeviceUuid(context) : id;
    }

    /** The constant part of the video session hash (the app id of the signed requests). */
    public static String getKey() {
        // Same literal as the aid header and the aid signed parameter.
        return "android1";
    }
}
