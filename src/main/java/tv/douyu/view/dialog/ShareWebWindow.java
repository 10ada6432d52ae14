/*
 * Holds share data given from outside and returns it unchanged to the share panel. setShareInfo
 * stores title, text, image and link and fills the preview text. setShareType fixes a platform,
 * which getShareType then returns instead of the panel's choice. showWindow clears that fixed
 * platform before showing, so a panel opened this way lets the user choose.
 */
package tv.douyu.view.dialog;

import android.app.Activity;

import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.ToastUtils;

/**
 * Share panel of a web (activity) page: shares what setShareInfo was given. With a platform set
 * through setShareType, initView shares to it at once without the panel.
 */
public class ShareWebWindow extends ShareWindow {

    private String title;
    private String text;
    private String image;
    private String targetUrl;
    /**
     * While null, getShareType falls back to the platform chosen in the panel.
     */
    private UMShareHandler.Type fixedType;

    public ShareWebWindow(Activity activity) {
        super(activity, Mode.VERTICAL);
    }

    public void setShareInfo(String title, String text, String image, String targetUrl) {
        this.title = title;
        this.text = text;
        this.image = image;
        this.targetUrl = targetUrl;
        shareContentView.setText(text);
    }

    public void setShareType(UMShareHandler.Type type) {
        this.fixedType = type;
    }

    /** Shares straight to the platform set by setShareType, if one is set. */
    public void initView() {
        if (fixedType != null) {
            // The getters return what setShareInfo stored, or null if it has not run, so
            // setShareInfo needs to be called before this.
            doShare();
        }
    }

    public void showWindow() {
        fixedType = null;
        show();
    }

    public void dismissWindow() {
        dismiss();
    }

    @Override
    protected UMShareHandler.Type getShareType() {
        return fixedType != null ? fixedType : super.getShareType();
    }

    @Override
    protected void shareTo(UMShareHandler.Type type) {
    }

    @Override
    protected boolean isChangeShareContentEnabled() {
        return false;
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
        ToastUtils.show("分享成功");
    }

    @Override
    public void onResultFailed(UMShareHandler.Type type, String errorMsg) {
        ToastUtils.show("分享失败");
    }
}
