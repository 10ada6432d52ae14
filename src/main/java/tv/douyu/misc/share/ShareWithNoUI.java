/*
 * Shares on a platform fixed at construction instead of one picked from a list; shareNow starts
 * the share at once.
 */
package tv.douyu.misc.share;

import android.app.Activity;

public abstract class ShareWithNoUI extends AbsertShare {

    protected UMShareHandler.Type shareType;

    public ShareWithNoUI(Activity activity, UMShareHandler.Type shareType) {
        super(activity);
        this.shareType = shareType;
    }

    @Override
    protected UMShareHandler.Type getShareType() {
        return shareType;
    }

    public void shareNow() {
        doShare();
    }
}
