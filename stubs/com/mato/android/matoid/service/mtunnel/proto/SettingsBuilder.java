/* Stand-in for the tunnel engine of the carrier SDK (com.mato.android.matoid, not served; the real one builds a
 * protobuf message): collects the tunnel settings; build() packs them as "key=value" lines (UTF-8). */
package com.mato.android.matoid.service.mtunnel.proto;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SettingsBuilder {

    /** The packed settings. */
    public static class Settings {
        private final byte[] bytes;

        Settings(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] toByteArray() {
            return bytes.clone();
        }
    }

    private final Map<String, Object> values = new LinkedHashMap<>();
    private final List<String> headers = new ArrayList<>();

    private SettingsBuilder put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public SettingsBuilder setPlatform(ClientPlatform platform) {
        return put("platform", platform);
    }

    public SettingsBuilder setAppId(String appId) {
        return put("appId", appId);
    }

    public SettingsBuilder setDeviceId(String deviceId) {
        return put("deviceId", deviceId);
    }

    public SettingsBuilder setHost(String host) {
        return put("host", host);
    }

    public SettingsBuilder setPort(int port) {
        return put("port", port);
    }

    public SettingsBuilder setChannel(String channel) {
        return put("channel", channel);
    }

    public SettingsBuilder setLogLevel(int logLevel) {
        return put("logLevel", logLevel);
    }

    public SettingsBuilder setDnsServer(String dnsServer) {
        return put("dnsServer", dnsServer);
    }

    public SettingsBuilder setConnectTimeout(int connectTimeout) {
        return put("connectTimeout", connectTimeout);
    }

    public SettingsBuilder setImageQuality(int imageQuality) {
        return put("imageQuality", imageQuality);
    }

    public SettingsBuilder setImageMaxSize(int imageMaxSize) {
        return put("imageMaxSize", imageMaxSize);
    }

    public SettingsBuilder setImageMinSize(int imageMinSize) {
        return put("imageMinSize", imageMinSize);
    }

    public SettingsBuilder setDnsBackup(String dnsBackup) {
        return put("dnsBackup", dnsBackup);
    }

    public SettingsBuilder setCacheSize(int cacheSize) {
        return put("cacheSize", cacheSize);
    }

    public SettingsBuilder setReadTimeout(int readTimeout) {
        return put("readTimeout", readTimeout);
    }

    public SettingsBuilder setUserAgent(String userAgent) {
        return put("userAgent", userAgent);
    }

    public SettingsBuilder setVideoQuality(int videoQuality) {
        return put("videoQuality", videoQuality);
    }

    public SettingsBuilder addHeader(String header) {
        headers.add(header);
        return this;
    }

    public SettingsBuilder setCompressQuality(int compressQuality) {
        return put("compressQuality", compressQuality);
    }

    public SettingsBuilder setCompressThreshold(int compressThreshold) {
        return put("compressThreshold", compressThreshold);
    }

    public SettingsBuilder setCompressLevel(int compressLevel) {
        return put("compressLevel", compressLevel);
    }

    public SettingsBuilder setWebpMode(WebpMode webpMode) {
        return put("webpMode", webpMode);
    }

    public SettingsBuilder setWebpEnabled(boolean webpEnabled) {
        return put("webpEnabled", webpEnabled);
    }

    public SettingsBuilder setWebpSupport(WebpSupportStatus webpSupport) {
        return put("webpSupport", webpSupport);
    }

    public SettingsBuilder setGeneralMode(boolean generalMode) {
        return put("generalMode", generalMode);
    }

    public SettingsBuilder setBypassHosts(String bypassHosts) {
        return put("bypassHosts", bypassHosts);
    }

    public SettingsBuilder setProxyHosts(String proxyHosts) {
        return put("proxyHosts", proxyHosts);
    }

    public SettingsBuilder setTunnelEnabled(boolean tunnelEnabled) {
        return put("tunnelEnabled", tunnelEnabled);
    }

    public SettingsBuilder setTunnelMode(TunnelMode tunnelMode) {
        return put("tunnelMode", tunnelMode);
    }

    public SettingsBuilder setTunnelKey(String tunnelKey) {
        return put("tunnelKey", tunnelKey);
    }

    public SettingsBuilder setRetryCount(int retryCount) {
        return put("retryCount", retryCount);
    }

    public Settings build() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        for (String header : headers) {
            text.append("header=").append(header).append('\n');
        }
        return new Settings(text.toString().getBytes(Charset.forName("UTF-8")));
    }
}
