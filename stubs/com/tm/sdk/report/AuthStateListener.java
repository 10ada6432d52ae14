/* Stand-in for the carrier-flow proxy SDK's auth state listener (vendor SDK, not served): what AuthJob reads
 * from and writes to while it asks for and applies an authorization. */
package com.tm.sdk.report;

public interface AuthStateListener {

    /** 1: the request failed, 2: the server refused. */
    void onAuthFailed(int code);

    void setStatus(String status);

    void setToken(String token);

    void setExpired(String expired);

    void setEnableWap(String enableWap);

    void setConfiguration(String configuration);

    int getActionVersion();

    /** Earlier failure times, comma-separated. */
    String getAuthFailTimes();
}
