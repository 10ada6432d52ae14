/*
 * Holds one followed live room as parsed by fastjson, with each String field bound to a JSON key
 * through @JSONField, and opens that room from an activity with startPlayActivity. Most accessors
 * return the raw field, but getRoomName and getGameTagName pass their value through
 * TextUtil.format first. The isCheck flag has no JSON key and starts false, so it holds per-item
 * state that callers set. startPlayActivity reads jumpUrl, isVertical, roomId and vertical_src, so
 * those fields must be filled before it is called. Because the class is Serializable, an instance
 * can be put in a Bundle.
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
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.ShareActivityActivity;

/**
 * 直播间关注数据
 */
public class FollowBean implements Serializable {

    /**
     * Row id under the JSON key id; this is separate from roomId, which is the value
     * startPlayActivity sends to the player.
     */
    @JSONField(name = "id")
    private String id;


    /**
     * 房间id
     */
    @JSONField(name = "room_id")
    private String roomId;

    /**
     * 房间图片
     */
    @JSONField(name = "room_src")
    private String roomSrc;


    /**
     * 分区id
     */
    @JSONField(name = "cate_id")
    private String cateId;

    /**
     * 昵称
     */
    @JSONField(name = "nickname")
    private String nickName;

    /**
     * 开播状态
     */
    @JSONField(name = "show_status")
    private String showStatus;


    /**
     * 主播ID
     */
    @JSONField(name = "owner_uid")
    private String ownerUid;

    /**
     * 房间名
     */
    @JSONField(name = "name")
    private String roomName;

    /**
     * 游戏分类
     */
    @JSONField(name = "game_tag_id")
    private String gameTagId;

    /**
     * 游戏分类
     */
    @JSONField(name = "game_tag_name")
    private String gameTagName;

    /**
     * 主播名昵称
     */
    @JSONField(name = "owner")
    private String owner;

    /**
     * 头像小图
     */
    @JSONField(name = "owner_avatar_small")
    private String ownerAvatarSmall;


    /**
     * 头像中图
     */
    @JSONField(name = "owner_avatar_middle")
    private String ownerAvatarMiddle;


    /**
     * 头像大图
     */
    @JSONField(name = "owner_avatar_big")
    private String ownerAvatarBig;

    /**
     * 直播提醒标志
     */
    @JSONField(name = "remind_status")
    private String remindStatus;

    /**
     * 推送标示符
     */
    @JSONField(name = "android_alias")
    private String androidAlias;

    /**
     * 推送标示符
     */
    @JSONField(name = "android_alias_type")
    private String androidAliasType;


    /**
     * 直播状态
     */
    @JSONField(name = "live_status")
    private String liveStatus;


    /**
     * 在线人数
     */
    @JSONField(name = "online")
    private String online;


    /**
     * 直播时间
     */
    @JSONField(name = "show_time")
    private String showTime;


    /**
     * 粉丝数
     */
    @JSONField(name = "fans")
    private String fans;

    /**
     * 竖屏直播间地址
     */
    @JSONField(name = "vertical_src")
    private String vertical_src;

    /**
     * Keeps the snake_case name of its JSON key vertical_src; startPlayActivity passes this
     * address to MobilePlayerActivity when isVertical is "1".
     */
    public String getVertical_src() {
        return vertical_src;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }


    /**
     * 是否为手机直播间
     */
    @JSONField(name = "isVertical")
    private String isVertical;

    /**
     * Read as a String flag. Only the exact value "1" sends startPlayActivity to the mobile
     * player; null, "0" or any other value falls back to PlayerActivity.
     */
    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    /**
     * 跳转链接
     */
    @JSONField(name = "jumpUrl")
    private String jumpUrl;

    /**
     * A non-empty jumpUrl overrides every other routing choice in startPlayActivity.
     */
    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    private boolean isCheck = false;

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    /**
     * Unlike the plain getters around it, this returns the name through TextUtil.format;
     * setRoomName stores the field unchanged.
     */
    public String getRoomName() {
        return TextUtil.format(roomName);
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getGameTagId() {
        return gameTagId;
    }

    public void setGameTagId(String gameTagId) {
        this.gameTagId = gameTagId;
    }

    /**
     * Also passed through TextUtil.format on read, while gameTagId is returned as stored.
     */
    public String getGameTagName() {
        return TextUtil.format(gameTagName);
    }

    public void setGameTagName(String gameTagName) {
        this.gameTagName = gameTagName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwnerAvatarSmall() {
        return ownerAvatarSmall;
    }

    public void setOwnerAvatarSmall(String ownerAvatarSmall) {
        this.ownerAvatarSmall = ownerAvatarSmall;
    }

    public String getOwnerAvatarMiddle() {
        return ownerAvatarMiddle;
    }

    public void setOwnerAvatarMiddle(String ownerAvatarMiddle) {
        this.ownerAvatarMiddle = ownerAvatarMiddle;
    }

    public String getOwnerAvatarBig() {
        return ownerAvatarBig;
    }

    public void setOwnerAvatarBig(String ownerAvatarBig) {
        this.ownerAvatarBig = ownerAvatarBig;
    }

    public String getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(String remindStatus) {
        this.remindStatus = remindStatus;
    }

    public String getAndroidAlias() {
        return androidAlias;
    }

    public void setAndroidAlias(String androidAlias) {
        this.androidAlias = androidAlias;
    }

    public String getAndroidAliasType() {
        return androidAliasType;
    }

    public void setAndroidAliasType(String androidAliasType) {
        this.androidAliasType = androidAliasType;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    /**
     * Opens the screen for this room from the given activity. The checks run in order: with no
     * network it shows the network_disconnect toast and stops; a non-empty jumpUrl opens
     * ShareActivityActivity; otherwise isVertical picks MobilePlayerActivity or PlayerActivity.
     */
    public void startPlayActivity(Activity activity) {
        // This check comes first so that no screen starts while offline; the toast is the only
        // effect in that case.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
            return;
        }

        Bundle bundle = new Bundle();
        // TextUtils.isEmpty treats null and "" alike, so a missing jumpUrl takes the player path.
        // For example, jumpUrl "x" with isVertical "1" still opens ShareActivityActivity.
        if (!TextUtils.isEmpty(jumpUrl)) {
            // The share screen receives only the object that ShareRoomInfo builds from this bean,
            // under the key shareRoomInfo; roomId is not put in the bundle on this path.
            bundle.putSerializable("shareRoomInfo", ShareRoomInfo.getShareRoomInfo(this));
            SwitchUtil.startActivity(activity, ShareActivityActivity.class, bundle);
        } else {
            // Only PlayerActivity reads this bundle; MobilePlayerActivity.start gets roomId and
            // vertical_src as arguments instead.
            bundle.putString("roomId", roomId);
            // Putting the constant first means a null isVertical does not throw.
            if ("1".equals(isVertical)) {
                MobilePlayerActivity.start(activity, roomId, vertical_src);
            } else {
                SwitchUtil.startActivity(activity, PlayerActivity.class, bundle);
            }
        }
    }

}
