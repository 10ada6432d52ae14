/*
 * Shares a caller-supplied title, text, link and image on a fixed platform and passes the outcome
 * to an optional ShareListener. setShareInfo should be called before shareNow; unset fields stay
 * null, and UMShareHandler then leaves them out of the share.
 */
package tv.douyu.misc.share;

import android.app.Activity;

public class LiveShareHandler extends ShareWithNoUI {

    private String title;
    private String text;
    private String targetUrl;
    private String image;
    private ShareListener listener;

    public LiveShareHandler(Activity activity, UMShareHandler.Type shareType) {
        super(activity, shareType);
    }

    public void setShareInfo(String title, String text, String targetUrl, String imagePath) {
        this.title = title;
        this.text = text;
        this.targetUrl = targetUrl;
        this.image = imagePath;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    protected String getShareText(UMShareHandler.Type type) {
        return text;
    }

    @Override
    protected String getShareTitle() {
        return title;
    }

    @Override
    protected String getShareUrl() {
        return targetUrl;
    }

    @Override
    protected String getShareImage() {
        return image;
    }

    @Override
    public void onResultSuccess(UMShareHandler.Type type) {
        if (listener != null) listener.onShareSuccess(type);
    }

    @Override
    public void onResultFailed(UMShareHandler.Type type, String errorMsg) {
        // Only the message is forwarded, not the platform; a cancellation arrives here with "取消"
        // as its message.
        if (listener != null) listener.onShareFailed(errorMsg);
    }

    public interface ShareListener {

        void onShareSuccess(UMShareHandler.Type type);

        void onShareFailed(String errorMsg);
    }
}
