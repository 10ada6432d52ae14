/*
 * Sends a GET to a cache peer on port 39900 at Defaults.cachePeerPath, passing index and status as
 * query parameters. Any response is reported as success and any error as failure to the optional
 * callback.
 */
package com.tm.sdk.cachepeer;

import com.tm.sdk.utils.Defaults;

import org.apache.http.HttpEntity;

public class ContactCachePeerJob extends BaseJob {

    private static final String TAG = "contactCachePeerJob";
    /**
     * host, index and status are fixed at construction and used only to build the URL.
     */
    private String host;
    private int index;
    private int status;

    public ContactCachePeerJob(String host, int pos, int status) {
        super(ContactCachePeerJob.class.getSimpleName());
        this.host = host;
        this.index = pos;
        this.status = status;
    }

    @Override
    public final String getUrl() {
        StringBuilder wapUrl = new StringBuilder("http://").append(host);
        wapUrl.append(":39900/").append(Defaults.cachePeerPath).append("?index=").append(index).append("&status=").append(status);
        return wapUrl.toString();
    }

    @Override
    protected final void onError(int httpStatusCode, String errorString) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    private ContactCachePeerCallback callback;

    public final void setCallback(ContactCachePeerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final void onResponse(String responseBody) {

        try {
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
        } catch (Throwable e) {
        }
    }

    @Override
    public final String getHttpMethod() {
        return "GET";
    }

    @Override
    public final HttpEntity buildEntity() {
        return null;
    }


    public interface ContactCachePeerCallback {

        void onSuccess();

        void onFailure();

    }
}
