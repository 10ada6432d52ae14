/* Stand-in for the credit SDK's logger (vendor SDK, not served): get() gives one logger that writes through
 * android.util.Log. */
package com.android.moblie.zmxy.antgroup.creditsdk.util;

import android.util.Log;

public class Logger {

    private static final Logger INSTANCE = new Logger();

    public static Logger get() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
