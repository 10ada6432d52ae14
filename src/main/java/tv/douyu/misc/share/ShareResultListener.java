/*
 * Reports each share's outcome by platform type: one call on success, and one call with a message
 * on failure or cancel.
 */
package tv.douyu.misc.share;

/**
 * The outcome of a share on one platform.
 */
public interface ShareResultListener {

    void onResultSuccess(UMShareHandler.Type type);

    /** errorMsg is the platform's message, "取消" when the user cancelled, or "". */
    void onResultFailed(UMShareHandler.Type type, String errorMsg);
}
