/* Stand-in for the flow-package SDK's statistics sender (the statistics server is a vendor service, not served):
 * send() records the event in the log only. */
package com.unicom.xiaowo.inner.ipflow.stats;

import android.content.Context;
import android.util.Log;

import com.unicom.xiaowo.inner.ipflow.entity.ResultInfo;

public class ResultSender {

    private static final String TAG = "ResultSender";

    public ResultSender(Context context) {
    }

    public void send(Context context, ResultInfo info, String type) {
        Log.d(TAG, type + " status=" + info.getStatus() + " event=" + info.getEventCode());
    }
}
