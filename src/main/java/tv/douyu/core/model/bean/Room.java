/*
 * Holds one live room's values as plain fields, each with its own getter and setter. Nothing is
 * checked or derived, so an unset text stays null and an unset number stays 0. Being Serializable,
 * a Room can travel whole through Java serialization, for example in an Intent extra, and so can
 * the lists of them that HotCate holds. Distance, fans and the other values besides online and
 * isVertical are kept as text exactly as given.
 */
package tv.douyu.core.model.bean;

import java.io.Serializable;

/**
 * A live room as the new list pages show it.
 */
public class Room implements Serializable {

    private String nickname;
    /**
     * The one count held as a number, so it can be compared or formatted without parsing.
     */
    private int online;
    private String anchor_city;
    private String vertical_src;
    private String show_type;
    private String distance;
    private String room_name;
    private String room_src;
    /**
     * An int, not a boolean; whatever value is set is stored as given.
     */
    private int isVertical;
    private String room_id;
    /**
     * Text, not a number; any formatting for display is left to the reader of this value.
     */
    private String fans;
    private String cate_id;
    private String game_name;
    private String ranktype;
    private String jumpUrl;

    public String getNickname() {
        return nickname;
    }

    public int getOnline() {
        return online;
    }

    public String getAnchor_city() {
        return anchor_city;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getDistance() {
        return distance;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_src() {
        return room_src;
    }

    public int getIsVertical() {
        return isVertical;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getFans() {
        return fans;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getRanktype() {
        return ranktype;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setAnchor_city(String anchor_city) {
        this.anchor_city = anchor_city;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public void setRoom_src(String room_src) {
        this.room_src = room_src;
    }

    public void setIsVertical(int isVertical) {
        this.isVertical = isVertical;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
