/*
 * Supplies the share panel, always in vertical mode, with a recorded video: the text joins the
 * title and the link, the title is the video title, and the image is its cover. from is only
 * stored and returned by getFrom, and results show a success or failure toast.
 */
package tv.douyu.view.dialog;

import android.app.Activity;

import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.VideoDetailsBean;

/**
 * Share panel of a recorded video: shares the video's page with its title and cover. from tells
 * which screen opened it (1 player, 4 my released videos, 5 video list).
 */
public class ShareVideoWindow extends ShareWindow {

    private final int from;
    private final VideoDetailsBean video;

    public ShareVideoWindow(Activity activity, int from, VideoDetailsBean video) {
        super(activity, Mode.VERTICAL);
        this.from = from;
        this.video = video;
        // The fields are set before this call because getShareText reads video.
        shareContentView.setText(getShareText(null));
    }

    public int getFrom() {
        return from;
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
        return video == null ? "" : video.getVideoTitle() + "  " + getShareUrl();
    }

    @Override
    protected String getShareTitle() {
        return video == null ? "" : video.getVideoTitle();
    }

    @Override
    protected String getShareUrl() {
        // The fixed video share base URL with the video's hash id appended. A null video gives
        // empty text and link and a null image.
        return video == null ? "" : APIHelper.VIDEO_SHARE_URL + video.getHashId();
    }

    @Override
    protected String getShareImage() {
        return video == null ? null : video.getVideoCover();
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
