/*
 * Holds one room from the search results, bound from JSON keys by fastjson annotations, and opens
 * it through startPlayActivity. Unlike SearchMatchBean, isVertical is a string here, so the
 * routing compares text rather than numbers. The network check, the share-page branch and the
 * bundle handling otherwise match.
 */
package tv.douyu.model.bean;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.ShareActivityActivity;

/**
 * One room of the search results (or of the recommendations shown with them).
 */
public class SearchRoomBean implements Serializable {

    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "room_name")
    private String roomName;
    @JSONField(name = "room_src")
    private String roomSrc;
    @JSONField(name = "vertical_src")
    private String verticalSrc;
    /**
     * Kept as a string; only the exact text "1" counts as vertical, so values such as " 1" or
     * "true" open the landscape player.
     */
    @JSONField(name = "isVertical")
    private String isVertical;
    @JSONField(name = "jumpUrl")
    private String jumpUrl;
    @JSONField(name = "nickname")
    private String nickName;
    @JSONField(name = "online")
    private String online;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = verticalSrc;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    /**
     * Same routing as FollowBean.startPlayActivity: a toast when offline, the share page when
     * jumpUrl is set, otherwise the mobile or landscape player chosen by isVertical being "1".
     */
    public void startPlayActivity(Activity activity) {
        // Checked first, so an offline tap shows the toast and opens nothing.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
            return;
        }
        Bundle bundle = new Bundle();
        // Any non-empty jumpUrl wins over isVertical; null and "" both count as empty.
        if (!TextUtils.isEmpty(jumpUrl)) {
            // ShareRoomInfo is built from this bean and passed under the key shareRoomInfo.
            bundle.putSerializable("shareRoomInfo", ShareRoomInfo.getShareRoomInfo(this));
            SwitchUtil.startActivity(activity, ShareActivityActivity.class, bundle);
        } else {
            // Put for the PlayerActivity branch; the mobile branch passes roomId as an argument
            // instead.
            bundle.putString("roomId", roomId);
            // Calling equals on the literal keeps a null isVertical from throwing, and null, "0"
            // and anything but "1" take the PlayerActivity branch. For example, "1" opens
            // MobilePlayerActivity with roomId and verticalSrc.
            if ("1".equals(isVertical)) {
                MobilePlayerActivity.start(activity, roomId, verticalSrc);
            } else {
                SwitchUtil.startActivity(activity, PlayerActivity.class, bundle);
            }
        }
    }
}
