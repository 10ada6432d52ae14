package com.tm.sdk.proxy;

import android.content.Context;

import com.mato.android.matoid.service.mtunnel.proto.WebpSupportStatus;
import com.tm.sdk.cachepeer.AsyncHttpExecutor;
import com.tm.sdk.network.NetworkManager;
import com.tm.sdk.report.AppInfo;
import com.tm.sdk.report.CarrierUtils;
import com.tm.sdk.report.DeviceInfo;
import com.tm.sdk.report.InitException;
import com.tm.sdk.report.NetworkType;
import com.tm.sdk.report.StatsStore;
import com.tm.sdk.schedule.Scheduler;

import java.io.IOException;
import java.net.Socket;
import java.util.Map;

/**
 * Static facade that forwards every call to a pluggable {@link ProxyBackend}.
 *
 * <p>By default a {@link NullProxyBackend} is used. Another backend can be
 * set through {@link #setBackend(ProxyBackend)}.</p>
 */
public final class ProxyManager {
    private static final String VERSION_NAME = "3.4.38.055";
    private static final String SHORT_VERSION = "3.4.38";

    /**
     * The null backend is created once and reused, so resetting through setBackend(null) never
     * allocates a new one.
     */
    private static NullProxyBackend NULL_BACKEND = new NullProxyBackend();
    /**
     * Every facade call reads this field through getBackend(), so a backend swapped in by
     * setBackend is seen by all later calls.
     */
    private static ProxyBackend backend = NULL_BACKEND;
    private static Object lock = new Object();

    /** Returns whether the backend reports itself enabled. */
    public static boolean isEnabled() {
        return getBackend().isEnabled();
    }

    /** Clears internal state in the backend. */
    public static void clearState() {
        getBackend().clearState();
    }

    // Get the backend under lock
    private static ProxyBackend getBackend() {
        // Reading under the same lock as setBackend means a caller never sees a backend that is
        // half published by another thread.
        synchronized (lock) {
            return backend;
        }
    }

    /** Stops the underlying backend. */
    private static void stopService() {
        // Private and not called from the shown code; the backend is stopped only by whoever holds
        // it directly.
        getBackend().stopService();
    }

    /**
     * Queries the backend for the WebP support status.
     *
     * @param flag flag passed on to the backend
     * @return the status reported by the backend
     * @throws IOException if the backend query fails
     */
    public static WebpSupportStatus queryWebpSupport(boolean flag) throws IOException {
        return getBackend().queryWebpSupport(flag);
    }

    /** Sends an HTTP request through the backend. */
    public static String sendRequest(String url, Map<String, String> headers) {
        return getBackend().sendRequest(url, headers);
    }

    /** Opens a socket via the backend. */
    public static Socket openSocket(String host, int port, int timeout) {
        return getBackend().openSocket(host, port, timeout);
    }

    /** Starts the service via the backend. */
    public static void startService() throws InitException {
        getBackend().startService();
    }

    /** Forwards handler flags to the backend. */
    public static void setHandlerFlag(int flag) {
        getBackend().setHandlerFlag(flag);
    }

    /** Initializes the backend with the given context. */
    public static void initialize(Context context) {
        getBackend().initialize(context);
    }

    /** Sets the backend implementation. Passing null resets to the null backend. */
    public static void setBackend(ProxyBackend newBackend) {
        synchronized (lock) {
            if(newBackend == null) {
                backend = NULL_BACKEND;
            } else {
                backend = newBackend;
            }
        }
    }

    /** Provides extra HTTP headers to the backend. */
    public static void setExtraHeader(String header) {
        getBackend().setExtraHeader(header);
    }

    /** Hands a socket to the backend. */
    public static void bindSocket(Socket socket) throws IOException {
        getBackend().bindSocket(socket);
    }

    /** Resets existing connections in the backend. */
    public static void resetConnections() {
        getBackend().resetConnections();
    }

    /** Forwards video proxy flag to the backend. */
    public static void setVideoViaProxy(boolean flag) {
        getBackend().setVideoViaProxy(flag);
    }

    /** Returns the backend's state code. */
    public static int getStatus() {
        return getBackend().getStatus();
    }

    /** Triggers settings refresh in the backend. */
    private static void refreshSettings(boolean reset) {
        // The reset argument is not forwarded; the backend's refreshSettings takes no arguments.
        getBackend().refreshSettings();
    }

    /** Returns the proxy address from the backend. */
    public static Address getAddress() {
        return getBackend().getAddress();
    }

    /** Returns whether the backend service is running. */
    public static boolean isRunning() {
        return getBackend().isRunning();
    }

    /** Returns the current network configuration from the backend. */
    public static NetworkType getNetworkConfig() {
        return getBackend().getNetworkConfig();
    }

    /** Returns the current operator name derived from device info. */
    public static String getOperatorName() {
        // With the null backend getSimInfo() returns null, so this throws a NullPointerException.
        String operatorName = CarrierUtils.getOperatorName(getSimInfo().getOperator());
        return operatorName;
    }

    /** Returns the operator code derived from device info. */
    public static String getOperatorCode() {
        // With the null backend getSimInfo() returns null, so this line throws before any prefix
        // check.
        String operator = getSimInfo().getOperator();
        // Codes are matched by prefix, so "46002" and "46000" both map to "00"; any other code,
        // including an empty string, gives "Unknown".
        if (operator.startsWith("46000") || operator.startsWith("46002")) {
            return "00";
        } else if (operator.startsWith("46001")) {
            return "01";
        } else if (operator.startsWith("46003")) {
            return "03";
        }

        return "Unknown";
    }

    /** Returns the full version string used by the SDK. */
    public static String getFullVersion() {
        return VERSION_NAME;
    }

    /** Returns the short version string. */
    public static String getShortVersion() {
        return SHORT_VERSION;
    }

    /** Returns the backend's network manager implementation. */
    public static NetworkManager getNetworkManager() {
        return getBackend().getNetworkManager();
    }

    /** Returns the backend's application information provider. */
    public static AppInfo getInfoProvider() {
        return getBackend().getInfoProvider();
    }

    /** Returns the backend's device information provider. */
    public static DeviceInfo getSimInfo() {
        return getBackend().getSimInfo();
    }

    /** Returns the backend's traffic statistics store. */
    public static StatsStore getTrafficInfo() {
        return getBackend().getTrafficInfo();
    }

    /** Returns the backend's scheduler. */
    public static Scheduler getLocationInfo() {
        return getBackend().getLocationInfo();
    }

    /** Returns the backend's asynchronous HTTP executor. */
    public static AsyncHttpExecutor getCallback() {
        return getBackend().getCallback();
    }

    /** Returns the backend's proxy configuration. */
    public static ProxyConfig getProxyInfo() {
        return getBackend().getProxyInfo();
    }

    /** Returns whether the backend has been started. */
    public static boolean isStarted() {
        return getBackend().isStarted();
    }

    /** Releases resources held by the backend. */
    public static void releaseResources() {
        getBackend().releaseResources();
    }

    /** Returns the current user ID from the backend. */
    public static String getUserId() {
        return getBackend().getUserId();
    }

    /** Returns the current account ID from the backend. */
    public static String getAccountId() {
        return getBackend().getAccountId();
    }

    /** Returns the client ID from the backend. */
    public static String getClientId() {
        return getBackend().getClientId();
    }

    /** Returns whether automatic network switching is enabled in the backend. */
    public static boolean isAutoSwitch() {
        return getBackend().isAutoSwitch();
    }

    /** Returns the {@link ProxyService} controlling the core proxy. */
    public static ProxyService getServiceController() {
        return getBackend().getServiceController();
    }

    /** Returns the device UDID. */
    public static String getUdid() {
        return getBackend().getUdid();
    }

    /** Returns the current traffic counter values. */
    public static long[] getTrafficCounters() {
        return getBackend().getTrafficCounters();
    }
}
