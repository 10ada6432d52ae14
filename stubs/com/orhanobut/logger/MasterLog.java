/* Stand-in for the app's MasterLog logger (com.orhanobut.logger.MasterLog, in no served logger release):
 * the short-named members are kept as the callers call them; each writes through android.util.Log. */
package com.orhanobut.logger;

import android.util.Log;

public class MasterLog {

    private static final String DEFAULT_TAG = "MasterLog";

    private static String tagOf(String tag) {
        return tag == null || tag.length() == 0 ? DEFAULT_TAG : tag;
    }

    private static String textOf(Object msg) {
        return String.valueOf(msg);
    }

    /** Error level, message only. */
    public static void a(String msg) {
        Log.e(DEFAULT_TAG, textOf(msg));
    }

    /** Error level, with a tag. */
    public static void a(String tag, String msg) {
        Log.e(tagOf(tag), textOf(msg));
    }

    /** Error level, a caught throwable with its stack trace. */
    public static void a(Throwable t) {
        Log.e(DEFAULT_TAG, t == null ? "null" : String.valueOf(t.getMessage()), t);
    }

    /** Debug level, message only. */
    public static void c(String msg) {
        Log.d(DEFAULT_TAG, textOf(msg));
    }

    /** Debug level, with a tag. */
    public static void c(String tag, String msg) {
        Log.d(tagOf(tag), textOf(msg));
    }

    /** Verbose level, with a tag (life-cycle traces). */
    public static void d(String tag, String msg) {
        Log.v(tagOf(tag), textOf(msg));
    }

    /** Info level, message only. */
    public static void f(String msg) {
        Log.i(DEFAULT_TAG, textOf(msg));
    }

    /** Info level, with a tag. */
    public static void f(String tag, String msg) {
        Log.i(tagOf(tag), textOf(msg));
    }

    /** Warning level, message only. */
    public static void g(String msg) {
        Log.w(DEFAULT_TAG, textOf(msg));
    }

    /** Warning level, with a tag (request urls, failures). */
    public static void g(String tag, String msg) {
        Log.w(tagOf(tag), textOf(msg));
    }

    /** Debug level, with a tag. */
    public static void log(String tag, String msg) {
        Log.d(tagOf(tag), textOf(msg));
    }
}
