/*
 * Static facade that starts a local traffic proxy through ProxyManager, keeps a carrier order
 * state in GeneralPrefs, and points the app's WebView at the proxy. Order data comes in through
 * setWspxOrderStatus or the SdkResult callback and is written under "general…" keys in sState, and
 * the status getters and computeWspxStatus read those keys back. start must run first with a
 * Context so that sState and sContext exist; before that most getters fall back to 0, "" or null.
 * Both start and setWspxOrderStatus launch the proxy only when isTrafficAllowed holds, and most
 * calls into ProxyManager are gated on sRunning. WebViewProxySetter uses reflection on framework
 * internals, choosing a route by SDK level.
 */
package com.tm.sdk.proxy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.Log;

import com.tm.sdk.cachepeer.AsyncHttpExecutor;
import com.tm.sdk.cachepeer.WspxAuthRequest;
import com.tm.sdk.common.ArrayUtils;
import com.tm.sdk.report.CarrierUtils;
import com.tm.sdk.report.FlowRequestQueue;
import com.tm.sdk.report.GeneralPrefs;
import com.tm.sdk.report.InitException;
import com.tm.sdk.report.NetworkType;
import com.tm.sdk.report.RegionCodes;
import com.tm.sdk.schedule.PeriodicTask;
import com.tm.sdk.schedule.Schedule;
import com.tm.sdk.schedule.Scheduler;
import com.tm.sdk.utils.CipherUtils;
import com.tm.sdk.utils.DataCoder;
import com.tm.sdk.utils.Defaults;
import com.tm.sdk.utils.DeviceInfo;
import com.unicom.xiaowo.IpFlow;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Proxy {

    private static String TAG = "MAA";
    /**
     * Set to true only after ProxyStarter.start returns without throwing, and never set back to
     * false in this class, so later start calls report success without restarting.
     */
    private static boolean sRunning = false;
    public static boolean sIsSupportWebview = true;
    private static boolean sUseElfAllHook = true;

    /**
     * Fallback returned by getProxyAddress when ProxyManager has no address; its port 8123 matches
     * the fallback in getProxyPort.
     */
    private static Address sDefaultAddress = new Address(Defaults.DEFAULT_LOCAL_HOST, 8123);
    private static TMEventListener sTmEventListener = null;
    private static TMCPListener sTmcpListener = null;
    private static Context sContext = null;
    private static GeneralPrefs sState;
    private static String s_imsi = "";
    private static AsyncHttpExecutor gmAsyncHttp;
    /**
     * Counts auth requests in the current refresh round; isWspxAvailable resets it to 0 and
     * requestWspxAuth stops retrying once it reaches 3.
     */
    private static int sWspxRequestRetryTimes = 0;
    /**
     * Wall-clock milliseconds of the last refresh round, used to throttle rounds to one per 5000
     * ms.
     */
    private static long sWspxRequestLastTime = 0;
    private static Scheduler sScheduler = null;
    private static Schedule sSchedule = null;
    /**
     * Shared callback handed out by getXiaowoSdkResult; it stores the result code and the URLs
     * from the JSON payload, then lets FlowRequestQueue move to its next request.
     */
    private static SdkResult sdkCallback = new SdkResult() {
        @Override
        public final void onResult(int code, String str) {

            getGeneralState().putInt("generalXiaowoOrderStatus", code);
            // The SIM status is reset to 0 on every result, so computeWspxStatus stops reporting
            // statuses 8 to 10 until something sets it again.
            getGeneralState().setSimStatus(0);
            try {
                // For codes 1011 and 1012 the payload is not parsed; only the code and SIM status
                // are stored before the queue advances.
                if (code != 1011 && code != 1012) {
                    JSONObject joData = new JSONObject(str);

                    JSONArray jaData = joData.getJSONArray("data");
                    String pair;
                    int pos;
                    for (int i = 0; i < jaData.length(); i++) {
                        JSONObject json = (JSONObject) jaData.get(i);
                        if (json.getString("urlId").equals("order")) {
                            pair = json.getString("url");
                            if (!TextUtils.isEmpty(pair)) {
                                getGeneralState().putString("generalXiaowoOrderUrl", pair);
                                pos = pair.lastIndexOf('?');
                                if (pos + 1 < pair.length()) {
                                    pair = pair.substring(pos + 1);
                                } else {
                                    pair = "";
                                }
                                getGeneralState().putString("generalXiaowoAuthResult", pair);
                            }
                        } else if (json.getString("urlId").equals("flowquery")) {
                            pair = json.getString("url");
                            if (!TextUtils.isEmpty(pair)) {
                                getGeneralState().putString("generalXiaowoFlowUrl", pair);
                            }
                        }
                    }
                }
                // Both this path and the JSONException path call dispatchNext, so a malformed
                // payload does not stall the queue.
                FlowRequestQueue.dispatchNext(sContext);

            } catch (JSONException e) {
                FlowRequestQueue.dispatchNext(sContext);
            }
        }
    };

    /**
     * Packs the first four bytes big-endian into an int; each byte is sign-extended before the
     * shift, so the masks keep only its own eight bits. Example: {192,168,1,1} gives 0xC0A80101, a
     * negative int. Fewer than four bytes throws ArrayIndexOutOfBoundsException.
     */
    private static int encodeBytesToSignedInt(final byte[] source) {
        return 0xFF00 & source[2] << 8 | 0xFF & source[3] | 0xFF0000
                & source[1] << 16 | 0xFF000000 & source[0] << 24;
    }

    /**
     * Lazily creates the Scheduler that is shared with startSchedualXiaowoAuth.
     */
    private static Schedule schedule(final PeriodicTask action) {

        if (sScheduler == null) {
            sScheduler = new Scheduler();
        }

        return sScheduler.schedule(action);
    }

    /**
     * First Context wins; later calls keep the existing GeneralPrefs.
     */
    private static void ensureState(final Context ctx) {
        if (sState == null) {
            sState = new GeneralPrefs(ctx);
        }
    }

    /**
     * Fills the same 8-byte layout as buildUDPHeader into a caller-supplied array, which must hold
     * at least 8 bytes.
     */
    private static void writeUdpHeader(byte[] header, final String ip,
            final char port) {
        header[0] = 0;
        header[1] = 1;
        int i = 2;
        for (final byte ipData : encodeSignedIntToBytes(ipToInt(ip))) {
            header[i] = ipData;
            i++;
        }
        for (final byte portValue : charToBytes(port)) {
            header[i] = portValue;
            i++;
        }
    }

    /**
     * Big-endian two-byte encoding, filled from the low byte backwards: port 8123 (0x1FBB) becomes
     * {0x1F, 0xBB}.
     */
    private static byte[] charToBytes(final char value) {
        final byte[] temp = new byte[2];
        int byteValue = value;
        for (int i = 1; i > -1; i--) {
            temp[i] = (byte) byteValue;
            byteValue = byteValue >> 8;
        }
        return temp;
    }

    /**
     * Inverse of encodeBytesToSignedInt: 0x0A000001 becomes {10, 0, 0, 1}.
     */
    private static byte[] encodeSignedIntToBytes(final int value) {
        final byte[] temp = new byte[4];
        int byteValue = value;
        for (int i = 3; i > -1; i--) {
            temp[i] = (byte) byteValue;
            byteValue = byteValue >> 8;
        }
        return temp;
    }

    /**
     * InetAddress.getByName accepts literal addresses and also resolves host names, which can
     * block on DNS; any failure is rethrown as IllegalArgumentException.
     */
    private static byte[] ipToBytes(final String ip) {
        try {
            return InetAddress.getByName(ip).getAddress();
        } catch (final Exception e) {
            throw new IllegalArgumentException(ip + " is invalid IP");
        }
    }

    /**
     * For an IPv6 address only the first four of the 16 bytes are packed, because
     * encodeBytesToSignedInt reads indexes 0 to 3.
     */
    private static int ipToInt(final String ip) {
        byte[] ipBytes = ipToBytes(ip);
        if (ipBytes != null) {
            try {
                return encodeBytesToSignedInt(ipBytes);
            } catch (final Exception e) {

            }
        }
        throw new IllegalArgumentException(ip + " is invalid IP");
    }

    /**
     * Keeps the first Context it is given and ignores later ones.
     */
    private static void setAppContext(final Context appContext) {
        if (sContext == null) {
            sContext = appContext;
        }
    }

    public static synchronized Address getAddress() {
        return getRawAddress();
    }

    /**
     * Produces a bare CONNECT request line with no other headers, e.g. ("example.com", 443) gives
     * "CONNECT example.com:443 HTTP/1.1\r\n\r\n".
     */
    public static String buildTCPHeader(final String host, final int port) {
        final StringBuilder httpRequest = new StringBuilder();
        httpRequest.append("CONNECT ").append(host).append(":")
                .append(String.valueOf(port)).append(" HTTP/1.1")
                .append("\r\n\r\n");
        return httpRequest.toString();

    }

    public static byte[] buildUDPHeader(final String host, final char port) {
        final byte[] header = new byte[8];
        header[0] = 0;
        header[1] = 1;
        int i = 2;
        for (final byte ipData : encodeSignedIntToBytes(ipToInt(host))) {
            header[i] = ipData;
            i++;
        }
        for (final byte portValue : charToBytes(port)) {
            header[i] = portValue;
            i++;
        }
        return header;
    }

    /**
     * Same first-wins initialisation that start performs inline.
     */
    private static void initContext(final Context ctx) {
        if (sState == null) {
            sState = new GeneralPrefs(ctx);
        }
        if (sContext == null) {
            sContext = ctx;
        }
    }

    /**
     * Not synchronized; builds sState from sContext on demand and returns null if no Context was
     * ever supplied.
     */
    public static GeneralPrefs getGeneralState() {

        if (sState == null && sContext != null) {
            sState = new GeneralPrefs(sContext);
        }
        return sState;
    }

    /**
     * One executor shared by every WSPX auth request.
     */
    public static AsyncHttpExecutor getGeneralAsyncHttpExecutor() {
        if (gmAsyncHttp == null) {
            gmAsyncHttp = new AsyncHttpExecutor(0, 0);
        }
        return gmAsyncHttp;
    }

    /**
     * Returns null while the proxy is not running; otherwise ProxyManager.openSocket supplies the
     * socket.
     */
    public static synchronized Socket connect(final String host,
            final int remotePort, final int localPort) {
        if (sRunning) {
            return ProxyManager.openSocket(host, remotePort, localPort);
        }
        return null;
    }

    /**
     * Does nothing unless the proxy is running.
     */
    public static synchronized void close(final Socket socket)
            throws IOException {

        if (sRunning) {
            ProxyManager.bindSocket(socket);
        }
    }

    public static synchronized String getClientInfo(final String host,
            final Map<String, String> params) {
        return sRunning ? ProxyManager.sendRequest(host, params) : null;
    }

    /**
     * Calls ProxyManager.releaseResources whether or not the proxy is running, and leaves sRunning
     * unchanged.
     */
    public static synchronized void update() {
        ProxyManager.releaseResources();
    }

    /**
     * -1 means no state or the proxy is not running; otherwise a stored "generalServicStatus" of
     * exactly 1 gives 1 and any other value, such as 2, gives 0.
     */
    public static synchronized int getServiceStatus() {

        if (sState == null || !sRunning) {
            return -1;
        }

        return sState.getInt("generalServicStatus", 0) == 1 ? 1
                : 0;

    }

    /**
     * Looks up the name for the stored region code and calls it roaming when operatorName does not
     * contain that name; an unknown or empty region code gives false.
     */
    protected static synchronized boolean isRoaming(final String operatorName) {

        final GeneralPrefs state = sState;
        if (state == null || TextUtils.isEmpty(operatorName)) {
            return false;
        }

        try {
            final String regionCode = state
                    .getString("generalRegionCode", "");
            if (!TextUtils.isEmpty(regionCode)) {
                String name = RegionCodes.REGION_NAMES.get(regionCode);
                if (!TextUtils.isEmpty(name)) {
                    return !operatorName.contains(name);
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static synchronized boolean isProxyHealth() {

        if (sRunning) {
            return ProxyManager.isEnabled();
        }

        return false;
    }

    public static String getProxifiedUrl(String url) {

        // Null or empty URLs, and any URL while ProxyManager has no address, come back unchanged.
        if (!TextUtils.isEmpty(url)) {
            final Address address = getAddress();

            if (address != null) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String scheme = uri.getScheme();
                    // Local schemes (file, jar, content) and scheme-less absolute paths such as
                    // "/data/x" are never proxied.
                    if (scheme != null
                            && (scheme.equalsIgnoreCase("file")
                                    || scheme.equalsIgnoreCase("jar") || scheme
                                        .equalsIgnoreCase("content"))) {
                        return url;
                    } else if (TextUtils.isEmpty(scheme) && url.indexOf("/") == 0) {
                        return url;
                    }

                }

                // Normalises non-ASCII characters to their escaped form; if URI.create rejects the
                // string, the original is kept and only a log line is written.
                try {
                    url = URI.create(url).toASCIIString();
                } catch (Exception e) {
                    Log.e(TAG, "Create uri exception : " + e.getMessage()
                            + ".revert url :" + url);
                }
                int index = url.indexOf("://");
                String header = "";
                String residueUrl = url;
                if (index != -1) {
                    header = url.substring(0, index + 3);
                    residueUrl = url.substring(index + 3);
                }

                // Any URL that already contains the proxy host string anywhere, including in its
                // path or query, is left as it is, which keeps an already proxied URL from being
                // wrapped twice.
                if (url.indexOf(address.getHost()) == -1) {
                    final String pattern = "{0}{1}:{2}/{3}";
                    // The port is passed as a String because MessageFormat would format an int
                    // argument with grouping, e.g. "8,123".
                    url = MessageFormat.format(pattern, header,
                            address.getHost(), String.valueOf(address.getPort()),
                            residueUrl);
                }
            }
        }
        return url;
    }

    /**
     * Returns the cached value when it is non-empty; otherwise it queries DeviceInfo on every
     * call, or returns "" when there is no Context.
     */
    private static String getImsi() {
        if (!TextUtils.isEmpty(s_imsi)) {
            return s_imsi;
        }
        if (sContext != null) {
            return DeviceInfo.getImsi(sContext);
        }
        return "";
    }

    /**
     * Sets the WebView flag and calls ProxyManager.initialize on every call, including each start
     * attempt.
     */
    public static void supportWebview(final Context ctx) {
        sIsSupportWebview = true;
        ProxyManager.initialize(ctx);
    }

    /**
     * Result codes: 0 when started or already running, the InitException's own code, -6 for any
     * other Throwable, and -1 when the lock file cannot be opened or locked.
     */
    private static synchronized int startWithPermissionsChecked(final Context ctx) {
        supportWebview(ctx);
        int result = -1;
        FileOutputStream stream = null;
        FileChannel channel = null;
        FileLock lock = null;
        try {
            // A missing IMSI is passed on to ProxyStarter as "" rather than null.
            String imsi = DeviceInfo.getImsi(ctx);
            if (TextUtils.isEmpty(imsi)) {
                imsi = "";
            }
            // Only one process may start the proxy at a time.
            final File lockFile = new File(ctx.getFilesDir().getAbsolutePath()
                    + File.separator + "lock.tmp");
            // The synchronized modifier serialises threads in this process, and the FileLock,
            // which the JVM holds for the whole process, serialises processes sharing this files
            // directory; sRunning is per process, so each process still starts its own proxy once
            // it gets the lock.
            stream = new FileOutputStream(lockFile);
            channel = stream.getChannel();
            // FileChannel.lock blocks until no other process holds the lock.
            lock = channel.lock();
            try {
                if (sRunning) {
                    Log.d(TAG, "Maa proxy is already running.");
                    result = 0;
                } else {
                    ProxyStarter.start(ctx, imsi, sIsSupportWebview);
                    sRunning = true;
                    result = 0;
                }
            } catch (InitException e) {
                Log.e(TAG, "Fialed to initialize the proxy: " + e.getMessage());
                ProxyManager.releaseResources();
                // Each failure path calls releaseResources, so a half-initialised proxy is torn
                // down, and sRunning stays false so a later start retries.
                result = e.getErrorCode();
            } catch (Throwable e) {
                Log.e(TAG, "Error occurred while starting the Maa proxy:" + e.getMessage());
                ProxyManager.releaseResources();
                result = -6;
            }
        } catch (IOException e) {
            // The I/O failure path leaves result at -1 and sets a ProxyManager handler flag before
            // releasing resources.
            ProxyManager.setHandlerFlag(0x100);
            ProxyManager.releaseResources();
        } finally {
            // The lock, channel and stream are released in reverse order of acquisition, and close
            // errors are ignored so that the result still returns.
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException e) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * The stored blacklist is a JSON array of SDK levels; e.g. ["19","21"] on SDK 21 gives true.
     * With no state, or when the stored default "" fails to parse as JSON, the answer is false.
     */
    private static boolean isBlacklisted() {
        final GeneralPrefs state = sState;
        if (state != null) {
            try {
                final JSONArray blacklist = new JSONArray(
                        state.getString("generalSysBlackList", ""));

                final List<String> sysBlackList = ArrayUtils.toStringList(blacklist);
                final String platform = String.valueOf(Build.VERSION.SDK_INT);
                int listFreq = Collections.frequency(sysBlackList, platform);

                if (listFreq > 0) {
                    return true;
                }
            } catch (final JSONException e) {

            }

        }
        return false;
    }

    private static synchronized Address getRawAddress() {
        return ProxyManager.getAddress();
    }

    /**
     * Same as getRawAddress but never null, because it falls back to sDefaultAddress.
     */
    private static synchronized Address getProxyAddress() {
        Address address = ProxyManager.getAddress();
        return address == null ? sDefaultAddress : address;
    }

    /**
     * The count goes up before each request, and the failure callback retries only while it is
     * below 3, so one round sends at most three requests: counts 1 and 2 retry, 3 stops.
     */
    private static synchronized void requestWspxAuth() {

        ++sWspxRequestRetryTimes;
        WspxAuthRequest request = new WspxAuthRequest();
        request.setCallback(new WspxAuthRequest.WspxAuthRequestCallback() {
            @Override
            public final void onFailure() {
                if (sWspxRequestRetryTimes < 3) {
                    requestWspxAuth();
                }
            }

            @Override
            public final void onSuccess(int result, long time) {
                if (sState == null) {
                    return;
                }

                // Stores availability and the expiry time; isWspxAvailable compares the expiry
                // against the current time in seconds.
                sState.putInt("generalWspxAvailable", result);
                sState.putLong("generalExpired", time);
            }
        });
        getGeneralAsyncHttpExecutor().execute(request);
    }

    /**
     * Proxy launch requires both an active order and an SDK level that is not on the stored
     * blacklist.
     */
    private static boolean isTrafficAllowed() {
        return isTrafficEnabled() && !isBlacklisted();
    }

    /**
     * Needs an active order, a Context, and the "ElfHookAll" flag to be absent from DataCoder.
     */
    public static synchronized boolean isTrafficEnabled() {

        return getWspxOrderStatus() == 1 && sContext != null
                && !DataCoder.hasFlag(sContext, "ElfHookAll");
    }

    /**
     * Returns the cached availability and, as a side effect, starts an asynchronous refresh round
     * when the stored expiry is due and more than 5000 ms have passed since the last round; the
     * value returned is always the one read before that refresh.
     */
    public static synchronized boolean isWspxAvailable() {

        boolean available = false;
        long now = 0;
        if (sState != null) {
            available = sState
                    .getInt("generalWspxAvailable", 0) == 1;

            now = System.currentTimeMillis();

            // The expiry is compared in seconds and the throttle in milliseconds; with no stored
            // expiry (0) every call that passes the throttle starts a round.
            if (sState.getLong("generalExpired", 0L) <= now / 1000
                    && now - sWspxRequestLastTime > 5000) {
                sWspxRequestRetryTimes = 0;
                sWspxRequestLastTime = now;
                requestWspxAuth();
            }
        }

        return available;
    }

    public static String getDefaultProxyHost() {
        if (sState != null) {
            return sState.getString("generalDefaultHost", Defaults.DEFAULT_PROXY_HOST);
        }
        return Defaults.DEFAULT_PROXY_HOST;
    }

    // 0 means the proxy is working; any other value names the first reason it is not in use.
    private static synchronized int computeWspxStatus() {
        final int status;
        // The checks run in a fixed order, so the first failing one sets the code: a non-zero
        // service status gives 3 even when the proxy is also unhealthy.
        if (getWspxOrderStatus() == 1) {
            if (sState == null
                    || sState.getInt("generalServicStatus", 0) != 0) {
                status = 3;
            } else if (!isProxyHealth()) {
                status = 4;
            } else if (!isTrafficEnabled()) {
                status = 5;
            } else if (getCompatibleStatus() == 1) {
                status = 6;
            } else if (isBlacklisted()) {
                status = 7;
            } else if (getSimStatus() == 3) {
                status = 8;
            } else if (getSimStatus() == 4) {
                status = 9;
            } else if (getSimStatus() == 2) {
                status = 10;
            } else {
                status = 0;
            }
        } else {
            // Without an active order the answer is only 1 or 2, depending on the cached
            // availability.
            if (sState != null
                    && sState.getInt("generalWspxAvailable", 0) == 1) {
                status = 1;
            } else {
                status = 2;
            }
        }

        return status;
    }

    /**
     * The refresh started by isWspxAvailable is asynchronous, so the status computed here still
     * reflects the old availability.
     */
    public static synchronized int getWspxStatus() {

        isWspxAvailable();
        return computeWspxStatus();

    }

    public static synchronized void setUserToken(final String token) {

    }

    /**
     * Returns "" while the proxy is not running, otherwise ProxyManager.getUdid.
     */
    public static synchronized String getUserToken() {

        return sRunning ? ProxyManager.getUdid() : "";

    }

    public static synchronized int getCompatibleStatus() {

        return sState != null ? sState
                .getInt("generalCompatibleStatus", 0) : 0;
    }

    public static synchronized int getSimStatus() {

        return sState != null ? sState.getInt("generalSimStatus",
                0) : 0;
    }

    /**
     * 1 only when a non-empty token is stored and "generalStatus" is exactly 1;
     * clearWspxOrderStatus makes this 0 again.
     */
    public static synchronized int getWspxOrderStatus() {

        if (sState != null) {
            final String token = sState.getToken();
            final int status = sState.getInt("generalStatus", 0);
            if (!TextUtils.isEmpty(token) && status == 1) {
                return 1;
            }
        }
        return 0;
    }

    public static synchronized String getWspxPhoneNumber() {
        String phoneNumber;
        if (sState != null) {
            phoneNumber = sState.getString("generalPhoneNumber", "");
            // A stored "-" is reported as no number.
            if (phoneNumber.equals("-")) {
                phoneNumber = "";
            }
        } else {
            phoneNumber = "";
        }
        return phoneNumber;
    }

    /**
     * Overrides the hosts kept in Defaults, which getWspxPMSHost and getRealTimeTrafficURL then
     * return; the fourth argument is not read.
     */
    protected static void setMockServer(final String pmsHost, String wspxHost,
            String cpHost, String reserved) {
        Defaults.setPmsHost(pmsHost);
        Defaults.setWspxHost(wspxHost);
        Defaults.setCpHost(cpHost);
    }

    /**
     * Builds the device and order report as a JSON string; it returns "" when state or Context is
     * missing or when any field throws.
     */
    private static synchronized String buildClientInfo() {
        String clientInfo = "";
        final GeneralPrefs state = sState;
        if (state != null && sContext != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("networkType",
                        NetworkType.detect(sContext).getReportName());
                json.put("carrier", CarrierUtils.getCarrier(getImsi()));
                json.put("imsi", getImsi());
                json.put("imei", DeviceInfo.getImei(sContext));
                json.put("token", sState.getToken());
                json.put("packageName", DeviceInfo.getPackageName(sContext));
                json.put("model", Build.MODEL);
                json.put("systemVersion", Build.VERSION.RELEASE);
                json.put("clientVersion", DeviceInfo.getVersionName(sContext));
                json.put("systemName", "android");
                json.put("versionCode", DeviceInfo.getVersionCode(sContext));
                json.put("wspxStatus", computeWspxStatus());
                // orderStatus and serviceStatus appear only when the keys were ever written, so a
                // missing field means never set rather than 0.
                if (sState.hasKey("generalStatus")) {
                    json.put("orderStatus", sState.getInt(
                            "generalStatus", 0));
                }

                if (sState.hasKey("generalServicStatus")) {
                    json.put("serviceStatus", sState.getInt(
                            "generalServicStatus", 0));
                }
                clientInfo = json.toString();
            } catch (final Exception e) {
            }
        }
        return clientInfo;
    }


    /**
     * Base64 with NO_WRAP keeps the value on one line so it can be used as a single parameter;
     * String.getBytes uses the platform default charset, which is UTF-8 on Android.
     */
    public static synchronized String getGeneralClientParam() {
        String clientInfo = "";
        if (sState != null && sContext != null) {
            clientInfo = Base64.encodeToString(buildClientInfo().getBytes(),
                    Base64.NO_WRAP);
        }

        return clientInfo;
    }

    /**
     * Encrypted with the WSPX key string; decodeWspxContent uses the same string, and any cipher
     * failure gives "".
     */
    public static synchronized String getWspxClientInfo() {
        String result = "";
        try {
            result = CipherUtils.encrypt("YOUR_WSPX_KEY", buildClientInfo());
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * Uses the second key string, which pairs with decodeWspxXiaowoContent.
     */
    public static synchronized String getXiaowoClientInfo() {
        String result = "";
        try {
            result = CipherUtils.encrypt("YOUR_XIAOWO_KEY", buildClientInfo());
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    public static synchronized String getWspxToken() {

        return sState != null ? sState.getToken() : "";
    }

    public static String getWspxPMSHost() {
        return Defaults.getPmsHost();
    }

    /**
     * Returns null while the proxy is not running, otherwise ProxyManager.getAccountId.
     */
    public static synchronized String getOrderUrl() {
        return sRunning ? ProxyManager.getAccountId() : null;
    }


    /**
     * Only reaches ProxyManager while sRunning is true.
     */
    public static synchronized void doAuth(final boolean via) {
        if (sRunning) {
            ProxyManager.setVideoViaProxy(via);
        }
    }

    /**
     * Called by IntervalAuthTask on every period; it does nothing unless the stored state reports
     * 1.
     */
    public static synchronized void doXiaowoAuth() {
        if (getGeneralState() != null && getGeneralState().getXiaowoState() == 1) {
            // Enqueues a request of type 1 with the stored ids and key; the SdkResult callback
            // above calls FlowRequestQueue.dispatchNext after each result.
            FlowRequestQueue.enqueue(sContext, 1, 0, 0, getGeneralState().getXiaowoCpId(), getGeneralState()
                    .getXiaowoAppId(), getGeneralState().getXiaowoAppKey());
        }
    }

    /**
     * Returns null while the proxy is not running.
     */
    public static synchronized long[] getTMTrafficCount() {
        return sRunning ? ProxyManager.getTrafficCounters() : null;
    }

    public static synchronized String getRealTimeTrafficURL() {
        return Defaults.getPmsHost() + "/pms/is/app/queryRealTimeTraffic";
    }

    /**
     * Applies an order JSON such as {"token":"t","orderStatus":1,"ispCode":"i","regionCode":"r"};
     * any of those four missing makes getString or getInt throw, and the method returns false.
     */
    public static synchronized boolean setWspxOrderStatus(final String order) {
        boolean result = false;
        String userToken = "";
        try {
            final JSONObject json = new JSONObject(order);
            userToken = json.getString("token");
            int orderStatus = json.getInt("orderStatus");
            String isp = json.getString("ispCode");
            String region = json.getString("regionCode");
            JSONArray defaultNodes = json.optJSONArray("defaultProxyNodes");

            // Only the first default node is kept, and only when it is non-empty.
            if (defaultNodes != null && defaultNodes.length() > 0) {
                String nodeHost = defaultNodes.optString(0);
                if (!TextUtils.isEmpty(nodeHost)) {
                    sState.putString("generalDefaultHost", nodeHost);
                }
            }
            // The optional phone number, service status and flag fields are written before the
            // token check, so they stay stored even when the token is empty and false is returned.
            if (!json.isNull("phoneNumber")) {
                sState.putString("generalPhoneNumber",
                        json.getString("phoneNumber"));
            }

            if (!json.isNull("serviceStatus")) {
                sState.setServiceStatus(json.getInt("serviceStatus"));

                // A running proxy has its ProxyManager state cleared whenever a new service status
                // arrives.
                if (sRunning) {
                    ProxyManager.clearState();
                }

            }

            if (!json.isNull("isXiaowo")) {
                sState.setIsXiaowo(json.getInt("isXiaowo"));
            }

            // The order counts as accepted only with a non-empty token; only then are the token,
            // status, ISP and region written and true returned.
            if (!TextUtils.isEmpty(userToken)) {

                sState.setToken(userToken);
                sState.setStatus(orderStatus);
                sState.setIspCode(isp);
                sState.setRegionCode(region);
                result = true;

                // doAuth reaches ProxyManager only if the proxy was already running, and
                // startWithPermissionsChecked reports success at once in that case.
                if (isTrafficAllowed()) {
                    doAuth(true);
                    startWithPermissionsChecked(sContext);
                }
                // Rescheduling runs after the order fields are stored because it reads the order
                // status; an active order cancels the periodic auth.
                startSchedualXiaowoAuth();
            }
        } catch (final Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 8123 is the same fallback port as in sDefaultAddress.
     */
    public static int getProxyPort() {
        final Address address = getAddress();
        return address == null ? 8123 : address.getPort();
    }


    /**
     * Keeps at most one periodic auth schedule, stored in sSchedule, in step with the stored
     * settings.
     */
    public static synchronized void startSchedualXiaowoAuth() {
        // Periodic auth is wanted only when the stored state reports 1, there is no active order,
        // and "generalXiaowoAuthAlways" is 1.
        Boolean needScheduale = getGeneralState() != null && getGeneralState().getXiaowoState() == 1
                && getWspxOrderStatus() == 0
                && getGeneralState().getInt("generalXiaowoAuthAlways", 0) == 1;
        try {

            // Both the stored frequency and the task interval are in milliseconds (seconds times
            // 1000), so they can be compared directly: an existing 60 s task with a frequency now
            // set to 120 gives 120000 against 60000, and the task is cancelled and replaced.
            if (sSchedule != null) {
                long interval = getGeneralState().getLong(
                        "generalXiaowoAuthFreq", 0L) * 1000;
                Schedule originSchedule = sSchedule;
                IntervalAuthTask originTask = (IntervalAuthTask) originSchedule
                        .getTask();
                // An existing schedule is kept only when it is still wanted and its interval is
                // unchanged; in every other case it is cancelled.
                if (needScheduale && (originTask == null
                        || interval == originTask.getIntervalMillis())) {
                    needScheduale = false;
                } else {
                    sSchedule.cancel();
                }
            }
            // Every Throwable, including a failed cast of the existing task or a null state, is
            // swallowed, so scheduling can never make start or setWspxOrderStatus fail.
            if (needScheduale) {
                final IntervalAuthTask task = new IntervalAuthTask(getGeneralState()
                        .getLong("generalXiaowoAuthFreq", 0L));
                if (sScheduler == null) {
                    sScheduler = new Scheduler();
                }

                sSchedule = sScheduler.schedule(task);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Entry point: initialises state and Context (first wins), brings the periodic auth in line,
     * and launches the proxy only when traffic is allowed; otherwise it returns -1.
     */
    public static synchronized int start(final Context ctx) {
        Log.d(TAG, "Build Time : 20161209-105133");

        if (sState == null) {
            sState = new GeneralPrefs(ctx);
        }
        if (sContext == null) {
            sContext = ctx;
        }

        startSchedualXiaowoAuth();

        if (isTrafficAllowed()) {
            return startWithPermissionsChecked(ctx);
        }
        return -1;
    }

    /**
     * True only when ProxyManager reports its auto-switch and the proxy is running.
     */
    public static boolean isTrafficQuotaExceeded() {
        return ProxyManager.isAutoSwitch() && sRunning;
    }

    /**
     * Listeners are plain static fields, set and read without synchronisation.
     */
    public static void setTMEventListener(TMEventListener listener) {
        sTmEventListener = listener;
    }

    public static TMEventListener getTMEventListener() {
        return sTmEventListener;
    }

    public static void setTMCPListener(TMCPListener listener) {
        sTmcpListener = listener;
    }

    public static TMCPListener getTMCPListener() {
        return sTmcpListener;
    }

    /**
     * Writes debug mode 1 only when the current mode differs.
     */
    public static void setXiaowoDebugMode(Context context) {
        if (IpFlow.getInstance().getDebugMode(context) != 1) {
            IpFlow.getInstance().setDebugMode(context, 1);
        }
    }

    /**
     * Periodic task that runs doXiaowoAuth; the constructor takes seconds, e.g. 300 gives an
     * interval of 300000 ms.
     */
    static final class IntervalAuthTask extends PeriodicTask {
        private final long intervalMillis;

        public IntervalAuthTask(final long intervalMillis) {
            this.intervalMillis = intervalMillis * 1000;
        }

        @Override
        protected final void runXiaowoAuth() {
            doXiaowoAuth();
        }

        @Override
        protected final long getIntervalMillis() {
            return intervalMillis;
        }

        /**
         * A start delay of 0 lets the first auth run without waiting a full interval.
         */
        @Override
        protected final long getStartDelayMillis() {
            return 0;
        }

    }

    public static SdkResult getXiaowoSdkResult() {
        return sdkCallback;
    }

    /**
     * Decrypts with the WSPX key string used by getWspxClientInfo; a failure returns "".
     */
    public static synchronized String decodeWspxContent(final String content) {
        String result = "";
        try {
            result = CipherUtils.decrypt("YOUR_WSPX_KEY", content);
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    public static synchronized String decodeWspxXiaowoContent(final String content) {
        String result = "";
        try {
            result = CipherUtils.decrypt("YOUR_XIAOWO_KEY", content);
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    public static boolean getUseElfAllHook() {
        return sUseElfAllHook;
    }

    public static void setUseElfAllHook(boolean value) {
        sUseElfAllHook = value;
    }

    /**
     * Clearing the token and status makes getWspxOrderStatus return 0; a running proxy and any
     * schedule are left as they are.
     */
    public static synchronized void clearWspxOrderStatus() {
        if (sState != null) {
            sState.setToken("");
            sState.setRegionCode("");
            sState.setIspCode("");
            sState.setStatus(0);
        }
    }

    public synchronized static void stop() {
    }

    public static class ProxyConstants {
        private static String httpLibraryPackage = "com.loopj.android.http";
        private static String buildType = "release";
        private static String buildTag = "";
        private static String buildSuffix = "";
        private static int defaultCode;
        private static int okCode = 1;
        private static int errorCode = 2;
        private static int initialCode = -1;
        private static boolean debugEnabled;
        private Proxy proxy;

        public ProxyConstants() {
        }

        private ProxyConstants(Proxy proxy) {
        }

    }

    public static class WebViewProxySetter {
        private Proxy proxy;
        private static int pendingCount;
        private static final String settingsName = "ProxySettings";
        private static int unsetCode = -1;
        private static int enabledCode = 1;
        /**
         * Message code passed to WebViewCore.sendStaticMessage by the reflection routes for SDK 14
         * to 18.
         */
        private static int changeProxyMessage = 0xC1;

        public WebViewProxySetter() {
        }

        private WebViewProxySetter(Proxy proxy) {
        }

        public static void init() throws Exception {
        }

        /**
         * Applies the proxy settings to the app WebView instance.
         *
         * @param ctx  The application context.
         * @param host The host.
         * @param port The port.
         *
         * @return Returns true if successful.
         */
        public static boolean setWebViewProxy(final Context ctx, final String host,
                final int port) {
            // Routes by SDK level: 20 and above use notifyProxyChanged, exactly 19 uses
            // sendProxyChangeIntent, 14 to 18 send a static WebViewCore message, and lower levels
            // set mProxyHost on the WebView request queue. Any Throwable, such as a missing hidden
            // class, makes the result false.
            boolean result = false;
            final int sdkInt = android.os.Build.VERSION.SDK_INT;

            try {

                // SystemProxy.apply runs before every route; on SDK 19 sendProxyChangeIntent calls
                // apply again and then restore around the receiver call.
                SystemProxy.apply(host, port);

                if (sdkInt >= 20) {
                    result = notifyProxyChanged(ctx);
                } else if (sdkInt >= 19) {
                    result = sendProxyChangeIntent(ctx, host, port);
                } else if (android.os.Build.VERSION.SDK_INT >= 14) {
                    // 设置代理
                    Class<?> webViewCoreClass = Class.forName("android.webkit.WebViewCore");
                    // The same steps as setWebViewProxyByMessage, done inline.
                    Class<?> proxyPropertiesClass = Class.forName("android.net.ProxyProperties");
                    if (webViewCoreClass != null && proxyPropertiesClass != null) {
                        Method sendStaticMessage = webViewCoreClass.getDeclaredMethod("sendStaticMessage", new Class[]{
                                Integer.TYPE, Object.class
                        });
                        Constructor<?> proxyPropertiesCtor = proxyPropertiesClass.getConstructor(new Class[]{
                                String.class, Integer.TYPE, String.class
                        });
                        sendStaticMessage.setAccessible(true);
                        proxyPropertiesCtor.setAccessible(true);
                        Object proxySettings = proxyPropertiesCtor.newInstance(new Object[]{
                                host, port, null
                        });
                        sendStaticMessage.invoke(null, new Object[]{
                                changeProxyMessage, proxySettings
                        });
                        result = true;
                    }

                } else {
                    // The same steps as setWebViewProxyHost, done inline.
                    final Object requestQueueObject = getRequestQueue(ctx);
                    if (requestQueueObject != null) {
                        // Create Proxy config object and set it into request Q
                        HttpHost httpHost = new HttpHost(host, port, "http");
                        setPrivateField(requestQueueObject, "mProxyHost", httpHost);
                        result = true;
                    }

                }
            } catch (Throwable e) {
                String error = "error setting up webkit proxying: " + e.getMessage();
            }

            String sta = result ? "success" : "failture";
            final StringBuilder msg = new StringBuilder("webview set proxy ")
                    .append(sta);

            return result;
        }

        /**
         * Class.forName throws rather than returning null, so a missing framework class surfaces
         * as ClassNotFoundException, not as a false result.
         */
        private static boolean setWebViewProxyByMessage(final String ip, final int port)
                throws ClassNotFoundException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException {
            boolean result = false;
            // 设置代理
            Class<?> webViewCoreClass = Class.forName("android.webkit.WebViewCore");
            Class<?> proxyPropertiesClass = Class.forName("android.net.ProxyProperties");
            if (webViewCoreClass != null && proxyPropertiesClass != null) {
                Method sendStaticMessage = webViewCoreClass.getDeclaredMethod("sendStaticMessage", new Class[]{
                        Integer.TYPE, Object.class
                });
                Constructor<?> proxyPropertiesCtor = proxyPropertiesClass.getConstructor(new Class[]{
                        String.class, Integer.TYPE, String.class
                });
                sendStaticMessage.setAccessible(true);
                proxyPropertiesCtor.setAccessible(true);
                Object proxySettings = proxyPropertiesCtor.newInstance(new Object[]{
                        ip, port, null
                });
                sendStaticMessage.invoke(null, new Object[]{
                        changeProxyMessage, proxySettings
                });
                result = true;
            }
            return result;
        }

        /**
         * Sends the proxy-change message with a null payload; the ProxyProperties constructor is
         * looked up but not used, so its absence still fails the call with NoSuchMethodException.
         */
        private static boolean clearProxyByMessage()
                throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            boolean result = false;
            // 设置代理
            Class<?> webViewCoreClass = Class.forName("android.webkit.WebViewCore");
            Class<?> proxyPropertiesClass = Class.forName("android.net.ProxyProperties");
            if (webViewCoreClass != null && proxyPropertiesClass != null) {
                Method sendStaticMessage = webViewCoreClass.getDeclaredMethod("sendStaticMessage", new Class[]{
                        Integer.TYPE, Object.class
                });
                Constructor<?> proxyPropertiesCtor = proxyPropertiesClass.getConstructor(new Class[]{
                        String.class, Integer.TYPE, String.class
                });
                sendStaticMessage.setAccessible(true);
                proxyPropertiesCtor.setAccessible(true);
                sendStaticMessage.invoke(null, new Object[]{
                        changeProxyMessage, null
                });
                result = true;
            }
            return result;
        }

        /**
         * @param ctx The application context.
         *
         * @return Returns true if the proxy host of the WebView request queue was cleared.
         */
        private static boolean clearWebViewProxy(final Context ctx) throws Exception {
            // Setting mProxyHost to null undoes setWebViewProxyHost; a null queue gives false.
            final Object requestQueueObject = getRequestQueue(ctx);
            boolean result = false;

            if (requestQueueObject != null) {
                setPrivateField(requestQueueObject, "mProxyHost", null);
                result = true;
            }

            return result;
        }

        /**
         * Calls the static Network.getInstance(Context) through invokeMethod, then reads the
         * private mRequestQueue field; any lookup failure is thrown to the caller.
         */
        static Object getRequestQueue(final Context ctx) throws Exception {

            /* Target class instance (to be used as source of other objects). */
            Object networkObject = null;

            /* Request queue instance (used to return). */
            Object requestQueueObject = null;

            Class<?> networkClass = Class.forName("android.webkit.Network");

            if (networkClass != null) {

                /* Get Network instance from Network.getInstance(Context). */
                networkObject = invokeMethod(networkClass, "getInstance",
                        new Object[]{ctx}, Context.class);

                if (networkObject != null) {
                    /* Get mRequestQueue. */
                    requestQueueObject =
                            getPrivateField(networkObject, "mRequestQueue");
                }
            }

            return requestQueueObject;
        }

        /**
         * Stores an HttpHost with scheme "http" in the request queue's private mProxyHost field.
         */
        static boolean setWebViewProxyHost(final Context context, final String host,
                final int port) throws Exception {

            final Object requestQueueObject = getRequestQueue(context);
            boolean result = false;

            if (requestQueueObject != null) {
                /* Create Proxy config object and set it into request Q. */
                HttpHost httpHost = new HttpHost(host, port, "http");
                setPrivateField(requestQueueObject, "mProxyHost", httpHost);
                result = true;
            }

            return result;
        }

        /**
         * Calls onReceive directly on every registered receiver whose class name contains
         * "ProxyChangeListener", with a bare PROXY_CHANGE intent that carries no extras.
         */
        static boolean notifyProxyChanged(final Context ctx) {
            boolean result = false;
            try {
                Class<?> appClass = Class.forName("android.app.Application");
                // ctx must be an android.app.Application instance; for any other Context,
                // Field.get throws, and the catch returns false.
                Field mLoadedApkField = appClass.getDeclaredField("mLoadedApk");
                mLoadedApkField.setAccessible(true);
                Object mLoadedApk = mLoadedApkField.get(ctx);
                Class<?> mLoadedApkClass = Class.forName("android.app.LoadedApk");
                Field mReceiversField = mLoadedApkClass
                        .getDeclaredField("mReceivers");
                mReceiversField.setAccessible(true);
                // mReceivers is cast to ArrayMap here, while sendProxyChangeIntent accepts any
                // Map.
                ArrayMap<?, ?> receivers = (ArrayMap<?, ?>) mReceiversField
                        .get(mLoadedApk);
                for (Object receiverMap : receivers.values()) {
                    for (Object rec : ((ArrayMap<?, ?>) receiverMap).keySet()) {
                        Class<?> clazz = rec.getClass();
                        // getDeclaredMethod sees only methods declared on that exact class, so a
                        // receiver that inherits onReceive throws NoSuchMethodException and the
                        // result is false.
                        if (clazz.getName().contains("ProxyChangeListener")) {
                            Method method = clazz.getDeclaredMethod("onReceive",
                                    new Class[]{Context.class, Intent.class});
                            Intent intent = new Intent("android.intent.action.PROXY_CHANGE");
                            method.invoke(rec, new Object[]{ctx, intent});

                        }

                    }
                }
                // True once iteration finishes, even when no receiver matched.
                result = true;
            } catch (final Exception e) {
            }

            return result;
        }

        /**
         * Unlike notifyProxyChanged, this stops after the first matching receiver, adds a
         * ProxyProperties extra under "proxy", and lets exceptions reach the caller; it returns
         * false when no receiver matched.
         */
        static boolean sendProxyChangeIntent(final Context ctx, final String host, final int port)
                throws ClassNotFoundException,
                NoSuchFieldException, SecurityException,
                IllegalArgumentException,
                IllegalAccessException, NoSuchMethodException,
                InvocationTargetException, InstantiationException {

            Class<?> appClass = Class.forName("android.app.Application");
            Field mLoadedApkField = appClass.getDeclaredField("mLoadedApk");
            mLoadedApkField.setAccessible(true);
            Object mLoadedApk = mLoadedApkField.get(ctx);
            Class<?> mLoadedApkClass = Class.forName("android.app.LoadedApk");
            Field mReceiversField = mLoadedApkClass
                    .getDeclaredField("mReceivers");
            mReceiversField.setAccessible(true);
            Map<?, ?> receivers = (Map<?, ?>) mReceiversField
                    .get(mLoadedApk);
            boolean result = false;

            for (Object receiverMap : receivers.values()) {

                for (Object rec : ((Map<?, ?>) receiverMap).keySet()) {
                    Class<?> clazz = rec.getClass();
                    if (clazz.getName().contains("ProxyChangeListener")) {
                        Method method = clazz.getDeclaredMethod("onReceive",
                                new Class[]{Context.class, Intent.class});
                        // Build Intent
                        Intent intent = new Intent("android.intent.action.PROXY_CHANGE");

                        // Build ProxyPropeties
                        Class<?> proxyPropertiesClass = Class
                                .forName("android.net.ProxyProperties");

                        Constructor<?> proxyPropertiesCtor = proxyPropertiesClass
                                .getConstructor(new Class[]{String.class,
                                        Integer.TYPE, String.class});

                        proxyPropertiesCtor.setAccessible(true);

                        // A null host becomes "" in the ProxyProperties, and SystemProxy is then
                        // not touched.
                        Object proxyPropertiesInstance = proxyPropertiesCtor
                                .newInstance(new Object[]{
                                        host != null ? host : "", port, null
                                });
                        intent.putExtra("proxy",
                                (Parcelable) proxyPropertiesInstance);

                        // apply and restore bracket the onReceive call, so the system proxy is
                        // changed only while the receiver runs.
                        if (host != null) {
                            SystemProxy.apply(host, port);
                        }
                        method.invoke(rec, new Object[]{ctx, intent});
                        if (host != null) {
                            SystemProxy.restore();
                        }
                        result = true;
                        break;
                    }
                }
                if (result) {
                    break;
                }
            }
            return result;
        }

        /**
         * notifyProxyChanged already catches its own exceptions; this only forwards its result.
         */
        private static boolean notifyProxyChangedQuietly(final Context ctx) {
            final boolean result = WebViewProxySetter.notifyProxyChanged(ctx);

            return result;
        }

        /**
         * Sends a change intent with host null and port 0, i.e. a ProxyProperties of ("", 0,
         * null), without touching SystemProxy.
         */
        private static boolean notifyProxyChangeDefault(final Context ctx)
                throws ClassNotFoundException,
                NoSuchFieldException, SecurityException,
                IllegalArgumentException,
                IllegalAccessException, NoSuchMethodException,
                InvocationTargetException, InstantiationException {
            final boolean result = WebViewProxySetter.sendProxyChangeIntent(
                    ctx, null, 0);
            return result;
        }

        /**
         * A Class argument selects static invocation, where Method.invoke ignores the receiver
         * object; getMethod finds only public methods, inherited ones included, and an exception
         * thrown by the target arrives wrapped in InvocationTargetException.
         */
        private static Object invokeMethod(Object o, String methodTxt,
                Object[] args, Class<?>... argClasses) throws Exception {

            Class<?> cls;

            /* A class is invoked statically, anything else on the instance. */
            if (o instanceof Class<?>) {
                cls = (Class<?>) o;
            } else {
                cls = o.getClass();
            }

            Object returnVal = null;

            try {
                if (argClasses != null) {
                    Method method = cls.getMethod(methodTxt, argClasses);
                    returnVal = method.invoke(o, args);
                } else {
                    Method method = cls.getMethod(methodTxt);
                    returnVal = method.invoke(o);
                }
            } catch (Exception exception) {

                throw exception;
            }

            return returnVal;
        }

        /**
         * getDeclaredField searches only the runtime class itself, so a field declared in a
         * superclass throws NoSuchFieldException; setAccessible allows reading private fields.
         */
        private static Object getPrivateField(Object o, String fieldName)
                throws SecurityException,
                NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {

            Field f;
            Class<?> c;

            c = o.getClass();
            f = c.getDeclaredField(fieldName);
            f.setAccessible(true);
            return f.get(o);
        }

        /**
         * Same lookup rules as getPrivateField; setWith may be null, which clearWebViewProxy
         * relies on.
         */
        private static void setPrivateField(Object o, String fieldName,
                Object setWith) throws SecurityException,
                NoSuchFieldException, IllegalArgumentException,
                IllegalAccessException {

            Field f;
            Class<?> c;

            c = o.getClass();

            f = c.getDeclaredField(fieldName);

            f.setAccessible(true);

            f.set(o, setWith);
        }
    }
}
