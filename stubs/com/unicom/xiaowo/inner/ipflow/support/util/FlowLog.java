/* Stand-in for the flow-package SDK's log (vendor SDK, not served): writes through android.util.Log. */
package com.unicom.xiaowo.inner.ipflow.support.util;

import android.util.Log;

public class FlowLog {

    private static final String TAG = "IPflow";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
