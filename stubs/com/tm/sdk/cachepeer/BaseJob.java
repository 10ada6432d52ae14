/* Stand-in for the carrier-flow proxy SDK's HTTP job base (vendor SDK, not served): a named request (url, method,
 * body) whose answer AsyncHttpExecutor hands to onResponse or onError. */
package com.tm.sdk.cachepeer;

import org.apache.http.HttpEntity;

public abstract class BaseJob {

    private final String name;

    protected BaseJob(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract String getUrl();

    public abstract String getHttpMethod();

    /** The request body, or null for none. */
    public abstract HttpEntity buildEntity();

    protected abstract void onResponse(String responseBody);

    /** httpStatusCode is 0 when no HTTP answer came (bad url, network failure). */
    protected abstract void onError(int httpStatusCode, String errorString);
}
