/*
 * Declares the operations that ProxyManager's static methods forward one-to-one, so the
 * implementation set there serves every caller. NullProxyBackend is the fallback. In the fallback,
 * getters for providers, configuration and identifiers return null, so callers that dereference
 * them, such as ProxyService, need a fuller backend.
 */
package com.tm.sdk.proxy;

import android.content.Context;

import com.mato.android.matoid.service.mtunnel.proto.WebpSupportStatus;
import com.tm.sdk.cachepeer.AsyncHttpExecutor;
import com.tm.sdk.network.NetworkManager;
import com.tm.sdk.report.AppInfo;
import com.tm.sdk.report.DeviceInfo;
import com.tm.sdk.report.InitException;
import com.tm.sdk.report.NetworkType;
import com.tm.sdk.report.StatsStore;
import com.tm.sdk.schedule.Scheduler;

import java.io.IOException;
import java.net.Socket;
import java.util.Map;

public interface ProxyBackend {
    void clearState();

    /**
     * ProxyService catches only IOException from this call in mode 0, so any other exception
     * propagates out of updateNetworkSettings.
     */
    WebpSupportStatus queryWebpSupport(boolean bestEffort) throws IOException;

    String sendRequest(String url, Map<String, String> headers);

    Socket openSocket(String host, int port, int timeout);

    void setHandlerFlag(int flag);

    void initialize(Context context);

    void setExtraHeader(String header);

    void bindSocket(Socket socket) throws IOException;

    boolean isStarted();

    void startService() throws InitException;

    void setVideoViaProxy(boolean viaProxy);

    void stopService();

    int getStatus();

    void resetConnections();

    /**
     * May return null; the fallback always does, and its initialize reads Proxy.getAddress
     * instead.
     */
    Address getAddress();

    void refreshSettings();

    boolean isRunning();

    NetworkType getNetworkConfig();

	String getNetworkType();

	NetworkManager getNetworkManager();

    ProxyConfig getProxyInfo();

    AppInfo getInfoProvider();

    DeviceInfo getSimInfo();

    Scheduler getLocationInfo();

    AsyncHttpExecutor getCallback();

    StatsStore getTrafficInfo();

    void releaseResources();

    String getUserId();

    String getAccountId();

    String getClientId();

    boolean isAutoSwitch();

    ProxyService getServiceController();

    String getUdid();

    long[] getTrafficCounters();

    /** Returns whether the feature is enabled in this backend. */
    boolean isEnabled();
}
