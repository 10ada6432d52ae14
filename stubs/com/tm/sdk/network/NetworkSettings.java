/* Stand-in for the carrier-flow proxy SDK's per-network settings (vendor SDK, not served): one slot's proxy
 * settings as the SDK defaults them (no compression, no WebP, no tunnel, no host lists), plus the extra header
 * that ProxyService.setExtraHeader sets on every slot. */
package com.tm.sdk.network;

import com.mato.android.matoid.service.mtunnel.proto.WebpMode;

public class NetworkSettings {

    private int mode = 3;
    private WebpMode webpMode = WebpMode.NONE;
    private int compressQuality;
    private int compressThreshold;
    private boolean generalMode;
    private int compressLevel;
    private String bypassHosts = "";
    private String proxyHosts = "";
    private boolean tunnelEnabled;
    private String tunnelKey = "";
    private int retryCount = 1;
    private int imageMinSize;
    private boolean webpForced;
    private int webpPolicy;
    private String extraHeader = "";

    /** 0 = smart WebP, 1 = WebP always, other = WebP off (3 also forces WebpMode.NONE). */
    public int getMode() {
        return mode;
    }

    public WebpMode getWebpMode() {
        return webpMode;
    }

    public int getCompressQuality() {
        return compressQuality;
    }

    public int getCompressThreshold() {
        return compressThreshold;
    }

    public boolean isGeneralMode() {
        return generalMode;
    }

    public int getCompressLevel() {
        return compressLevel;
    }

    public String getBypassHosts() {
        return bypassHosts;
    }

    public String getProxyHosts() {
        return proxyHosts;
    }

    public boolean isTunnelEnabled() {
        return tunnelEnabled;
    }

    public String getTunnelKey() {
        return tunnelKey;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getImageMinSize() {
        return imageMinSize;
    }

    public boolean isWebpForced() {
        return webpForced;
    }

    public int getWebpPolicy() {
        return webpPolicy;
    }

    public String getExtraHeader() {
        return extraHeader;
    }

    public void setExtraHeader(String extraHeader) {
        this.extraHeader = extraHeader == null ? "" : extraHeader;
    }
}
