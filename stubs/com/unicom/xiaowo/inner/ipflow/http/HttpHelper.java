/* Stand-in for the flow-package SDK's gateway helper (the carrier's user gateway is a vendor service, not served):
 * post() sends nothing; the gateway stand-in answers every call as failed (no answer, status 0) on the main
 * looper, as the async client would, so the SDK goes on to its other way of finding the phone number. */
package com.unicom.xiaowo.inner.ipflow.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.IOException;

public class HttpHelper {

    private static final String TAG = "HttpHelper";

    private static Context appContext;
    private static com.loopj.android.http.AsyncHttpClient client;

    public static void init(Context context, com.loopj.android.http.AsyncHttpClient httpClient) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        client = httpClient;
    }

    public static void post(final String path, String tag, HttpEntity entity, final ResponseHandler callback) {
        Log.d(TAG, "post " + tag + " " + path + ": gateway not available");
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(0, new Header[0], null, new IOException("gateway not available: " + path));
            }
        });
    }
}
