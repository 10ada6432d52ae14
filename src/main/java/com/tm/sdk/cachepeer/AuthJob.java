/*
 * Runs the authorization exchange with the auth server and turns its reply into live proxy
 * settings. getUrl and buildQueryString send OS, app name and version, SDK version, status and
 * network type in the query. buildEntity posts a JSON body with app, device, token, traffic and
 * past auth-failure times. onResponse decrypts the reply and writes each setting into
 * ProxyManager's proxy info, Proxy's general state and the listener. Results go to the
 * AuthStateListener and to the optional AuthCallback. Failure code 1 means a transport or parse
 * error, and code 2 means the server returned success false.
 */
package com.tm.sdk.cachepeer;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tm.sdk.common.ArrayUtils;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.ProxyManager;
import com.tm.sdk.report.AppInfo;
import com.tm.sdk.report.AuthStateListener;
import com.tm.sdk.report.DeviceInfo;
import com.tm.sdk.report.NetworkType;
import com.tm.sdk.utils.CipherUtils;
import com.tm.sdk.utils.Defaults;
import com.tm.sdk.utils.HashUtils;
import com.tm.sdk.utils.SystemUtils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//授权
public class AuthJob extends BaseJob {

    private static final String TAG = "AuthJob";


    /**
     * Receives failure codes, user status, token, WAP flag and the final configuration string; it
     * also supplies the action version and the stored failure times for the request body.
     */
    private final AuthStateListener authListener;

    /**
     * Assigned only at the end of a fully parsed successful response, so it stays null until then
     * and keeps its last value after later failures.
     */
    private String configuration;

    public AuthJob(AuthStateListener authListener) {
        super(AuthJob.class.getSimpleName());
        this.authListener = authListener;
    }

    /**
     * Parses the string under key as a policy. It fills an empty cachePeerHost with the default
     * proxy host, and a cachePeerPort of "0" with 39900. Either fill sets alwaysBackSource to
     * "true" or "false" from back. For example, host "" and port "0" with back true give the
     * default host, port 39900 and alwaysBackSource "true". A missing key or field throws
     * JSONException, which is swallowed before the put, so that key keeps its original string. The
     * same object is mutated and returned.
     */
    private static JSONObject applyPeerDefaults(JSONObject configuration, String key, boolean back) {

        try {
            JSONObject policy = new JSONObject(configuration.getString(key));
            if (TextUtils.isEmpty(policy.getString("cachePeerHost"))) {
                policy.put("cachePeerHost", Proxy.getDefaultProxyHost());
                policy.put("alwaysBackSource", String.valueOf(back));
            }
            // getString turns any value into text, so both a numeric 0 and the string "0" match
            // here.
            if (policy.getString("cachePeerPort").equals("0")) {
                policy.put("cachePeerPort", 39900);
                policy.put("alwaysBackSource", String.valueOf(back));
            }
            configuration.put(key, policy);

        } catch (JSONException ignored) {
            String error = "failed to parse json response: " + ignored.getMessage();
        }

        return configuration;
    }

    private String getConfiguration() {
        return configuration;
    }

    @Override
    public final String getUrl() {

        // The query values from buildQueryString are appended as they are; only spaces are removed
        // from the app name.
        StringBuilder authUrl = new StringBuilder(Defaults.getAuthServer());

        authUrl.append("/frontoffice/checkAuthority").append(buildQueryString());

        return authUrl.toString();
    }


    /**
     * Shared by getUrl only. For example, app name "My App" becomes app=MyApp and a full version
     * of 1.2.3 becomes sdkversion=pub_1.2.3.
     */
    private static String buildQueryString() {

        AppInfo appInfo = ProxyManager.getInfoProvider();
        StringBuilder params = new StringBuilder("?");
        params.append("os=").append(ProxyManager.getSimInfo().getOs());
        params.append("&app=").append(appInfo.getAppName().replace(" ", ""));
        params.append("&appversion=").append(appInfo.getAppVersion());
        params.append("&sdkversion=").append("pub_").append(ProxyManager.getFullVersion());
        params.append("&error=").append(ProxyManager.getStatus());
        params.append("&network=").append(ProxyManager.getNetworkConfig().getReportName());

        return params.toString();
    }

    /**
     * Sends code 1 to the listener and the error text to the callback. onResponse also routes
     * every exception here with httpStatusCode 0.
     */
    @Override
    protected final void onError(int httpStatusCode, String errorString) {

        if (authListener != null) {
            authListener.onAuthFailed(1);
        }

        if (callback != null) {
            callback.onFailure(errorString);
        }
    }

    /**
     * Optional; when null, only the listener hears the outcome.
     */
    private AuthCallback callback;

    public final void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    /**
     * Steps: decrypt, check success, apply settings in order, fill peer defaults per network,
     * store the rewritten configuration, then notify. JSONException, other exceptions such as
     * NumberFormatException from Integer.valueOf, and other Throwables each end in onError with a
     * different message prefix.
     */
    @Override
    protected final void onResponse(String responseBody) {

        try {
            // Decryption uses CipherUtils with a fixed key. Any failure there lands in the generic
            // Exception branch as "failed to decode response".
            String result = CipherUtils.decrypt("RESPONSE_KEY_PLACEHOLDER", responseBody);
            String hs = "human readable response: " + result;

            JSONObject response = new JSONObject(result);

            // A missing success field counts as success, so only an explicit false ends the
            // response here.
            if (!(response.has("success") ? response.getBoolean("success") : true)) {

                if (authListener != null) {
                    authListener.onAuthFailed(2);
                }

                if (callback != null) {
                    // An absent errorMsg is passed as the empty string.
                    callback.onFailure(response.optString("errorMsg", ""));
                }

                return;
            }

            // Settings are applied one by one as they are read. A missing or non-numeric field
            // throws partway through. Earlier settings stay applied, later ones are untouched, and
            // the failure is passed to listener and callback through onError.
            JSONObject config = new JSONObject(response.getString("configuration"));

            //验证key
            String authKey = config.getString("authKey");
            ProxyManager.getProxyInfo().setAuthKey(authKey);
            String authInterval = config.getString("authInterval");
            ProxyManager.getProxyInfo().setAuthInterval(Integer.valueOf(authInterval));

            String normalTimer = config.getString("normalTimer");
            ProxyManager.getProxyInfo().setNormalTimer(Integer.valueOf(normalTimer));//设置验证成功的时候的timer

            String abnormalTimer = config.getString("abnormalTimer");
            ProxyManager.getProxyInfo().setAbnormalTimer(Integer.valueOf(abnormalTimer));//验证失败的时候

            //连续请求次数
            String requestCount = config.getString("requestCount");
            ProxyManager.getProxyInfo().setRequestCount(Integer.valueOf(requestCount));

            //超时时间
            String timeOut = config.getString("timeOut");
            ProxyManager.getProxyInfo().setTimeOut(Integer.valueOf(timeOut));

            //日志
            if (!config.isNull("enableDebugLog")) {
                int enableDebugLog = config.optInt("enableDebugLog", 0);
                ProxyManager.getProxyInfo().setEnableDebugLog(enableDebugLog);
            }
            //设置user info
            JSONObject userInfo = new JSONObject(config.getString("userInfo"));

            String userStatus = userInfo.getString("status");
            authListener.setStatus(userStatus);

            String token = userInfo.getString("token");
            authListener.setToken(token);

            String expriedStatus = userInfo.getString("expired");
            authListener.setExpired(expriedStatus);

            // getInt also accepts a numeric string such as "3" and throws on anything else.
            int status = userInfo.getInt("orderStatus");
            Proxy.getGeneralState().setStatus(status);

            // Must be a JSON array, and it replaces the whole peer host list.
            JSONArray jsonArray = config.getJSONArray("cachePeerHostPub");
            ProxyManager.getProxyInfo().setCachePeerHosts(ArrayUtils.fromJsonArray(jsonArray));

            // Optional fields follow the same rule as enableDebugLog: absent or null leaves the
            // state unchanged, and non-numeric becomes 0.
            if (!userInfo.isNull("serviceStatus")) {
                int generalStatus = userInfo.optInt("serviceStatus", 0);
                Proxy.getGeneralState().setServiceStatus(generalStatus);
            }
            if (!userInfo.isNull("compatibleStatus")) {
                int generalCompatibleStatus = userInfo.optInt("compatibleStatus", 0);
                Proxy.getGeneralState().putInt("generalCompatibleStatus", generalCompatibleStatus);
            }

            // The read still throws if the key is missing, before the fixed value below takes
            // over.
            String jsActionUpdate = config.getString("jsActionUpdate");
            int jsActionVersion = 0;
            // the received value is replaced by a fixed version
            jsActionUpdate = "0";
            // With the fixed "0", this branch always stores action version 0.
            if (!TextUtils.isEmpty(jsActionUpdate)) {
                jsActionVersion = Integer.valueOf(jsActionUpdate);
                ProxyManager.getProxyInfo().setJsActionVersion(jsActionVersion);
            }

            // useTMHost
            int useTmHost = config.getInt("useTmHost");
            ProxyManager.getProxyInfo().setUseTmHost(useTmHost);

            int recvTimeout = config.getInt("recvTimeOut");
            ProxyManager.getProxyInfo().setRecvTimeOut(recvTimeout);

            int bypassGzip = config.getInt("bypassGzip");
            ProxyManager.getProxyInfo().setBypassGzip(bypassGzip);

            String customHeader = config.getString("customHeader");
            ProxyManager.getProxyInfo().setCustomHeader(customHeader);

            String enableWap = config.getString("enableWap");
            authListener.setEnableWap(enableWap);

            // Peer defaults are filled per network. Only wifi sets alwaysBackSource to "true" when
            // a default is filled. A malformed entry stays as its original string.
            JSONObject policyJSON = new JSONObject(config.getString("optimizationPolicy"));
            policyJSON = applyPeerDefaults(policyJSON, "_2g", false);
            policyJSON = applyPeerDefaults(policyJSON, "_3g", false);
            policyJSON = applyPeerDefaults(policyJSON, "_4g", false);
            policyJSON = applyPeerDefaults(policyJSON, "wifi", true);
            config.put("optimizationPolicy", policyJSON);

            // The rewritten config object replaces the original string, so optString below
            // serializes the whole object, defaults included, into one JSON text.
            response.put("configuration", config);
            configuration = response.optString("configuration", "");

            if (authListener != null) {
                authListener.setConfiguration(configuration);
            }

            if (callback != null) {
                callback.onSuccess();
            }

        } catch (JSONException e) {
            String emsg = "failed to parse json response: " + e.getMessage();
            onError(0, emsg);
        } catch (Exception e) {
            String emsg = "failed to decode response: " + e.getMessage();
            onError(0, emsg);

        } catch (Throwable e) {
            onError(0, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public final String getHttpMethod() {
        return "POST";
    }

    /**
     * Values read before the try sit outside its catch, so a failure there propagates to the
     * caller. A failure while building the JSON makes this return null.
     */
    @Override
    public final HttpEntity buildEntity() {

        AppInfo appInfo = ProxyManager.getInfoProvider();
        com.tm.sdk.report.DeviceInfo deviceInfo = ProxyManager.getSimInfo();
        String versionCode = ProxyManager.getFullVersion();
        String sdkVersionShort = ProxyManager.getShortVersion();
        Log.i(TAG, "the sdk version is :" + versionCode);
        String packageName = appInfo.getPackageName();
        String fingerPrint = appInfo.getFingerPrint();
        String timestamp = SystemUtils.getTimestamp();
        // The hash covers the timestamp, a fixed salt and the package name. The same timestamp and
        // packageName are also sent in the body.
        String authKey = HashUtils.hash((timestamp + "AUTH_SALT_PLACEHOLDER" + packageName).getBytes());
        String networkType = "";
        NetworkType networkConfig = ProxyManager.getNetworkConfig();
        // A null network config gives an empty networkType.
        if (networkConfig != null) {
            networkType = networkConfig.getReportName();
        }
        String carrier = ProxyManager.getOperatorName();
        String phoneNum = ProxyManager.getUserId();
        int cpu = SystemUtils.getCpu();
        int memory = SystemUtils.getMemory();

        JSONObject jsonObj = new JSONObject();
        HttpEntity entity = null;

        try {
            // 生成jsonObject
            long[] flow = appInfo.getTraffic();
            jsonObj.put("packageName", packageName);
            jsonObj.put("fingerPrint", fingerPrint);
            jsonObj.put("timestamp", timestamp);
            jsonObj.put("authKey", authKey);
            jsonObj.put("sdkVersion", "pub_" + versionCode);
            // Token and the related status fields are sent only when the general state exists.
            if (Proxy.getGeneralState() != null) {
                jsonObj.put("token", Proxy.getGeneralState().getToken());
                jsonObj.put("isXiaowo", Proxy.getGeneralState().getInt("generalIsXiaowo", 0));

                String pushId = "";
                String xiaowo_auth_result = "";
                // These two fields carry data only when generalIsXiaowo is 1; otherwise both are
                // empty strings.
                if (Proxy.getGeneralState().getInt("generalIsXiaowo", 0) == 1) {
                    pushId = String.valueOf(Proxy.getGeneralState().getInt("generalXiaowoOrderStatus", 0));
                    xiaowo_auth_result = Proxy.getGeneralState().getString("generalXiaowoAuthResult", "");
                }
                jsonObj.put("xiaowoOrderStatus", pushId);
                jsonObj.put("xiaowoAuthResult", xiaowo_auth_result);
            }
            jsonObj.put("ndkVersion", sdkVersionShort);
            jsonObj.put("platform", deviceInfo.getPlatform());
            jsonObj.put("imei", deviceInfo.getImei());
            jsonObj.put("appVersion", appInfo.getAppVersion());
            jsonObj.put("networkType", networkType);
            jsonObj.put("carrier", carrier);
            jsonObj.put("actionVersion", authListener.getActionVersion());
            jsonObj.put("deviceName", Build.MODEL);
            jsonObj.put("errorCode", ProxyManager.getStatus());
            String clientId = ProxyManager.getClientId();
            // A non-empty client id is sent in place of the IMSI.
            jsonObj.put("imsi", TextUtils.isEmpty(clientId) ? deviceInfo.getImsi() : clientId);
            jsonObj.put("phoneNum", phoneNum);
            // The traffic array must hold at least two entries: incoming bytes first, outgoing
            // second.
            jsonObj.put("trafficInSize", flow[0]);
            jsonObj.put("trafficOutSize", flow[1]);
            if (authListener != null) {
                String authFailTime = authListener.getAuthFailTimes();

                if (!TextUtils.isEmpty(authFailTime)) {

                    // The stored times are comma-separated. For example, "12,,x,34" yields
                    // [12,34], because empty pieces are skipped and non-numeric ones are dropped.
                    // A string of only commas still sends an empty array.
                    String[] list = authFailTime.split(",");
                    JSONArray authFailTimeArray = new JSONArray();
                    for (String timeStr : list) {
                        if (timeStr.length() > 0) {
                            try {
                                long time = Long.parseLong(timeStr);
                                authFailTimeArray.put(time);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    jsonObj.put("authFailTime", authFailTimeArray);
                }
            }

            JSONObject systemInfo = new JSONObject();
            systemInfo.put("cpu", cpu);
            systemInfo.put("memory", memory);
            jsonObj.put("systemInfo", systemInfo);
            String rs = "auth request: " + jsonObj.toString();
            entity = new StringEntity(jsonObj.toString(), "UTF-8");
        } catch (Exception e) {
        }
        return entity;
    }

    /**
     * onSuccess fires only after every setting is applied; onFailure gets the server's errorMsg or
     * the local error text.
     */
    public interface AuthCallback {

        void onSuccess();

        void onFailure(String errMsg);

    }
}
