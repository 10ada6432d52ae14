/* Stand-in for the carrier-flow proxy SDK's WSPX availability request (vendor SDK, not served): asks the WSPX
 * server whether the free-flow service is available for this client; the answer {"available":0|1,
 * "expired":<seconds>} goes to onSuccess, anything else (the server is not served, see utils.Defaults) to
 * onFailure. */
package com.tm.sdk.cachepeer;

import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.utils.Defaults;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WspxAuthRequest extends BaseJob {

    public interface WspxAuthRequestCallback {

        void onFailure();

        /** result 1: available; time: when the answer expires, in seconds. */
        void onSuccess(int result, long time);
    }

    private WspxAuthRequestCallback callback;

    public WspxAuthRequest() {
        super(WspxAuthRequest.class.getSimpleName());
    }

    public void setCallback(WspxAuthRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        String clientInfo;
        try {
            clientInfo = URLEncoder.encode(Proxy.getWspxClientInfo(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            clientInfo = "";
        }
        return Defaults.getWspxHost() + "/wspx/available?clientInfo=" + clientInfo;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public HttpEntity buildEntity() {
        return null;
    }

    @Override
    protected void onResponse(String responseBody) {
        WspxAuthRequestCallback cb = callback;
        if (cb == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(responseBody);
            cb.onSuccess(json.getInt("available"), json.getLong("expired"));
        } catch (JSONException e) {
            cb.onFailure();
        }
    }

    @Override
    protected void onError(int httpStatusCode, String errorString) {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
