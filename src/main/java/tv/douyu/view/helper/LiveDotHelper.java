/*
 * Static helpers that turn a statistics point's values into JSON extra strings through DotUtil. A
 * null value is replaced by the empty string first, so DotUtil never receives null from here.
 */
package tv.douyu.view.helper;

import tv.douyu.misc.util.DotUtil;

/**
 * Builds the JSON extras of the live-room statistics points.
 */
public class LiveDotHelper {

    /**
     * Only static members, so no instances.
     */
    private LiveDotHelper() {
    }

    /** {"key":"value"} for one parameter of a point. */
    public static String buildParam(String key, String value) {
        return DotUtil.buildKeyValueParams(key, value == null ? "" : value);
    }

    /** The error message of a failed request as a point extra: {"em":"msg"}. */
    public static String getErrorExtra(String msg) {
        return DotUtil.buildErrorMsgParams(msg == null ? "" : msg);
    }
}
