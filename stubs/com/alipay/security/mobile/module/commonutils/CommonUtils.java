/* Stand-in for the security SDK's common helpers (vendor SDK, not served). */
package com.alipay.security.mobile.module.commonutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** The message with the local time in front, the form the bug-track service keeps. */
    public static String formatLogMessage(String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        return time + " " + msg;
    }
}
