/*
 * Builds and sends the app's HTTP requests for live rooms, videos, follows, accounts, payments,
 * ads and login through OkHttpUtils, and builds URLs for web pages. Most methods follow one path:
 * collect ParameterBean lists, often starting from UserInfoManger's common list, and have
 * EncryptionUtil.buildSignedUrl turn a relative path ending in "?" into a signed path. That path
 * is appended to one of the static hosts, and the request gets the User-Device header, usually a
 * token form field, and the caller's callback. The video-side methods instead hand their lists to
 * EncryptionUtil.getRequest or postRequest against API_V2_HOST. The static host strings and
 * SSO_BIZ_TYPE are shared and read on every call. Results reach callers only through callbacks; a
 * few methods also return the RequestCall.
 */
package tv.douyu.control.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dy.live.utils.LiveTooParameters;
import com.example.locationlibrary.LocationInfoBean;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.core.model.SharePreference.SPData;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.misc.util.MD5;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.CertificationParamsBean;
import tv.douyu.model.bean.FollowCombineBean;
import tv.douyu.model.bean.GameCenterSwitchBean;
import tv.douyu.model.bean.GeeTestResultBean;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.model.bean.SoaringBean;
import tv.douyu.model.bean.SubscribeAuthorBean;
import tv.douyu.model.bean.TicketBean;
import tv.douyu.model.bean.YuChiPrice;

/**
 * Instance methods are reached through getInstance, but addFollowing, delFollowing,
 * checkFollowing, searchRoom and getFacePackage are static and need no instance. Across the POST
 * methods, the list passed as the third argument to buildSignedUrl names the same fields that are
 * later added with addParams, apart from the token and file parts. A field added to one must be
 * added to the other, or what is signed and what is sent will differ.
 */
public class APIHelper {

    /**
     * Codes handed to setRunMode, which stores them as the server-host setting; the modes run from
     * 0 to 5, and RUN_MODE_COUNT is the number of modes, six.
     */
    public static final int RUN_MODE_RELEASE = 0;
    public static final int RUN_MODE_LIVE = 1;
    public static final int RUN_MODE_WWW = 2;
    public static final int RUN_MODE_TEST = 3;
    public static final int RUN_MODE_DEV = 4;
    public static final int RUN_MODE_TRUNK = 5;
    public static final int RUN_MODE_COUNT = 6;

    public static String appType = "ldb";
    /**
     * In this class it is read only by the constructor, which logs it under the RUN_MODE label.
     */
    public static int sourceType = 0;
    public static boolean debugMode = false;

    public static boolean testMode = false;

    /**
     * Null until the first getInstance call creates the single instance.
     */
    private static APIHelper instance = null;

    /**
     * Host for the video-side API; the EncryptionUtil.getRequest and postRequest calls and the
     * h5nc welcome URLs are built on it.
     */
    public static String API_V2_HOST = "http://apiv2.videocdn.example";
    public static String MOBILE_DEV_HOST = "http://mobile.dev.internal.example";
    public static String MOBILE_LIVE_HOST = "http://mobile.live.internal.example";
    public static String MOBILE_TRUNK_HOST = "http://mobile.trunk.internal.example";

    /**
     * Requests append "/" and a signed path to BASE_URL, so it has no trailing slash. It equals
     * HOST_URL followed by /api/v1, which is why methods on HOST_URL add /api/ or /api/v1/
     * themselves.
     */
    private static String BASE_URL = "https://capi.videocdn.example/api/v1";
    private static String BASE_URL_LIVE = "http://live.internal.example/api/v1";
    private static String BASE_URL_WWW = "http://www.internal.example/api/v1";
    private static String BASE_URL_TEST = "http://www.test.internal.example/api/v1";
    private static String BASE_URL_DEV = "http://www.dev.internal.example/api/v1";

    /**
     * Used with /api/ for payment, private-message and mobile-game endpoints, with lapi/ paths for
     * ads, players and rewards, and with api/homeCate paths that already carry their own prefix.
     */
    public static String HOST_URL = "https://capi.videocdn.example";
    public static String HOST_URL_HTTPS = "https://capi.videocdn.example";

    private static String HOST_URL_LIVE = "http://live.internal.example";
    private static String HOST_URL_WWW = "http://www.internal.example";
    private static String HOST_URL_TEST = "http://www.test.internal.example";
    private static String HOST_URL_DEV = "http://www.dev.internal.example";

    public static String TV_URL = "http://www.videotv.example";
    /**
     * Base for register, find-password, protocol and client pages, the h5mobile jump URLs and the
     * ticket-play request.
     */
    public static String WEB_URL = "https://www.videosite.example";
    /**
     * Base for the change-password pages and the help-center URL.
     */
    public static String WEB_API_URL = "https://www.videosite.example/api/v1";
    public static String TV_URL_HTTPS = "https://www.videotv.example";
    public static String WEB_URL_HTTPS = "https://www.videosite.example";

    /**
     * Ends in a slash, so every passport call appends the signed path directly with no separator
     * of its own.
     */
    private static String PASSPORT_URL = "https://passport.videosite.example/";
    private static String PASSPORT_URL_LIVE = "https://live.passport.internal.example/";
    private static String PASSPORT_URL_DEV = "https://dev.passport.internal.example/";
    private static String PASSPORT_URL_WWW = "http://www.passport.internal.example/";

    /**
     * 数据统计
     */
    public static String DOT_URL = "http://dotcounter.videocdn.example/deliver/";
    public static String DOT_URL_LOCAL = "http://192.168.5.12/deliver/";
    public static String VOD_DOT_URL = "https://vdot.videocdn.example/vodStream.do ";
    public static String VOD_DOT_URL_LOCAL = "http://192.168.7.102:7580/vodStream.do";

    /**
     * 开关接口地址  配置文件
     */
    public static String CONFIG_URL = "http://mconf.videocdn.example";

    public static String CONFIG_URL_DEV = "http://webconf.internal.example";

    public static String USER_CENTER_URL = "http://uc.videotv.example";

    public static int configServer = 0;

    /**
     * Sent as biz_type, both in the signed list and as a form field, by the passport login,
     * register, third-party, logout and short-token calls; the scan-login calls do not send it.
     */
    public static String SSO_BIZ_TYPE = "12";

    public static String VIDEO_SHARE_URL = "https://vmobile.videosite.example/show/";

    public static String VIDEO_SHARE_URL_DEV = "https://html5voddev.internal.example/show/";
    public static String VIDEO_SHARE_URL_LIVE = "https://html5vodlive.internal.example/show/";
    public static String VIDEO_SHARE_URL_TRUNK = "https://html5vodtrunk.internal.example/show/";

    /**
     * Writes mode through SPData's system settings as the server host; it changes none of this
     * class's fields, so the static hosts stay as declared whatever mode is stored.
     */
    private static void setRunMode(int mode) {
        SPData.getInstance(SoraApplication.getInstance()).system.setServerHost(mode);
    }

    /**
     * Stores RUN_MODE_RELEASE, the same value the constructor stores, without creating the
     * singleton.
     */
    public static void initRunMode() {
        setRunMode(RUN_MODE_RELEASE);
    }

    /**
     * Runs once through getInstance, or again for any direct new APIHelper(). It switches
     * LiveTooParameters to environment 0, stores the release run mode, then logs sourceType and
     * the two base URLs.
     */
    public APIHelper() {
        LiveTooParameters.switchEnvironment(0);

        setRunMode(RUN_MODE_RELEASE);

        MasterLog.c("APIHelper", "RUN_MODE: " + sourceType);
        MasterLog.c("APIHelper", "BASE_URL: " + BASE_URL);
        MasterLog.c("APIHelper", "HOST_URL: " + HOST_URL);
    }

    /**
     * Synchronized on the class so two threads calling at once cannot both see null and build two
     * instances; every later call returns the cached one.
     */
    public static final synchronized APIHelper getInstance() {
        if (instance == null) {
            instance = new APIHelper();
        }
        return instance;
    }

    /**
     * 关注列表
     */
    public void getAllFollowList(Context context, final int offset, final int limit, final DefaultListCallback callback) {
        // Signs the bare remind_list path with both lists null, so offset, limit and token travel
        // only as form fields. Compare getRemindFollowList, which hits the same path but passes
        // offset and limit to buildSignedUrl as well.
        String param = EncryptionUtil.buildSignedUrl("remind_list?", (List<ParameterBean>) null, null);
        MasterLog.g("APIHelper", "getAllFollowList url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("offset", String.valueOf(offset))
                .addParams("limit", String.valueOf(limit))
                .build().execute(callback);
    }

    //关注
    public static void addFollowing(Context context, String roomId, DefaultStringCallback callback) {

        // The room id is part of the path and the common user list is the third argument, so only
        // the token is posted; the list returned by buildParameterList is used as is.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        String param = EncryptionUtil.buildSignedUrl("follow/add/" + roomId + "?", null, params);
        MasterLog.g("APIHelper", "addFollowing url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    //取消关注
    public static void delFollowing(Context context, String roomId, DefaultStringCallback callback) {

        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        // Unlike addFollowing, the room id is not in the path. It goes only as the ids form field,
        // which the signed list passed to buildSignedUrl does not contain.
        String param = EncryptionUtil.buildSignedUrl("follow/del?", null, params);
        MasterLog.g("APIHelper", "delFollowing url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("ids", roomId)
                .build().execute(callback);
    }

    //判断房间是否已关注
    public static void checkFollowing(Context context, String roomId, DefaultCallback callback) {

        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        // Same shape as addFollowing with the check path: the room id sits in the path and the
        // body carries just the token.
        String param = EncryptionUtil.buildSignedUrl("follow/check/" + roomId + "?", null, params);
        MasterLog.g("APIHelper", "checkFollowing url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    /**
     * 获得注册地址
     */
    public String getRegisterUrl() {
        // Fixed query flags mark the page for mobile, Android and auto login; nothing here is
        // signed or user-specific.
        return WEB_URL + "/member/register?mobile=true&hide=login&client_sys=android&auto_login=1";
    }

    public String getJdAdUrl() {
        // The device id from EncryptionUtil is appended to the fixed query as is, with no escaping
        // or signing.
        return "http://x.jd.com/sia?ad_id=2235&did=" + EncryptionUtil.getDeviceId(SoraApplication.getInstance());
    }

    public void getJdSwitch(Context context, DefaultStringCallback callback) {
        // GET with no parameter lists; the signed path still goes through buildSignedUrl so the
        // request carries whatever it adds.
        String param = EncryptionUtil.buildSignedUrl("jdswitch?", (List<ParameterBean>) null, null);
        MasterLog.g("APIHelper", "getJDSwitch url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);

    }

    public String getFindPasswordUrl() {
        // Unsigned page URL with fixed mobile and client_sys flags.
        return WEB_URL + "/member/findpassword?mobile=true&client_sys=android";
    }

    /**
     * 获得注册协议地址
     */
    public String getProtocolUrl() {
        return WEB_URL + "/protocal/client";
    }


    public String getChangePasswordWebUrl() {
        // Passes the common user list first, so its values end up in the returned query, and
        // returns a full URL under WEB_API_URL for a page to load instead of sending a request.
        String param = EncryptionUtil.buildSignedUrl("change_password?", UserInfoManger.getInstance().buildParameterList(), null);
        MasterLog.g("APIHelper", "getChangePasswordWebUrl url:" + APIHelper.WEB_API_URL + "/" + param);
        return APIHelper.WEB_API_URL + "/" + param;
    }

    public String getChangePasswordSuccessUrl() {
        // Returns a fixed unsigned URL with no user parameters.
        MasterLog.g("APIHelper", "getChangePasswordWebUrl:" + APIHelper.WEB_API_URL + "/change_password_success");
        return APIHelper.WEB_API_URL + "/change_password_success";
    }

    //上传头像
    public void uploadPhoto(Context context, File file, String fileName, DefaultStringCallback callback) {

        // The appended key txpic appears both in the third signed list and as a form field,
        // keeping the two in step. The image is sent as the multipart part Filedata under
        // fileName, and the list passed first is new and empty.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("key", "txpic"));
        String param = EncryptionUtil.buildSignedUrl("set_userinfo?", new ArrayList<ParameterBean>(), params);
        MasterLog.g("APIHelper", "uploadPhoto url:" + BASE_URL + "/" + param);
        OkHttpUtils.post()
                .url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("key", "txpic")
                .addFile("Filedata", fileName, file)
                .build()
                .execute(callback);
    }

    //举报房间并上传截图
    public void uploadReportPhoto(Context context, File file, String fileName, String roomId, String reason, String qq,
                                  String captcha, DefaultStringCallback callback) {
        // room_id, qq, reason and phonenum_captcha are added to the signed list in the same order
        // they are later posted. The screenshot file is sent only as a multipart part and never
        // reaches buildSignedUrl.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("qq", qq));
        params.add(new ParameterBean("reason", reason));
        params.add(new ParameterBean("phonenum_captcha", captcha));
        String param = EncryptionUtil.buildSignedUrl("reportRoom?", new ArrayList<ParameterBean>(), params);
        MasterLog.g("APIHelper", "uploadReportPhoto url:" + BASE_URL + "/" + param);
        OkHttpUtils.post()
                .url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("room_id", roomId)
                .addParams("qq", qq)
                .addParams("reason", reason)
                .addParams("phonenum_captcha", captcha)
                .addFile("screenshot", fileName, file)
                .build()
                .execute(callback);
    }

    public void validateEmail(Context context, String newEmail, DefaultStringCallback callback) {
        // new_email is appended to the common list and mirrored as a form field, so it is signed
        // and sent with the same value.
        List<ParameterBean> postParams = UserInfoManger.getInstance().buildParameterList();
        postParams.add(new ParameterBean("new_email", newEmail));
        String param = EncryptionUtil.buildSignedUrl("verify_email?", new ArrayList<ParameterBean>(), postParams);
        MasterLog.g("APIHelper", "validateEmail url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("new_email", newEmail)
                .build().execute(callback);
    }

    public void getPicCode(Context context, PictureCallBack callback) {
        // Uses a PictureCallBack, so the response body is handled as an image; only the common
        // list is signed and only the token is posted.
        List<ParameterBean> postParams = UserInfoManger.getInstance().buildParameterList();
        String param = EncryptionUtil.buildSignedUrl("captcha?", new ArrayList<ParameterBean>(), postParams);
        MasterLog.g("APIHelper", "getPicCode url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    public void getForeignPicCode(Context context, PictureCallBack callback) {
        // Same request as getPicCode against the outcaptcha path.
        List<ParameterBean> postParams = UserInfoManger.getInstance().buildParameterList();
        String param = EncryptionUtil.buildSignedUrl("outcaptcha?", new ArrayList<ParameterBean>(), postParams);
        MasterLog.g("APIHelper", "getForeignPicCode url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    public void submitFeedback(Context context, String content, String ua, String version, DefaultStringCallback callback) {
        // title and type are fixed to android and uid is the app device id. Each value is added to
        // the signed list and again to the form, and the device id is read from SoraApplication
        // once for each.
        List<ParameterBean> postParams = UserInfoManger.getInstance().buildParameterList();
        postParams.add(new ParameterBean("title", "android"));
        postParams.add(new ParameterBean("content", content));
        postParams.add(new ParameterBean("type", "android"));
        postParams.add(new ParameterBean("ua", ua));
        postParams.add(new ParameterBean("version", version));
        postParams.add(new ParameterBean("uid", SoraApplication.getInstance().getAppDeviceId()));
        String param = EncryptionUtil.buildSignedUrl("report_message?", new ArrayList<ParameterBean>(), postParams);
        MasterLog.g("APIHelper", "feedback url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("title", "android")
                .addParams("content", content)
                .addParams("type", "android")
                .addParams("ua", ua)
                .addParams("version", version)
                .addParams("uid", SoraApplication.getInstance().getAppDeviceId())
                .build().execute(callback);
    }

    //提交充值
    public RequestCall submitRecharge(Context context, int payWay, String amount, String ordergold, String toName, Callback callback) {
        // amount, ordergold, toname and imei are signed here and posted below with the same
        // values; imei is the app device id, not a hardware identifier read here.
        List<ParameterBean> postParams = UserInfoManger.getInstance().buildParameterList();
        postParams.add(new ParameterBean("amount", amount));
        postParams.add(new ParameterBean("ordergold", ordergold));
        postParams.add(new ParameterBean("toname", toName));
        postParams.add(new ParameterBean("imei", SoraApplication.getInstance().getAppDeviceId()));

        // payWay selects the endpoint: 1, 2 and 3 each pick one of three dy_mobilepay submit
        // paths. Any other value leaves param null, and string concatenation then writes the text
        // null after /api/ in the URL.
        String param = null;
        switch (payWay) {
            case 1:
                param = EncryptionUtil.buildSignedUrl("dy_mobilepay/android_paysubmit?", new ArrayList<ParameterBean>(), postParams);
                break;
            case 2:
                param = EncryptionUtil.buildSignedUrl("dy_mobilepay/weixin_pay_submit?", new ArrayList<ParameterBean>(), postParams);
                break;
            case 3:
                param = EncryptionUtil.buildSignedUrl("dy_mobilepay/union_pay_submit?", new ArrayList<ParameterBean>(), postParams);
                break;
            default:
                break;
        }

        MasterLog.g("APIHelper", "url payway " + payWay + ": " + HOST_URL + "/api/" + param);

        // Built first and executed on the next line so the same RequestCall can be returned to the
        // caller, who can keep the handle to the in-flight payment request.
        RequestCall rc = OkHttpUtils.post().url(HOST_URL + "/api/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("amount", amount).addParams("ordergold", ordergold)
                .addParams("toname", toName).addParams("imei", SoraApplication.getInstance().getAppDeviceId())
                .build();
        rc.execute(callback);
        return rc;
    }

    public void sendCodeByPhone(Context context, String mobile, String picCode, DefaultStringCallback callback) {
        // The phone number is signed and sent as bindphonenum and the image captcha as
        // phonenum_captcha, in the same order in both places.
        List<ParameterBean> postParams = UserInfoManger.getInstance().buildParameterList();
        postParams.add(new ParameterBean("bindphonenum", mobile));
        postParams.add(new ParameterBean("phonenum_captcha", picCode));
        String param = EncryptionUtil.buildSignedUrl("sendphone?", new ArrayList<ParameterBean>(), postParams);
        MasterLog.g("APIHelper", "sendCodeByPhone url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("bindphonenum", mobile)
                .addParams("phonenum_captcha", picCode)
                .build().execute(callback);
    }

    //语音验证码
    public void sendVoiceCode(Context context, String cc, String mobile, String picCode, DefaultStringCallback callback) {
        // cc is sent as areaCode ahead of the number and captcha; the three values are mirrored
        // between the signed list and the form.
        List<ParameterBean> postParams = UserInfoManger.getInstance().buildParameterList();
        postParams.add(new ParameterBean("areaCode", cc));
        postParams.add(new ParameterBean("bindphonenum", mobile));
        postParams.add(new ParameterBean("phonenum_captcha", picCode));
        String param = EncryptionUtil.buildSignedUrl("sendphonevoid?", new ArrayList<ParameterBean>(), postParams);
        MasterLog.g("APIHelper", "sendCodeByPhoneVoice url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("areaCode", cc)
                .addParams("bindphonenum", mobile)
                .addParams("phonenum_captcha", picCode)
                .build().execute(callback);
    }

    public void bindMobile(Context context, String mobile, String phoneCode, DefaultStringCallback callback) {
        // Uses yzphonenum for the number here, where the code-sending methods use bindphonenum;
        // phoneCode is sent as phonenum_captcha.
        List<ParameterBean> postParams = UserInfoManger.getInstance().buildParameterList();
        postParams.add(new ParameterBean("yzphonenum", mobile));
        postParams.add(new ParameterBean("phonenum_captcha", phoneCode));
        String param = EncryptionUtil.buildSignedUrl("bindphone?", new ArrayList<ParameterBean>(), postParams);
        MasterLog.g("APIHelper", "bindMobile url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("yzphonenum", mobile)
                .addParams("phonenum_captcha", phoneCode)
                .build().execute(callback);
    }

    @Deprecated
    public void bindForeignMobile(Context context, String mobile, String phoneCode, DefaultStringCallback callback) {
        // Mirrors bindMobile with the bindoutphonenum and outphonenum_captcha fields and the
        // bindoutphone path.
        List<ParameterBean> postParams = UserInfoManger.getInstance().buildParameterList();
        postParams.add(new ParameterBean("bindoutphonenum", mobile));
        postParams.add(new ParameterBean("outphonenum_captcha", phoneCode));
        String param = EncryptionUtil.buildSignedUrl("bindoutphone?", new ArrayList<ParameterBean>(), postParams);
        MasterLog.g("APIHelper", "bindForeignMobile url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("bindoutphonenum", mobile)
                .addParams("outphonenum_captcha", phoneCode)
                .build().execute(callback);
    }

    /**
     * 验证是否可以聊天
     */
    public void chatVerify(Context context, DefaultStringCallback callback) {

        // The common list is passed as the first argument, so its values reach the server through
        // the signed URL while the body holds only the token.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        String param = EncryptionUtil.buildSignedUrl("chat_verify?", params, null);
        MasterLog.g("APIHelper", "chatVerify url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);

    }

    /**
     * 充值比例获取
     */
    public void getYuChiPrice(Context context, DefaultCallback<YuChiPrice> callback) {
        // Both lists are null, so the signed path carries no user data; it is a GET under HOST_URL
        // plus /api/.
        String param = EncryptionUtil.buildSignedUrl("dy_mobilepay/getproportion?", null, null);
        MasterLog.g("APIHelper", "getYuChiPrice url:" + HOST_URL + "/" + "api/" + param);
        OkHttpUtils.get().url(HOST_URL + "/" + "api/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);


    }

    //检查充值用户
    public RequestCall checkRechargeAccount(Context context, String murmur, DefaultStringCallback callback) {
        // murmur is sent as toname. The RequestCall is returned after execute so the caller can
        // keep it while the check runs.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("toname", murmur));
        String param = EncryptionUtil.buildSignedUrl("dy_mobilepay/checkuser?", null, params);
        MasterLog.g("APIHelper", "checkRechargeUser url:" + HOST_URL + "/api/" + param);
        RequestCall rc = OkHttpUtils.post().url(HOST_URL + "/api/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("toname", murmur)
                .build();
        rc.execute(callback);
        return rc;
    }

    public void bindQQ(Context context, String qqNum, DefaultStringCallback callback) {
        // key qq and the number as val are passed in the first list, so they travel in the URL and
        // the body holds only the token. uploadPhoto uses the same set_userinfo path but posts its
        // key as a form field.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("key", "qq"));
        params.add(new ParameterBean("val", qqNum));
        String param = EncryptionUtil.buildSignedUrl("set_userinfo?", params, null);
        MasterLog.g("APIHelper", "validateQQ url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    //获得任务链接
    public String getTaskUrl() {
        // Returns a signed URL carrying the common user list instead of sending anything; the same
        // path is signed again on every call.
        String param = EncryptionUtil.buildSignedUrl("nc_page_usertask/1?", UserInfoManger.getInstance().buildParameterList(), null);
        MasterLog.g("APIHelper", "getTaskUrl url:" + BASE_URL + "/" + param);
        return BASE_URL + "/" + param;
    }

    public void getHomeIcons(Context context, HomeIconCallback callback) {
        // Reads a static JSON file from CONFIG_URL with no signing and no User-Device header.
        OkHttpUtils.get().url(CONFIG_URL + "/resource/common/icon-android/indexicon.json").build().execute(callback);
    }

    //获得等级规则
    public void getRankRule(Context context, DefaultStringCallback callback) {
        // The density level from DeviceUtils goes into the path itself, so each density bucket
        // requests its own rule resource.
        String param = EncryptionUtil.buildSignedUrl("getExpRule/" + DeviceUtils.getDensityLevel(context) + "?", (List<ParameterBean>) null, null);
        MasterLog.g("APIHelper", "getRankRule url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    //获得勋章
    public void getMedal(Context context, DefaultStringCallback callback) {
        // Builds a new list instead of the common user list, so the request depends only on the
        // screen density sent as level.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("level", String.valueOf(DeviceUtils.getDensityLevel(context))));
        String param = EncryptionUtil.buildSignedUrl("gethonorimg/?", params, null);
        MasterLog.g("APIHelper", "getMedal url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    //活动
    public void getActive(Context context, DefaultCallback callback) {
        // Fixed type android is the only parameter; no user data is attached.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("type", "android"));
        String param = EncryptionUtil.buildSignedUrl("get_phone_prepel?", params, null);
        MasterLog.g("APIHelper", "getActive url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void getLiveByQieList(Context context, int pageIndex, int pageSize, DefaultListCallback callback) {
        // onStart is called on the caller's thread before the request is built. pageIndex is sent
        // as offset unchanged: pageIndex 2 with pageSize 20 sends offset=2 and limit=20, so any
        // page-to-offset arithmetic belongs to the caller.
        callback.onStart();
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("offset", String.valueOf(pageIndex)));
        params.add(new ParameterBean("limit", String.valueOf(pageSize)));
        String param = EncryptionUtil.buildSignedUrl("qie?", params, null);
        MasterLog.g("APIHelper", "getLiveByQieList url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void getLiveByCateId(Context context, int pageIndex, int pageSize, String cateId, DefaultListCallback callback) {
        // cateId goes into the path, and offset and limit follow the same unchanged pass-through
        // as getLiveByQieList.
        callback.onStart();
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("offset", String.valueOf(pageIndex)));
        params.add(new ParameterBean("limit", String.valueOf(pageSize)));
        String param = EncryptionUtil.buildSignedUrl("getColumnRoom/" + cateId + "?", params, null);
        MasterLog.g("APIHelper", "getLiveByCateID url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public String getStatPvUrl(String id) {
        // Builds an unsigned URL and appends id as given, with no escaping.
        String param = HOST_URL + "/api/" + "promotion/" + "stat_pv?id=" + id;
        MasterLog.g("APIHelper", "url:" + param);
        return param;
    }

    //获得服务器时间
    public void getServerTime(Context context, DefaultStringCallback callback) {
        // Unsigned GET of the timestamp path; the response is handed to the callback as a string.
        MasterLog.g("APIHelper", "getServerTime url:" + BASE_URL + "/timestamp");
        OkHttpUtils.get().url(BASE_URL + "/timestamp").addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public String getClientUrl() {
        // Unsigned URL of the client page under WEB_URL.
        return WEB_URL + "/client";
    }

    //获得推荐页面数据
    public void getRecoByAll(Context context, int id, DefaultListCallback callback) {
        // id goes into the path and the formatted app version is the only query value, so
        // different app versions can receive different slides.
        callback.onStart();
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("version", DeviceUtils.getFormattedAppVersion(context)));
        String param = EncryptionUtil.buildSignedUrl("slide/" + id + "?", params, null);
        MasterLog.g("APIHelper", "getRecoByAll:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    /**
     * 手机直播推荐房间
     */
    public void getRecoMobileRoom(Context context, int pageindex, int count, DefaultListCallback callback) {
        // pageindex is sent as offset unchanged, as in the other list calls.
        callback.onStart();
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("offset", String.valueOf(pageindex)));
        params.add(new ParameterBean("limit", String.valueOf(count)));
        String param = EncryptionUtil.buildSignedUrl("getVerticalRoom?", params, null);
        MasterLog.g("APIHelper", "getRecoMobileRoom:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    /**
     * 附近直播  根据经纬度获取
     */
    public void getMobileNearRoom(Context context, LocationInfoBean locationInfoBean, int pageIndex, int pageSize,
                                  DefaultListCallback callback) {
        // locationInfoBean must be non-null, since its longitude and latitude are read at once;
        // both are turned into text with String.valueOf. The request goes to HOST_URL under /api/,
        // not BASE_URL.
        callback.onStart();
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("longitude", String.valueOf(locationInfoBean.getLongitude())));
        params.add(new ParameterBean("latitude", String.valueOf(locationInfoBean.getLatitude())));
        params.add(new ParameterBean("offset", String.valueOf(pageIndex)));
        params.add(new ParameterBean("limit", String.valueOf(pageSize)));
        String param = EncryptionUtil.buildSignedUrl("applivecompanion/getNearbyAnchor?", params, null);
        MasterLog.g("tag", "getMobileNearRoom:" + HOST_URL + "/api/" + param);
        OkHttpUtils.get().url(HOST_URL + "/api/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    /**
     * 获得启动页背景
     */
    public void getSplashBackground(Context context, DefaultCallback callback) {
        // Unsigned lists, GET on BASE_URL; the callback receives the splash data.
        String param = EncryptionUtil.buildSignedUrl("getStartSend?", (List<ParameterBean>) null, null);
        MasterLog.g("APIHelper", "getSplashBackground:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    /**
     * 获得首页标题
     */
    public void getHomeTitle(Context context, DefaultListCallback callback) {
        // The path already starts with api/, so HOST_URL plus "/" gives the same /api/ prefix the
        // other HOST_URL methods build by hand.
        String param = EncryptionUtil.buildSignedUrl("api/homeCate/getCateList?", (List<ParameterBean>) null, null);
        MasterLog.g("APIHelper", "getHomeTitle:" + HOST_URL + "/" + param);
        OkHttpUtils.get().url(HOST_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    /**
     * 获得广告开关
     */
    public void getAdvertiseSwitch(Context context, DefaultCallback callback) {
        // GET with no parameters against BASE_URL.
        String param = EncryptionUtil.buildSignedUrl("thsignswitch?", (List<ParameterBean>) null, null);
        MasterLog.g("APIHelper", "getAdvertiseSwitch:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void getThirdAdvertise(Context context, List<String> posIdList, String posList, String deviceInfo, String app,
                                  String provider, final DefaultListCallback callback) {
        // Nothing is sent, and the callback is never called, when context is null or posIdList is
        // empty; a null posIdList throws at the size check.
        if (context == null || posIdList.size() < 1) {
            return;
        }
        MasterLog.f("tag", "posList:" + posList + ",deviceInfo:" + deviceInfo + ",app:" + app + ",provider:" + provider);
        // The common user list is signed as the first list and the four ad fields as the second;
        // the second list matches the form fields posted below.
        List<ParameterBean> commonParams = UserInfoManger.getInstance().buildParameterList();

        List<ParameterBean> thirdParams = new ArrayList<>();
        thirdParams.add(new ParameterBean("poslist", posList));
        thirdParams.add(new ParameterBean("device", deviceInfo));
        thirdParams.add(new ParameterBean("app", app));
        thirdParams.add(new ParameterBean("provider", provider));

        String param = EncryptionUtil.buildSignedUrl("lapi/sign/thsign/getinfo?", commonParams, thirdParams);
        // When the channel is on the whitelist, any request whose first position id is not the
        // player-room position goes to a fixed host instead of the ad endpoint. Only
        // posIdList.get(0) is compared; the other ids are not checked.
        if (ManifestUtil.isInChannelWhitelist() && !TextUtils.equals(AdvertiseBean.Position.PlayerRoom.getValue(), posIdList.get(0))) {
            //渠道在白名单里时，不获取第三方广告数据
            OkHttpUtils.get().url("http://www.dev123456789.example").build().execute(callback);
        } else {
            // Normal path: posts the four ad fields to HOST_URL plus the signed path.
            OkHttpUtils.post().url(HOST_URL + "/" + param)
                    .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                    .addParams("poslist", posList)
                    .addParams("device", deviceInfo)
                    .addParams("app", app).addParams("provider", provider)
                    .build().execute(callback);
        }
        // Logs the signed ad URL on both branches, even when the request went to the fixed host.
        MasterLog.c(APIHelper.class.getSimpleName(), "getThirdAdvertise: " + HOST_URL + "/" + param);
    }

    /**
     * 请求广告接口
     *
     * @param posIdList 广告位id 数组
     */
    public void getAdvertise(Context context, String[] posIdList, final String roomId, final DefaultListCallback callback) {
        // Returns with no request and no callback when context is null or the array is empty,
        // which also keeps the comma trimming below from running on an empty builder.
        if (context == null || posIdList.length < 1) {
            return;
        }

        // Joins the ids with commas. A single id is used as is; for {"a","b","c"} the loop builds
        // "a,b,c," and deleteCharAt removes the last character, giving "a,b,c".
        String arrIds = "";
        if (posIdList.length == 1) {
            arrIds = posIdList[0];
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < posIdList.length; i++) {
                sb.append(posIdList[i]).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            arrIds = sb.toString();
        }

        // The common user list is signed first, and posid and roomid second, mirroring the form
        // fields.
        List<ParameterBean> commonParams = UserInfoManger.getInstance().buildParameterList();

        List<ParameterBean> thirdParams = new ArrayList<>();
        thirdParams.add(new ParameterBean("posid", arrIds));
        thirdParams.add(new ParameterBean("roomid", roomId));

        String param = EncryptionUtil.buildSignedUrl("lapi/sign/appapi/getinfo?", commonParams, thirdParams);
        // On a whitelisted channel only a request whose whole joined id string equals the
        // player-room position reaches the ad endpoint. A one-element array holding that id
        // passes; two ids joined as "x,y" never match and go to the fixed host.
        if (ManifestUtil.isInChannelWhitelist() && !TextUtils.equals(AdvertiseBean.Position.PlayerRoom.getValue(), arrIds)) {
            //渠道在白名单里时，不获取原生广告数据
            OkHttpUtils.get().url("http://www.dev123456789.example").build().execute(callback);
        } else {
            OkHttpUtils.post().url(HOST_URL + "/" + param)
                    .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                    .addParams("posid", arrIds)
                    .addParams("roomid", roomId)
                    .build().execute(callback);
        }
        MasterLog.c(APIHelper.class.getSimpleName(), "getAdvertise: " + HOST_URL + "/" + param);
    }

    /**
     * 上报广告点击
     *
     * @param adId  广告图片的id
     * @param posId 广告位id
     */
    public void clickAdvertise(Context context, String adId, String posId, String roomId, String proId, DefaultStringCallback callback) {

        // adId, posId, roomId and proId are appended to the common list and signed into the query
        // of a GET; nothing is posted.
        List<ParameterBean> commonParams = UserInfoManger.getInstance().buildParameterList();
        commonParams.add(new ParameterBean("adid", adId));
        commonParams.add(new ParameterBean("posid", posId));
        commonParams.add(new ParameterBean("roomid", roomId));
        commonParams.add(new ParameterBean("proid", proId));


        String param = EncryptionUtil.buildSignedUrl("lapi/sign/appapi/click?", commonParams, null);
        MasterLog.g("APIHelper", "clickAdvertise:" + HOST_URL + "/" + param);
        OkHttpUtils.get().url(HOST_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    /**
     * 请求第三方url
     */
    public void requestUrls(List<String> third_urls) {
        // An empty list sends nothing; a null list throws at isEmpty.
        if (third_urls.isEmpty()) return;

        for (String url : third_urls) {
            // Each URL is requested as given, unsigned and without the User-Device header, and
            // with a null callback, so no response reaches the caller.
            OkHttpUtils.get().url(url).build().execute(null);
        }
    }

    /**
     * 上传广告数据
     */
    public void countAds(Context context, String dataJson, DefaultStringCallback callback) {

        // Nothing is sent, and the callback is not called, when context is null.
        if (context == null) {
            return;
        }

        // The data JSON is the only value in the second list and the only form field, so the
        // signed value and the posted value are the same string.
        List<ParameterBean> commonParams = UserInfoManger.getInstance().buildParameterList();

        List<ParameterBean> thirdParams = new ArrayList<>();
        thirdParams.add(new ParameterBean("data", dataJson));

        String param = EncryptionUtil.buildSignedUrl("lapi/sign/appapi/rtpv?", commonParams, thirdParams);
        MasterLog.g("tag", "countAds: " + HOST_URL + "/" + param);
        OkHttpUtils.post().url(HOST_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("data", dataJson)
                .build().execute(callback);

    }


    /**
     * 获得排行列表
     */
    public void getRankColumn(DefaultListCallback callback) {
        // GET with no parameters; this is the only list call in this group that takes no Context.
        String param = EncryptionUtil.buildSignedUrl("getRankColumnList?", (List<ParameterBean>) null, null);
        MasterLog.g("APIHelper", "getRankColumn url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void getGameByPart(Context context, DefaultListCallback callback) {
        callback.onStart();
        // onStart fires before the request, as in the other list loaders; no parameters are sent.
        String param = EncryptionUtil.buildSignedUrl("getColumnList?", (List<ParameterBean>) null, null);
        MasterLog.g("APIHelper", "getGameByPart url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void getTwoGameByPart(Context context, String shortName, DefaultListCallback callback) {
        callback.onStart();
        List<ParameterBean> params = new ArrayList<>();
        // String.valueOf turns a null shortName into the text null, which is then sent.
        // getGameByShortName instead leaves the parameter out when it is empty.
        params.add(new ParameterBean("shortName", String.valueOf(shortName)));
        String param = EncryptionUtil.buildSignedUrl("getColumnDetail?", params, null);
        MasterLog.g("APIHelper", "getTwoGameByPart url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    //迎新
    public String getWelcomeUrl() {
        // Shares the h5nc/welcome/to path with getWelcomeUrlTwo, getAuthorTabUrl and
        // getAuthorDetailUrl; they differ in the id value and optional fields, and each returns a
        // signed URL under API_V2_HOST.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("id", "1"));
        String param = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", params, null);
        return API_V2_HOST + "/" + param;
    }

    /**
     * 主播详情页
     */
    public String getAuthorDetailUrl(String uid) {
        // id 4 is always added, while uid is added only when it is non-empty, so an empty uid
        // yields a URL without it.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("id", "4"));
        if (!TextUtils.isEmpty(uid))
            params.add(new ParameterBean("uid", uid));
        String param = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", params, null);
        MasterLog.f("tag", "getAuthorDetailUrl:" + API_V2_HOST + "/" + param);
        return API_V2_HOST + "/" + param;
    }

    //迎新
    public String getWelcomeUrlTwo() {
        // Same as getWelcomeUrl with id 2.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("id", "2"));
        String param = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", params, null);
        return API_V2_HOST + "/" + param;

    }

    public String getAuthorTabUrl(String uid, String tab) {
        // id 3 is always sent; uid and tab are each left out when empty, so the signed query holds
        // only the values that were given.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("id", "3"));
        if (!TextUtils.isEmpty(uid))
            params.add(new ParameterBean("uid", uid));
        if (!TextUtils.isEmpty(tab))
            params.add(new ParameterBean("tab", tab));

        String param = EncryptionUtil.buildSignedUrl("h5nc/welcome/to?", params, null);
        return API_V2_HOST + "/" + param;
    }

    //首页获得大数据房间
    public void getHotRooms(Context context, DefaultListCallback callback) {
        // onStart first, then the common user list is signed into the query of a GET.
        callback.onStart();
        String param = EncryptionUtil.buildSignedUrl("getbigDataRoom?", UserInfoManger.getInstance().buildParameterList(), null);
        MasterLog.g("APIHelper", "getHotRooms url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    //获得推荐游戏
    public void getRecoGameByAll(Context context, RecoGameBeanCallback callback) {
        // Same shape as getHotRooms against getHotCate, using a RecoGameBeanCallback.
        callback.onStart();
        String param = EncryptionUtil.buildSignedUrl("getHotCate?", UserInfoManger.getInstance().buildParameterList(), null);
        MasterLog.g("APIHelper", "getRecoGameByAll url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void getGameByAll(Context context, String identification, HomeGameBeanCallback callback) {
        // identification is the only parameter, and the path already holds the api/ prefix for
        // HOST_URL.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("identification", identification));
        String param = EncryptionUtil.buildSignedUrl("api/homeCate/getHotRoom?", params, null);
        MasterLog.g("APIHelper", "getGameByAll url:" + HOST_URL + "/" + param);
        OkHttpUtils.get().url(HOST_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }


    /**
     * 获得首页数据
     */
    public void getHomeVideoBaseInfo(Context context, HomeVideoGameBeanCallback callback) {
        // Delegates the whole request to EncryptionUtil.getRequest with no parameters against
        // API_V2_HOST.
        EncryptionUtil.getRequest(API_V2_HOST, "Video/Video/getHomeBaseInfo?", null, callback);
    }

    /**
     * 获得主播相关推荐
     */
    public void getAuthorRecommendVideoList(Context context, String roomId, String authorId, String cate2Id, int offset,
                                            int limit, DefaultListCallback callback) {
        // Starts from a new list instead of the common list, and adds the token only when
        // buildTokenString returns text, so a logged-out user sends the request without it.
        List<ParameterBean> params = new ArrayList<>();

        String token = UserInfoManger.getInstance().buildTokenString();
        if (!TextUtils.isEmpty(token))
            params.add(new ParameterBean("token", token));
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("author_id", authorId));
        params.add(new ParameterBean("cate2_id", cate2Id));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));

        EncryptionUtil.getRequest(API_V2_HOST, "Video/Video/getAuthorRecommendVideoList?", params, callback);
    }

    /**
     * 直播 主播升级卡片信息
     */
    public void getAnchorRankInfo(Context context, String roomId, String cateId, DefaultCallback callback) {
        // Token, room_id and cate_id are each added only when non-empty, so any of them may be
        // missing from the request.
        List<ParameterBean> params = new ArrayList<>();

        String token = UserInfoManger.getInstance().buildTokenString();
        if (!TextUtils.isEmpty(token))
            params.add(new ParameterBean("token", token));

        if (!TextUtils.isEmpty(roomId))
            params.add(new ParameterBean("room_id", roomId));

        if (!TextUtils.isEmpty(cateId))
            params.add(new ParameterBean("cate_id", cateId));

        EncryptionUtil.getRequest(API_V2_HOST, "live/Anchor/getAnchorCardInfo?", params, callback);
    }

    /**
     * 获得主播信息
     */
    public void getAuthorInfo(Context context, String authorId, DefaultCallback callback) {
        // authorId is sent as up_id, appended to the common user list.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("up_id", authorId));
        EncryptionUtil.getRequest(API_V2_HOST, "video/auth/getInfo?", params, callback);
    }

    /**
     * 获得主播视频
     */
    public void getAuthorVideoList(Context context, String authorId, int offset, int limit, DefaultListCallback callback) {
        // authorId as up_id with offset and limit; no user data, since a new list is used.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("up_id", authorId));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));

        EncryptionUtil.getRequest(API_V2_HOST, "video/VideoRoomList/getAuthorVidList?", params, callback);
    }

    /**
     * 获得推荐视频
     */
    public void getHotVideoList(Context context, String cid2, int offset, int limit, DefaultListCallback callback) {
        // cid2 is sent under the name cate_id.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("cate_id", cid2));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));

        EncryptionUtil.getRequest(API_V2_HOST, "Video/Video/getHotVideoList?", params, callback);
    }

    /**
     * 根据短名称搜索二级分类的直播
     */
    public void getGameByShortName(Context context, String shortName, DefaultListCallback callback) {
        // shortName is added only when non-empty; with an empty name the request carries no
        // parameters.
        List<ParameterBean> params = new ArrayList<>();
        if (!TextUtils.isEmpty(shortName))
            params.add(new ParameterBean("shortName", shortName));
        String param = EncryptionUtil.buildSignedUrl("getColumnDetail?", params, null);
        MasterLog.g("APIHelper", "getGameByShortName url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }


    /**
     * 获得所有的直播
     */
    public void getLiveRange(Context context, int pageIndex, int pageSize, DefaultListCallback callback) {
        // onStart first; pageIndex goes out as offset unchanged.
        callback.onStart();
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("offset", String.valueOf(pageIndex)));
        params.add(new ParameterBean("limit", String.valueOf(pageSize)));
        String param = EncryptionUtil.buildSignedUrl("live?", params, null);
        MasterLog.g("APIHelper", "getLiveRange url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }


    /**
     * 获取游戏直播列表
     */
    public void getLiveByGameId(Context context, int pageIndex, int pageSize, String gameId, DefaultListCallback callback) {
        // gameId goes into the path after live/, with offset and limit as query values.
        callback.onStart();
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("offset", String.valueOf(pageIndex)));
        params.add(new ParameterBean("limit", String.valueOf(pageSize)));
        String param = EncryptionUtil.buildSignedUrl("live/" + gameId + "?", params, null);
        MasterLog.g("APIHelper", "getLiveByGameID url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    /**
     * 获得一级频道视频
     */
    public void getVideoListByGame(Context context, int offset, int limit, String cid1, DefaultListCallback callback) {
        // cid1 is sent as cate1_id after offset and limit, through getRequest on API_V2_HOST.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("cate1_id", cid1));

        EncryptionUtil.getRequest(API_V2_HOST, "Video/Video/getCate1VideoList?", params, callback);
    }

    /**
     * 获得二级频道视频
     */
    public void getCate2VideoList(Context context, int offset, int limit, String cid2, DefaultListCallback callback) {
        // Same as getVideoListByGame with cid2 sent as cate2_id.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("cate2_id", cid2));

        EncryptionUtil.getRequest(API_V2_HOST, "Video/Video/getCate2VideoList?", params, callback);
    }

    public void getRoomByRoomId(Context context, String roomId, String cdn, DefaultCallback callback) {
        // onStart is called before anything else, so the caller sees the start even if building
        // the URL later throws.
        callback.onStart();
        List<ParameterBean> params = new ArrayList<>();
        // support_pwd and ne are fixed at 1 on every call.
        params.add(new ParameterBean("support_pwd", "1"));
        params.add(new ParameterBean("ne", "1"));

        // The token is added only for a logged-in user, and cdn only when given, so both are
        // optional parts of the signed query.
        if (UserInfoManger.getInstance().isLogin()) {
            params.add(new ParameterBean("token", UserInfoManger.getInstance().buildTokenString()));
        }

        if (!TextUtils.isEmpty(cdn)) {
            params.add(new ParameterBean("cdn", cdn));
        }
        String param = EncryptionUtil.buildSignedUrl("room/" + roomId + "?", params, null);
        MasterLog.c("APIHelper", "getRoomByRoomID url:" + BASE_URL + "/" + param);

        // Tagged with context so OkHttpUtils can cancel requests by that tag.
        OkHttpUtils.get().tag(context).url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void getPlayerUrl(String roomId, String rate, DefaultCallback callback) {
        // rate is optional. The room id sits in the path, and the request goes to HOST_URL through
        // EncryptionUtil.getRequest instead of API_V2_HOST.
        List<ParameterBean> params = new ArrayList<>();
        if (!TextUtils.isEmpty(rate)) {
            params.add(new ParameterBean("rate", rate));
        }
        EncryptionUtil.getRequest(HOST_URL, "lapi/live/appGetPlayer/room/" + roomId + "?", params, callback);
    }

    //获取三方分享信息
    public void getShareConfig(Context context, ShareConfigCallback callback) {
        // onStart first; the path has no api/ prefix and is joined straight to HOST_URL.
        callback.onStart();
        String param = EncryptionUtil.buildSignedUrl("wb_share/config?", (List<ParameterBean>) null, null);
        MasterLog.g("APIHelper", "getShareConfig url:" + HOST_URL + "/" + param);
        OkHttpUtils.get().url(HOST_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    /**
     * 获得分享奖励
     */
    public void getShareReward(Context context, DefaultStringCallback callback) {
        // onStart first, then the common user list is signed into a GET query.
        callback.onStart();
        String param = EncryptionUtil.buildSignedUrl("nc_share_reward?", UserInfoManger.getInstance().buildParameterList(), null);
        MasterLog.g("APIHelper", "getShareReward url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }


    /**
     * 获得关注列表
     */
    public void getFollowList(Context context, int offset, int limit, DefaultListCallback callback,
                              int typeid) {
        // offset, limit and typeid, sent under the name live, are appended to the common list and
        // passed first, so they go in the URL despite the variable name; the body holds only the
        // token.
        List<ParameterBean> postParams = UserInfoManger.getInstance().buildParameterList();
        postParams.add(new ParameterBean("offset", String.valueOf(offset)));
        postParams.add(new ParameterBean("limit", String.valueOf(limit)));
        postParams.add(new ParameterBean("live", String.valueOf(typeid)));
        String param = EncryptionUtil.buildSignedUrl("followRoom?", postParams, null);
        MasterLog.g("APIHelper", "getFollowList url:" + BASE_URL + "/" + param);

        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    public void getAvatarAudit(Context context, DefaultCallback callback) {
        // The common user list is the third argument and only the token is posted.
        String param = EncryptionUtil.buildSignedUrl("getAvatarAudit?", null, UserInfoManger.getInstance().buildParameterList());
        MasterLog.g("APIHelper", "getAvatarAudit url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    /**
     * 获得播放历史列表
     */
    public void getLiveHistoryList(Context context, DefaultListCallback callback) {
        // No parameters are signed; the token is the only form field.
        String param = EncryptionUtil.buildSignedUrl("history?", (List<ParameterBean>) null, null);
        MasterLog.g("APIHelper", "getLiveHistroyList url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).addParams("token", UserInfoManger.getInstance().buildTokenString()).build().execute(callback);
    }

    //应用推荐点击接口
    public void addRecommendDownload(Context context, String adid, String appid, RecommendAddCallback callback) {
        // The time is read once, so the signed string and the URL carry the same value.
        long time = System.currentTimeMillis();
        String userid = UserInfoManger.getInstance().getConfigString("uid");
        String devid = SoraApplication.getInstance().getAppDeviceId();
        // Fields are joined in alphabetical name order, each ending in "&", with a fixed key
        // segment after devid and the OS release as osversion; the text is hashed by MD5.encode
        // into sign.
        String keyStr = "adid=" + adid + "&appid=" + appid + "&devid=" + devid + "&key=YOUR_SIGN_KEY&ostype=0&osversion=" + Build.VERSION.RELEASE + "&time=" + time + "&userid=" + userid + "&";
        String sign = MD5.encode(keyStr);
        MasterLog.g("APIHelper", "setRecommendListAdd:" + HOST_URL + "/api/app_api/set_data?adid=" + adid + "&appid=" + appid + "&devid=" + devid + "&key=YOUR_SIGN_KEY&ostype=0&osversion=" + Build.VERSION.RELEASE + "&time=" + time + "&userid=" + UserInfoManger.getInstance().getConfigString("uid") + "&sign=" + sign);
        // The URL repeats the signed fields in the same order, including the key segment, and
        // appends sign; the uid is read again from UserInfoManger instead of reusing userid.
        OkHttpUtils.get().url(HOST_URL + "/api/app_api/set_data?adid=" + adid + "&appid=" + appid + "&devid=" + devid + "&key=YOUR_SIGN_KEY&ostype=0&osversion=" + Build.VERSION.RELEASE + "&time=" + time + "&userid=" + UserInfoManger.getInstance().getConfigString("uid") + "&sign=" + sign).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    /**
     * 应用推荐接口
     * 获得应用推荐缓存数据接口
     */
    public void getRecommendAvailable(Context context, RecommendBeanAvailableCallback callback) {
        // Signs devid, the fixed key segment, time and type=android in alphabetical order; the URL
        // sends the same fields without the key segment, plus sign.
        long time = System.currentTimeMillis();
        String devid = SoraApplication.getInstance().getAppDeviceId();
        String keyStr = "devid=" + devid + "&key=YOUR_SIGN_KEY&time=" + time + "&type=android&";
        String sign = MD5.encode(keyStr);
        MasterLog.g("APIHelper", "getRecommendAvailable:" + HOST_URL + "/api/app_api/get_app_list?devid=" + devid + "&time=" + time + "&type=android&sign=" + sign);
        OkHttpUtils.get().url(HOST_URL + "/api/app_api/get_app_list?devid=" + devid + "&time=" + time + "&type=android&sign=" + sign).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    /**
     * Sends the same URL and signature as getRecommendAvailable; the two differ only in the
     * callback type that parses the response.
     */
    public void getRecommendList(Context context, RecommendBeanCallback callback) {
        long time = System.currentTimeMillis();
        String devid = SoraApplication.getInstance().getAppDeviceId();
        String keyStr = "devid=" + devid + "&key=YOUR_SIGN_KEY&time=" + time + "&type=android&";
        String sign = MD5.encode(keyStr);
        MasterLog.g("APIHelper", "getRecommendList:" + HOST_URL + "/api/app_api/get_app_list?devid=" + devid + "&time=" + time + "&type=android&sign=" + sign);
        OkHttpUtils.get().url(HOST_URL + "/api/app_api/get_app_list?devid=" + devid + "&time=" + time + "&type=android&sign=" + sign).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }


    public void getYuWanTaskCount(Context context, String uid, DefaultCallback callback) {
        // The log line masks the token as *** while the real URL carries it in the query; uid is
        // supplied by the caller.
        String token = UserInfoManger.getInstance().buildTokenString();
        MasterLog.g("APIHelper", "getYuWanTaskCount:" + HOST_URL + "/api/v1/getTaskNum?uid=" + uid + "&token=***");
        OkHttpUtils.get().url(HOST_URL + "/api/v1/getTaskNum?uid=" + uid + "&token=" + token).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    /**
     * 私信数
     */
    public void getPersonalLetterCount(Context context, String uid, DefaultCallback callback) {
        // Same unsigned GET with uid and token in the query, with the token masked in the log.
        String token = UserInfoManger.getInstance().buildTokenString();
        MasterLog.g("APIHelper", "getPersonalLetterCount:" + HOST_URL + "/api/v1/getPrivateMessage?uid=" + uid + "&token=***");
        OkHttpUtils.get().url(HOST_URL + "/api/v1/getPrivateMessage?uid=" + uid + "&token=" + token).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    /**
     * 私信列表
     */
    public void getPersonalLetterList(Context context, String page, PersonalLetterCallBack callback) {
        // The inbox path holds a fixed segment 10 and the caller's page; the token is in the query
        // and masked only in the log.
        String token = UserInfoManger.getInstance().buildTokenString();
        MasterLog.g("APIHelper", "PersonalLetterCallBack:" + HOST_URL + "/api/v1/ncpmApi/inbox/10?page=" + page + "&token=***");
        OkHttpUtils.get().url(HOST_URL + "/api/v1/ncpmApi/inbox/10?page=" + page + "&token=" + token).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    /**
     * 设置私信状态
     */
    public void setLetterReadState(Context context, String ids, DefaultStringCallback callback) {
        // The log shows ids and a masked token as query text, but the request posts both as form
        // fields to an unsigned URL.
        String token = UserInfoManger.getInstance().buildTokenString();
        MasterLog.g("APIHelper", "getPersonalLetterReadState:" + HOST_URL + "/api/v1/ncpmApi/markAsRead" + "?ids=" + ids + "&token=***");
        OkHttpUtils.post().url(HOST_URL + "/api/v1/ncpmApi/markAsRead").addHeader("User-Device", EncryptionUtil.buildUserDevice()).addParams("token", UserInfoManger.getInstance().buildTokenString()).addParams("ids", ids).build().execute(callback);
    }

    /**
     * 删除私信
     */
    public void deletePersonalLetter(Context context, String ids, DefaultStringCallback callback) {
        // Same form as setLetterReadState against the delete path.
        String token = UserInfoManger.getInstance().buildTokenString();
        MasterLog.g("APIHelper", "getPersonalLetterDelete:" + HOST_URL + "/api/v1/ncpmApi/delete" + "?ids=" + ids + "&token=***");
        OkHttpUtils.post().url(HOST_URL + "/api/v1/ncpmApi/delete").addHeader("User-Device", EncryptionUtil.buildUserDevice()).addParams("token", UserInfoManger.getInstance().buildTokenString()).addParams("ids", ids).build().execute(callback);
    }

    public void getPersonalLetterInfo(Context context, String mid, DefaultCallback callback) {
        // mid goes into the path and the token into the query, masked in the log.
        String token = UserInfoManger.getInstance().buildTokenString();
        MasterLog.g("APIHelper", "getPersonalLetterInfo:" + HOST_URL + "/api/v1/ncpmApi/view/" + mid + "?token=***");
        OkHttpUtils.get().url(HOST_URL + "/api/v1/ncpmApi/view/" + mid + "?token=" + token).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    /**
     * 赠送礼物图标接口
     */
    public void getGiftIcon(Context context, DefaultCallback callback) {
        // Unsigned GET tagged with context, so it can be cancelled by that tag.
        MasterLog.g("APIHelper", "getGiftIcon:" + HOST_URL + "/api/v1/station_effect");
        OkHttpUtils.get().tag(context).url(HOST_URL + "/api/v1/station_effect").addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void getLocalHistoryList(Context context, String ids, DefaultListCallback callback) {
        // Posts ids with no token and no signed parameters; the log joins ids after a double
        // underscore.
        String param = EncryptionUtil.buildSignedUrl("room_batch?", (List<ParameterBean>) null, null);
        MasterLog.g("APIHelper", "getLocalHistoryList url:" + BASE_URL + "/" + param + "__" + ids);
        OkHttpUtils.post().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).addParams("ids", ids).build().execute(callback);
    }

    public void getUpdateInfo(Context context, StringCallback callback) {
        // Unsigned query built from the app version and the manifest channel, appended straight to
        // HOST_URL.
        String channel = ManifestUtil.getUmengChannel();
        String param = "/api/android/check_update/1?version=" + DeviceUtils.getAppVersion(context) + "&channel=" + channel;
        MasterLog.g(APIHelper.class.getSimpleName(), "getUpdateInfo: " + HOST_URL + param);
        OkHttpUtils.get().url(HOST_URL + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);

    }

    public void getSignOperation(Context context, String tag, BitmapCallback callback) {
        // tag is sent as key in the first list, and the response is read as a bitmap.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("key", tag));
        String param = EncryptionUtil.buildSignedUrl("check_captcha?", params, null);
        MasterLog.g("APIHelper", "getSignOperation url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    public void getOnlineYuwan(Context context, String tag, String phoneTaskCa, String onlineTimes, String roomId, DefaultStringCallback callback) {
        // phoneTaskCa, the fixed olgver 1, onlineTimes as leve and roomId are signed into the
        // query; only the token is posted.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("key", tag));
        params.add(new ParameterBean("phone_task_ca", phoneTaskCa));
        params.add(new ParameterBean("olgver", "1"));
        params.add(new ParameterBean("leve", onlineTimes));
        params.add(new ParameterBean("room_id", roomId));
        String param = EncryptionUtil.buildSignedUrl("get_box_reward?", params, null);
        MasterLog.g("APIHelper", "getOnlineYuwan url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    public void getCheckRoomPassword(Context context, String roomId, String pwd, DefaultCallback callback) {
        // Both values go through String.valueOf, so a null password or room id is signed and
        // posted as the text null.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("password", String.valueOf(pwd)));
        params.add(new ParameterBean("room_id", String.valueOf(roomId)));
        String param = EncryptionUtil.buildSignedUrl("checkPlayerPassword?", new ArrayList<ParameterBean>(), params);
        MasterLog.g("APIHelper", "getCheckRoomPassword url:" + BASE_URL + "/" + param);
        // Set before the request is sent so the response handler can read which password this call
        // checked.
        callback.setTag(pwd);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("password", String.valueOf(pwd))
                .addParams("room_id", String.valueOf(roomId))
                .build().execute(callback);
    }

    public void getRemindFollowList(Context context, int offset, int limit, RemindFollowListBeanCallback callback) {
        // Unlike getAllFollowList on the same path, offset and limit are signed as the third list
        // and posted as form fields.
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("offset", String.valueOf(offset)));
        postParams.add(new ParameterBean("limit", String.valueOf(limit)));
        String param = EncryptionUtil.buildSignedUrl("remind_list?", new ArrayList<ParameterBean>(), postParams);
        MasterLog.g("APIHelper", "RemindFollowList url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("offset", String.valueOf(offset))
                .addParams("limit", String.valueOf(limit))
                .build().execute(callback);
    }

    public void getFirstAppSetting(Context context, DefaultCallback callback) {
        // No parameters are signed; the token is posted.
        String param = EncryptionUtil.buildSignedUrl("member_setting?", (List<ParameterBean>) null, null);
        MasterLog.g("APIHelper", "getFirstAppSetting url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString()).build().execute(callback);
    }

    public void getSwitchStatus(Context context, String switchPram, DefaultCallback callback) {
        // switchPram is sent as switch in the signed query; the body holds only the token.
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("switch", switchPram));
        String param = EncryptionUtil.buildSignedUrl("remind_switch?", postParams, null);
        MasterLog.g("APIHelper", "getSwitchStatus url:" + BASE_URL + "/" + param);

        OkHttpUtils.post().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString()).build().execute(callback);
    }

    public void postRoomRemind(Context context, String roomId, String switchRoomPram, RoomRemindCallBack callback) {
        // room_id and switch are appended to the common list, signed as the third list and
        // mirrored in the form.
        List<ParameterBean> postParams = UserInfoManger.getInstance().buildParameterList();
        postParams.add(new ParameterBean("room_id", roomId));
        postParams.add(new ParameterBean("switch", switchRoomPram));
        String param = EncryptionUtil.buildSignedUrl("remind_room_switch?", new ArrayList<ParameterBean>(), postParams);
        MasterLog.g("APIHelper", "postRoomRemind url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("room_id", roomId)
                .addParams("switch", switchRoomPram)
                .build().execute(callback);
    }

    public void getSingleRoomRemind(Context context, String roomId, SingleRoomRemindCallback callback) {
        // room_id is signed into the query with the common list; the body holds only the token.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("room_id", roomId));
        String param = EncryptionUtil.buildSignedUrl("get_room_remind?", params, null);
        MasterLog.g("APIHelper", "getSingleRoomRemind url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    public void getTagsRemind(Context context, DefaultCallback callback) {
        // The common list is signed into the query and no form fields are added.
        String param = EncryptionUtil.buildSignedUrl("remind_tags?", UserInfoManger.getInstance().buildParameterList(), null);
        MasterLog.g("APIHelper", "getTagsRemind url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void getTaskCaptcha(Context context, String key, BitmapCallback callback) {
        // Same path as getSignOperation with an extra fixed hd of 0; the response is read as a
        // bitmap.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("key", key));
        params.add(new ParameterBean("hd", "0"));
        String param = EncryptionUtil.buildSignedUrl("check_captcha?", params, null);
        MasterLog.g("APIHelper", "getTaskCaptcha url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString()).build().execute(callback);
    }

    public void receiveAward(Context context, String taskKey, String rewardType, String rewardNum, DefaultStringCallback callback) {
        // roomid is fixed at 0, rewardType goes out as code and rewardNum as tid, all in the
        // signed query.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("key", taskKey));
        params.add(new ParameterBean("code", rewardType));
        params.add(new ParameterBean("roomid", "0"));
        params.add(new ParameterBean("tid", rewardNum));
        String param = EncryptionUtil.buildSignedUrl("nc_taskreward?", params, null);
        MasterLog.g("APIHelper", "receiveAward url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    public void postSignOperation(Context context, String tag, String signOperationContent, String punchSign, DefaultStringCallback callback) {
        // tag is sent as key and punchSign as code in the signed query; the body holds only the
        // token.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("key", tag));
        params.add(new ParameterBean("code", punchSign));
        String param = EncryptionUtil.buildSignedUrl("check_operation?", params, null);
        MasterLog.g("APIHelper", "postSignOperation url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString()).build().execute(callback);
    }

    public void postAuthorization(Context context, String hash, DefaultCallback callback) throws UnsupportedEncodingException {
        // The login code from the danmaku client is URL-encoded as UTF-8, which is why the method
        // declares UnsupportedEncodingException. _sign is MD5 of "token=" followed by the token
        // and hash: token abc with hash h hashes "token=abch".
        MasterLog.g("APIHelper", "postAuthorization url:" + HOST_URL + "/api/wg_andriod/check_login_v2");
        OkHttpUtils.post().url(HOST_URL + "/api/wg_andriod/check_login_v2")
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("code", URLEncoder.encode(SoraApplication.getDanmukuClient().getLoginCode(context), "utf-8"))
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("_sign", MD5.encode("token=" + UserInfoManger.getInstance().buildTokenString() + hash))
                .build().execute(callback);
    }

    public void obtainSignStatus(Context context, String tag, DefaultCallback callback) {
        // tag is sent as key in the signed query; only the token is posted.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("key", tag));
        String param = EncryptionUtil.buildSignedUrl("query_checkstate?", params, null);
        MasterLog.g("APIHelper", "obtainSignStatus url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    public String getGameCenterUrl() {
        // Unsigned URL under WEB_URL's /api/ path.
        String param = WEB_URL + "/api/" + "android/get_cps_list";
        MasterLog.g("APIHelper", "getGameCenterUrl url:" + param);
        return param;
    }

    public String getShareRoomUrl() {
        // Ends with a slash, so anything a caller appends becomes the next path segment.
        String param = WEB_URL + "/room/share/";
        MasterLog.g("APIHelper", "getShareRoomUrl url:" + param);
        return param;
    }

    //新游测评
    public void getNewGame(Context context, DefaultCallback callback) {
        // Unsigned GET of a fixed path under HOST_URL.
        String param = HOST_URL + "/api/android/get_list_bd";
        MasterLog.g("APIHelper", "getNewGame url:" + param);
        OkHttpUtils.get().url(param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public String getRankListImgUrl() {
        // Returns a fixed image path under HOST_URL.
        String rankIcon = HOST_URL + "/common/videosite/images/zb.png";
        MasterLog.g("APIHelper", "getRankListImgUrl: " + rankIcon);
        return rankIcon;
    }

    /**
     * 打点
     */
    public void postPointLog(Context context, String postData, DefaultStringCallback callback) {
        // DOT_URL ends with a slash, so the signed fish path is appended directly; postData is
        // posted as multi with a fixed v of 2.0 and no token.
        String param = EncryptionUtil.buildSignedUrl("fish?", (List<ParameterBean>) null, null);
        String url = DOT_URL + param;
        MasterLog.c(APIHelper.class.getSimpleName(), "POINT url:" + HOST_URL + "/deliver/" + url);
        OkHttpUtils.post().url(url)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("multi", postData)
                .addParams("v", "2.0")
                .build().execute(callback);
    }

    public void sendGift(Context context, String giftId, String count, String roomId, DefaultStringCallback callback) {
        // giftId is sent as gid, count as did and roomId as rid, signed as the third list and
        // mirrored in the form.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("gid", giftId));
        params.add(new ParameterBean("did", count));
        params.add(new ParameterBean("rid", roomId));
        String param = EncryptionUtil.buildSignedUrl("gift?", new ArrayList<ParameterBean>(), params);
        MasterLog.g("APIHelper", "sendGift url:" + BASE_URL + "/" + param);
        // Adds HOST_URL as the referer header on top of User-Device.
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addHeader("referer", HOST_URL)
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("gid", giftId)
                .addParams("did", count)
                .addParams("rid", roomId)
                .build().execute(callback);
    }

    public void getLivePartnerInfo(Context context, DefaultCallback callback) {
        // An empty list is passed in place of the query list; GET on BASE_URL.
        String param = EncryptionUtil.buildSignedUrl("anchorremindinfo?", new ArrayList<ParameterBean>(), null);
        MasterLog.g("APIHelper", "getLivePartnerInfo url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void getRemindToastInfo(Context context, DefaultCallback callback) {
        // Same shape as getLivePartnerInfo on the followremindinfo path.
        String param = EncryptionUtil.buildSignedUrl("followremindinfo?", new ArrayList<ParameterBean>(), null);
        MasterLog.g("APIHelper", "getRemindToastInfo url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void getTicketPlay(Context context, String roomId, String rate, DefaultCallback<TicketBean> callback) {
        // rate joins the common list in the query, and cdn ticket is both signed as the third list
        // and posted. The room id sits in the lapi path, and the request goes to WEB_URL.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("rate", rate));

        List<ParameterBean> getParams = new ArrayList<>();
        getParams.add(new ParameterBean("cdn", "ticket"));
        String param = EncryptionUtil.buildSignedUrl("lapi/live/app/getTicketPlay/" + roomId + "?", params, getParams);
        MasterLog.c("APIHelper", WEB_URL + "/" + param);

        OkHttpUtils.post().url(WEB_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("cdn", "ticket")
                .build().execute(callback);
    }

    public void buyTicket(Context context, String roomId, String ticketId, DefaultCallback callback) {
        // room_id and ticket_id go in the signed query with the common list; the POST has no form
        // fields.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("room_id", roomId));
        params.add(new ParameterBean("ticket_id", ticketId));

        String param = EncryptionUtil.buildSignedUrl("buy_eticket?", params, null);
        MasterLog.g("APIHelper", "BuyTicketURL is :" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    //获取游戏中心开关
    public void getGameCenterSwitch(Context context, DefaultCallback<GameCenterSwitchBean> callback) {
        // Unsigned GET of a fixed path under HOST_URL.
        String param = HOST_URL + "/api/android/getCpsSwitch";
        MasterLog.g("APIHelper", "getGameCenterSwitch url:" + param);
        OkHttpUtils.get().url(param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    //关注推荐
    public void getFollowRecoList(Context context, FollowRecoCallBack callback) {
        // No parameters; GET on BASE_URL.
        String param = EncryptionUtil.buildSignedUrl("nologinrecommroom?", (List<ParameterBean>) null, null);
        MasterLog.g("APIHelper", "getFollowRecoList url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public static void searchRoom(Context context, String key, int type, int offset, int limit, DefaultCallback callback) {
        // key and type are placed in the path unescaped; offset and limit go in the signed query.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        String param = EncryptionUtil.buildSignedUrl("searchNew/" + key + "/" + type + "?", params, null);
        MasterLog.g("APIHelper", "searchRoom url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }


    /**
     * 获得表情包
     */
    public static void getFacePackage(Context context, DefaultCallback callback) {
        // Unsigned GET of a fixed path on BASE_URL.
        MasterLog.g("APIHelper", "getFacePackage url:" + BASE_URL + "/getClientFace");
        OkHttpUtils.get().url(BASE_URL + "/getClientFace").addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    /**
     * 获得无需登录游戏礼包
     */
    public void getHotMobileGames(Context context, int pageIndex, int pageSize, DefaultListCallback callback) {
        // offset and limit are posted as form fields only, with no token and no signed parameters.
        String url = HOST_URL + "/api/android";
        String path = EncryptionUtil.buildSignedUrl("getCpsList?", (List<ParameterBean>) null, null);
        MasterLog.g("APIHelper", "getMobileGameList url:" + url + "/" + path);
        OkHttpUtils.post().url(url + "/" + path)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("offset", String.valueOf(pageIndex))
                .addParams("limit", String.valueOf(pageSize))
                .build().execute(callback);
    }

    public void getRankMobileGameList(Context context, DefaultListCallback callback) {
        // Unsigned lists, GET under HOST_URL's /api/android.
        String url = HOST_URL + "/api/android";
        String path = EncryptionUtil.buildSignedUrl("getRankList?", (List<ParameterBean>) null, null);
        MasterLog.g("APIHelper", "getRankMobileGameList url:" + url + "/" + path);
        OkHttpUtils.get().url(url + "/" + path).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void getPresentMobileGameList(Context context, DefaultListCallback callback) {
        // Posts only the token to the signed gift-rank path.
        String url = HOST_URL + "/api/android";
        String path = EncryptionUtil.buildSignedUrl("getCpsGiftRank?", null, null);
        MasterLog.g("APIHelper", "getPresentMobileGameList url:" + url + "/" + path);
        OkHttpUtils.post().url(url + "/" + path)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);

    }

    public void getPresent(Context context, String gid, String sid, String pid, String index, DefaultCallback callback) {
        // gid, sid, pid and index are appended to the common list and passed third, then mirrored
        // in the form.
        String url = HOST_URL + "/api/android";
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("gid", gid));
        params.add(new ParameterBean("sid", sid));
        params.add(new ParameterBean("pid", pid));
        params.add(new ParameterBean("index", index));
        String path = EncryptionUtil.buildSignedUrl("get_gift?", new ArrayList<ParameterBean>(), params);
        MasterLog.g("APIHelper", "getPresent url:" + url + "/" + path);
        OkHttpUtils.post().url(url + "/" + path)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("gid", gid)
                .addParams("sid", sid)
                .addParams("pid", pid)
                .addParams("index", index)
                .build().execute(callback);
    }

    /**
     * 获得热门下载
     */
    public void getMobileGameHotDownload(Context context, DefaultCallback callback) {
        // No parameters; GET under /api/android.
        String url = HOST_URL + "/api/android";
        String path = EncryptionUtil.buildSignedUrl("getCpsPackList?", (List<ParameterBean>) null, null);
        MasterLog.g("APIHelper", "getMobileGameHotDownload url:" + url + "/" + path);
        OkHttpUtils.get().url(url + "/" + path).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void reportHotGameDownload(Context context, String packId, DefaultStringCallback callback) {
        // The version field carries DeviceUtils.getModelName and devid carries getDeviceId2; both
        // are read once for the signed list and again for the form.
        String url = HOST_URL + "/api/android";
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("version", DeviceUtils.getModelName()));
        params.add(new ParameterBean("devid", DeviceUtils.getDeviceId2(context)));
        params.add(new ParameterBean("packid", packId));
        String path = EncryptionUtil.buildSignedUrl("setClickData?", new ArrayList<ParameterBean>(), params);
        MasterLog.g("APIHelper", "commitDownloadGamePackage url:" + url + "/" + path);
        OkHttpUtils.post().url(url + "/" + path)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("version", DeviceUtils.getModelName())
                .addParams("devid", DeviceUtils.getDeviceId2(context))
                .addParams("packid", packId)
                .build().execute(callback);
    }


    /**
     * 获得充值须知
     */
    public void getRechargeContent(Context context, DefaultStringCallback callback) {
        // No parameters; GET under HOST_URL plus /api/.
        String path = EncryptionUtil.buildSignedUrl("dy_mobilepay/getpaymemo?", null, null);
        MasterLog.g("APIHelper", "getRechargeContent url:" + HOST_URL + "/api/" + path);
        OkHttpUtils.get().url(HOST_URL + "/api/" + path).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    //帮助中心
    public String getHelperUrl() {
        // Fixed unsigned URL under WEB_API_URL.
        String param = APIHelper.WEB_API_URL + "/getCmsContent/3118";
        MasterLog.g("APIHelper", "getHelperUrl url:" + param);
        return param;
    }

    public String getCheckUserNameUrl() {
        // Signs the common list into the query and returns the URL under WEB_URL's /api/ path for
        // a page to load.
        String param = EncryptionUtil.buildSignedUrl("identH5/welcome/1?",
                UserInfoManger.getInstance().buildParameterList(), null);
        MasterLog.g("APIHelper", "getCheckUserNameUrl url:" + WEB_URL + "/api/" + param);
        return WEB_URL + "/api/" + param;
    }

    public void getCheckUserStatus(Context context, DefaultCallback callback) {
        // url already ends in /api/, so the signed path is joined with no extra slash.
        String url = HOST_URL + "/api/";
        String path = EncryptionUtil.buildSignedUrl("identH5/getIdentStatus?",
                UserInfoManger.getInstance().buildParameterList(), null);
        MasterLog.g("APIHelper", "getCheckUserStatus url:" + url + path);
        OkHttpUtils.post().url(url + path)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString()).build().execute(callback);
    }

    public void getCaptcha(Context context, BitmapCallback callback) {
        // Same captcha path as getPicCode, but the common list is passed first and the response is
        // read as a bitmap.
        String path = EncryptionUtil.buildSignedUrl("captcha?",
                UserInfoManger.getInstance().buildParameterList(), null);
        MasterLog.g("APIHelper", "getCaptcha url:" + BASE_URL + "/" + path);
        OkHttpUtils.post().url(BASE_URL + "/" + path)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    public void getCertificationParams(Context context, String name, String id, DefaultCallback<CertificationParamsBean> callback) {
        // name and ident are appended to the common list, signed as the third list and mirrored in
        // the form.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("name", name));
        params.add(new ParameterBean("ident", id));
        String path = EncryptionUtil.buildSignedUrl("appident/startCheck?", null, params);
        MasterLog.g("APIHelper", "getCertificationParams url:" + HOST_URL + "/api/" + path);

        OkHttpUtils.post().url(HOST_URL + "/api/" + path)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("name", name)
                .addParams("ident", id)
                .build().execute(callback);
    }

    public void getCertificationResult(Context context, String name, String id, String sign,
                                       String params2, File file, String fileName, DefaultStringCallback callback) {
        // name, ident, sign and params2, sent as params, are signed and mirrored in the form.
        // ident_zone china and the ident_img file are added only to the form.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("name", name));
        params.add(new ParameterBean("ident", id));
        params.add(new ParameterBean("sign", sign));
        params.add(new ParameterBean("params", params2));
        String path = EncryptionUtil.buildSignedUrl("appident/submitRequest/zmperson?", new ArrayList<ParameterBean>(), params);
        MasterLog.g("APIHelper", "getCertificationResult url:" + HOST_URL + "/api/" + path);

        OkHttpUtils.post().url(HOST_URL + "/api/" + path)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("name", name)
                .addParams("ident", id)
                .addParams("sign", sign)
                .addParams("params", params2)
                .addParams("ident_zone", "china")
                .addFile("ident_img", fileName, file)
                .build().execute(callback);
    }

    /**
     * 获得开播等级
     */
    public void getStartLiveLv(Context context, DefaultStringCallback callback) {
        // The path is given with a leading slash, and the request joins it to HOST_URL plus /api
        // with no trailing slash.
        String path = EncryptionUtil.buildSignedUrl("/applivecompanion/getRoomApplyLevel?", (List<ParameterBean>) null, null);
        MasterLog.c("APIHelper", "getStartLiveLv url:" + HOST_URL + "/api/" + path);
        OkHttpUtils.get().url(HOST_URL + "/api" + path).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }
    public void getStartLiveWhiteList(Context context, DefaultStringCallback callback) {
        // The common list is the third argument; only the token is posted.
        String path = EncryptionUtil.buildSignedUrl("applivecompanion/isOneWhiteList?", null, UserInfoManger.getInstance().buildParameterList());
        MasterLog.g("APIHelper", "getStartLiveWhiteList url:" + HOST_URL + "/api/" + path);
        OkHttpUtils.post().url(HOST_URL + "/api/" + path)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString()).build().execute(callback);
    }

    /**
     * 升级尊享地址
     */
    public String getTicketUrl() {
        // Signs the common list into a welcome/jump path and returns the URL under WEB_URL's
        // h5mobile path.
        String path = EncryptionUtil.buildSignedUrl("welcome/jump/3?",
                UserInfoManger.getInstance().buildParameterList(), null);
        MasterLog.g("tag", "getTicketUrl url:" + WEB_URL + "/h5mobile/" + path);
        return WEB_URL + "/h5mobile/" + path;
    }

    public void openUrl(Context context, String url) {
        // Sends an unsigned GET to any given URL with a new DefaultStringCallback, so nothing
        // about the result reaches the caller.
        OkHttpUtils.get().url(url).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(new DefaultStringCallback());
    }

    public void emptyLoad(String url, String params, DefaultCallback callback) {

    }

    //===========================SSO 相关接口=======================================//

    /**
     * SSO密码登录
     */
    public void ssoLogin(Context context, boolean isCaptchaLogin, final String nickname, final String password, final
    DefaultCallback callback) {
        // Uses its own list, without the common user list, since the user is not yet logged in;
        // biz_type comes from SSO_BIZ_TYPE.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("nickname", nickname));
        params.add(new ParameterBean("password", password));
        params.add(new ParameterBean("biz_type", SSO_BIZ_TYPE));
        String path;
        // isCaptchaLogin picks the loginCheck path instead of login; the fields sent are the same
        // either way.
        if (isCaptchaLogin) {
            path = EncryptionUtil.buildSignedUrl("app/loginCheck?", null, params);
        } else {
            path = EncryptionUtil.buildSignedUrl("app/login?", null, params);
        }
        MasterLog.g("dev9", "ssoLogin url:" + PASSPORT_URL + path);
        // Tagged with context so a pending login can be cancelled by that tag; PASSPORT_URL
        // already ends in a slash.
        OkHttpUtils.post().tag(context).url(PASSPORT_URL + path).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("nickname", nickname)
                .addParams("password", password)
                .addParams("biz_type", SSO_BIZ_TYPE)
                .build().execute(callback);
    }


    /**
     * 第三方注册
     */
    public void ssoThirdRegister(String provider, String nickname, String avatar, String union_id, final DefaultCallback callback) {

        // The channel id from the manifest is read once and sent as cpsid in both the signed list
        // and the form.
        String cpsidStr = ManifestUtil.getChannelId();

        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("provider", provider));
        params.add(new ParameterBean("nickname", nickname));
        params.add(new ParameterBean("avatar", avatar));
        params.add(new ParameterBean("union_id", union_id));
        params.add(new ParameterBean("biz_type", SSO_BIZ_TYPE));
        params.add(new ParameterBean("cpsid", cpsidStr));

        String path = EncryptionUtil.buildSignedUrl("app/unionRegisterLogin?", null, params);
        MasterLog.g("dev9", "ssoThirdRegister url:" + PASSPORT_URL + path);

        OkHttpUtils.post().url(PASSPORT_URL + path).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("provider", provider)
                .addParams("nickname", nickname)
                .addParams("avatar", avatar)
                .addParams("union_id", union_id)
                .addParams("biz_type", SSO_BIZ_TYPE)
                .addParams("cpsid", cpsidStr)
                .build().execute(callback);


    }

    /**
     * 第三方登录
     *
     * @param provider     用户选择的登录方式
     * @param access_token 第三方返回来的本地token
     * @param union_id     第三方用户的unionid
     */
    public void ssoThirdLogin(String provider, String access_token, String union_id, final DefaultCallback callback) {
        // provider, access_token, union_id and biz_type are signed and posted unchanged.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("provider", provider));
        params.add(new ParameterBean("access_token", access_token));
        params.add(new ParameterBean("union_id", union_id));
        params.add(new ParameterBean("biz_type", SSO_BIZ_TYPE));

        String path = EncryptionUtil.buildSignedUrl("app/unionLogin?", null, params);
        MasterLog.g("dev9", "ssoThirdLogin url:" + PASSPORT_URL + path);

        OkHttpUtils.post().url(PASSPORT_URL + path).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("provider", provider)
                .addParams("access_token", access_token)
                .addParams("union_id", union_id)
                .addParams("biz_type", SSO_BIZ_TYPE)
                .build().execute(callback);
    }

    /**
     * 注销登录
     */
    public void revokeToken(String long_token) {
        // long_token and biz_type are signed and posted with a null callback, so the logout result
        // is not reported to the caller.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("long_token", long_token));
        params.add(new ParameterBean("biz_type", SSO_BIZ_TYPE));

        String path = EncryptionUtil.buildSignedUrl("app/logout?", null, params);
        MasterLog.g("dev9", "ssoLogout url:" + PASSPORT_URL + path);

        OkHttpUtils.post().url(PASSPORT_URL + path).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("long_token", long_token)
                .addParams("biz_type", SSO_BIZ_TYPE)
                .build().execute(null);
    }

    /**
     * 获取短token
     */
    public void getShortToken(String long_token, final DefaultCallback callback) {
        // Exchanges long_token for a short token through the passport host; the same two fields
        // are signed and posted.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("long_token", long_token));
        params.add(new ParameterBean("biz_type", SSO_BIZ_TYPE));

        String path = EncryptionUtil.buildSignedUrl("app/getShortToken?", null, params);
        MasterLog.g("dev9", "getShortToken url:" + PASSPORT_URL + path);

        OkHttpUtils.post().url(PASSPORT_URL + path).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("long_token", long_token)
                .addParams("biz_type", SSO_BIZ_TYPE)
                .build().execute(callback);

    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(Context context, final LoginCallback callback) {
        // The common list is signed as the third list, the token is posted, and the call is tagged
        // with context.
        String path = EncryptionUtil.buildSignedUrl("my_info?", null, UserInfoManger.getInstance().buildParameterList());
        MasterLog.g("dev9", "getUserInfo url:" + BASE_URL + "/" + path);

        OkHttpUtils.post().tag(context).url(BASE_URL + "/" + path).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);

    }

    /**
     * 打赏列表
     */
    public void getRewardList(Context context, final DefaultListCallback callback) {

        // No parameters; GET to HOST_URL tagged with context.
        String path = EncryptionUtil.buildSignedUrl("lapi/live/app/reward?", null, null);
        MasterLog.g("dev9", "getRewardList url:" + HOST_URL + "/" + path);

        OkHttpUtils.get().tag(context).url(HOST_URL + "/" + path).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .build().execute(callback);
    }

    /**
     * 检查用户名和密码
     */
    public void loginCheck(final String usrName, final String pwd, GeeTestResultBean geeTestResultBean, final DefaultCallback callback) {

        // geeTestResultBean must be non-null; its challenge, validate and seccode getters are each
        // called twice, once for the signed list and once for the form.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("nickname", usrName));
        params.add(new ParameterBean("password", pwd));
        params.add(new ParameterBean("biz_type", SSO_BIZ_TYPE));
        params.add(new ParameterBean("geetest_challenge", geeTestResultBean.getChallenge()));
        params.add(new ParameterBean("geetest_validate", geeTestResultBean.getValidate()));
        params.add(new ParameterBean("geetest_seccode", geeTestResultBean.getSeccode()));

        String path = EncryptionUtil.buildSignedUrl("app/loginCheck?", null, params);

        OkHttpUtils.post().url(PASSPORT_URL + path).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("nickname", usrName)
                .addParams("password", pwd)
                .addParams("biz_type", SSO_BIZ_TYPE)
                .addParams("geetest_challenge", geeTestResultBean.getChallenge())
                .addParams("geetest_validate", geeTestResultBean.getValidate())
                .addParams("geetest_seccode", geeTestResultBean.getSeccode())
                .build().execute(callback);
    }

    /**
     * 扫码登录
     */
    public String buildScanLoginUrl(String uuid, String scheme, String path, String path_type, String long_token) {
        // Nothing is sent: the scan code, long token and device id are signed into a path taken
        // from the caller.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("scan_code", uuid));
        params.add(new ParameterBean("long_token", long_token));
        params.add(new ParameterBean("did", SoraApplication.getInstance().getAppDeviceId()));
        // substring(1) drops the first character, expected to be a leading slash: "/scan/confirm"
        // becomes "scan/confirm?". An empty path throws StringIndexOutOfBoundsException.
        String signed = EncryptionUtil.buildSignedUrl(path.substring(1, path.length()) + "?", params, null);
        // Joins path_type, "://", scheme, "/" and the signed path into the returned URL.
        return path_type + "://" + scheme + "/" + signed;
    }

    /**
     * 检查用户名和密码 注册使用
     */
    public void registerCheck(final String usrName, final String pwd, GeeTestResultBean geeTestResultBean, final DefaultCallback callback) {
        // Same as loginCheck plus cpsid from the manifest channel. The form adds cpsid before the
        // captcha fields, but the set of fields matches the signed list.
        String cpsid = ManifestUtil.getChannelId();
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("nickname", usrName));
        params.add(new ParameterBean("password", pwd));
        params.add(new ParameterBean("biz_type", SSO_BIZ_TYPE));
        params.add(new ParameterBean("geetest_challenge", geeTestResultBean.getChallenge()));
        params.add(new ParameterBean("geetest_validate", geeTestResultBean.getValidate()));
        params.add(new ParameterBean("geetest_seccode", geeTestResultBean.getSeccode()));
        params.add(new ParameterBean("cpsid", cpsid));
        String path = EncryptionUtil.buildSignedUrl("app/registerCheck?", null, params);

        OkHttpUtils.post().url(PASSPORT_URL + path).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("nickname", usrName)
                .addParams("password", pwd)
                .addParams("biz_type", SSO_BIZ_TYPE)
                .addParams("cpsid", cpsid)
                .addParams("geetest_challenge", geeTestResultBean.getChallenge())
                .addParams("geetest_validate", geeTestResultBean.getValidate())
                .addParams("geetest_seccode", geeTestResultBean.getSeccode())
                .build().execute(callback);

    }

    /**
     * 剩余流量查询
     */
    public void queryTraffic(String clientInfo, UnicomeFlowCallback callback) {
        // Unsigned POST of clientInfo to a fixed external URL, without the User-Device header.
        String url = "http://micro.server.matocloud.com/micro/is/app/queryRealTimeTraffic";
        OkHttpUtils.post().url(url).addParams("clientInfo", clientInfo).build().execute(callback);
    }

    /**
     * 获得三级分类
     */
    public void requestThreeType(Context context, String id, DefaultListCallback callback) {
        // onStart first; String.valueOf passes the id through, and a null id is sent as the text
        // null.
        callback.onStart();
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("tag_id", String.valueOf(id)));
        String param = EncryptionUtil.buildSignedUrl("getThreeCate?", params, null);
        MasterLog.g("APIHelper", "requestThreeType url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void requestFirstRecharge(DefaultCallback callback) {
        // The token is placed in the query list and nothing is posted, since this is a GET.
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("token", UserInfoManger.getInstance().buildTokenString()));
        String param = EncryptionUtil.buildSignedUrl("dy_mobilepay/member_pay_info?", postParams, null);
        MasterLog.g("dev9", "requestFirstRecharge url:" + HOST_URL + "/api/" + param);
        OkHttpUtils.get().url(HOST_URL + "/api/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void getRechargeInfo(DefaultCallback callback) {
        // Same as requestFirstRecharge against the pay_goods path for android.
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("token", UserInfoManger.getInstance().buildTokenString()));
        String param = EncryptionUtil.buildSignedUrl("dy_mobilepay/pay_goods/android?", postParams, null);
        MasterLog.g("dev9", "requestRechargeInfo url:" + HOST_URL + "/api/" + param);
        OkHttpUtils.get().url(HOST_URL + "/api/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public RequestCall queryUserInfo(String toname, DefaultStringCallback callback) {
        // toname is signed with the common list and mirrored in the form, and the RequestCall is
        // returned after execute.
        List<ParameterBean> postParams = UserInfoManger.getInstance().buildParameterList();
        postParams.add(new ParameterBean("toname", toname));
        String param = EncryptionUtil.buildSignedUrl("dy_mobilepay/get_user?", null, postParams);
        MasterLog.g("APIHelper", "requestRechargeUserIcon url:" + HOST_URL + "/api/" + param);
        RequestCall rc = OkHttpUtils.post().url(HOST_URL + "/api/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("toname", toname).build();
        rc.execute(callback);
        return rc;
    }

    public void getBizSupt(String roomId, DefaultCallback callback) {
        //业务支持信息
        MasterLog.g("dev", "getBizSupt url:" + BASE_URL + "/getBusinessSupport?roomId=" + roomId);
        // Unsigned; roomId is appended as a raw query value.
        OkHttpUtils.get().url(BASE_URL + "/getBusinessSupport?roomId=" + roomId).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void getRadioRoomInfo(String roomId, DefaultCallback callback) {
        //根据房间号获取房间信息(包含电台)
        String param = EncryptionUtil.buildSignedUrl("lapi/live/app/getVerticalInfo/" + roomId + "?", null, null);
        MasterLog.g("dev9", "getRadioRoomInfo url:" + HOST_URL + param);
        // The room id sits in the lapi path, signed with no parameters.
        OkHttpUtils.get().url(HOST_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }


    /**
     * 获得我的房间信息
     */
    public void getMyRoomInfo(DefaultCallback callback) {
        // The common list is the third argument; only the token is posted.
        String param = EncryptionUtil.buildSignedUrl("my_room?", null, UserInfoManger.getInstance().buildParameterList());
        MasterLog.g("dev9", "getMyRoomInfo url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).addParams("token", UserInfoManger.getInstance().buildTokenString()).build().execute(callback);
    }

    public void modifyUserInfo(Context context, String sex, String birthday, String location, DefaultStringCallback callback) {

        // Returns with no request, and no callback, when all three values are empty.
        if (TextUtils.isEmpty(sex) && TextUtils.isEmpty(birthday) && TextUtils.isEmpty(location)) {
            return;
        }
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        // The builder is created first so each non-empty value can be added to the signed list and
        // the form in the same step, keeping the two in step.
        PostFormBuilder builder = OkHttpUtils.post();
        if (!TextUtils.isEmpty(sex)) {
            params.add(new ParameterBean("sex", sex));
            builder.addParams("sex", sex);
        }

        if (!TextUtils.isEmpty(birthday)) {
            params.add(new ParameterBean("birthday", birthday));
            builder.addParams("birthday", birthday);
        }

        if (!TextUtils.isEmpty(location)) {
            params.add(new ParameterBean("location", location));
            builder.addParams("location", location);
        }

        // The signed path is computed only after the optional fields are added, so it covers
        // exactly the values posted.
        String param = EncryptionUtil.buildSignedUrl("set_userinfo_custom?", null, params);
        MasterLog.g("APIHelper", "modifyUserInfo url:" + BASE_URL + param);
        builder.url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    /**
     * 获得房间列表（3级类别）
     */
    public void getThreeList(final String cateId, final int offset, final int limit, DefaultListCallback callback) {
        // cateId is sent as cate_id with offset and limit in the signed query.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("cate_id", cateId));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        String param = EncryptionUtil.buildSignedUrl("getThreeList?", params, null);
        MasterLog.g("APIHelper", "requestThreeType url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    //获得用户状态
    public RequestCall getUserStatus(DefaultCallback callback) {
        // Built and then executed so the RequestCall can be returned; the common list is signed as
        // the third list and the token posted.
        String param = EncryptionUtil.buildSignedUrl("getStatus?", null, UserInfoManger.getInstance().buildParameterList());
        MasterLog.g("APIHelper", "getUserStatus url:" + BASE_URL + "/" + param);
        RequestCall requestCall = OkHttpUtils.post().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).addParams("token", UserInfoManger.getInstance().buildTokenString()).build();
        requestCall.execute(callback);
        return requestCall;
    }

    /**
     * 获取修改昵称费用
     */
    public void getModifyNicknameCost(Context context, DefaultCallback callback) {
        // Signs the common list into the query of a GET and attaches the token through addParams.
        String param = EncryptionUtil.buildSignedUrl("getModifyNicknameCost?",
                UserInfoManger.getInstance().buildParameterList(), null);
        MasterLog.g("APIHelper", "getModifyNicknameCost url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    /**
     * 修改昵称发送语音验证码
     */
    public void requestModifyNicknameAuthCode(Context context, String newNickname, DefaultCallback callback) {
        // newNickname is signed with the common list and posted along with the token.
        List<ParameterBean> postParams = UserInfoManger.getInstance().buildParameterList();
        postParams.add(new ParameterBean("newNickname", newNickname));
        String param = EncryptionUtil.buildSignedUrl("getModifyNicknameVoiceCaptcha?",
                null, postParams);
        MasterLog.g("APIHelper", "getModifyNicknameVoiceCaptcha url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("newNickname", newNickname)
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    /**
     * newNickname and captcha are appended to the common list, signed and mirrored in the form.
     */
    public void modifyNickname(Context context, String newNickname, String captcha, DefaultCallback callback) {
        List<ParameterBean> postParams = UserInfoManger.getInstance().buildParameterList();
        postParams.add(new ParameterBean("newNickname", newNickname));
        postParams.add(new ParameterBean("captcha", captcha));
        String param = EncryptionUtil.buildSignedUrl("modifyNickname?",
                null, postParams);
        MasterLog.g("APIHelper", "modifyNickname url:" + BASE_URL + "/" + param);
        OkHttpUtils.post().url(BASE_URL + "/" + param)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("newNickname", newNickname)
                .addParams("captcha", captcha)
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);
    }

    /**
     * 新搜索
     */
    public void mobileSearch(Context context, String word, int type, int sortIndex, int pageIndex, int limit, DefaultCallback callback) {
        // type and sortIndex go into the path, word is sent as sk, and pageIndex is sent as offset
        // unchanged.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("sk", word));
        params.add(new ParameterBean("offset", String.valueOf(pageIndex)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        String param = EncryptionUtil.buildSignedUrl("mobileSearch/" + type + "/" + sortIndex + "?", params, null);
        MasterLog.g("APIHelper", "mobileSearch url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    /**
     * 提交邮箱
     */
    public void sendVerifyEmail(String customerMail, DefaultStringCallback callback) {
        // The email is signed with the common list and posted with the token.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("email", customerMail));
        String path = EncryptionUtil.buildSignedUrl("send_verify_email?", null, params);
        OkHttpUtils.post().url(BASE_URL + "/" + path)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("email", customerMail)
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);


    }

    /**
     * 绑定邮箱
     */
    public void bindVerifyEmail(String customerMail, String verifyCode, DefaultStringCallback callback) {
        // customerMail and verifyCode, sent as email and captcha, are signed and mirrored in the
        // form.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("email", customerMail));
        params.add(new ParameterBean("captcha", verifyCode));
        String path = EncryptionUtil.buildSignedUrl("bind_verify_email?", null, params);

        OkHttpUtils.post().url(BASE_URL + "/" + path)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("email", customerMail)
                .addParams("captcha", verifyCode)
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .build().execute(callback);

    }

    public void loadRoomGoods(Context context, String roomId, DefaultCallback callback) {
        // roomId appears twice, in the path and as the room_id query value.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("room_id", roomId));
        String path = EncryptionUtil.buildSignedUrl("getRoomWabSaleData/" + roomId + "?", params, null);
        MasterLog.g("APIHelper", "getRoomGoodsData url:" + BASE_URL + "/" + path);
        OkHttpUtils.get().url(BASE_URL + "/" + path).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void getRoomExtraInfo(Context context, String roomId, DefaultCallback callback) {
        // Same double use of roomId as loadRoomGoods; the call is tagged with context.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("room_id", roomId));
        String param = EncryptionUtil.buildSignedUrl("roomExtraInfo/" + roomId + "?", params, null);
        MasterLog.g("APIHelper", "checkhasWabPower url:" + BASE_URL + "/" + param);
        OkHttpUtils.get().url(BASE_URL + "/" + param).tag(context).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public String getRecruitAnchorH5() {
        // Signs the common list into another welcome/jump path and returns the URL under WEB_URL's
        // h5mobile path.
        String path = EncryptionUtil.buildSignedUrl("welcome/jump/5?",
                UserInfoManger.getInstance().buildParameterList(), null);
        String url = WEB_URL + "/h5mobile/" + path;
        MasterLog.g("APIHelper", "getRecruitAnchorH5 url:" + url);
        return url;
    }

    /**
     * 获得抢红包
     */
    public void getAliRedPackage(DefaultCallback callback) {
        // Unsigned GET with a fixed client_sys query.
        MasterLog.g("dev", "getAliRedPackage url:" + BASE_URL + "/getAliRedBagList?client_sys=android");
        OkHttpUtils.get().url(BASE_URL + "/getAliRedBagList?client_sys=android").addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }


    public void getHotVideo(String cid2, String authorId, DefaultListCallback callback) {
        // cid2 and authorId, sent as up_id, go through getRequest on API_V2_HOST.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("cid2", cid2));
        params.add(new ParameterBean("up_id", authorId));

        EncryptionUtil.getRequest(API_V2_HOST, "video/VideoRoomList/hotVideo?", params, callback);
    }

    public void requestRecomLive(String cid2, DefaultListCallback callback) {
        // cid2 is the only parameter.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("cid2", cid2));

        EncryptionUtil.getRequest(API_V2_HOST, "video/VideoRoomList/liveRec?", params, callback);
    }

    public void getRecommendVideos(int id, CustomCallback callback) {
        // id is turned into text and sent as clicknum; the token is put in the list directly, not
        // through buildParameterList.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("clicknum", "" + id));
        params.add(new ParameterBean("token", UserInfoManger.getInstance().buildTokenString()));

        EncryptionUtil.getRequest(API_V2_HOST, "video/Video/getHotVideoList1?", params, callback);
    }

    public void getTopSlide(DefaultListCallback callback) {
        // No parameters.
        EncryptionUtil.getRequest(API_V2_HOST, "video/Home/getTopSlide?", null, callback);
    }

    public void getSecondTypeVideos(CustomCallback callback) {
        // The token is the only parameter, added directly.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("token", UserInfoManger.getInstance().buildTokenString()));

        EncryptionUtil.getRequest(API_V2_HOST, "video/Video/getCateHotVideoList1?", params, callback);

    }

    public void getColumnRec(DefaultListCallback callback) {

        // No parameters.
        EncryptionUtil.getRequest(API_V2_HOST, "video/Home/getColumnRec?", null, callback);
    }

    public void getVideoAuthors(CustomCallback callback) {
        // No parameters.
        EncryptionUtil.getRequest(API_V2_HOST, "video/Home/getHotAuthors?", null, callback);

    }

    public void getVideoTabList(DefaultListCallback callback) {
        // No parameters.
        EncryptionUtil.getRequest(API_V2_HOST, "video/Cate/getVideoHomeCate1?", null, callback);
    }

    public void getVideoCate2(String cid1, CustomCallback callback) {
        // cid1 is the only parameter.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("cid1", cid1));
        EncryptionUtil.getRequest(API_V2_HOST, "video/Cate/getVideoCate2?", params, callback);

    }

    public void getTodayTopData(int limit, DefaultListCallback callback) {
        // limit becomes text by string concatenation.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("limit", limit + ""));
        EncryptionUtil.getRequest(API_V2_HOST, "video/search/getTodayTopData?", params, callback);
    }

    public void searchVideo(String keyword, int sort, int offset, int limit, DefaultCallback callback) {

        // keyword goes as sk; sort, offset and limit become text by concatenation.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("sk", keyword));
        params.add(new ParameterBean("sort", sort + ""));
        params.add(new ParameterBean("offset", offset + ""));
        params.add(new ParameterBean("limit", limit + ""));
        EncryptionUtil.getRequest(API_V2_HOST, "video/search/getData?", params, callback);
    }

    public void getMyVideoBaseInfo(DefaultCallback callback) {
        // Only the common user list.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        EncryptionUtil.getRequest(API_V2_HOST, "Videonc/MyVideo/getBaseInfo?", params, callback);
    }

    public void getReleasedVideoList(int offset, DefaultCallback callback) {
        // The page size is fixed at 10 here; offset comes from the caller.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("offset", offset + ""));
        params.add(new ParameterBean("limit", "10"));
        EncryptionUtil.getRequest(API_V2_HOST, "Videonc/MyVideo/getReleasedVideoList?", params, callback);

    }

    public RequestCall getUnreleasedVideoList(int offset, DefaultCallback callback) {
        // Same fixed limit of 10, and the RequestCall from getRequest is returned to the caller.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("offset", offset + ""));
        params.add(new ParameterBean("limit", "10"));
        return EncryptionUtil.getRequest(API_V2_HOST, "Videonc/MyVideo/getContributedVideoList?", params, callback);
    }


    public void deleteVideo(String vid, String type, String status, DefaultStringCallback callback) {
        // Returns with no request, and no callback, if any of the three values is empty.
        if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(type) || TextUtils.isEmpty(status)) {
            return;
        }
        // The common list is the query part and the three video fields are the post part, handed
        // separately to EncryptionUtil.postRequest.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("hash_id", vid));
        postParams.add(new ParameterBean("point_id", type));
        postParams.add(new ParameterBean("status", status));
        EncryptionUtil.postRequest(API_V2_HOST, "Videonc/MyVideo/delVideo?", params, postParams, callback);
    }

    /**
     * 编辑视频
     */
    public void editVideo(MyVideoReleaseBean videoBean, DefaultStringCallback callback) {
        // A null bean sends nothing and never calls the callback.
        if (videoBean != null) {
            File fileUrl = videoBean.getCoverFile();
            List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
            List<ParameterBean> postParams = new ArrayList<>();
            postParams.add(new ParameterBean("hash_id", videoBean.getHashId()));
            postParams.add(new ParameterBean("title", videoBean.getTitle()));
            postParams.add(new ParameterBean("video_content", videoBean.getContent()));
            postParams.add(new ParameterBean("video_cover", videoBean.getPicSrc() == null ? "" : videoBean.getPicSrc()));
            postParams.add(new ParameterBean("cate1_id", videoBean.getCid1()));
            postParams.add(new ParameterBean("cate2_id", videoBean.getCid2()));
            postParams.add(new ParameterBean("is_vertical", videoBean.getIs_vertical()));

            // One server-time value is shared by the signed parameters and the headers, so both
            // are built from the same timestamp.
            String timestamp = String.valueOf(SoraApplication.getInstance().getServerTime());
            // ps signs only the common list and becomes the URL path.
            String ps = EncryptionUtil.buildSignedUrl("Videonc/MyVideo/editVideo?", params, null);
            // new_ps signs the common and post lists together with the timestamp; it is used for
            // the headers, not the URL.
            String new_ps = EncryptionUtil.buildSignedParams("Videonc/MyVideo/editVideo?", params, postParams, timestamp);
            PostFormBuilder postFormBuilder = OkHttpUtils.post();
            // The cover image part is added only when the bean holds a file.
            if (fileUrl != null) {
                postFormBuilder.addFile("video_pic", fileUrl.getName(), fileUrl);//有图片 添加图片参数
            }
            // Headers from buildHeaders take the place of the User-Device header used elsewhere.
            // Each form field repeats the postParams value, with a null cover source sent as empty
            // text in both places.
            postFormBuilder.url(API_V2_HOST + "/" + ps)
                    .headers(EncryptionUtil.buildHeaders(new_ps, timestamp))
                    .addParams("hash_id", videoBean.getHashId())
                    .addParams("title", videoBean.getTitle())
                    .addParams("video_content", videoBean.getContent())
                    .addParams("video_cover", videoBean.getPicSrc() == null ? "" : videoBean.getPicSrc())
                    .addParams("cate1_id", videoBean.getCid1())
                    .addParams("cate2_id", videoBean.getCid2())
                    .addParams("is_vertical", videoBean.getIs_vertical());
            postFormBuilder.build().execute(callback);
        }
    }

    public void getVideoIdent(String upload_token, DefaultCallback callback) {
        // upload_token and a fixed is_normal of 1 are posted with the common list.
        List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("upload_token", upload_token));
        postParams.add(new ParameterBean("is_normal", ("1")));
        EncryptionUtil.postRequest(API_V2_HOST, "videonc/MyUpload/getNewTokenAndUrl?", commenParams, postParams, callback);

    }

    public void addSubscribe(String upId, DefaultStringCallback callback) {
        // up_id is the only post value; addSubscribe, cancelSubscribe and isSubscribed differ only
        // in path.
        List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("up_id", upId));
        EncryptionUtil.postRequest(API_V2_HOST, "videonc/mysubscribe/addSub?", commenParams, postParams, callback);

    }

    public void cancelSubscribe(String upId, DefaultStringCallback callback) {
        // Same fields as addSubscribe against the cancelsub path.
        List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("up_id", upId));
        EncryptionUtil.postRequest(API_V2_HOST, "videonc/mysubscribe/cancelsub?", commenParams, postParams, callback);

    }

    public void isSubscribed(String upId, DefaultStringCallback callback) {
        // Same fields against the isSubscribe path.
        List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("up_id", upId));
        EncryptionUtil.postRequest(API_V2_HOST, "videonc/mysubscribe/isSubscribe?", commenParams, postParams, callback);

    }

    public void getSubAuthList(int offset, int limit, DefaultListCallback callback) {
        // offset and limit are posted, with the common list as the query part.
        List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("offset", String.valueOf(offset)));
        postParams.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.postRequest(API_V2_HOST, "videonc/mysubscribe/getsubauthlist?", commenParams, postParams, callback);

    }

    public void cancelSubscribeChecked(String upId, DefaultStringCallback callback) {
        // Same request as cancelSubscribe, sent only when upId is non-empty; otherwise the
        // callback is not called.
        if (!TextUtils.isEmpty(upId)) {
            List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
            List<ParameterBean> postParams = new ArrayList<>();
            postParams.add(new ParameterBean("up_id", upId));
            EncryptionUtil.postRequest(API_V2_HOST, "videonc/mysubscribe/cancelsub?", commenParams, postParams, callback);
        }
    }

    public void getSubscribeList(int offset, int limit, DefaultListCallback<? extends SubscribeAuthorBean> callback) {
        // offset and limit join the common list and are sent as a GET, unlike getSubAuthList,
        // which posts them.
        List<ParameterBean> commenParam = UserInfoManger.getInstance().buildParameterList();
        commenParam.add(new ParameterBean("offset", offset + ""));
        commenParam.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(API_V2_HOST, "Videonc/Mysubscribe/subList?", commenParam, callback);
    }

    public void getDanmu(String vid, DefaultCallback callback) {
        // An empty vid sends nothing and leaves the callback uncalled.
        if (!TextUtils.isEmpty(vid)) {
            List<ParameterBean> commenParam = new ArrayList<>();
            commenParam.add(new ParameterBean("vid", vid));
            EncryptionUtil.getRequest(API_V2_HOST, "video/videoinfo/getDanMu?", commenParam, callback);
        }
    }

    public void getVidInfo(String vid, DefaultCallback callback) {
        // Same empty-vid behavior as getDanmu on the getVidInfo path.
        if (!TextUtils.isEmpty(vid)) {
            List<ParameterBean> commenParam = new ArrayList<>();
            commenParam.add(new ParameterBean("vid", vid));
            EncryptionUtil.getRequest(API_V2_HOST, "video/videoinfo/getVidInfo?", commenParam, callback);
        }
    }

    //检测扫描状态
    public void checkTvLogin(String uuid, DefaultStringCallback callback) {

        // The scan code, long token and device id are signed with the common list; the long token
        // and device id are read again for the form, which also carries the token.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("scan_code", uuid));
        params.add(new ParameterBean("long_token", UserInfoManger.getInstance().getLongToken()));
        params.add(new ParameterBean("did", SoraApplication.getInstance().getAppDeviceId()));

        String path = EncryptionUtil.buildSignedUrl("scan/checkLogin?", null, params);

        OkHttpUtils.post().url(PASSPORT_URL + path).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("scan_code", uuid)
                .addParams("long_token", UserInfoManger.getInstance().getLongToken())
                .addParams("did", SoraApplication.getInstance().getAppDeviceId())
                .build().execute(callback);

    }

    /**
     * Same fields as checkTvLogin against the loginConfirm path.
     */
    public void tvLogin(String uuid, DefaultStringCallback callback) {

        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("scan_code", uuid));
        params.add(new ParameterBean("long_token", UserInfoManger.getInstance().getLongToken()));
        params.add(new ParameterBean("did", SoraApplication.getInstance().getAppDeviceId()));

        String path = EncryptionUtil.buildSignedUrl("scan/loginConfirm?", null, params);

        OkHttpUtils.post().url(PASSPORT_URL + path).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("scan_code", uuid)
                .addParams("long_token", UserInfoManger.getInstance().getLongToken())
                .addParams("did", SoraApplication.getInstance().getAppDeviceId())
                .build().execute(callback);
    }

    /**
     * Same fields as checkTvLogin against the loginCancel path.
     */
    public void cancelTvLogin(String uuid, DefaultStringCallback callback) {

        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("scan_code", uuid));
        params.add(new ParameterBean("long_token", UserInfoManger.getInstance().getLongToken()));
        params.add(new ParameterBean("did", SoraApplication.getInstance().getAppDeviceId()));

        String path = EncryptionUtil.buildSignedUrl("scan/loginCancel?", null, params);

        OkHttpUtils.post().url(PASSPORT_URL + path).addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .addParams("token", UserInfoManger.getInstance().buildTokenString())
                .addParams("scan_code", uuid)
                .addParams("long_token", UserInfoManger.getInstance().getLongToken())
                .addParams("did", SoraApplication.getInstance().getAppDeviceId())
                .build().execute(callback);
    }


    //获取二级分类的短视频
    public void getCate2VideoList1(Context context, int offset, int limit, String cid2, String action, DefaultListCallback callback) {

        // cate2_id, offset, limit and action are sent through getRequest; offset is passed as
        // given.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("cate2_id", cid2));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("action", action));

        EncryptionUtil.getRequest(API_V2_HOST, "Video/Video/getCate2VideoList1?", params, callback);

    }

    //获取一级分类的短视频
    public void getCate1VideoList1(Context context, int offset, int limit, String cid1, String action,
                                   DefaultListCallback callback) {

        // Same as getCate2VideoList1 with cate1_id.
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("cate1_id", cid1));
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("action", action));

        EncryptionUtil.getRequest(API_V2_HOST, "Video/Video/getCate1VideoList1?", params, callback);
    }

    public void getAppPlayer(String vid, DefaultCallback callback) {

        // An empty vid sends nothing; otherwise vid is the only post value, with no query list.
        if (!TextUtils.isEmpty(vid)) {
            List<ParameterBean> params = new ArrayList<>();
            params.add(new ParameterBean("vid", vid));
            EncryptionUtil.postRequest(API_V2_HOST, "videonc/Stream/getAppPlayer?", null, params, callback);

        }

    }


    public void reportVideoPoint(String roomId, DefaultStringCallback callback) {

        // An empty roomId sends nothing; otherwise roomId is posted under the name vid with no
        // query list.
        if (!TextUtils.isEmpty(roomId)) {
            List<ParameterBean> commonParams = UserInfoManger.getInstance().buildParameterList();

            List<ParameterBean> params = new ArrayList<>();
            params.add(new ParameterBean("vid", roomId));

            EncryptionUtil.postRequest(API_V2_HOST, "lapi/videoBrowse/browseTrace/mobile?", null, params, callback);
        }
    }

    public void getUploadSwitch(DefaultCallback callback) {
        // The path holds the api/ prefix and is joined to HOST_URL; no parameters.
        String path = EncryptionUtil.buildSignedUrl("api/applivecompanion/getUploadSwitch?", (List<ParameterBean>) null, null);
        OkHttpUtils.get().url(HOST_URL + "/" + path).addHeader("User-Device", EncryptionUtil.buildUserDevice()).build().execute(callback);
    }

    public void getSwitch(JsonCallback callback) {
        // Reads a static config JSON from CONFIG_URL with no signing and no User-Device header.
        String url = CONFIG_URL + "/resource/common/mobile-switch/config.json";
        MasterLog.g("APIHelper", "getSwitch url:" + url);
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    /**
     * 收藏视频
     */
    public void addVideoCollection(String vid, DefaultStringCallback callback) {
        // option 1 marks a collect and option 2, in cancelCollect, an uncollect on the same path;
        // vid is sent as point_id.
        List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("point_id", vid));
        postParams.add(new ParameterBean("option", "1"));
        EncryptionUtil.postRequest(API_V2_HOST, "Videonc/MyVideo/collectVideo?", commenParams, postParams, callback);
    }

    public void cancelCollect(String vid, DefaultStringCallback callback) {
        // Same request as addVideoCollection with option 2.
        List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("point_id", vid));
        postParams.add(new ParameterBean("option", "2"));
        EncryptionUtil.postRequest(API_V2_HOST, "Videonc/MyVideo/collectVideo?", commenParams, postParams, callback);

    }

    /**
     * 获得我的收藏视频
     */
    public void getCollectedVideoList(Context context, int offset, int limit, DefaultCallback callback) {
        // offset and limit are posted, with the common list as the query part.
        List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("offset", String.valueOf(offset)));
        postParams.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.postRequest(API_V2_HOST, "Videonc/MyVideo/getCollectedVideoList?", commenParams, postParams, callback);

    }

    /**
     * 删除浏览
     */
    public void deleteHistory(String vid, DefaultStringCallback callback) {
        // vid is posted under the name room_id.
        List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("room_id", vid));
        EncryptionUtil.postRequest(API_V2_HOST, "Livenc/User/deleteViewHistory?", commenParams, postParams, callback);

    }

    /**
     * 清空观看历史
     */
    public void clearHistory(DefaultStringCallback callback) {
        // A null post list: only the common list is sent.
        List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
        EncryptionUtil.postRequest(API_V2_HOST, "Livenc/User/clearViewHistory?", commenParams, null, callback);
    }

    /**
     * 获得H5游戏列表
     */
    public void getCpsH5List(Context context, int offset, int limit, DefaultCallback callback) {
        // offset and limit go in the signed query of a GET despite the variable name.
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("offset", String.valueOf(offset)));
        postParams.add(new ParameterBean("limit", String.valueOf(limit)));
        String url = HOST_URL + "/api/android";
        String path = EncryptionUtil.buildSignedUrl("getCpsH5List?", postParams, null);
        MasterLog.g("APIHelper", "getCpsH5List url:" + url + "/" + path);
        OkHttpUtils.get().url(url + "/" + path)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .build().execute(callback);
    }

    /**
     * h5ids is the only parameter, sent as given.
     */
    public void getCpsH5LocalList(Context context, String h5ids, DefaultListCallback callback) {
        String url = HOST_URL + "/api/android";
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("h5ids", h5ids));
        String path = EncryptionUtil.buildSignedUrl("getCpsH5LocalList?", params, null);
        MasterLog.g("APIHelper", "getCpsH5LocalList url:" + url + "/" + path);
        OkHttpUtils.get().url(url + "/" + path)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .build().execute(callback);
    }

    /**
     * 获得VIVO的广告位
     */
    public void getVivoAdInfo(DefaultCallback callback) {

        // Uses a base URL under HOST_URL's lapi/sign path and signs only the getinfo path with the
        // common list.
        String url = HOST_URL + "/lapi/sign/vivoapi";
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        String path = EncryptionUtil.buildSignedUrl("getinfo?", params, null);
        MasterLog.g("APIHelper", "getVivoAdInfo url:" + url + "/" + path);
        OkHttpUtils.get().url(url + "/" + path)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .build().execute(callback);
    }

    /**
     * 飞冠视频
     */
    public void getHotBoardVideoList(int limit, int offset, int type, DefaultListCallback<SoaringBean> callback) {

        // offset, limit and type are appended to the common list and sent as a GET.
        List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
        commenParams.add(new ParameterBean("offset", String.valueOf(offset)));
        commenParams.add(new ParameterBean("limit", String.valueOf(limit)));
        commenParams.add(new ParameterBean("type", String.valueOf(type)));

        EncryptionUtil.getRequest(API_V2_HOST, "Video/Video/getHotBoardVideoList?", commenParams, callback);

    }

    public void getFollowRoomList(int limit, int offset, int type, DefaultCallback<FollowCombineBean> callback) {

        // offset, limit and type are posted, with the common list as the query part.
        List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("offset", String.valueOf(offset)));
        postParams.add(new ParameterBean("limit", String.valueOf(limit)));
        postParams.add(new ParameterBean("type", String.valueOf(type)));

        EncryptionUtil.postRequest(API_V2_HOST, "Livenc/User/getFollowRoomList?", commenParams, postParams, callback);

    }

    public void getPropsList(String vid, DefaultCallback callback) {

        // vid is posted under the name room_id.
        List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("room_id", vid));

        EncryptionUtil.postRequest(API_V2_HOST, "Livenc/Prop/getPropsList?", commenParams, postParams, callback);

    }

    public void sendProp(String roomId, String prop_id, String num, String owner_uid, DefaultCallback callback) {

        // room_id, prop_id, num and owner_uid are posted as given, with the common list as the
        // query part.
        List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("room_id", roomId));
        postParams.add(new ParameterBean("prop_id", prop_id));
        postParams.add(new ParameterBean("num", num));
        postParams.add(new ParameterBean("owner_uid", owner_uid));

        EncryptionUtil.postRequest(API_V2_HOST, "Livenc/Prop/sendProp?", commenParams, postParams, callback);

    }

    public void praiseVideo(String vid, DefaultCallback callback) {

        // option 1 sends a praise and option 2, in unpraiseVideo, its removal on the same path;
        // vid is sent as point_id.
        List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("point_id", vid));
        postParams.add(new ParameterBean("option", "1"));

        EncryptionUtil.postRequest(API_V2_HOST, "Videonc/User/upDownVideo?", commenParams, postParams, callback);

    }

    public void unpraiseVideo(String vid, DefaultCallback callback) {

        // Same request as praiseVideo with option 2.
        List<ParameterBean> commenParams = UserInfoManger.getInstance().buildParameterList();
        List<ParameterBean> postParams = new ArrayList<>();
        postParams.add(new ParameterBean("point_id", vid));
        postParams.add(new ParameterBean("option", "2"));

        EncryptionUtil.postRequest(API_V2_HOST, "Videonc/User/upDownVideo?", commenParams, postParams, callback);

    }

    /**
     * 直播结束页 推荐
     */
    public void getShowEndRecoList(String cId2, String roomName, DefaultCallback<LiveShowEndRecoListBean> callback) {

        // roomName is sent under the name owner_id next to cate2_id.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("cate2_id", cId2));
        params.add(new ParameterBean("owner_id", roomName));
        EncryptionUtil.getRequest(API_V2_HOST, "live/Roomlist/closeRecommend?", params, callback);

    }


    /**
     * 主播排行榜
     */
    public void getColumnRank(Context context, String cid, int type, int dateType,
                              DefaultListCallback callback) {
        // onStart first; cid, type and dateType are turned into text and sent as cate, type and
        // dateType.
        callback.onStart();
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("cate", String.valueOf(cid)));
        params.add(new ParameterBean("type", String.valueOf(type)));
        params.add(new ParameterBean("dateType", String.valueOf(dateType)));

        EncryptionUtil.getRequest(API_V2_HOST, "live/rank/getColumnRank?", params, callback);
    }

    /**
     * 关注多个直播间
     */
    public void followMany(Context context, String murmur, DefaultStringCallback callback) {
        // onStart first, and murmur is logged and posted as rids, with the common list as the
        // query part.
        callback.onStart();
        List<ParameterBean> postParams = UserInfoManger.getInstance().buildParameterList();
        List<ParameterBean> params = new ArrayList<>();
        MasterLog.g(murmur);
        params.add(new ParameterBean("rids", String.valueOf(murmur)));
        EncryptionUtil.postRequest(API_V2_HOST, "livenc/user/followMany?", postParams, params, callback);

    }

    public void getEndRecommend(String cId2, String authorId, String vid, DefaultListCallback<ShowEndRecoVideoBean> callback) {

        // cId2, authorId and vid are sent as cate2_id, author_id and video_id.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("cate2_id", cId2));
        params.add(new ParameterBean("author_id", authorId));
        params.add(new ParameterBean("video_id", vid));
        EncryptionUtil.getRequest(API_V2_HOST, "video/videoRoomlist/endRecommend?", params, callback);
    }

    public void getHomeHotVideoList1(int limit, int offset, int click, DefaultListCallback callback) {

        // offset, limit and click join the common list and go out as a GET.
        List<ParameterBean> params = UserInfoManger.getInstance().buildParameterList();
        params.add(new ParameterBean("offset", String.valueOf(offset)));
        params.add(new ParameterBean("limit", String.valueOf(limit)));
        params.add(new ParameterBean("click", String.valueOf(click)));

        EncryptionUtil.getRequest(API_V2_HOST, "Video/Video/getHomeHotVideoList1?", params, callback);
    }
}
