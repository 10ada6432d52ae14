/*
 * Models one live room as deserialized by fastjson, with each field bound to its JSON key through
 * @JSONField, and adds helpers built on those fields. Most string setters pass values through
 * TextUtil.format before storing them. getVideoUrl and getVideoResolutionState share one rule: the
 * bitrate JSON and the app-wide Config resolution setting decide between the default rtmpLive
 * stream and the "middle" or "middle2" stream. getTicketTimeArea parses the eticket JSON into a
 * seven-slot long array, and startPlayActivity sends the user to a share page or to one of two
 * players. Two beans are equal when their ids match.
 */
package tv.douyu.model.bean;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.util.NumberUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.ShareActivityActivity;

public class RoomBean implements Serializable {
    public static final String STATUS_LIVING = "1"; // 直播中
    public static final String LIVE_TYPE_MOBILE = "1";
    /**
     * Holds the paid-period JSON object string that getTicketTimeArea parses; an empty or null
     * value means the room has no paid period.
     */
    @JSONField(name = "eticket")
    private String eticket; //付费时段

    public String getEticket() {
        return eticket;
    }

    public void setEticket(String eticket) {
        this.eticket = TextUtil.format(eticket);
    }

    /**
     * The four credit fields start as "" so they are never null before deserialization;
     * creditIllegal and white_list pass through TextUtil.format in their setters, while cur_credit
     * and low_credit are stored as given.
     */
    @JSONField(name = "credit_illegal")
    private String creditIllegal = ""; //信用门槛
    @JSONField(name = "is_white_list")
    private String white_list = ""; //信用允许线白名单
    @JSONField(name = "cur_credit")
    private String cur_credit = ""; //当前用户信用积分
    @JSONField(name = "low_credit")
    private String low_credit = ""; // 配置的信用允许线


    public String getCreditIllegal() {
        return creditIllegal;
    }

    public void setCreditIllegal(String creditIllegal) {
        this.creditIllegal = TextUtil.format(creditIllegal);
    }

    public String getCreditLimit() {
        return creditIllegal;
    }

    public void setWhite_list(String white_list) {
        this.white_list = TextUtil.format(white_list);
    }

    public void setCur_credit(String cur_credit) {
        this.cur_credit = cur_credit;
    }

    public void setLow_credit(String low_credit) {
        this.low_credit = low_credit;
    }

    /**
     * Defaults: most strings start as "", quality, cateID and cateOneID start as "0", and fields
     * with no initializer (owner_uid, gameName, fans and several later ones) start null.
     */
    @JSONField(name = "room_id")
    private String id = "";

    @JSONField(name = "room_src")
    private String cover = "";

    @JSONField(name = "show_status")
    private String state = "";

    @JSONField(name = "owner_avatar")
    private String avatar = "";

    @JSONField(name = "owner_uid")
    private String owner_uid;

    @JSONField(name = "room_name")
    private String name = "";

    @JSONField(name = "online")
    private String online = "";

    @JSONField(name = "nickname")
    private String nick = "";

    @JSONField(name = "show_details")
    private String detail = "";

    /**
     * rtmpUrl and rtmpLive are joined with "/" to form the default stream address used by
     * getVideoUrl and getMobileVideoUrl.
     */
    @JSONField(name = "rtmp_url")
    private String rtmpUrl = "";

    @JSONField(name = "rtmp_live")
    private String rtmpLive = "";
    @JSONField(name = "servers")
    private String serverArray = "";
    @JSONField(name = "vod_quality")
    private String quality = "0";
    @JSONField(name = "cate_id")
    private String cateID = "0";


    @JSONField(name = "gift")
    private ArrayList<GiftBean> gifts;

    @JSONField(name = "game_name")
    private String gameName;

    @JSONField(name = "game_icon_url")
    private String game_icon_url;

    @JSONField(name = "fans")
    private String fans = null;

    @JSONField(name = "url")
    private String roomUrl = "";

    /**
     * bitrate is a JSON string; when it is neither empty nor "[]" it is parsed as an object whose
     * "middle" and "middle2" keys name alternate streams under rtmpUrl.
     */
    @JSONField(name = "rtmp_multi_bitrate")
    private String bitrate = "";

    @JSONField(name = "game_url")
    private String gameUrl = "";

    @JSONField(name = "cate_id1")
    private String cateOneID = "0";

    /**
     * 主播的体重
     */
    @JSONField(name = "owner_weight")
    private String owerWeight;

    @JSONField(name = "cdnsWithName")
    private List<LineBean> lineBeans;
    @JSONField(name = "is_pass_player")
    private String is_pass_player;

    public String getOwerWeight() {
        return owerWeight;
    }

    public void setOwerWeight(String owerWeight) {
        this.owerWeight = owerWeight;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = TextUtil.format(gameName);
    }

    public String getOwner_uid() {
        return owner_uid;
    }

    public void setOwner_uid(String owner_uid) {
        this.owner_uid = TextUtil.format(owner_uid);
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = TextUtil.format(bitrate);
    }

    public String getFans() {
        return fans;
    }

    /**
     * Hands parsing to NumberUtils.parseLongCeil; fans starts null, not "", so that call gets null
     * when no fans value was ever set.
     */
    public long getFansCount() {
        return NumberUtils.parseLongCeil(fans);
    }

    public void setFans(String fans) {
        this.fans = TextUtil.format(fans);
    }

    public String getCateID() {
        return cateID;
    }

    public void setCateID(String cateID) {
        this.cateID = TextUtil.format(cateID);
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = TextUtil.format(state);
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = TextUtil.format(quality);
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = TextUtil.format(online);
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public void setRoomUrl(String roomUrl) {
        this.roomUrl = TextUtil.format(roomUrl);
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = TextUtil.format(gameUrl);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = TextUtil.format(id);
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = TextUtil.format(cover);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = TextUtil.format(avatar);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = TextUtil.format(name);
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = TextUtil.format(nick);
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = TextUtil.format(detail);
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = TextUtil.format(rtmpUrl);
    }

    public String getRtmpLive() {
        return rtmpLive;
    }

    public void setRtmpLive(String rtmpLive) {
        this.rtmpLive = TextUtil.format(rtmpLive);
    }

    public String getServerArray() {
        return serverArray;
    }

    public void setServerArray(String serverArray) {
        this.serverArray = TextUtil.format(serverArray);
    }

    public ArrayList<GiftBean> getGifts() {
        return gifts;
    }

    public void setGifts(ArrayList<GiftBean> gifts) {
        this.gifts = gifts;
    }

    public List<LineBean> getLineBeans() {
        return lineBeans;
    }

    public String getIs_pass_player() {
        return is_pass_player;
    }

    public void setIs_pass_player(String is_pass_player) {
        this.is_pass_player = is_pass_player;
    }

    public void setLineBeans(List<LineBean> lineBeans) {
        this.lineBeans = lineBeans;
    }

    /**
     * A non-empty jumpUrl makes startPlayActivity open the share page instead of any player.
     */
    @JSONField(name = "jumpUrl")
    private String jumpUrl;
    @JSONField(name = "anchor_city")
    private String anchor_city;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getGame_icon_url() {
        return game_icon_url;
    }

    public void setGame_icon_url(String game_icon_url) {
        this.game_icon_url = game_icon_url;
    }

    public String getAnchor_city() {
        return anchor_city;
    }

    public void setAnchor_city(String anchor_city) {
        this.anchor_city = anchor_city;
    }

    /**
     * Returns false when owner_uid is unset, and also when uid is null, because
     * String.equals(null) is false.
     */
    public boolean isOwnerRoom(String uid) {
        return owner_uid != null && owner_uid.equals(uid);
    }

    /**
     * isVertical equal to "1" makes startPlayActivity open MobilePlayerActivity with vertical_src;
     * any other value, null included, leads to PlayerActivity.
     */
    @JSONField(name = "isVertical")
    private String isVertical; //是不是竖屏
    @JSONField(name = "vertical_src")
    private String vertical_src; //竖屏

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }

    //付费方式 -1 没有
    private int payment_mode = -1;
    private String isPay = "";
    private String isForever = "";

    private TicketBean ticketBean = null;

    public int getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(int payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getIsForever() {
        return isForever;
    }

    public void setIsForever(String isForever) {
        this.isForever = isForever;
    }

    public TicketBean getTicketBean() {
        return ticketBean;
    }

    public void setTicketBean(TicketBean ticketBean) {
        this.ticketBean = ticketBean;
    }

    /**
     * Guards the JSON.parseObject calls in getVideoUrl and getVideoResolutionState: an empty
     * string or the literal "[]" counts as no alternate bitrates, so those methods fall back
     * without parsing.
     */
    public boolean hasBitRate() {
        return !TextUtils.isEmpty(bitrate) && !"[]".equals(bitrate);
    }

    /**
     * Starts from rtmpUrl + "/" + rtmpLive and switches only when bitrate has a non-empty "middle"
     * entry and the Config resolution state is 0 or 1. Example: rtmpUrl "u", rtmpLive "s" and
     * bitrate {"middle":"m","middle2":"h"} give "u/m" at state 0, "u/h" at state 1, and "u/s" at
     * any other state.
     */
    public String getVideoUrl() {
        String videoUrl = getRtmpUrl() + "/" + getRtmpLive();
        if (hasBitRate()) {
            JSONObject jsonObject = JSON.parseObject(getBitrate());
            if (jsonObject.containsKey("middle") && !TextUtils.isEmpty(jsonObject.getString("middle"))) {
                // The resolution setting is read from the Config singleton on every call, so
                // changing it affects the next URL without rebuilding the bean.
                if (Config.getInstance(SoraApplication.getInstance()).getVideoResolutionState() == 0) {
                    //普清
                    videoUrl = getRtmpUrl() + "/" + jsonObject.getString("middle");
                } else if (Config.getInstance(SoraApplication.getInstance()).getVideoResolutionState() == 1) {
                    //高清
                    videoUrl = getRtmpUrl() + "/" + jsonObject.getString("middle2");
                }
            }
        }
        return videoUrl;
    }

    /**
     * Checks connectivity first; when offline it only shows the network_disconnect toast and
     * starts nothing. Otherwise exactly one screen opens: the share page when jumpUrl is set,
     * MobilePlayerActivity when isVertical is "1", and PlayerActivity for the rest.
     */
    public void startPlayActivity(Activity mContext) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
            return;
        }

        // roomId is put into the bundle in the player branch, but only PlayerActivity receives
        // this bundle; MobilePlayerActivity.start is given id and vertical_src directly.
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(jumpUrl)) {
            // The share branch passes a ShareRoomInfo built from this bean rather than the room
            // id.
            bundle.putSerializable("shareRoomInfo", ShareRoomInfo.getShareRoomInfo(this));
            SwitchUtil.startActivity(mContext, ShareActivityActivity.class, bundle);
        } else {
            bundle.putString("roomId", id);
            if ("1".equals(isVertical)) {
                MobilePlayerActivity.start(mContext, id, vertical_src);
            } else {
                SwitchUtil.startActivity(mContext, PlayerActivity.class, bundle);
            }
        }
    }

    /**
     * Always the default rtmpLive stream; bitrate and the resolution setting are ignored here.
     */
    public String getMobileVideoUrl() {
        return getRtmpUrl() + "/" + getRtmpLive();
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getCateOneID() {
        return cateOneID;
    }

    public void setCateOneID(String cateOneID) {
        this.cateOneID = cateOneID;
    }

    @JSONField(name = "show_time")
    private String showTime;  //开始时间

    /**
     * Identity rests on id alone: two beans with id "42" but different names or online counts are
     * equal, and two beans with null ids are equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        //如果是相同的实例，则返回 true
        if (o == null || getClass() != o.getClass())
            //判断要比较的两个类的类型，是否一致，不一致返回 false
            return false;

        //进行比较的对象属性
        RoomBean other = (RoomBean) o;
        return id != null ? id.equals(other.id) : other.id == null;
    }

    /**
     * Hashes only id, matching equals, so beans behave consistently as keys in hash-based sets and
     * maps; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        //id相等，则 hashCode 必然一致
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Covers the fields from id through the credit fields; eticket, lineBeans, jumpUrl, the
        // vertical, payment and showTime fields are not printed.
        return "RoomBean{" +
                "id='" + id + '\'' +
                ", cover='" + cover + '\'' +
                ", state='" + state + '\'' +
                ", avatar='" + avatar + '\'' +
                ", owner_uid='" + owner_uid + '\'' +
                ", name='" + name + '\'' +
                ", online='" + online + '\'' +
                ", nick='" + nick + '\'' +
                ", detail='" + detail + '\'' +
                ", rtmpUrl='" + rtmpUrl + '\'' +
                ", rtmpLive='" + rtmpLive + '\'' +
                ", serverArray='" + serverArray + '\'' +
                ", quality='" + quality + '\'' +
                ", cateID='" + cateID + '\'' +
                ", gameName='" + gameName + '\'' +
                ", game_icon_url='" + game_icon_url + '\'' +
                ", fans='" + fans + '\'' +
                ", roomUrl='" + roomUrl + '\'' +
                ", bitrate='" + bitrate + '\'' +
                ", gameUrl='" + gameUrl + '\'' +
                ", owerWeight='" + owerWeight + '\'' +
                ", gifts=" + gifts +
                ", creditIllegal='" + creditIllegal + '\'' +
                ", white_list='" + white_list + '\'' +
                ", cur_credit='" + cur_credit + '\'' +
                ", low_credit='" + low_credit + '\'' +
                '}';
    }

    //获取当前清晰度：0 普清，1 高清，其余为 2
    public int getVideoResolutionState() {
        // Applies the same conditions as getVideoUrl and reports which branch it would take: 0 for
        // "middle", 1 for "middle2", and 2 for the default stream, including when bitrate is empty
        // or "[]", lacks "middle", or the setting is neither 0 nor 1.
        if (hasBitRate()) {
            JSONObject jsonObject = JSON.parseObject(getBitrate());
            if (jsonObject.containsKey("middle") && !TextUtils.isEmpty(jsonObject.getString("middle"))) {
                if (Config.getInstance(SoraApplication.getInstance()).getVideoResolutionState() == 0) {
                    //普清
                    return 0;
                } else if (Config.getInstance(SoraApplication.getInstance()).getVideoResolutionState() == 1) {
                    //高清
                    return 1;
                }
            }
        }
        return 2;
    }

    /**
     * 获取付费时间段，格式|start|end|price|ticket_id|payment_mode|show_start|show_end|
     * RoomBean 解析付费时段
     */
    public long[] getTicketTimeArea() {
        // Slot order follows the format above: 0 start, 1 end, 2 price, 3 ticket_id, 4
        // payment_mode, 5 show_start, 6 show_end.
        long[] ticketTimeAreas = new long[7];
        // Returns null, not an empty array, when there is no paid period, so callers must
        // null-check the result.
        if (TextUtils.isEmpty(getEticket())) {
            MasterLog.c("Ticket", "RoomBean 无付费时段");
            return null;
        }

        JSONObject jsonObject = JSON.parseObject(getEticket());
        // Only start and end are checked for emptiness; the other five keys go straight to
        // Long.parseLong, which throws NumberFormatException if any is missing (getString then
        // returns null) or is not an integer.
        if (TextUtils.isEmpty(jsonObject.getString("start")) || TextUtils.isEmpty(jsonObject.getString("end"))) {
            MasterLog.c("Ticket", "解析RoomBean付费时段异常");
            return null;
        } else {
            ticketTimeAreas[0] = Long.parseLong(jsonObject.getString("start"));
            ticketTimeAreas[1] = Long.parseLong(jsonObject.getString("end"));
            ticketTimeAreas[2] = Long.parseLong(jsonObject.getString("price"));
            ticketTimeAreas[3] = Long.parseLong(jsonObject.getString("ticket_id"));
            ticketTimeAreas[4] = Long.parseLong(jsonObject.getString("payment_mode"));
            ticketTimeAreas[5] = Long.parseLong(jsonObject.getString("show_start"));
            ticketTimeAreas[6] = Long.parseLong(jsonObject.getString("show_end"));
        }
        // Example:
        // {"start":"100","end":"200","price":"6","ticket_id":"9","payment_mode":"1","show_start":"90","show_end":"210"}
        // yields [100, 200, 6, 9, 1, 90, 210].
        return ticketTimeAreas;
    }
}
