/*
 * Stores the H5 URL list from the getH5UrlList reply in the shared FlowApi settings. Nothing
 * reports back to the caller: failures are only logged or ignored, so a caller reads the list from
 * settings afterwards.
 */
package com.unicom.xiaowo.inner.ipflow.api;

import android.text.TextUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.unicom.xiaowo.inner.ipflow.support.util.FlowLog;
import com.unicom.xiaowo.inner.ipflow.http.HttpCallback2;
import com.unicom.xiaowo.inner.ipflow.util.StreamUtil;

final class H5UrlListCallback implements HttpCallback2 {

    H5UrlListCallback() {
    }

    @Override
    public final void onResponse(InputStream stream) {

        if (stream != null) {
            String result = StreamUtil.readStream(stream);

            if (!result.equals("")) {

                try {
                    // A malformed body or a missing field throws JSONException, which is dropped
                    // and leaves settings unchanged.
                    JSONObject jsonObject = new JSONObject(result);

                    // On rescode 0000 the data array is stored as its JSON text and replaces any
                    // earlier list.
                    if (jsonObject.getString("rescode").equals("0000")) {
                        JSONArray h5UrlList = jsonObject.getJSONArray("data");
                        FlowApi.settings.setH5UrlList(h5UrlList.toString());
                    } else {
                        // On any other code, a list already stored is kept; only an empty one is
                        // set to an empty string.
                        if (TextUtils.isEmpty(FlowApi.settings.getH5UrlList())) {
                            FlowApi.settings.setH5UrlList("");
                        }
                    }
                } catch (JSONException e) {
                }
            } else {
                FlowLog.error("getH5UrlList response FAILED");
            }
        } else {
            FlowLog.error("getH5UrlList response FAILED");
        }
    }

    @Override
    public final void onError(Exception e) {
        FlowLog.warn("get url list response on error");
    }

}
