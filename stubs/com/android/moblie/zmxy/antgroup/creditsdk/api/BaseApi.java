/* Stand-in for the credit SDK's API base (vendor SDK, not served): keeps the request code, builds the gateway
 * url from an encoded bundle, and stands in for the credit service in apiProcess(): no credit service can be
 * reached here, so every call is answered "not authorised" (a plain, unencrypted BasicResult whose business
 * answer has success false). */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class BaseApi {

    protected int requestCode;

    public abstract void process();

    public int getCode() {
        return requestCode;
    }

    /** base_url, then every other key of the bundle as a URL-encoded query. */
    public static String buildUrl(Bundle bundle) {
        StringBuilder url = new StringBuilder();
        String baseUrl = bundle.getString("base_url");
        url.append(baseUrl == null ? "" : baseUrl);
        char separator = url.indexOf("?") >= 0 ? '&' : '?';
        for (String key : bundle.keySet()) {
            if ("base_url".equals(key)) {
                continue;
            }
            Object value = bundle.get(key);
            if (value == null) {
                continue;
            }
            url.append(separator).append(encode(key)).append('=').append(encode(String.valueOf(value)));
            separator = '&';
        }
        return url.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** The credit service stand-in: the answer to the encoded call, always "not authorised". */
    protected String apiProcess(Bundle urlParams) throws Exception {
        JSONObject biz = new JSONObject();
        biz.put("success", false);
        biz.put("biz_success", false);
        biz.put("error_code", "ZMCSP.not_authorised");
        biz.put("error_message", "credit service not available: " + urlParams.getString("method"));
        JSONObject result = new JSONObject();
        result.put("encrypted", false);
        result.put("biz_response", biz.toString());
        return result.toString();
    }
}
