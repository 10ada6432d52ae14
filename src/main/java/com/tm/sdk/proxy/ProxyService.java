/*
 * Turns the per-network settings held by the backend's NetworkManager into SettingsBuilder
 * messages, serializes them and hands them, one slot at a time, to a single HttpHandler run as a
 * thread. startService pushes every slot with reset false, starts the handler and polls until it
 * reports active connections, dies or times out. resetProxy and reapplyRules later resend settings
 * or headers and refresh the handler. Values come through ProxyManager's static getters, so the
 * backend must return non-null providers, network config and proxy info. stopService ends the
 * thread and drops the handler, after which only null-guarded methods may run.
 */
package com.tm.sdk.proxy;

import android.text.TextUtils;

import com.mato.android.matoid.service.mtunnel.HttpHandler;
import com.mato.android.matoid.service.mtunnel.proto.ClientPlatform;
import com.mato.android.matoid.service.mtunnel.proto.SettingsBuilder;
import com.mato.android.matoid.service.mtunnel.proto.TunnelMode;
import com.mato.android.matoid.service.mtunnel.proto.WebpMode;
import com.mato.android.matoid.service.mtunnel.proto.WebpSupportStatus;
import com.tm.sdk.network.NetworkManager;
import com.tm.sdk.network.NetworkSettings;
import com.tm.sdk.report.AppInfo;
import com.tm.sdk.report.CarrierUtils;
import com.tm.sdk.utils.CipherUtils;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Controls the lifecycle and configuration of the {@link HttpHandler} proxy thread.
 */
public final class ProxyService {
    private static final String SERVICE_NAME = "CoreService";
    private static final int START_TIMEOUT_MS = 1000 * 2;
    private static final int STOP_TIMEOUT_MS = 1000 * 5;
    private static final int FIRST_JOIN_WAIT_MS = 10;
    private static final int POLL_INTERVAL_MS = 50;

    /**
     * One handler per service instance, created with the object. stopService sets it to null and
     * no shown code assigns a new one, so a stopped instance cannot be started again.
     */
    private HttpHandler handler = new HttpHandler();
    /**
     * Non-zero results of startService and waitForStart; 0 means the handler reported active
     * connections. startService returns the literal 1, equal to STATUS_NOT_STARTED, when
     * HttpHandler is not available.
     */
    private static int STATUS_NOT_STARTED = 1;
    private static int STATUS_START_FAILED = 2;
    private static int STATUS_TIMEOUT = 3;
    private static int logState;

    /**
     * Mode 3 forces WebpMode.NONE whatever the slot's own WebP mode; any other mode passes the
     * slot's value through. updateNetworkSettings may still overwrite it with NONE after the
     * support query.
     */
    private static WebpMode resolveWebpMode(NetworkSettings settings) {
        return settings.getMode() == 3 ? WebpMode.NONE : settings.getWebpMode();
    }

    /**
     * Passes the flag on to the handler.
     */
    public static void setHandlerFlag(int flag) {
        HttpHandler.setHandlerFlag(flag);
    }

    /**
     * Serializes and sends network settings to the given slot in the core service.
     *
     * @param builder the protobuf builder carrying the settings
     * @param slot    slot index to store the settings under
     * @param reset   reset flag passed on with the settings
     */
    private void sendSettingsBytes(SettingsBuilder builder, int slot, boolean reset) {
        // If building or serializing throws anything, the method returns without calling
        // setSettings for this slot.
        byte[] packedSettings;
        try {
            packedSettings = builder.build().toByteArray();
        } catch (Throwable t) {
            String errorMsg = "Catch throwable when settingBuilder.toByteString: " + t.getMessage();
            return;
        }
        handler.setSettings(packedSettings, slot, reset);
    }

    /**
     * Fills the fields shared by every slot: identity from the info and SIM providers, a fixed
     * loopback host and port, tuning values from the NetworkManager, and the header list for the
     * current network type.
     */
    private void fillCommonSettings(SettingsBuilder builder, NetworkManager config) {
        AppInfo info = ProxyManager.getInfoProvider();
        builder.setPlatform(ClientPlatform.ANDROID);
        builder.setAppId(info.getAppId());
        builder.setDeviceId(ProxyManager.getSimInfo().getDeviceId());
        builder.setHost("127.0.0.1");
        builder.setPort(8123);

        builder.setChannel(info.getChannel());
        builder.setLogLevel(config.getLogLevel());
        builder.setDnsServer(config.getDnsServer());
        builder.setConnectTimeout(config.getConnectTimeout());
        builder.setImageQuality(config.getImageQuality());
        builder.setImageMaxSize(config.getImageMaxSize());
        builder.setDnsBackup(config.getDnsBackup());
        builder.setCacheSize(config.getCacheSize());
        builder.setReadTimeout(config.getReadTimeout());
        builder.setUserAgent(config.getUserAgent());
        builder.setVideoQuality(config.getVideoQuality());
        // Headers depend on the current network type, so they are rebuilt on every push.
        String[] headers = buildExtraHeaders(config, ProxyManager.getNetworkConfig().getType());
        for(String header : headers) {

            builder.addHeader(header);
        }
    }

    /**
     * Applies the per-slot fields in the same order and with the same WebP rules as the inline
     * code in updateNetworkSettings.
     */
    private void fillNetworkSettings(SettingsBuilder builder, NetworkSettings settings) {
        builder.setCompressQuality(settings.getCompressQuality());
        builder.setCompressThreshold(settings.getCompressThreshold());
        builder.setWebpMode(resolveWebpMode(settings));

        if(Proxy.getGeneralState().getInt("generalServicStatus", 0) == 1) {
            builder.setGeneralMode(true);
        } else {
            builder.setGeneralMode(settings.isGeneralMode());
        }

        builder.setCompressLevel(settings.getCompressLevel());
        builder.setBypassHosts(settings.getBypassHosts());
        builder.setProxyHosts(settings.getProxyHosts());
        if(!settings.isTunnelEnabled()) {
            builder.setTunnelEnabled(false);
        } else {
            builder.setTunnelEnabled(true);
            builder.setTunnelMode(TunnelMode.DEFAULT);
            builder.setTunnelKey(settings.getTunnelKey());
        }

        builder.setRetryCount(settings.getRetryCount());
        builder.setImageMinSize(settings.getImageMinSize());
        if(settings.getMode() == 0) {
            try {
                WebpSupportStatus webpStatus = ProxyManager.queryWebpSupport(settings.isWebpForced());
                String statusMsg = "webpsupport status is: " + webpStatus.getValue();
                if(webpStatus == WebpSupportStatus.SUPPORTED) {
                    builder.setWebpEnabled(true);
                    builder.setWebpSupport(webpStatus);
                } else if(settings.getWebpPolicy() == 2) {
                    builder.setWebpEnabled(true);
                    builder.setWebpSupport(webpStatus);
                } else {
                    builder.setWebpEnabled(false);
                    builder.setWebpMode(WebpMode.NONE);
                }
            } catch (IOException e) {
                String errorMsg = "smart get webp support status error: " + e.getMessage();
            }
        } else if(settings.getMode() == 1) {
            try {
                WebpSupportStatus webpStatus = ProxyManager.queryWebpSupport(settings.isWebpForced());
                builder.setWebpEnabled(true);
                builder.setWebpSupport(webpStatus);
            } catch (Exception e) {
                String errorMsg = "wsg get webp support status error: " + e.getMessage();
            }
        } else {
            builder.setWebpEnabled(false);
        }

    }

    private static void applyNetworkSettings(NetworkSettings settings, SettingsBuilder builder) {
    }

    /**
     * Adds an extra HTTP header to every network settings slot.
     */
    public static void setExtraHeader(String extraHeader) {
        // Writes the same header to slots 0 through 4, five slots in all; nothing is sent to the
        // handler here.
        NetworkManager networkManager = ProxyManager.getNetworkManager();

        for(int i = 0; i <= 4; i++) {
            NetworkSettings networkSettings = networkManager.getSettings(i);
            networkSettings.setExtraHeader(extraHeader);
        }

    }

    /**
     * Builds header lines in a fixed order: network, version, optional resolution, alias, EXIF
     * flag, optional prefetch flag, optional token, encoded client id, app id, encoded device id,
     * then the manager's extra header if set. Every provider is read through ProxyManager and
     * dereferenced directly.
     */
    private static String[] buildExtraHeaders(NetworkManager networkManager, String networkType) {
        List headers = new ArrayList();
        String format1 = "MATO-NET: {0},{1}";
        // The carrier name comes from CarrierUtils.getCurrent and the network type from the
        // caller, joined by a comma.
        String formattedClient = MessageFormat.format(format1, new Object[]{CarrierUtils.getCurrent().getName(), networkType});
        String format2 = "MATO-VERSION: {0},{1}";
        // MessageFormat renders the Integer version code with locale number formatting. A code of
        // 12345 therefore appears as 12,345 under a locale that groups thousands with commas.
        String formattedVersion = MessageFormat.format(format2, new Object[]{ProxyManager.getFullVersion(), Integer.valueOf(networkManager.getVersionCode())});
        headers.add(formattedClient);
        headers.add(formattedVersion);
        String resolution = ProxyManager.getSimInfo().getResolution();
        if(!TextUtils.isEmpty(resolution)) {
            headers.add("X-Maa-Terminal-Resolution: " + resolution);
        }

        // The alias is the CRC32 of the app id's bytes in the platform default charset.
        // Long.toHexString writes it in lower case without leading zeros, so a checksum of
        // 0x0000abcd yields "X-Maa-Alias: abcd".
        byte[] appIdBytes = ProxyManager.getInfoProvider().getAppId().getBytes();
        CRC32 crc32 = new CRC32();
        crc32.update(appIdBytes);
        headers.add("X-Maa-Alias: " + Long.toHexString(crc32.getValue()));
        // The header states whether EXIF is kept, so its value is the inverse of isExifRemoved:
        // true gives "no", false gives "yes".
        String reserveExif = networkManager.isExifRemoved()?"no":"yes";
        headers.add("X-Maa-Reserve-Exif: " + reserveExif);
        if(networkManager.isPrefetchEnabled()) {
            // Only the header name is sent; its presence alone carries the flag.
            headers.add("X-Maa-Prefetching: ");
        }

        String token = ProxyManager.getProxyInfo().getToken();
        if(!TextUtils.isEmpty(token)) {
            headers.add("X-TOKEN: " + token);
        }

        headers.add("X-UUID: " + CipherUtils.encode(ProxyManager.getClientId()));
        headers.add("MATO-APP-ID: " + ProxyManager.getInfoProvider().getAppId());
        headers.add("X-UEID: " + CipherUtils.encode(ProxyManager.getSimInfo().getDeviceId()));
        // The extra header goes last and only when non-empty. It is fetched through ProxyManager
        // again rather than from the networkManager argument.
        if(!TextUtils.isEmpty(ProxyManager.getNetworkManager().getExtraHeader())) {
            headers.add(ProxyManager.getNetworkManager().getExtraHeader());
        }

        return (String[]) headers.toArray(new String[headers.size()]);
    }

    /**
     * Returns the handler's active connection count; a value above zero
     * means the handler has started.
     */
    public static int getActiveConnections() {
        return HttpHandler.getActiveConnections();
    }

    /**
     * Fetches a URL through the handler.
     */
    private String fetchUrl(String url) {
        return handler.fetch(url, "", 0);
    }

    public static void setCacheLimit(int limit) {
        HttpHandler.setCacheLimit(limit);
    }

    /**
     * Enables or disables routing of video traffic through the proxy.
     *
     * @param viaProxy true to route video via the proxy
     */
    private void setVideoViaProxy(boolean viaProxy) {
        String errorMsg = "setVideoViaProxy: " + viaProxy;
        handler.setVideoViaProxy(viaProxy);
    }

    /**
     * Resolves a URL using the core service.
     *
     * @param url the URL to resolve
     * @return the resolved URL string
     */
    private String resolveUrl(String url) {
        return handler.resolveUrl(url);
    }

    /**
     * Pushes the settings of every network slot to the core service.
     *
     * @param reset reset flag passed on with each slot
     */
    private void pushSettings(boolean reset) {
        // Slots are sent in the order 0, 2, 3, 4, 1, each as its own message with the same reset
        // flag. A slot whose settings are missing or fail to build is skipped without stopping the
        // rest.
        String errorMsg = "set settings to service, reset: "+reset;
        updateNetworkSettings(0, reset);
        updateNetworkSettings(2, reset);
        updateNetworkSettings(3, reset);
        updateNetworkSettings(4, reset);
        updateNetworkSettings(1, reset);
    }

    /**
     * Returns the current status of the core service.
     *
     * @return status code from {@link HttpHandler#getStatus()}
     */
    public static int getStatus() {
        return HttpHandler.getStatus();
    }

    private static void onNetworkChanged(int networkType) {
    }

    /**
     * Returns the internal state of the handler.
     */
    private static int getHandlerState() {
        return HttpHandler.getHandlerState();
    }

    private void pushHeaders() {
        // Same header build as in fillCommonSettings, sent to the handler on its own without
        // rebuilding any slot's settings.
        String networkType = ProxyManager.getNetworkConfig().getType();
        String[] extraHeaders = buildExtraHeaders(ProxyManager.getNetworkManager(), networkType);
        handler.setHeaders(extraHeaders, extraHeaders.length);
    }

    // Polls the handler thread until it reports connections, dies or 40 polls pass
    private int waitForStart() {
        // Loop flag. Every exit sets status before breaking, except the handler-died case, which
        // keeps STATUS_START_FAILED.
        boolean isAlive = true;

        int status = STATUS_START_FAILED;
        try {
            // A first 10 ms join gives the new thread time to run; an interrupt here reports
            // STATUS_START_FAILED at once.
            handler.join(10L);
        } catch (InterruptedException e) {
            status = STATUS_START_FAILED;
            return status;
        }

        int i = 0;

        do {
            // 40 polls of up to 50 ms each, plus the first 10 ms, bound the wait to about 2010 ms
            // before STATUS_TIMEOUT.
            if(i >= 40) {
                status = STATUS_TIMEOUT;
                isAlive = false;
                break;
            }

            // A thread that exited before reporting connections means startup failed, and status
            // stays STATUS_START_FAILED (2).
            if(!handler.isAlive()) {
                break;
            }

            // Success is judged only by the active connection count. A count above zero on the
            // third check returns 0 after roughly 10 + 2 × 50 = 110 ms.
            if(HttpHandler.getActiveConnections() > 0) {
                status = 0;
                isAlive = false;
                break;
            }

            try {
                // An interrupt during a poll is ignored and still counts as one of the 40 polls.
                handler.join(50L);
            } catch (InterruptedException e) {
            }
            ++i;
        } while (isAlive);

        return status;
    }

	/**
	 * Pushes the settings, starts the handler thread and waits for it to come up.
	 *
	 * @return 0 on success, otherwise one of the {@code STATUS_*} codes
	 */
    public final int startService() {
        int status = 1;

        // When HttpHandler.isAvailable is false, nothing is pushed or started and 1 is returned.
        if(!HttpHandler.isAvailable()) {
            return status;
        } else {
            // Settings are pushed before start, so every slot has been handed to the handler
            // before its thread runs.
            this.pushSettings(false);
            this.handler.start();
            long startTime = System.currentTimeMillis();
            status = this.waitForStart();
            StringBuilder messageBuilder = (new StringBuilder()).append("service startup time used: ");
            long endTime = System.currentTimeMillis();
            String message = messageBuilder.append(endTime - startTime).toString();
            return status;
        }
    }

    /**
     * Builds and sends one slot's settings: common fields first, then the slot's compression, host
     * lists, tunnel, retry and WebP values, then serialization. A type for which the manager
     * returns no settings sends nothing.
     */
    public final void updateNetworkSettings(int type, boolean reset) {
        NetworkManager networkManager = ProxyManager.getNetworkManager();
        NetworkSettings networkSettings = networkManager.getSettings(type);
        byte[] packedSettings;
        if(networkSettings == null) {
            String errorMsg = "Invalid network type: " + type;
        } else {
            SettingsBuilder builder = new SettingsBuilder();
            fillCommonSettings(builder, networkManager);

            builder.setCompressQuality(networkSettings.getCompressQuality());
            builder.setCompressThreshold(networkSettings.getCompressThreshold());
            builder.setWebpMode(resolveWebpMode(networkSettings));

            // A general service status of 1 in Proxy's stored state forces general mode on for
            // every slot. Any other value, including the default 0 when absent, uses the slot's
            // own flag.
            if(Proxy.getGeneralState().getInt("generalServicStatus", 0) == 1) {
                builder.setGeneralMode(true);
            } else {
                builder.setGeneralMode(networkSettings.isGeneralMode());
            }
            builder.setCompressLevel(networkSettings.getCompressLevel());
            builder.setBypassHosts(networkSettings.getBypassHosts());
            builder.setProxyHosts(networkSettings.getProxyHosts());
            // Tunnel mode and key are set only when the tunnel is on; otherwise they are left
            // unset on the builder.
            if(!networkSettings.isTunnelEnabled()) {
                builder.setTunnelEnabled(false);
            } else {
                builder.setTunnelEnabled(true);
                builder.setTunnelMode(TunnelMode.DEFAULT);
                builder.setTunnelKey(networkSettings.getTunnelKey());
            }

            builder.setRetryCount(networkSettings.getRetryCount());
            builder.setImageMinSize(networkSettings.getImageMinSize());
            // WebP handling depends on the slot mode. Mode 0 queries support and enables WebP if
            // supported or if the WebP policy is 2; otherwise it disables WebP and overrides the
            // mode with NONE. Mode 1 always enables WebP with whatever status the query returns.
            // Any other mode disables it.
            if(networkSettings.getMode() == 0) {
                try {
                    WebpSupportStatus webpStatus = ProxyManager.queryWebpSupport(networkSettings.isWebpForced());
                    String statusMsg = "webpsupport status is: " + webpStatus.getValue();
                    if(webpStatus == WebpSupportStatus.SUPPORTED) {
                        builder.setWebpEnabled(true);
                        builder.setWebpSupport(webpStatus);
                    } else if(networkSettings.getWebpPolicy() == 2) {
                        builder.setWebpEnabled(true);
                        builder.setWebpSupport(webpStatus);
                    } else {
                        builder.setWebpEnabled(false);
                        builder.setWebpMode(WebpMode.NONE);
                    }
                } catch (IOException e) {
                    String errorMsg = "smart get webp support status error: " + e.getMessage();
                }
            } else if(networkSettings.getMode() == 1) {
                try {
                    WebpSupportStatus webpStatus = ProxyManager.queryWebpSupport(networkSettings.isWebpForced());
                    builder.setWebpEnabled(true);
                    builder.setWebpSupport(webpStatus);
                } catch (Exception e) {
                    String errorMsg = "wsg get webp support status error: " + e.getMessage();
                }
            } else {
                builder.setWebpEnabled(false);
            }

            // A Throwable during build or serialization abandons only this slot; setSettings is
            // not called for it.
            try {
                packedSettings = builder.build().toByteArray();
            } catch (Throwable t) {
                String errorMsg = "Catch throwable when settingBuilder.toByteString: " + t.getMessage();
                return;
            }

            handler.setSettings(packedSettings, type, reset);
        }
    }

    /**
     * Tells the handler whether traffic goes through the proxy.
     * A general service status of 1 overrides the flag.
     *
     * @param enabled whether traffic should go through the proxy
     */
    public final void setViaProxy(boolean enabled) {
        String errorMsg = "setViaProxy: " + enabled;
        // With general service status 1, the handler is put in general mode whatever the argument.
        // Otherwise general mode is the inverse of enabled, so setViaProxy(true) sends
        // setGeneralMode(false).
        if (Proxy.getGeneralState().getInt("generalServicStatus", 0) == 1) {
            handler.setGeneralMode(true);
        } else {
            handler.setGeneralMode(enabled?false:true);
        }
    }

    public final void stopService() {
        if(this.handler != null) {
            // Asks the thread to stop, waits up to 5000 ms, and interrupts it only if it is still
            // alive. An interrupted wait goes straight to that check.
            this.handler.shutdown();

            try {
                this.handler.join(5000L);
            } catch (InterruptedException e) {
                String errorMsg = "httpHandler interrupted when join: " + e.getMessage();
            }

            if(this.handler.isAlive()) {
                this.handler.interrupt();
            }

            // After this, stopService and setHookLogLevel do nothing. setConnectionLimit,
            // resetProxy, reapplyRules and startService dereference the handler, so they must not
            // be called on this instance again.
            this.handler = null;
        }

    }

    public final void setHookLogLevel(int level) {
        if(this.handler != null) {
            this.handler.setHookLogState(level);
        }

    }

    public final void setConnectionLimit(int limit) {
        this.handler.setConnectionLimit(limit);
    }


    /**
     * Returns null once stopService has run.
     */
    protected final HttpHandler getHandler() {
        return handler;
    }

    /**
     * Pushes all settings again with the reset flag and refreshes the handler.
     */
    public final void resetProxy() {
        // All five slots are resent with reset true before refresh(true) is issued.
        this.pushSettings(true);
        this.handler.refresh(true);
    }

    public final void reapplyRules() {
        // Refreshes with false, resends the header list for the current network type, then
        // reapplies the via-proxy choice from ProxyManager.isRunning under setViaProxy's
        // general-mode rules.
        this.handler.refresh(false);
        String networkType = ProxyManager.getNetworkConfig().getType();
        String[] extraHeaders = buildExtraHeaders(ProxyManager.getNetworkManager(), networkType);
        this.handler.setHeaders(extraHeaders, extraHeaders.length);
        this.setViaProxy(ProxyManager.isRunning());
    }
}
