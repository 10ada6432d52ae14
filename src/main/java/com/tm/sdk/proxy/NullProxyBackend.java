/*
 * Supplies a do-nothing ProxyBackend whose answers make callers see a stopped proxy: isStarted,
 * isRunning and isAutoSwitch report false, getStatus reports 0, and every object getter except two
 * returns null. Those two are getNetworkType, which returns the fixed text "Unknown", and
 * getNetworkManager, which builds a fresh NetworkManager on each call. isEnabled reports true.
 * initialize is the only method with an effect: it schedules a main-thread task that copies the
 * address held by Proxy into the WebView proxy setting.
 */
package com.tm.sdk.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

/**
 * Default implementation of {@link ProxyBackend}, used when no other backend
 * has been set. Most methods do nothing and return null, false or 0.
 */
public final class NullProxyBackend implements ProxyBackend {
    private Address address;

    @Override
    public final void clearState() {
    }

    @Override
    public final WebpSupportStatus queryWebpSupport(boolean bestEffort) throws IOException {
        return null;
    }

    @Override
    public final String sendRequest(String url, Map<String, String> headers) {
        return null;
    }

    @Override
    public final Socket openSocket(String host, int port, int timeout) {
        return null;
    }

    @Override
    public final void setHandlerFlag(int flag) {
    }

    /**
     * Posting to the main looper makes initialize return at once and runs the WebView proxy update
     * later on the UI thread. The context is captured for that deferred run.
     */
    @Override
    public final void initialize(final Context context) {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            public final void run() {
                // Reads the address from Proxy rather than from this backend's getAddress, which
                // returns null. When Proxy has no address, nothing is set.
                Address addressVar = Proxy.getAddress();
                if (addressVar != null) {
                    Proxy.WebViewProxySetter.setWebViewProxy(context, addressVar.getHost(), addressVar.getPort());
                }
            }
        });
    }

    @Override
    public final void setExtraHeader(String extraHeader) {
    }

    @Override
    public final void bindSocket(Socket socket) throws IOException {
    }

    @Override
    public final boolean isStarted() {
        return false;
    }

    @Override
    public final void startService() throws InitException {
    }

    @Override
    public final void setVideoViaProxy(boolean viaProxy) {
    }

    @Override
    public final void stopService() {
    }

    @Override
    public final int getStatus() {
        return 0;
    }

    @Override
    public final void resetConnections() {
    }

    @Override
    public final Address getAddress() {
        return null;
    }

    @Override
    public final void refreshSettings() {
    }

    @Override
    public final boolean isRunning() {
        // With isRunning false, ProxyService.reapplyRules passes false to setViaProxy, which turns
        // general mode on in the handler.
        return false;
    }

    @Override
    public final NetworkType getNetworkConfig() {
        return null;
    }

	@Override
	public final String getNetworkType() {
        return "Unknown";
    }

	@Override
	public final NetworkManager getNetworkManager() {
		// Builds a new NetworkManager on every call, so two calls never return the same object.
		return new NetworkManager();
	}

    @Override
    public final ProxyConfig getProxyInfo() {
        return null;
    }

    @Override
    public final AppInfo getInfoProvider() {
        return null;
    }

    @Override
    public final DeviceInfo getSimInfo() {
        return null;
    }

    @Override
    public final Scheduler getLocationInfo() {
        return null;
    }

    @Override
    public final AsyncHttpExecutor getCallback() {
        return null;
    }

    @Override
    public final StatsStore getTrafficInfo() {
        return null;
    }

    @Override
    public final void releaseResources() {
    }

    @Override
    public final String getUserId() {
        return null;
    }

    @Override
    public final String getAccountId() {
        return null;
    }

    @Override
    public final String getClientId() {
        return null;
    }

    @Override
    public final boolean isAutoSwitch() {
        return false;
    }

    @Override
    public final ProxyService getServiceController() {
        return null;
    }

    @Override
    public final String getUdid() {
        return null;
    }

    @Override
    public final long[] getTrafficCounters() {
        return null;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
