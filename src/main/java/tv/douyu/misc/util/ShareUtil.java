/*
 * Builds share links for rooms and videos, and picks the image that goes with a shared room.
 */
package tv.douyu.misc.util;

import android.text.TextUtils;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.RoomBean;

public class ShareUtil {
    public static String buildShareUrl(String uri) {
        String result = APIHelper.getInstance().getShareRoomUrl() + uri;
        UserInfoManger manger = UserInfoManger.getInstance();
        // Only a logged-in user adds the fromuid query, taken from the stored uid config value.
        if (manger.isLogin()) {
            result += "?fromuid=" + manger.getConfigString("uid");
        }
        return result;
    }

    public static String buildApiShareUrl(String url) {
        return APIHelper.VIDEO_SHARE_URL + url;
    }

    public static String getRoomCoverUrl(RoomBean roomBean) {
        String result;
        // Rooms flagged "1" as vertical prefer vertical_src and others prefer cover; an empty
        // choice falls back to the avatar with "&size=big" removed.
        if ("1".equals(roomBean.getIsVertical())) {
            if (TextUtils.isEmpty(roomBean.getVertical_src())) {
                result = roomBean.getAvatar().replace("&size=big", "");
            } else {
                result = roomBean.getVertical_src();
            }
        } else {
            if (TextUtils.isEmpty(roomBean.getCover())) {
                result = roomBean.getAvatar().replace("&size=big", "");
            } else {
                result = roomBean.getCover();
            }
        }
        return result;
    }
}
