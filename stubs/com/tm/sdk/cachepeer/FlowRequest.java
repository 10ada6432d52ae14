/* Stand-in for the carrier-flow proxy SDK's queued flow request (vendor SDK, not served): one init (type 1) or
 * status refresh of the flow-package SDK, and when it was sent. For an init the url, token and cp token are the
 * cp id, app id and app key. */
package com.tm.sdk.cachepeer;

public class FlowRequest {

    private final int type;
    private final int status;
    private final int currentThird;
    private final String flowUrl;
    private final String token;
    private final String cpToken;
    private long startTime;

    public FlowRequest(int type, int status, int currentThird, String flowUrl, String token, String cpToken) {
        this.type = type;
        this.status = status;
        this.currentThird = currentThird;
        this.flowUrl = flowUrl;
        this.token = token;
        this.cpToken = cpToken;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getCurrentThird() {
        return currentThird;
    }

    public String getFlowUrl() {
        return flowUrl;
    }

    public String getToken() {
        return token;
    }

    public String getCpToken() {
        return cpToken;
    }

    public String getInitFlowUrl() {
        return flowUrl;
    }

    public String getInitToken() {
        return token;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
