/* Stand-in for the carrier-flow proxy SDK's proxy configuration (vendor SDK, not served): the values that the
 * auth answer sets (AuthJob) and the user token that the proxy sends as X-TOKEN, kept in memory. */
package com.tm.sdk.proxy;

import com.tm.sdk.utils.Defaults;

public class ProxyConfig {

    private volatile String token = "";
    private volatile String authKey = "";
    private volatile int authInterval;
    private volatile int normalTimer;
    private volatile int abnormalTimer;
    private volatile int requestCount;
    private volatile int timeOut;
    private volatile int enableDebugLog;
    private volatile String[] cachePeerHosts = new String[0];
    private volatile int jsActionVersion;
    private volatile int useTmHost;
    private volatile int recvTimeOut;
    private volatile int bypassGzip;
    private volatile String customHeader = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setAuthInterval(int authInterval) {
        this.authInterval = authInterval;
    }

    public void setNormalTimer(int normalTimer) {
        this.normalTimer = normalTimer;
    }

    public void setAbnormalTimer(int abnormalTimer) {
        this.abnormalTimer = abnormalTimer;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setEnableDebugLog(int enableDebugLog) {
        this.enableDebugLog = enableDebugLog;
    }

    public void setCachePeerHosts(String[] cachePeerHosts) {
        this.cachePeerHosts = cachePeerHosts;
    }

    public void setJsActionVersion(int jsActionVersion) {
        this.jsActionVersion = jsActionVersion;
    }

    public void setUseTmHost(int useTmHost) {
        this.useTmHost = useTmHost;
    }

    public void setRecvTimeOut(int recvTimeOut) {
        this.recvTimeOut = recvTimeOut;
    }

    public void setBypassGzip(int bypassGzip) {
        this.bypassGzip = bypassGzip;
    }

    public void setCustomHeader(String customHeader) {
        this.customHeader = customHeader;
    }

    /** Where crash logs go: the report server's crash path. */
    public String getCrashLogUrl() {
        return Defaults.getReportServer() + "/pms/is/app/reportCrashLog";
    }
}
