/*
 * Turns the HTTP outcome of the check-user request into a numeric code for CheckUserListener.
 * FlowApi.checkUser creates it with the caller's listener, and the transport then calls either
 * onResponse or onError. Each path calls onResult exactly once and passes the parsed result only
 * on success.
 */
package com.unicom.xiaowo.inner.ipflow.api;

import java.io.InputStream;
import java.net.SocketTimeoutException;

import com.unicom.xiaowo.inner.ipflow.listener.CheckUserListener;
import com.unicom.xiaowo.inner.ipflow.support.util.FlowLog;
import com.unicom.xiaowo.inner.ipflow.model.CheckUserResult;
import com.unicom.xiaowo.inner.ipflow.http.HttpCallback2;
import com.unicom.xiaowo.inner.ipflow.util.StreamUtil;

final class CheckUserCallback implements HttpCallback2 {

    final CheckUserListener listener;

    CheckUserCallback(final CheckUserListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(InputStream stream) {

        if (stream != null) {
            String response = StreamUtil.readStream(stream);

            // An empty body and one that ResponseParser cannot read both end in code 1 with no
            // result.
            if (!response.equals("")) {
                CheckUserResult result = ResponseParser.parseCheckResult(response);
                if (result != null) {
                    // The server's rescode string becomes the code passed on, so it must be
                    // numeric; for example "0000" becomes 0.
                    listener.onResult(Integer.valueOf(result.getRescode()), result);
                } else {
                    listener.onResult(1, null);
                }
            } else {
                listener.onResult(1, null);
            }
        } else {
            FlowLog.error("check user response FAILED");
            // 请求结果为空
            listener.onResult(5, null);
        }
    }

    @Override
    public final void onError(Exception e) {
        // A timeout gives code 2, any other exception gives code 1, and a null stream gives code
        // 5.
        if (e instanceof SocketTimeoutException) {
            // 请求超时
            listener.onResult(2, null);
        } else {
            listener.onResult(1, null);
            FlowLog.warn("check user response on error");
        }
    }

}
