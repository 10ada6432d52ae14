/*
 * Sends a body-less GET to the fixed Defaults.checkUrl. Any response counts as success, and an
 * error passes the HTTP status code to the optional callback.
 */
package com.tm.sdk.cachepeer;

import com.tm.sdk.utils.Defaults;

import org.apache.http.HttpEntity;

public final class ContactCachePeerErrorCheckJob extends BaseJob {

    private static final String TAG = "ContactCachePeerErrorCheckJob";

    public ContactCachePeerErrorCheckJob() {
        super(ContactCachePeerJob.class.getSimpleName());
    }

    @Override
    public final String getUrl() {

        StringBuilder wapUrl = new StringBuilder(Defaults.checkUrl);
        return wapUrl.toString();
    }

    @Override
    protected final void onError(int httpStatusCode, String errorString) {
        if (callback != null) {
            // The status code is forwarded unchanged; the error text is not passed on.
            callback.onError(httpStatusCode);
        }
    }

    public interface ContactErrorCheckCallback {

        void onSuccess();

        void onError(int statusCode);

    }


    private ContactErrorCheckCallback callback;

    public final void setCallback(ContactErrorCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final void onResponse(String responseBody) {

        // The body is not examined, so any reply, even an empty one, is a success.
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


}
