/* Stand-in for the security SDK's log helper (vendor SDK, not served): writes through android.util.Log. */
package com.alipay.security.mobile.module.commonutils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "APSecuritySdk";

    public static void logException(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }
}
