/*
 * Holds a followed room from a different JSON shape than FollowBean. The room id arrives as
 * room_id into id, the anchor uid as owner_uid into authorId, and showStatus and hasVideo are
 * ints. String fields start as "", so they are non-null until something sets them to null.
 * startPlayActivity checks the network and then picks MobilePlayerActivity when isVertical is "1";
 * otherwise it opens PlayerActivity with id under roomId, and it has no jump-link path.
 * getRoomName and getNickname format their values on read.
 */
package tv.douyu.model.bean;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

public class FollowRoomBean implements Serializable {

    /**
     * 直播间已经关播
     */
    public static int SHOW_STATUS_CLOSED = 2;

    /**
     * 直播间已经开播
     */
    public static int SHOW_STATUS_LIVING = 1;

    /**
     * id
     */
    @JSONField(name = "room_id")
    private String id = "";

    /**
     * 房间名
     */
    @JSONField(name = "room_name")
    private String roomName = "";

    @JSONField(name = "up_id")
    private String upId = "";

    /**
     * 主播的ID
     */
    @JSONField(name = "owner_uid")
    private String authorId = "";

    /**
     * 主播的头像
     */
    @JSONField(name = "author_avatar")
    private String authorAvatar = "";

    /**
     * 主播所在城市
     */
    @JSONField(name = "author_city")
    private String authorCity = "";

    /**
     * nickname is stored raw and formatted only when read through getNickname.
     */
    @JSONField(name = "nickname")
    private String nickname = "";

    @JSONField(name = "cid2")
    private String cid2 = "";

    @JSONField(name = "cate2_name")
    private String cate2Name = "";

    @JSONField(name = "show_status")
    private int showStatus;

    @JSONField(name = "room_src")
    private String roomSrc = "";

    @JSONField(name = "room_vertical_src")
    private String roomVerticalSrc = "";

    /**
     *  1为手机直播间
     */
    @JSONField(name = "is_vertical")
    private String isVertical = "";

    /**
     * 在线人数
     */
    @JSONField(name = "online_num")
    private String onlineNum = "";

    /**
     * 是否有视频流
     */
    @JSONField(name = "has_video")
    private int hasVideo;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomName() {
        return TextUtil.format(roomName);
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getAuthorCity() {
        return authorCity;
    }

    public void setAuthorCity(String authorCity) {
        this.authorCity = authorCity;
    }

    public String getNickname() {
        return TextUtil.format(nickname);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getCate2Name() {
        return cate2Name;
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
    }

    /**
     * Returns the int read from show_status. The class names 1 SHOW_STATUS_LIVING and 2
     * SHOW_STATUS_CLOSED, and an absent key leaves 0, which matches neither.
     */
    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public String getRoomVerticalSrc() {
        return roomVerticalSrc;
    }

    public void setRoomVerticalSrc(String roomVerticalSrc) {
        this.roomVerticalSrc = roomVerticalSrc;
    }

    /**
     * Bound to the underscored JSON key is_vertical, unlike the isVertical key in FollowBean;
     * startPlayActivity treats only "1" as a mobile room.
     */
    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(String onlineNum) {
        this.onlineNum = onlineNum;
    }

    /**
     * An int read from has_video; no branch in startPlayActivity consults it.
     */
    public int getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }


    /**
     * When offline, it shows the network_disconnect toast and returns before any bundle is built.
     */
    public void startPlayActivity(Activity activity) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
            return;
        }

        Bundle bundle = new Bundle();
        // Only PlayerActivity reads this bundle; the mobile branch passes id and roomVerticalSrc
        // directly. Because isVertical defaults to "", a room whose JSON lacks is_vertical opens
        // PlayerActivity.
        bundle.putString("roomId", id);
        if ("1".equals(isVertical)) {
            MobilePlayerActivity.start(activity, id, roomVerticalSrc);
        } else {
            SwitchUtil.startActivity(activity, PlayerActivity.class, bundle);
        }

    }

}
