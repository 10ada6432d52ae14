/*
 * Holds one rank entry behind snake_case and camelCase accessors, with no logic. Only gx is
 * numeric: it is a long, so it can be compared or summed directly and defaults to 0 when unset.
 * Every other value, is_live and sort included, stays text and must be compared as strings or
 * parsed.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * An entry of the anchor or user rank: who, where (room), the contribution gx and the live state.
 */
public class MainRankBean implements Serializable {

    private String avatar;
    /**
     * Kept as text, so a live check compares strings, and an absent value reads as null.
     */
    private String is_live;
    private String name;
    /**
     * Text, so ordering entries by it numerically needs a parse; compared as strings, "10" sorts
     * before "9".
     */
    private String sort;
    private String statu;
    private String levelIcon;
    /**
     * A long holds totals beyond the int limit of 2147483647; for example, 3000000000 fits here
     * but would overflow an int.
     */
    private long gx;
    private String room_id;
    private String vertical_src;
    private String mobile;
    private String uid;
    private String level;

    public String getAvatar() {
        return avatar;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }

    public String getStatu() {
        return statu;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public long getGx() {
        return gx;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUid() {
        return uid;
    }

    public String getLevel() {
        return level;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public void setGx(long gx) {
        this.gx = gx;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
