/*
 * Wraps the app's HTTP endpoints as one-call methods. These cover login, account binding, room and
 * live control, categories, uploads, identity checks and update checks. Each method builds a URL,
 * picks the form fields and hands the request to OkHttpUtils with the caller's callback. Most
 * methods start from commonParams for the short token, then call signUrlWithParams or
 * buildSignedUrl, which add app id, client system and server time and let DanmukuClient.makeUrl
 * produce the signed path suffix. The request then goes out through the postForm or getFull helper
 * chains. The video methods instead sign with EncryptionUtil and carry the result in aid, auth and
 * time headers. Apart from constants the class holds no state: tokens, server time and base URLs
 * are read from shared singletons and static fields at each call.
 */
package com.dy.live.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.dy.live.bean.ReplaySwitchBean;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.utils.LiveTooParameters;
import com.dy.live.utils.MD5Util;
import com.dy.live.utils.ShardPreUtils;
import com.dy.video.UpLoadVideoInfoBean;
import com.dy.video.VideoFirstCateBean;
import com.example.locationlibrary.LocationInfoBean;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import live.Constant;

import okhttp3.Response;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.model.bean.ParameterBean;

/**
 * Api简单封装
 */

public class DYApiImpl implements DYApi {
    /**
     * Tag used by getAttachRoomInfo when logging the signed URL.
     */
    private static final String LOG_TAG = "ZC_DYApiImpl";
    /**
     * Sent as the "aid" query key by buildSignedUrl on each request signed that way.
     */
    private static final String APP_ID = "dytoolm1";
    /**
     * Sent as "client_sys" alongside APP_ID by buildSignedUrl.
     */
    private static final String CLIENT_SYS = "ANDROID";
    /**
     * Value of the "biz_type" form field on the password login, logout, union login and
     * short-token calls.
     */
    private static final String BIZ_TYPE = "12";

    /**
     * 构建签名 URL
     */
    private String buildSignedUrl(String baseUrl, Map<String, String> keyValues, Map<String, String> pairs) {
        String[] parameters = null, parameterValues = null;
        // A null keyValues means the caller has no query values of its own. A fresh LinkedHashMap
        // still receives the three fixed keys, so the signer never gets an empty list.
        if (keyValues == null) {
            keyValues = new LinkedHashMap<>();
        }
        // These puts write into the caller's map when one is given. A map passed as keyValues
        // therefore comes back with aid, client_sys and time added, and any existing key of the
        // same name is overwritten.
        keyValues.put("aid", APP_ID);
        keyValues.put("client_sys", CLIENT_SYS);
        // time is the server-corrected clock from SoraApplication, so the signature is tied to the
        // moment the URL is built. A URL stored and sent much later still carries the old time.
        keyValues.put("time", String.valueOf(SoraApplication.getInstance().getServerTime()));

        // parameters and parameterValues are filled in the same iteration, so index i of one
        // always names the value at index i of the other.
        parameterValues = new String[keyValues.size()];
        parameters = new String[keyValues.size()];
        keyValues.keySet().toArray(parameters);
        Iterator<String> iterator = keyValues.keySet().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            String key = iterator.next();
            parameters[i] = key;
            String value = keyValues.get(key);
            // Only keyValues entries are URL-encoded, using the one-argument encoder and the
            // platform default charset. A null value makes URLEncoder.encode throw a
            // NullPointerException. Example: "a b" becomes "a+b".
            value = URLEncoder.encode(value);
            parameterValues[i] = value;
            i++;
        }
        String[] headers = null;
        String[] values = null;
        // pairs go to the signer as a separate key/value array couple. When pairs is null or
        // empty, both arrays stay null rather than empty.
        if (pairs != null && pairs.size() > 0) {
            headers = new String[pairs.size()];
            values = new String[pairs.size()];
            // Keys and values are copied from the same unmodified map. This relies on keySet and
            // values iterating it in the same order, so that headers[i] belongs with values[i].
            pairs.keySet().toArray(headers);
            pairs.values().toArray(values);
        }

        // Callers append the returned string directly after a host and path prefix. serverLevel
        // and the final argument are passed through unchanged.
        return DanmukuClient.getInstance(SoraApplication.getInstance())
                .makeUrl(SoraApplication.getInstance(), baseUrl, parameters, parameterValues,
                        headers, values, LiveTooParameters.serverLevel, 3);
    }

    /**
     * 构建签名 URL
     */
    private String signUrlWithParams(String baseUrl, Map<String, String> params) {
        // Used by most endpoints: the request's own parameters travel as pairs, while keyValues
        // holds only aid, client_sys and time. Passing a null params map signs with those three
        // values alone.
        return buildSignedUrl(baseUrl, null, params);
    }

    /**
     * 生成 User-Device 请求头
     */
    public static String getDeviceDataHeader() {
        // The header text is the app UUID, a "|v" separator and the SDK version. For example, uuid
        // "u1" and version "2.0" give "u1|v2.0" before encoding.
        String dvData = DeviceUtils.getAppUuid() + "|v" + Constant.SDK_VERSION;
        MasterLog.c("HEADER", "DVData is " + dvData);
        // NO_WRAP keeps the Base64 output on one line, so the value can go into the User-Device
        // HTTP header without a line break. The raw bytes come from the platform default charset.
        String base64DVData = new String(Base64.encode(dvData.getBytes(), Base64.NO_WRAP));
        MasterLog.c("HEADER", "Base64 DVData is " + base64DVData);
        return base64DVData;
    }

    /**
     * Post 表单请求
     */
    private void postForm(String url, Map<String, String> params, Callback callback) {
        // postForm, postFormWithTag, postFormWithHeaders and postFormWithFiles are thin overloads.
        // Each fills its unused options of postFormFull with null, which that method treats as
        // absent.
        postFormFull(url, params, null, null, null, callback);
    }

    /**
     * Post 表单请求（带 Tag）：添加 tag 参数
     */
    private void postFormWithTag(String url, Map<String, String> params, Object tag, Callback callback) {
        postFormFull(url, params, null, null, tag, callback);
    }

    /**
     * Post 表单请求（带 Header）
     */
    private void postFormWithHeaders(String url, Map<String, String> params, Map<String, String> headers, Callback callback) {
        postFormFull(url, params, headers, null, null, callback);
    }

    /**
     * Post 表单请求（带文件）
     */
    private void postFormWithFiles(String url, Map<String, String> params, Map<String, String> headers,
                                   Map<String, File> files, Callback callback) {
        postFormFull(url, params, headers, files, null, callback);
    }

    /**
     * Post 表单请求完整封装
     */
    private void postFormFull(String url, Map<String, String> params, Map<String, String> headers,
                              Map<String, File> files, Object tag, Callback callback) {
        // Each optional part is added only when its map or tag is non-null, so a null params map
        // sends a form with no fields.
        PostFormBuilder builder = OkHttpUtils.post().url(url);

        // 添加普通参数
        if (params != null) {
            // Fields are added in the map's iteration order. A LinkedHashMap from commonParams
            // keeps token first; a HashMap gives no fixed order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParams(entry.getKey(), entry.getValue());
            }
        }

        // 添加 Header
        if (headers != null) {
            // Headers are passed as one map. Each caller in this class that supplies headers puts
            // only User-Device in it.
            builder.headers(headers);
        }

        // 添加 Tag
        if (tag != null) {
            builder.tag(tag);
        }

        // 添加文件
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                // The part's file name is taken from the File itself. A null File in the map fails
                // here with a NullPointerException before anything is sent.
                builder.addFile(entry.getKey(), entry.getValue().getName(), entry.getValue());
            }
        }

        // Whatever Callback type the public method received arrives here unchanged. HttpCallback,
        // HttpCallbackArray, HttpCallbackNoData, BitmapCallback and StringCallback all pass
        // through this one path.
        builder.build().execute(callback);
    }

    /**
     * Get 请求
     */
    private void getRequest(String url, Callback callback) {
        // getRequest, getWithParams and getWithHeaders are the GET counterparts of the post chain.
        // Each passes null for the next option until the call reaches getFull.
        getWithParams(url, null, callback);
    }

    /**
     * Get 请求（带参数）：添加 query 参数
     */
    private void getWithParams(String url, Map<String, String> params, Callback callback) {
        getWithHeaders(url, params, null, callback);
    }

    /**
     * Get 请求（带 Header）
     */
    private void getWithHeaders(String url, Map<String, String> params, Map<String, String> headers, Callback callback) {
        getFull(url, params, headers, null, callback);
    }

    /**
     * Get 请求完整封装
     */
    private void getFull(String url, Map<String, String> params, Map<String, String> headers, Object tag, Callback callback) {
        // Uses the same null-means-absent handling as postFormFull, without file parts.
        GetBuilder builder = OkHttpUtils.get().url(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        if (headers != null) {
            builder.headers(headers);
        }
        if (tag != null) {
            builder.tag(tag);
        }
        builder.build().execute(callback);
    }

    @Override
    public void login(String username, String password, HttpCallback callback) {
        // The same params map is given to the signer and then posted as the form body, so
        // username, password and type appear in both. LinkedHashMap keeps them in insertion order
        // for the signer.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("username", username);
        params.put("password", password);
        // The literal "md5" is sent as type; this method does not hash the password itself.
        params.put("type", "md5");
        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/v1/" + signUrlWithParams("login?", params);
        postForm(signedUrl, params, callback);
    }

    @Override
    public void requestLogin(String nickname, String password, HttpCallback callback) {
        // Uses a HashMap here, so the field order seen by the signer and in the body is not fixed.
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("password", password);
        params.put("biz_type", BIZ_TYPE);

        // Unlike login, the host is a hard-coded absolute address rather than
        // LiveTooParameters.apiBaseUrl, and the device header is added.
        String url = "https://passport.example/" + signUrlWithParams("app/login?", params);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());

        postFormWithHeaders(url, params, headers, callback);
    }

    @Override
    public void logout(HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The long token is read at call time. Logout sends it rather than the short token from
        // commonParams.
        params.put("long_token", UserInfoManger.getInstance().getLongToken());
        params.put("biz_type", BIZ_TYPE);

        // liveBaseUrl is joined directly to the signed suffix with no path prefix in between.
        String url = LiveTooParameters.liveBaseUrl + signUrlWithParams("app/logout?", params);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());

        postFormWithHeaders(url, params, headers, callback);
    }

    @Override
    public void loginByWeixin(String openId, String accessToken, HttpCallback callback) {
        // key is the MD5 of the app UUID followed by the access token. For example, uuid "u1" and
        // token "t9" hash the string "u1t9".
        String sign = MD5Util.md5(DeviceUtils.getAppUuid() + accessToken);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("openid", openId);
        params.put("access_token", accessToken);
        params.put("key", sign);

        // The login parameters are given as keyValues here. They are URL-encoded and merged into
        // the signed query with aid, client_sys and time, and the form body is empty (null
        // params).
        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/v1/" + buildSignedUrl("oauthlogin/weixin?", params, null);
        postForm(signedUrl, null, callback);
    }

    @Override
    public void loginByQQ(String accessToken, HttpCallback callback) {
        // Same scheme as the method above, with only access_token and key.
        String sign = MD5Util.md5(DeviceUtils.getAppUuid() + accessToken);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("key", sign);

        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/v1/" + buildSignedUrl("oauthlogin/qq?", params, null);
        postForm(signedUrl, null, callback);
    }

    @Override
    public void loginByWeibo(String accessToken, String uid, HttpCallback callback) {
        // uid is added as a third signed query value; its order in the HashMap is not fixed.
        String sign = MD5Util.md5(DeviceUtils.getAppUuid() + accessToken);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("uid", uid);
        params.put("key", sign);

        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/v1/" + buildSignedUrl("oauthlogin/weibo?", params, null);
        postForm(signedUrl, null, callback);
    }

    @Override
    public void getAvatarStatus(HttpCallback callback) {
        // commonParams returns a fresh map holding only the short token; the token is both signed
        // and posted.
        Map<String, String> tokenParam = commonParams();
        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/v1/" + signUrlWithParams("getAvatarAudit?", tokenParam);
        postForm(signedUrl, tokenParam, callback);
    }

    @Override
    public void getRoomApplyLevel(HttpCallback callback) {
        // Neither signed nor carrying a token: the request goes out with an empty form body.
        String url = LiveTooParameters.apiBaseUrl + "/api/applivecompanion/getRoomApplyLevel";
        postForm(url, null, callback);
    }

    @Override
    public void fetchMyInfo(HttpCallback callback) {
        Map<String, String> tokenParam = commonParams();
        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/v1/" + signUrlWithParams("my_info?", tokenParam);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());

        postFormWithHeaders(signedUrl, tokenParam, headers, callback);
    }

    @Override
    public void checkWhiteList(HttpCallback callback) {
        Map<String, String> tokenParam = commonParams();
        // The prefix here is "/api/" and the route starts with applivecompanion/, unlike the
        // "/api/v1/" account calls.
        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/isOneWhiteList?", tokenParam);
        postForm(signedUrl, tokenParam, callback);
    }

    @Override
    public void verifyEmail(String email, HttpCallback callback) {
        Map<String, String> tokenParam = commonParams();
        // The extra field is put into the token map before signing, so it is passed to the signer
        // as well as posted.
        tokenParam.put("new_email", email);
        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/v1/" + signUrlWithParams("verify_email?", tokenParam);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());

        postFormWithHeaders(signedUrl, tokenParam, headers, callback);
    }

    @Override
    public void loadCaptcha(BitmapCallback callback) {
        Map<String, String> tokenParam = commonParams();
        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/v1/" + signUrlWithParams("captcha?", tokenParam);
        // A BitmapCallback is accepted, so the caller's callback handles the response as an image.
        postForm(signedUrl, tokenParam, callback);
    }

    @Override
    public void sendPhoneVoid(String phone, String captcha, HttpCallbackNoData data) {
        Map<String, String> params = commonParams();
        // Field names differ between calls: bindphonenum here, yzphonenum in bindMobile and
        // bindoutphonenum in bindOutPhone, each sent with phonenum_captcha.
        params.put("bindphonenum", phone);
        params.put("phonenum_captcha", captcha);
        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/v1/" + signUrlWithParams("sendphonevoid?", params);
        postForm(signedUrl, params, data);
    }

    @Override
    public void bindMobile(String mobile, String captcha, HttpCallbackNoData data) {
        Map<String, String> params = commonParams();
        params.put("yzphonenum", mobile);
        params.put("phonenum_captcha", captcha);
        String url = LiveTooParameters.apiBaseUrl + "/api/v1/" + signUrlWithParams("bindphone?", params);
        postForm(url, params, data);
    }

    @Override
    public void bindOutPhone(String phone, String captcha, HttpCallback callback) {
        Map<String, String> params = commonParams();
        params.put("bindoutphonenum", phone);
        params.put("phonenum_captcha", captcha);
        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/v1/" + signUrlWithParams("bindoutphone?", params);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());

        postFormWithHeaders(signedUrl, params, headers, callback);
    }

    @Override
    public void loadOutCaptcha(BitmapCallback callback) {
        Map<String, String> params = commonParams();
        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/v1/" + signUrlWithParams("outcaptcha?", params);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());

        postFormWithHeaders(signedUrl, params, headers, callback);
    }

    @Override
    public void setUserQQ(String value, HttpCallback callback) {
        Map<String, String> params = commonParams();
        // set_userinfo takes a key/val pair naming the field to change; here the field is "qq".
        // uploadAvatar uses the same route with key "txpic".
        params.put("key", "qq");
        params.put("val", value);
        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/v1/" + signUrlWithParams("set_userinfo?", params);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());

        postFormWithHeaders(signedUrl, params, headers, callback);
    }

    @Override
    public void getCertifyParams(String name, String ident, HttpCallback callback) {
        Map<String, String> params = commonParams();
        params.put("name", name);
        params.put("ident", ident);
        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("appident/startCheck?", params);
        postForm(signedUrl, params, callback);
    }

    @Override
    public void getAttachRoomInfo(HttpCallback callback) {
        Map<String, String> tokenParam = commonParams();
        Map<String, String> params = new HashMap<>();
        // ne=1 travels as a signed query value, while the token is passed to the signer as pairs
        // and also posted. The two maps play the opposite roles from the usual signUrlWithParams
        // call.
        params.put("ne", "1");

        String url = LiveTooParameters.apiBaseUrl + "/api/v1/" + buildSignedUrl("my_room?", params, tokenParam);
        // Logs the full signed URL, including the time value.
        MasterLog.f(LOG_TAG, "my_room? url = " + url);
        postForm(url, tokenParam, callback);
    }

    @Override
    public void fetchAnchorAttr(HttpCallback callback) {
        Map<String, String> params = commonParams();
        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/anchorAttr?", params);
        postForm(signedUrl, params, callback);
    }

    @Override
    public void tellAnchorLeave() {
        Map<String, String> params = commonParams();
        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/onCloseRoom?", params);
        // Fire-and-forget: the empty callback drops both success and failure, so the caller learns
        // nothing about the outcome.
        postForm(signedUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(Object data, String message) {
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public void tellAnchorComeBack() {
        Map<String, String> params = commonParams();
        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/offCloseRoom?", params);
        // Same fire-and-forget handling as tellAnchorLeave; the result is discarded.
        postForm(signedUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(Object data, String message) {
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public void refreshRoom() {
        Map<String, String> params = commonParams();
        String url = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/refreshroom?", params);
        // Same fire-and-forget handling; a refresh failure goes unnoticed.
        postForm(url, params, new HttpCallback() {
            @Override
            public void onSuccess(Object data, String message) {
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public void getRtmpList(String mobile, boolean isVertical, HttpCallback callback) {
        Map<String, String> params = commonParams();
        // mobile is sent only when non-empty, and is_vertical only when true. Leaving a key out is
        // the only way this method signals the default.
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        if (isVertical) {
            params.put("is_vertical", "1");
        }
        String url = LiveTooParameters.apiBaseUrl + "/api/v1/" + signUrlWithParams("get_rtmplist?", params);
        postForm(url, params, callback);
    }

    @Override
    public void closeRoom(HttpCallback callback) {
        Map<String, String> params = commonParams();
        // code is fixed at "1" for both close calls.
        params.put("code", "1");

        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/v1/" + signUrlWithParams("zhubo_closeroom?", params);
        postForm(signedUrl, params, callback);
    }

    @Override
    public void closeRoomWithPoi(HttpCallback callback) {
        // The POI id comes from the shared preference key location_poiid, as last stored there,
        // and is sent without checks.
        String poiId = ShardPreUtils.getInstance().getString("location_poiid");
        Map<String, String> params = commonParams();
        params.put("code", "1");
        params.put("poiid", poiId);

        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/v1/" + signUrlWithParams("zhubo_closeroom?", params);
        postForm(signedUrl, params, callback);
    }

    @Override
    public void startLiveRoom(String mobile, String rtmpId, String rtmpVal, HttpCallback callback) {
        Map<String, String> params = commonParams();
        // rtmp_id and fms_val are added without checks; only mobile is skipped when empty.
        params.put("rtmp_id", rtmpId);
        params.put("fms_val", rtmpVal);
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }

        String url = LiveTooParameters.apiBaseUrl + "/api/v1/" + signUrlWithParams("start_liveroom?", params);
        postForm(url, params, callback);
    }

    @Override
    public void updateVerticalCate(String cateId, HttpCallback callback) {
        Map<String, String> params = commonParams();
        params.put("cateId", cateId);

        String url = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/updateVerticalCate?", params);
        postForm(url, params, callback);
    }

    @Override
    public void startVerticalLiveRoom(String mobile, String rtmpId, String cateId, String rtmpVal, HttpCallback callback) {
        Map<String, String> params = commonParams();
        params.put("rtmp_id", rtmpId);
        params.put("fms_val", rtmpVal);
        // Uses the same start_liveroom route as startLiveRoom. This call differs only by the extra
        // is_vertical=1 and cate_id fields.
        params.put("is_vertical", "1");
        params.put("cate_id", cateId);

        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }

        String url = LiveTooParameters.apiBaseUrl + "/api/v1/" + signUrlWithParams("start_liveroom?", params);
        postForm(url, params, callback);
    }

    @Override
    public void checkLiveReminder(HttpCallback callback) {
        Map<String, String> params = commonParams();
        String url = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/remind/query?", params);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());

        postFormWithHeaders(url, params, headers, callback);
    }

    @Override
    public void sendLiveReminder(HttpCallback callback) {
        Map<String, String> params = commonParams();
        String url = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/remind/send?", params);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());

        postFormWithHeaders(url, params, headers, callback);
    }

    @Override
    public void requestCoverStatus(HttpCallback callback) {
        Map<String, String> params = commonParams();
        String url = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/getAppCoverImageStatus?", params);
        postForm(url, params, callback);
    }

    @Override
    public void requestVerticalCates(HttpCallbackArray callback) {
        Map<String, String> tokenParam = commonParams();
        Map<String, String> params = new HashMap<>();
        // limit=30 and offset=0 go in keyValues, so they are encoded into the signed query. The
        // token is posted and passed to the signer as pairs.
        params.put("limit", "30");
        params.put("offset", "0");
        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/" + buildSignedUrl("applivecompanion/getVerticalCate?", params, tokenParam);
        postForm(signedUrl, tokenParam, callback);
    }

    @Override
    public void uploadCover(File originFile, File compressedFile, HttpCallback callback) {
        Map<String, String> params = commonParams();
        String url = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/uploadAppCover?", params);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());
        Map<String, File> files = new HashMap<>();
        // Two parts of one upload: the original as photoBig and the compressed copy as photoSmall.
        // Both must be non-null, because postFormFull reads each file's name.
        files.put("photoBig", originFile);
        files.put("photoSmall", compressedFile);

        postFormWithFiles(url, params, headers, files, callback);
    }

    @Override
    public void submitApply(String cateId, String contact, String account, HttpCallback callback) {
        // Checks run before any network work. A failure is reported synchronously on the calling
        // thread with code -1, and no request is sent.
        if (TextUtils.isEmpty(cateId)) {
            callback.onFailure(-1, "分类数据错误");
            return;
        } else if (TextUtils.isEmpty(contact)) {
            callback.onFailure(-1, "手机号数据错误");
            return;
        } else if (TextUtils.isEmpty(account)) {
            callback.onFailure(-1, "手机号数据错误");
            return;
        }

        Map<String, String> params = commonParams();
        // Server field names differ from the arguments: cateId goes as tag_id, contact as qq and
        // account as id.
        params.put("tag_id", cateId);
        params.put("qq", contact);
        params.put("id", account);

        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/applySubmit?", params);
        postForm(signedUrl, params, callback);
    }

    @Override
    public void updateRoomCate(String cateId, String id, HttpCallback callback) {
        Map<String, String> params = commonParams();
        // Uses the same tag_id and id naming as submitApply.
        params.put("tag_id", cateId);
        params.put("id", id);

        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/update_room_cate?", params);
        postForm(signedUrl, params, callback);
    }

    @Override
    public void loadColumnList(HttpCallbackArray callback) {
        // Unsigned and without a token; the body is empty.
        String url = LiveTooParameters.apiBaseUrl + "/api/applivecompanion/getColumnList";
        postForm(url, null, callback);
    }

    @Override
    public void loadColumnDetail(String columnId, String shortName, HttpCallbackArray callback) {
        Map<String, String> params = commonParams();
        params.put("showVertical", "0");
        params.put("relate", "1");
        params.put("column_id", columnId);
        params.put("short_name", shortName);

        // This URL is built by hand rather than signed. The four values appear in the query and
        // again in the form body together with the token. shortName and columnId are inserted as
        // given.
        String url = LiveTooParameters.apiBaseUrl + "/CateList/getColumnDetail?showVertical=0&short_name=" + shortName + "&relate=1&column_id=" + columnId;
        postForm(url, params, callback);
    }

    @Override
    public void loadChildCates(String cateId, HttpCallbackArray callback) {
        // cateId is concatenated into the query as tagId, with no encoding and no token.
        String url = LiveTooParameters.apiBaseUrl + "/CateList/getchild?tagId=" + cateId;
        postForm(url, null, callback);
    }

    @Override
    public void fetchRoomShowDetails(HttpCallback callback) {
        Map<String, String> params = commonParams();
        String url = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/get_room_show_details?", params);
        postForm(url, params, callback);
    }

    @Override
    public void updateRoomShowDetails(String intro, HttpCallback callback) {
        Map<String, String> params = commonParams();
        params.put("show_detail", intro);

        String url = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/update_room_show_details?", params);
        postForm(url, params, callback);
    }

    @Override
    public void fetchExpRule(HttpCallback callback) {
        // With both maps null, the signer sees only aid, client_sys and time.
        String url = LiveTooParameters.apiBaseUrl + "/api/v1/" + buildSignedUrl("getExpRule?", null, null);
        postForm(url, null, callback);
    }

    @Override
    public void fetchRoomNameStatus(HttpCallback<RoomNameStatusBean> callback) {
        Map<String, String> params = commonParams();
        String url = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/getVerifyRoomName?", params);
        postForm(url, params, callback);
    }

    @Override
    public void setNewRoomName(String name, HttpCallback callback) {
        Map<String, String> params = commonParams();
        params.put("roomname", name);

        String url = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/setNewRoomName?", params);
        postForm(url, params, callback);
    }

    @Override
    public void uploadAvatar(File file, String key, HttpCallback callback) {
        Map<String, String> params = commonParams();
        params.put("key", "txpic");
        String url = LiveTooParameters.apiBaseUrl + "/api/v1/" + signUrlWithParams("set_userinfo?", params);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());
        Map<String, File> files = new HashMap<>();
        files.put("Filedata", file);
        postFormWithFiles(url, params, headers, files, callback);
    }

    @Override
    public void loadByType(int type, HttpCallback callback) {
        // type is placed in the path before signing; for example, type 3 gives "getExpRule/3?".
        String url = LiveTooParameters.apiBaseUrl + "/api/v1/" + buildSignedUrl("getExpRule/" + type + "?", null, null);
        postForm(url, null, callback);
    }

    @Override
    public void requestAppShareInfo(ApplicationInfo appInfo, StringCallback callback) {
        String subPath = null;
        try {
            // Reads the channel name from the app's meta-data. If metaData is null this line
            // throws; that exception, like an encoding failure, is swallowed and the default path
            // is used.
            String chanelName = appInfo.metaData.getString("UMENG_CHANNEL");
            // A null channel or the value "market" leaves subPath null, which falls back to the
            // route without a channel.
            if (chanelName != null && !chanelName.equals("market"))
                subPath = "/api/android/check_update/10/" + URLEncoder.encode(chanelName, "utf-8");
        } catch (Exception e) {
        }
        // Example: channel "beta" gives /api/android/check_update/10/beta, while "market" gives
        // /api/android/check_update/10.
        if (subPath == null)
            subPath = "/api/android/check_update/10";

        // This route is neither signed nor sent with a token.
        String url = LiveTooParameters.apiBaseUrl + subPath;
        postForm(url, null, callback);
    }

    @Override
    public void startIdentCheck(String name, String ident, HttpCallback callback) {
        // Same route and fields as getCertifyParams.
        Map<String, String> params = commonParams();
        params.put("name", name);
        params.put("ident", ident);

        String signedUrl = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("appident/startCheck?", params);
        postForm(signedUrl, params, callback);
    }

    @Override
    public void submitIdentRequest(String name, String accountNum, String password, String fileAddress,
                                 String phoneNum, File file, HttpCallback callback) {
        Map<String, String> params = commonParams();
        params.put("name", name);
        // Field names differ from the arguments: accountNum goes as ident, password as sign and
        // fileAddress as parmas. ident_zone is fixed to china.
        params.put("ident", accountNum);
        params.put("sign", password);
        params.put("parmas", fileAddress);
        params.put("ident_zone", "china");

        String url = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("appident/submitRequest/zmperson?", params);
        Map<String, File> files = new HashMap<>();
        // The image part is named ident_img. No User-Device header is set, so postFormWithFiles
        // receives null headers.
        files.put("ident_img", file);

        postFormWithFiles(url, params, null, files, callback);
    }

    @Override
    public void submitEvent(String json) {
        Map<String, String> params = new HashMap<>();
        // The whole event batch travels as one JSON string in multi, with v fixed to 2.0. The host
        // is hard-coded rather than taken from LiveTooParameters.
        params.put("multi", json);
        params.put("v", "2.0");
        String url = "https://counter.example/deliver/" + signUrlWithParams("fish?", params);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());
        // The outcome is discarded, so a failed delivery is neither retried nor reported.
        postFormWithHeaders(url, params, headers, new HttpCallback() {
            @Override
            public void onSuccess(Object data, String message) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public void checkUpdate(ApplicationInfo appInfo, HttpCallback callback) {
        // Same channel logic as requestAppShareInfo, but with 1 in the path instead of 10. For
        // example, channel "beta" gives /api/android/check_update/1/beta.
        String subPath = null;
        try {
            String chanelName = appInfo.metaData.getString("UMENG_CHANNEL");
            if (chanelName != null && !chanelName.equals("market"))
                subPath = "/api/android/check_update/1/" + URLEncoder.encode(chanelName, "utf-8");
        } catch (Exception e) {
        }
        if (subPath == null)
            subPath = "/api/android/check_update/1";

        String url = LiveTooParameters.apiBaseUrl + subPath;
        postForm(url, null, callback);
    }

    @Override
    public String getCoverRulesUrl() {
        // Returns a plain unsigned URL for display; no request is made.
        return LiveTooParameters.apiBaseUrl + "/api/applivecompanion/coverRules";
    }

    @Override
    public String getApplyAgreeUrl() {
        // Like getCoverRulesUrl, this only builds and returns an unsigned address.
        return LiveTooParameters.apiBaseUrl + "/api/applivecompanion/applyAgree";
    }

    @Override
    public void closeLocation(HttpCallback callback) {
        // Only the short token is signed and posted.
        Map<String, String> tokenParams = commonParams();
        String url = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/closeAnchorPoi?", tokenParams);
        postForm(url, tokenParams, callback);
    }

    @Override
    public void reportLocation(LocationInfoBean locationInfo, HttpCallback callback) {
        // A null location sends nothing and never calls the callback, so a caller waiting on it is
        // not notified.
        if (locationInfo != null) {
            Map<String, String> params = commonParams();
            // Coordinates are turned into text with String.valueOf, so their format follows the
            // getter's number type. city is sent as the getter returns it.
            params.put("longitude", String.valueOf(locationInfo.getLongitude()));
            params.put("latitude", String.valueOf(locationInfo.getLatitude()));
            params.put("city", locationInfo.getCity());

            String url = LiveTooParameters.apiBaseUrl + "/api/" + signUrlWithParams("applivecompanion/createAnchorPoi?", params);
            postForm(url, params, callback);
        }
    }

    @Override
    public String getIdentH5Url() {
        Map<String, String> params = commonParams();
        // Builds and returns a signed URL without sending it. The embedded token and server time
        // are those current at this call, so the URL reflects the moment it was built.
        String suffix = signUrlWithParams("identH5/welcome/1?", params);
        return LiveTooParameters.apiBaseUrl + "/api/" + suffix;
    }

    @Override
    public void unionLogin(String provider, String accessToken,
                               String unionId, HttpCallback callback) {
        // Provider, access token and union id are signed as pairs and posted to liveBaseUrl,
        // together with BIZ_TYPE and the device header.
        HashMap<String, String> params = new HashMap<>();
        params.put("provider", provider);
        params.put("access_token", accessToken);
        params.put("union_id", unionId);
        params.put("biz_type", BIZ_TYPE);
        String url = LiveTooParameters.liveBaseUrl + signUrlWithParams("app/unionLogin?", params);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());

        postFormWithHeaders(url, params, headers, callback);
    }

    @Override
    public void unionRegisterLogin(String provider, String nickname,
                             String avatar, String unionId, HttpCallback callback) {
        // Same route family as unionLogin, sending nickname and avatar instead of an access token.
        HashMap<String, String> params = new HashMap<>();
        params.put("provider", provider);
        params.put("nickname", nickname);
        params.put("avatar", avatar);
        params.put("union_id", unionId);
        params.put("biz_type", BIZ_TYPE);
        String url = LiveTooParameters.liveBaseUrl + signUrlWithParams("app/unionRegisterLogin?", params);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Device", getDeviceDataHeader());

        postFormWithHeaders(url, params, headers, callback);
    }

    @Override
    public void getShortToken(String token, HttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Takes the long token as an argument rather than reading UserInfoManger, and adds no
        // device header.
        params.put("long_token", token);
        params.put("biz_type", BIZ_TYPE);
        String url = LiveTooParameters.liveBaseUrl + signUrlWithParams("app/getShortToken?", params);

        postForm(url, params, callback);
    }

    @Override
    public String getServerTimestamp() {
        // Starts at 0, so the method returns "0" when the request fails, the body is not JSON or
        // data is absent.
        long time = 0;
        try {
            String url = LiveTooParameters.apiBaseUrl + "/api/v1/timestamp";
            // execute() without a callback blocks the calling thread until the response arrives.
            // Android forbids network calls on the main thread, so this must run on a worker
            // thread.
            Response response = OkHttpUtils.get().url(url).build().execute();
            String json = response.body().string();
            JSONObject object = JSONObject.parseObject(json);
            String timeStr = object.getString("data");
            if (timeStr != null) {
                // A non-numeric data value throws NumberFormatException, which the catch below
                // does not cover.
                time = Long.parseLong(timeStr);
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return String.valueOf(time);
    }

    @Override
    public void fetchLiveFeedback(HttpCallback callback) {
        Map<String, String> params = commonParams();
        // The token goes in keyValues here, so it is URL-encoded into the signed query instead of
        // being posted; the request is a bare GET.
        String suffix = buildSignedUrl("applivecompanion/liveFeedback?", params, null);
        String url = LiveTooParameters.apiBaseUrl + "/api/" + suffix;
        // Logs the full URL, token included.
        MasterLog.f("xibo", "feedback url = " + url);
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    @Override
    public void loadShareConfig(StringCallback callback) {
        // A null map signs with only aid, client_sys and time. The result is joined to apiBaseUrl
        // with a single slash and no /api prefix.
        String suffix = signUrlWithParams("wb_share/config?", null);
        String url = LiveTooParameters.apiBaseUrl + "/" + suffix;
        OkHttpUtils.get().url(url)
                .addHeader("User-Device", getDeviceDataHeader())
                .build()
                .execute(callback);
    }

    @Override
    public void loadRewardMedals(HttpCallbackArray callback) {
        // No token is sent; the reward list is fetched with only the three fixed signed values.
        String suffix = buildSignedUrl("lapi/live/app/reward?", null, null);
        String url = LiveTooParameters.apiBaseUrl + "/" + suffix;
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    @Override
    public void loadVideoCategories(HttpCallbackArray<VideoFirstCateBean> callback) {
        // Both lists are empty, because this route takes no query or form values.
        // buildSignedParams still runs to produce the auth header.
        List<ParameterBean> getParamList = new ArrayList<ParameterBean>();
        List<ParameterBean> postParamList = new ArrayList<ParameterBean>();
        // The server time is read once into timeSt, so the value signed and the time header are
        // identical. Reading it twice could give the header a different time from the one signed.
        long currentTimeStamp = SoraApplication.getInstance().getServerTime();
        String timeSt = String.valueOf(currentTimeStamp);
        String getUrl = "video/cate/getCate1AndCate2?";
        String uriPath = EncryptionUtil.buildQueryString(getUrl, getParamList);
        String authotity = EncryptionUtil.buildSignedParams(getUrl, getParamList, postParamList, timeSt);
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("aid", "android1");
        headerMap.put("auth", authotity);
        headerMap.put("time", timeSt);
        // uriPath is the query-string form of getUrl plus the get list, joined to API_V2_HOST with
        // one slash.
        String url = APIHelper.API_V2_HOST + "/" + uriPath;
        MasterLog.f("vhua", "getVideoCateInfo  url = " + url);
        OkHttpUtils.get().url(url).headers(headerMap).build().execute(callback);
    }

    @Override
    public void loadFirstCategories(HttpCallbackArray<VideoFirstCateBean> callback) {
        // Same signing pattern as loadVideoCategories, applied to the short-video route.
        List<ParameterBean> getParamList = new ArrayList<ParameterBean>();
        List<ParameterBean> postParamList = new ArrayList<ParameterBean>();
        long currentTimeStamp = SoraApplication.getInstance().getServerTime();
        String timeSt = String.valueOf(currentTimeStamp);
        String getUrl = "video/cate/getShortVideoCates?";
        String uriPath = EncryptionUtil.buildQueryString(getUrl, getParamList);
        String authotity = EncryptionUtil.buildSignedParams(getUrl, getParamList, postParamList, timeSt);
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("aid", "android1");
        headerMap.put("auth", authotity);
        headerMap.put("time", timeSt);
        String url = APIHelper.API_V2_HOST + "/" + uriPath;
        MasterLog.f("vhua", "getShortVideoCate  url = " + url);
        OkHttpUtils.get().url(url).headers(headerMap).build().execute(callback);
    }

    @Override
    public void loadVideoIndent(String name, int length, HttpCallback callback) {
        List<ParameterBean> getParamList = new ArrayList<ParameterBean>();
        // The token appears in the query through getParamList and again in the form body.
        ParameterBean tokenPara = new ParameterBean("token", UserInfoManger.getInstance().buildTokenString());
        getParamList.add(tokenPara);

        List<ParameterBean> postParamList = new ArrayList<ParameterBean>();
        ParameterBean isNormlParams = new ParameterBean("is_normal", "1");
        ParameterBean fNameParams = new ParameterBean("fname", name);
        // fsize is the int length as text; for example, 1048576 gives "1048576".
        ParameterBean fSizeParams = new ParameterBean("fsize", String.valueOf(length));
        ParameterBean tokenParams = new ParameterBean("token", UserInfoManger.getInstance().buildTokenString());
        // The signature is computed from this list, while the body below is built separately by
        // addParams. A field changed in one place has to be changed in the other.
        postParamList.add(isNormlParams);
        postParamList.add(fNameParams);
        postParamList.add(fSizeParams);
        postParamList.add(tokenParams);

        long currentTimeStamp = SoraApplication.getInstance().getServerTime();
        String timeSt = String.valueOf(currentTimeStamp);

        String getUrl = "videonc/MyUpload/getTokenAndUrl?";
        String uriPath = EncryptionUtil.buildQueryString(getUrl, getParamList);
        String authotity = EncryptionUtil.buildSignedParams(getUrl, getParamList,
                postParamList, timeSt);

        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("aid", "android1");
        headerMap.put("auth", authotity);
        headerMap.put("time", timeSt);

        String url = APIHelper.API_V2_HOST + "/" + uriPath;
        MasterLog.f("vhua", "postParam = " + postParamList);
        MasterLog.f("vhua", "getVideoTokenAndUrl url = " + url);

        OkHttpUtils.post().url(url).addParams("is_normal", "1").addParams("fname", name)
                .addParams("fsize", String.valueOf(length))
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .headers(headerMap)
                .build().execute(callback);
    }

    @Override
    public void uploadVideoInfo(Context context, String json, UpLoadVideoInfoBean bean, HttpCallback callback) {
        // Logs the raw return body before encoding.
        MasterLog.g("uploadVideoInfo returnBody = " + json);
        // A null bean sends nothing, and the callback is never called.
        if (bean != null) {
            // return_body is the Base64 form of the string fields in json, built by
            // encodeReturnBody. An empty input gives an empty string.
            String baseData = encodeReturnBody(json);
            MasterLog.g("uploadVideoInfo returnBody base64 = " + baseData);
            List<ParameterBean> getParamList = new ArrayList<ParameterBean>();
            ParameterBean tokenPara = new ParameterBean("token", UserInfoManger.getInstance().buildTokenString());
            getParamList.add(tokenPara);

            List<ParameterBean> postParamList = new ArrayList<ParameterBean>();
            ParameterBean returnBodyPara = new ParameterBean("return_body", baseData);
            ParameterBean uploadTokenPara = new ParameterBean("upload_token", bean.getUplaod_token());
            ParameterBean titlePara = new ParameterBean("title", bean.getVideo_title());
            ParameterBean cid1Para = new ParameterBean("cid1", String.valueOf(bean.getCid1()));
            ParameterBean cid2Para = new ParameterBean("cid2", String.valueOf(bean.getCid2()));
            ParameterBean contentPara = new ParameterBean("content", bean.getContent());
            ParameterBean isVerticalPara = new ParameterBean("is_vertical", String.valueOf(bean.getIsVertical()));
            // The token is in both lists, as in loadVideoIndent.
            ParameterBean tokenPostPara = new ParameterBean("token", UserInfoManger.getInstance().buildTokenString());
            ParameterBean isShortPara = new ParameterBean("is_short", String.valueOf(bean.getIsShort()));
            postParamList.add(returnBodyPara);
            postParamList.add(uploadTokenPara);
            postParamList.add(titlePara);
            postParamList.add(cid1Para);
            postParamList.add(cid2Para);
            postParamList.add(contentPara);
            postParamList.add(isVerticalPara);
            postParamList.add(tokenPostPara);
            postParamList.add(isShortPara);
            MasterLog.f("vhua", "uploadVideoInfo param  = " + postParamList);
            long currentTimeStamp = SoraApplication.getInstance().getServerTime();
            String timeSt = String.valueOf(currentTimeStamp);

            String getUrl = "videonc/MyUpload/upload?";
            String uriPath = EncryptionUtil.buildQueryString(getUrl, getParamList);
            String authotity = EncryptionUtil.buildSignedParams(getUrl, getParamList,
                    postParamList, timeSt);

            String url = APIHelper.API_V2_HOST + "/" + uriPath;
            MasterLog.f("vhua", "uploadVideoInfo url = " + url);

            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("aid", "android1");
            headerMap.put("auth", authotity);
            headerMap.put("time", timeSt);


            // These addParams calls repeat postParamList field for field and must stay in step
            // with it, because the auth header was computed from the list. The cover image is
            // attached as upload_src and must be non-null.
            OkHttpUtils.post().url(url)
                    .addParams("return_body", baseData)
                    .addParams("upload_token", bean.getUplaod_token())
                    .addParams("title", bean.getVideo_title())
                    .addParams("cid1", String.valueOf(bean.getCid1()))
                    .addParams("cid2", String.valueOf(bean.getCid2()))
                    .addParams("content", bean.getContent())
                    .addParams("is_vertical", String.valueOf(bean.getIsVertical()))
                    .addParams("token", UserInfoManger.getInstance().buildTokenString())
                    .addParams("is_short", String.valueOf(bean.getIsShort()))
                    .addFile("upload_src", bean.getCoverFile().getName(), bean.getCoverFile())
                    .headers(headerMap)
                    .build()
                    .execute(callback);
        }
    }

    @Override
    public void createReplay(HttpCallback callback) {
        // The token goes to the signer as keyValues, so it ends up in the query of a GET.
        Map<String, String> params = commonParams();
        MasterLog.f("xibo", "CreateReplay params = " + params.keySet());
        String suffix = buildSignedUrl("applivecompanion/createReplay?", params, null);
        // Uses a hard-coded host instead of LiveTooParameters and is sent through getRequest with
        // no extra params or headers.
        String url = "https://live.example/api/" + suffix;
        MasterLog.f("xibo", "CreateReplay url = " + url);
        getRequest(url, callback);
    }

    @Override
    public void uploadVideo(UpLoadVideoInfoBean bean, HttpCallback callback) {
        // Same null-bean rule as uploadVideoInfo: nothing is sent and the callback is not invoked.
        if (bean != null) {
            List<ParameterBean> getParamList = new ArrayList<ParameterBean>();
            ParameterBean tokenPara = new ParameterBean("token", UserInfoManger.getInstance().buildTokenString());
            getParamList.add(tokenPara);

            // Here the form body carries no token, which goes in the query only. postParamList
            // holds exactly the five text fields added to the body below.
            List<ParameterBean> postParamList = new ArrayList<ParameterBean>();
            ParameterBean awakeidPara = new ParameterBean("awakenid", bean.getAwakenid());
            ParameterBean titlePara = new ParameterBean("title", bean.getVideo_title());
            ParameterBean cid1Para = new ParameterBean("cid1", String.valueOf(bean.getCid1()));
            ParameterBean cid2Para = new ParameterBean("cid2", String.valueOf(bean.getCid2()));
            ParameterBean contentPara = new ParameterBean("content", bean.getContent());
            postParamList.add(awakeidPara);
            postParamList.add(titlePara);
            postParamList.add(cid1Para);
            postParamList.add(cid2Para);
            postParamList.add(contentPara);

            long currentTimeStamp = SoraApplication.getInstance().getServerTime();
            String timeSt = String.valueOf(currentTimeStamp);

            String getUrl = "Videonc/Myupload/saveAwaken?";
            String uriPath = EncryptionUtil.buildQueryString(getUrl, getParamList);
            String authotity = EncryptionUtil.buildSignedParams(getUrl, getParamList,
                    postParamList, timeSt);

            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("aid", "android1");
            headerMap.put("auth", authotity);
            headerMap.put("time", timeSt);

            MasterLog.f("xibo", "UserAddRtmp  get param = " + getParamList);
            MasterLog.f("xibo", "UserAddRtmp  post param = " + postParamList);
            String url = APIHelper.API_V2_HOST + "/" + uriPath;
            MasterLog.f("xibo", "UserAddRtmp url = " + url);

            OkHttpUtils.post().url(url)
                    .addParams("awakenid", bean.getAwakenid())
                    .addParams("title", bean.getVideo_title())
                    .addParams("cid1", String.valueOf(bean.getCid1()))
                    .addParams("cid2", String.valueOf(bean.getCid2()))
                    .addParams("content", bean.getContent())
                    .addFile("upload_src", bean.getCoverFile().getName(), bean.getCoverFile())
                    .headers(headerMap)
                    .build()
                    .execute(callback);
        }
    }

    @Override
    public String getVideoUserListUrl() {
        String token = UserInfoManger.getInstance().buildTokenString();
        // The token is appended unencoded after the query marker. The log on the next line leaves
        // the token out.
        String url = APIHelper.API_V2_HOST + "/H5nc/Rtmpvideo/userList?&token=" + token;
        MasterLog.f("xibo2", "h5 url = " + APIHelper.API_V2_HOST + "/H5nc/Rtmpvideo/userList");
        return url;
    }

    @Override
    public void fetchReplaySwitch(HttpCallback<ReplaySwitchBean> callback) {
        Map<String, String> params = commonParams();
        String suffix = buildSignedUrl("applivecompanion/getReplaySwitch?", params, null);
        // Uses APIHelper.HOST_URL rather than apiBaseUrl; the token is signed into the query of a
        // GET.
        String url = APIHelper.HOST_URL + "/api/" + suffix;
        MasterLog.f("xibo", "GetReplaySwitch url = " + url);
        OkHttpUtils.get().url(url).build().execute(callback);
    }


    /**
     * Each call returns a new LinkedHashMap, so callers can add fields without affecting each
     * other. token holds the stored short_token config value, read at call time.
     */
    private Map<String, String> commonParams() {
        Map<String, String> tokenParams = new LinkedHashMap<String, String>();
        tokenParams.put("token", UserInfoManger.getInstance().getConfigString("short_token"));
        return tokenParams;
    }

    /**
     * Turns a JSON object into key=value pairs joined by &, then Base64-encodes their UTF-8 bytes.
     */
    private String encodeReturnBody(String returnBody) {
        String baseData = "";
        // Empty or null input gives an empty string, as does JSON that parses to null.
        if (TextUtils.isEmpty(returnBody))
            return baseData;
        // Parse errors are not caught here and reach the caller.
        JSONObject jsonObj = JSON.parseObject(returnBody);
        if (jsonObj == null) {
            return baseData;
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : jsonObj.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            // Only String values are kept; numbers, booleans, nulls and nested objects are
            // skipped. Keys and values are not URL-encoded. Example: {"a":"x","n":5,"b":"y"}
            // yields "a=x&b=y&" before trimming, in the object's entry order.
            if (obj instanceof String) {
                builder.append(key).append("=").append((String) obj);
                builder.append("&");
            }

        }
        // An empty builder means there were no String values, so "" is returned. Otherwise the
        // trailing & is removed first; for example, "a=x&b=y&" becomes "a=x&b=y".
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
            try {
                // NO_WRAP keeps the encoded value on one line. An encoding failure is logged and
                // leaves the empty string.
                baseData = Base64.encodeToString(builder.toString().getBytes("utf-8"), Base64.NO_WRAP);
            } catch (Exception e) {
                MasterLog.a(e);
            }

        }
        return baseData;
    }
}
