/*
 * Holds one recommended room parsed from JSON and opens it with the same routing as FollowBean.
 * When offline it shows a toast; a non-empty jumpUrl opens ShareActivityActivity; otherwise
 * isVertical "1" picks MobilePlayerActivity and any other value picks PlayerActivity. Five fields
 * are public and also have accessors, while verticalSrc, isVertical and jumpUrl are private.
 * Unlike FollowBean, it does not implement Serializable.
 */
package tv.douyu.model.bean;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.ShareActivityActivity;

/**
 * 直播间关注推荐数据
 */
public class FollowRecoBean {

    /**
     * 房间id
     */
    @JSONField(name = "room_id")
    public String roomId;

    /**
     * 房间名
     */
    @JSONField(name = "room_name")
    public String roomName;

    /**
     * 昵称
     */
    @JSONField(name = "nickname")
    public String nickName;

    /**
     * 在线人数
     */
    @JSONField(name = "online")
    public String online;

    /**
     * 房间图片
     */
    @JSONField(name = "room_src")
    public String roomSrc;

    /**
     * 竖屏直播间地址
     */
    @JSONField(name = "vertical_src")
    private String verticalSrc;

    /**
     * 是否为手机直播间
     */
    @JSONField(name = "isVertical")
    private String isVertical;

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    /**
     * Normalizes the value through TextUtil.format when it is written, so getVerticalSrc returns
     * the stored value as is.
     */
    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = TextUtil.format(verticalSrc);
    }

    /**
     * 跳转链接
     */
    @JSONField(name = "jumpUrl")
    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }


    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Here the room name comes from the JSON key room_name rather than name as in FollowBean, and
     * it is returned unformatted.
     */
    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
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

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }


    /**
     * Fails fast when offline by showing the network_disconnect toast, and only then builds the
     * bundle.
     */
    public void startPlayActivity(Activity activity) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
            return;
        }

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(jumpUrl)) {
            // ShareRoomInfo.getShareRoomInfo is given this FollowRecoBean, so it must accept this
            // type as well as FollowBean.
            bundle.putSerializable("shareRoomInfo", ShareRoomInfo.getShareRoomInfo(this));
            SwitchUtil.startActivity(activity, ShareActivityActivity.class, bundle);
        } else {
            bundle.putString("roomId", roomId);
            // verticalSrc was already formatted when it was set, and it is passed straight to
            // MobilePlayerActivity.start together with roomId.
            if ("1".equals(isVertical)) {
                MobilePlayerActivity.start(activity, roomId, verticalSrc);
            } else {
                SwitchUtil.startActivity(activity, PlayerActivity.class, bundle);
            }
        }

    }
}
