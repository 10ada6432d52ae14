/* Stand-in for the carrier-flow proxy SDK's server settings (vendor SDK, not served): the vendor's servers
 * (auth, report, PMS, WSPX, cache-peer check) are not served, so their hosts are empty; requests built from them
 * never leave the device (see cachepeer.AsyncHttpExecutor). The local proxy listens on the loopback address.
 * setMockServer() (Proxy) may set the PMS, WSPX and CP hosts. */
package com.tm.sdk.utils;

public class Defaults {

    /** Where the SDK's own local proxy listens. */
    public static final String DEFAULT_LOCAL_HOST = "127.0.0.1";

    public static final String DEFAULT_PROXY_HOST = "";
    public static final String HOST = "";
    public static final String DS_HOST = "";
    public static final String PMS_HOST = "";

    public static String cachePeerPath = "cachepeer/status";
    public static String checkUrl = "";
    public static String logReportUrl = "";

    private static volatile String pmsHost = PMS_HOST;
    private static volatile String wspxHost = "";
    private static volatile String cpHost = "";
    private static volatile String authServer = "";
    private static volatile String reportServer = "";

    public static String getPmsHost() {
        return pmsHost;
    }

    public static void setPmsHost(String host) {
        pmsHost = host == null ? "" : host;
    }

    public static String getWspxHost() {
        return wspxHost;
    }

    public static void setWspxHost(String host) {
        wspxHost = host == null ? "" : host;
    }

    public static String getCpHost() {
        return cpHost;
    }

    public static void setCpHost(String host) {
        cpHost = host == null ? "" : host;
    }

    public static String getAuthServer() {
        return authServer;
    }

    public static String getReportServer() {
        return reportServer;
    }
}
