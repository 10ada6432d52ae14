/*
 * Holds one live room's listing data, which fastjson maps from JSON keys such as room_id and
 * room_name, and can open the screen for that room. startPlayActivity checks the network first. It
 * then picks the share activity page, the vertical mobile player or the standard player from
 * jumpUrl and isVertical. equals and hashCode both use the room id only, so two beans for the same
 * room count as one entry in sets and map keys.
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

public class LiveBean implements Serializable {
    @JSONField(name = "cate_id")
    private String cate_id;//游戏分类id
    @JSONField(name = "game_name")
    private String gameName;//游戏分类名称
    /**
     * The room id drives navigation and equality, so equals and hashCode need it to be non-null.
     */
    @JSONField(name = "room_id")
    private String id = null;
    @JSONField(name = "room_name")
    private String name = null;
    @JSONField(name = "nickname")
    private String nick = null;
    @JSONField(name = "online")
    private String online = null;

    @JSONField(name = "anchor_city")
    private String anchor_city;

    //所有关注
    @JSONField(name = "fans")
    private String fans = null;

    @JSONField(name = "distance")
    private String distance = null;

    //房间标题图
    @JSONField(name = "room_src")
    private String src = null;

    //竖屏房间标题图
    @JSONField(name = "vertical_src")
    private String vertical_src;

    //1为竖屏标志
    @JSONField(name = "isVertical")
    private String isVertical;

    /*非空时以shareRoomInfo打开分享活动页，为空时进入播放页*/
    @JSONField(name = "jumpUrl")
    private String jumpUrl;

    @JSONField(name = "ranktype")
    private String ranktype;

    @JSONField(name = "show_type")
    private String show_type;

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    @JSONField(name = "recomType")
    private String recomType;

    public String getRanktype() {
        return ranktype;
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setVertical_src(String vertical_src) {
        // vertical_src, gameName, id, fans, src, name, nick and online pass through TextUtil.format.
        // The other setters store raw values.
        this.vertical_src = TextUtil.format(vertical_src);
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

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = TextUtil.format(gameName);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = TextUtil.format(id);
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = TextUtil.format(fans);
    }

    public String getSrc() {
        return src;
    }

    /**
     * Prints every field except jumpUrl and recomType.
     */
    @Override
    public String toString() {
        return "LiveBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", nick='" + nick + '\'' +
                ", online='" + online + '\'' +
                ", fans='" + fans + '\'' +
                ", src='" + src + '\'' +
                ", vertical_src='" + vertical_src + '\'' +
                ", cate_id='" + cate_id + '\'' +
                ", gameName='" + gameName + '\'' +
                ", ranktype='" + ranktype + '\'' +
                ", isVertical='" + isVertical + '\'' +
                ", anchor_city='" + anchor_city + '\'' +
                ", distance='" + distance + '\'' +
                ", show_type='" + show_type + '\'' +
                '}';
    }

    public void setSrc(String src) {
        this.src = TextUtil.format(src);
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

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = TextUtil.format(online);
    }

    public String getAnchor_city() {
        return anchor_city;
    }

    public void setAnchor_city(String anchor_city) {
        this.anchor_city = anchor_city;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    /**
     * Does nothing but show a toast when there is no network. Otherwise it starts exactly one of
     * three activities from the given Activity.
     */
    public void startPlayActivity(Activity context) {

        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
            return;
        }

        Bundle args = new Bundle();
        if (TextUtils.isEmpty(jumpUrl)) {
            // roomId is put into the bundle only on this branch; the share branch sends
            // shareRoomInfo instead.
            args.putString("roomId", id);
            // The string literal is the receiver, so a null isVertical safely falls through to the
            // standard player. Only the exact value "1" selects the vertical player.
            if ("1".equals(isVertical)) {
                // This path passes the id and vertical_src directly, and the bundle built above
                // goes unused.
                MobilePlayerActivity.start(context, this.id, this.vertical_src);
            } else {
                SwitchUtil.startActivity(context, PlayerActivity.class, args);
            }
        } else {
            // The share page receives a ShareRoomInfo built from this bean rather than the bare
            // room id.
            args.putSerializable("shareRoomInfo", ShareRoomInfo.getShareRoomInfo(this));
            SwitchUtil.startActivity(context, ShareActivityActivity.class, args);
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // LiveBean.
        if (o == null || getClass() != o.getClass()) return false;

        LiveBean liveBean = (LiveBean) o;

        // Throws NullPointerException when this bean's id is null; the other bean's id may be
        // null, which just yields false.
        return id.equals(liveBean.id);

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the id alone, and throws NullPointerException when the id is
        // null.
        return id.hashCode();
    }
}
