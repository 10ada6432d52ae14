/*
 * Carries the exact-match room of a search, bound from JSON keys by fastjson annotations, and
 * opens it. startPlayActivity first requires a network connection. It then reads only jumpUrl,
 * roomId, isVertical and verticalSrc to pick the share page, the mobile player or the landscape
 * player. The other fields, isLive included, are display data and take no part in routing.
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
 * The room that matches the search keyword exactly (shown above the results).
 */
public class SearchMatchBean implements Serializable {

    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "room_name")
    private String roomName;
    @JSONField(name = "room_src")
    private String roomSrc;
    @JSONField(name = "vertical_src")
    private String verticalSrc;
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "cate_name")
    private String cateName;
    @JSONField(name = "popularity")
    private String popularity;
    /**
     * 1 for a mobile (vertical) room, 0 otherwise.
     */
    @JSONField(name = "isVertical")
    private int isVertical;
    /**
     * 1 while the room is live.
     */
    @JSONField(name = "is_live")
    private int isLive;
    /**
     * A non-empty value sends startPlayActivity to the share page instead of either player,
     * whatever isVertical says.
     */
    @JSONField(name = "jumpUrl")
    private String jumpUrl;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public int getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(int isVertical) {
        this.isVertical = isVertical;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * Same routing as FollowBean.startPlayActivity: a toast when offline, the share page when
     * jumpUrl is set, otherwise the mobile player for a vertical room (isVertical 1) or the
     * landscape player.
     */
    public void startPlayActivity(Activity activity) {
        // Returns before any Bundle or activity is created, so only the toast appears while
        // offline.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
            return;
        }
        // One Bundle serves the share branch and the landscape branch; the mobile branch passes
        // its values as arguments instead.
        Bundle bundle = new Bundle();
        // TextUtils.isEmpty treats null and "" alike, so both fall through to the player branches.
        if (!TextUtils.isEmpty(jumpUrl)) {
            // The share page receives a ShareRoomInfo built from this bean under the key
            // shareRoomInfo; the player branches never create one.
            bundle.putSerializable("shareRoomInfo", ShareRoomInfo.getShareRoomInfo(this));
            SwitchUtil.startActivity(activity, ShareActivityActivity.class, bundle);
        } else {
            bundle.putString("roomId", roomId);
            // An int comparison: isVertical 1 opens the mobile player with roomId and verticalSrc.
            // Any other value opens PlayerActivity, including 0 and a missing key, which leaves
            // the default 0.
            if (isVertical == 1) {
                MobilePlayerActivity.start(activity, roomId, verticalSrc);
            } else {
                SwitchUtil.startActivity(activity, PlayerActivity.class, bundle);
            }
        }
    }
}
