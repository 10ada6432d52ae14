/*
 * Fills the share panel with the broadcaster's room: text, title and link are built from the room
 * name and id, and no image is given. The sharing flag is set when a platform is chosen and
 * cleared by a success or failure result. onActivityResume dismisses the panel only while the flag
 * is still set.
 */
package tv.douyu.view.dialog;

import android.app.Activity;

import com.dy.live.bean.RoomBean;

import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.share.ShareWindow;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.ToastUtils;

/**
 * Share panel of the broadcaster's own live room, opened from the live tools: invites people to
 * the room page.
 */
public class ShareLiveWindow extends ShareWindow {

    private final RoomBean room;
    /**
     * True from shareTo until a result arrives or onActivityResume runs.
     */
    private boolean sharing;

    public ShareLiveWindow(Activity activity, Mode mode, RoomBean room) {
        super(activity, mode);
        this.room = room;
        shareContentView.setText(getShareText(null));
    }

    @Override
    protected void shareTo(UMShareHandler.Type type) {
        sharing = true;
    }

    /**
     * Back in the live screen after the share app: a share that reported nothing is taken as
     * given up, so the panel is ready again.
     */
    public void onActivityResume() {
        if (sharing) {
            sharing = false;
            dismiss();
        }
    }

    @Override
    protected boolean isChangeShareContentEnabled() {
        return false;
    }

    @Override
    protected String getShareText(UMShareHandler.Type type) {
        // The text is a fixed prefix, then the room name and the room link. A null room gives
        // empty strings throughout instead of failing.
        return room == null ? "" : "我正在直播：" + room.getName() + "  " + getShareUrl();
    }

    @Override
    protected String getShareTitle() {
        return room == null ? "" : room.getName();
    }

    @Override
    protected String getShareUrl() {
        // The link is the share base URL from APIHelper with the room id appended.
        return room == null ? "" : APIHelper.getInstance().getShareRoomUrl() + room.getId();
    }

    @Override
    protected String getShareImage() {
        return null;
    }

    @Override
    public void onResultSuccess(UMShareHandler.Type type) {
        sharing = false;
        ToastUtils.show("分享成功");
    }

    @Override
    public void onResultFailed(UMShareHandler.Type type, String errorMsg) {
        sharing = false;
        ToastUtils.show("分享失败");
    }
}
