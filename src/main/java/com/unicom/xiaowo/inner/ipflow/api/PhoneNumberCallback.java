/*
 * Extracts the phone number from the getPhoneNumByNetInfo reply and passes it to
 * PhoneNumberListener. A successful reply calls onPhoneNumber with the number. Every other
 * response path calls it with an empty string, so callers test for emptiness rather than null.
 */
package com.unicom.xiaowo.inner.ipflow.api;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.unicom.xiaowo.inner.ipflow.support.util.FlowLog;
import com.unicom.xiaowo.inner.ipflow.http.HttpCallback2;
import com.unicom.xiaowo.inner.ipflow.util.StreamUtil;
import com.unicom.xiaowo.inner.ipflow.interfaces.PhoneNumberListener;

final class PhoneNumberCallback implements HttpCallback2 {

    final PhoneNumberListener listener;

    PhoneNumberCallback(final PhoneNumberListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(InputStream stream) {

        if (stream != null) {
            String result = StreamUtil.readStream(stream);

            if (!result.equals("")) {

                String phone = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("rescode").equals("0000")) {

                        // data is read as a string and then parsed as its own JSON object, and the
                        // phone field of that object is the result.
                        JSONObject dataObject = new JSONObject(jsonObject.getString("data"));

                        phone = dataObject.getString("phone");

                        listener.onPhoneNumber(phone);

                    } else {
                        listener.onPhoneNumber("");
                    }
                } catch (JSONException e) {
                    // A JSON error, including a missing data or phone field, also yields an empty
                    // string.
                    listener.onPhoneNumber("");
                    FlowLog.error("get phone number response FAILED");
                }
            } else {
                listener.onPhoneNumber("");
                FlowLog.error("get phone number response FAILED");
            }
        } else {
            listener.onPhoneNumber("");
            FlowLog.error("get phone number response FAILED");
        }
    }

    @Override
    public final void onError(Exception e) {
        // Transport errors are only logged; onPhoneNumber is not called on this path.
        FlowLog.warn("get phone number by net info response on error");
    }

}
