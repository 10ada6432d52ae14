/*
 * Supplies the share panel with a watched room's data: the text joins the room name and its link,
 * the title is the name, and the image is the room cover. Results only show a success or failure
 * toast.
 */
package tv.douyu.view.dialog;

import android.app.Activity;

import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.RoomBean;

/**
 * Share panel of a live room being watched: shares the room's page with its name and cover.
 */
public class ShareRoomWindow extends ShareWindow {

    private final RoomBean room;

    public ShareRoomWindow(Activity activity, Mode mode, RoomBean room) {
        super(activity, mode);
        this.room = room;
        // getShareText reads room, so room must be assigned before this line. The preview text is
        // set once here because content editing is turned off.
        shareContentView.setText(getShareText(null));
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
        return room == null ? "" : room.getName() + "  " + getShareUrl();
    }

    @Override
    protected String getShareTitle() {
        return room == null ? "" : room.getName();
    }

    @Override
    protected String getShareUrl() {
        // The room id is appended to the share base URL from APIHelper. A null room yields an
        // empty link here and a null image below.
        return room == null ? "" : APIHelper.getInstance().getShareRoomUrl() + room.getId();
    }

    @Override
    protected String getShareImage() {
        return room == null ? null : room.getCover();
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
