/* Stand-in for the flow-package SDK's transport to the carrier's flow service (vendor service, not served): no
 * request leaves the device; the flow service stand-in answers every call (order check, flow-order query, phone
 * number, H5 url list) with its "not ordered / not found" answer, rescode "0001" and no data, so the SDK reports
 * no order (1004) and no phone number (1003) through its callbacks. */
package com.unicom.xiaowo.inner.ipflow.http;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class HttpTransport {

    private static final String TAG = "HttpTransport";

    public InputStream execute(String url, String method, RequestParams head, RequestParams body)
            throws IOException {
        Log.d(TAG, method + " " + url + ": flow service not available");
        JSONObject answer = new JSONObject();
        try {
            answer.put("rescode", "0001");
            answer.put("resmsg", "not ordered");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return new ByteArrayInputStream(answer.toString().getBytes(Charset.forName("UTF-8")));
    }
}
