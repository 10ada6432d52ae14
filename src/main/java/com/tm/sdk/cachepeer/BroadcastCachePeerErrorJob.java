/*
 * Posts the client info string, form-encoded as clientInfo, to the report server's
 * reportSdkExSwitch path and reports the result to an optional callback. The call succeeds only
 * when the JSON reply has returnCode 1. A missing returnCode counts as 0 and therefore as failure,
 * as does any transport error reaching onError. A reply that is not valid JSON is dropped without
 * calling the callback.
 */
package com.tm.sdk.cachepeer;

import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.utils.Defaults;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastCachePeerErrorJob extends BaseJob {

    private static final String TAG = "broadCastCachePeerErrorJob";

    public BroadcastCachePeerErrorJob() {
        super(BroadcastCachePeerErrorJob.class.getSimpleName());
    }

    @Override
    public final String getUrl() {

        return Defaults.getReportServer() + "/pms/is/app/reportSdkExSwitch";
    }

    @Override
    protected final void onError(int httpStatusCode, String errorString) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    private BroadcastErrorCallback callback;

    public final void setCallback(BroadcastErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final void onResponse(String responseBody) {

        try {

            JSONObject response = new JSONObject(responseBody);
            // getInt also accepts the string "1"; a non-numeric returnCode throws and is swallowed
            // below.
            int returnCode = (response.has("returnCode") ? response.getInt("returnCode") : 0);

            if (returnCode != 1) {

                if (callback != null) {
                    callback.onFailure();
                }

                return;
            }

            // success is reported to the callback
            if (callback != null) {
                callback.onSuccess();
            }

        } catch (JSONException e) {
        } catch (Exception e) {
        } catch (Throwable e) {
        }
    }

    @Override
    public final String getHttpMethod() {
        return "POST";
    }

    @Override
    public final HttpEntity buildEntity() {

        HttpEntity formEntity = null;
        try {
            List<BasicNameValuePair> entityParams = new ArrayList<BasicNameValuePair>();
            // Sent as a single form field named clientInfo.
            entityParams.add(new BasicNameValuePair("clientInfo", Proxy.getWspxClientInfo()));

            formEntity = new UrlEncodedFormEntity(entityParams, "UTF-8");
        } catch (Exception e) {
        }
        // Null when building the form entity throws.
        return formEntity;
    }

    public interface BroadcastErrorCallback {

        void onSuccess();

        void onFailure();

    }
}
