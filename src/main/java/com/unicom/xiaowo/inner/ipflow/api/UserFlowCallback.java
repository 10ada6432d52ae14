/*
 * Reports the getUserFlowInfo reply to UserFlowListener as a code, a flag and the parsed result.
 * Code 0 means the body parsed, and the flag tells whether it carried data, which ResponseParser
 * sets only for rescode 0000. Every failure, including transport errors, gives code 1, false and
 * null.
 */
package com.unicom.xiaowo.inner.ipflow.api;

import java.io.InputStream;

import com.unicom.xiaowo.inner.ipflow.listener.UserFlowListener;
import com.unicom.xiaowo.inner.ipflow.support.util.FlowLog;
import com.unicom.xiaowo.inner.ipflow.model.UserFlowResult;
import com.unicom.xiaowo.inner.ipflow.http.HttpCallback2;
import com.unicom.xiaowo.inner.ipflow.util.StreamUtil;

final class UserFlowCallback implements HttpCallback2 {

    final UserFlowListener listener;

    UserFlowCallback(final UserFlowListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(InputStream stream) {

        if (stream != null) {
            String result = StreamUtil.readStream(stream);

            if (!result.equals("")) {
                UserFlowResult flowResult = ResponseParser.parseFlowResult(result);
                if (flowResult != null) {
                    // A parsed reply with a non-success rescode still gets code 0, so listeners
                    // must also read the rescode from the result.
                    if (flowResult.getData() != null) {
                        listener.onResult(0, true, flowResult);
                    } else {
                        listener.onResult(0, false, flowResult);
                    }
                } else {
                    // 解析结果失败
                    listener.onResult(1, false, null);
                }
            } else {
                // 无结果
                listener.onResult(1, false, null);
            }
        } else {
            // 请求失败
            listener.onResult(1, false, null);
        }
    }

    @Override
    public final void onError(Exception e) {
        // 请求失败
        listener.onResult(1, false, null);
        FlowLog.warn("get user flow info response on error");
    }

}
