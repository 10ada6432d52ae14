/*
 * Base of the share flow. Subclasses supply the platform type, text, title, link and image.
 * doShare passes these to a UMShareHandler with this object as its result listener, so results
 * come back through the ShareResultListener methods.
 */
package tv.douyu.misc.share;

import android.app.Activity;

public abstract class AbsertShare implements ShareResultListener {

    protected Activity activity;

    public AbsertShare(Activity activity) {
        this.activity = activity;
    }

    /**
     * Receives the platform so the text can differ per platform.
     */
    protected abstract String getShareText(UMShareHandler.Type type);

    protected abstract UMShareHandler.Type getShareType();

    protected abstract String getShareTitle();

    protected abstract String getShareUrl();

    protected abstract String getShareImage();

    protected void doShare() {
        UMShareHandler umShareHandler = new UMShareHandler.Builder(activity).setType(getShareType())
                .setText(getShareText(getShareType()))
                .setTitle(getShareTitle())
                .setTargetUrl(getShareUrl())
                .setImage(getShareImage())
                .build();
        umShareHandler.setListener(this);
        umShareHandler.share();
    }
}
