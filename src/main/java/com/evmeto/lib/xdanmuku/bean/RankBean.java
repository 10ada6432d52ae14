/*
 * Holds one ranking entry as seventeen string fields with getters and setters. Unlike the other
 * beans here it neither extends Response nor takes a map, so it has no type tag and is filled only
 * through its setters; RankListBean keeps lists of these. Its fields are all Strings and it is
 * Serializable, so Java serialization can write an instance whole.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

public class RankBean implements Serializable {
    /**
     * All fields start as the empty string, so a new entry reads and prints as empty text rather
     * than null. A setter given null stores null.
     */
    private String uid = "";
    private String nickname = "";
    private String name = "";
    private String avatar = "";
    private String icon = "";
    private String level = "";
    private String medal = "";
    private String medalLevel = "";
    private String rankChange = "";
    private String rankId = "";
    private String rg = "";
    private String pg = "";
    private String score = "";
    private String contribution = "";
    private String group = "";
    private String clientType = "";
    private String gx = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * setNickname is the only writer of nickname; both getNickname and getNickName read what it
     * stores.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public String getMedalLevel() {
        return medalLevel;
    }

    public void setMedalLevel(String medalLevel) {
        this.medalLevel = medalLevel;
    }

    public String getRankChange() {
        return rankChange;
    }

    public void setRankChange(String rankChange) {
        this.rankChange = rankChange;
    }

    public String getRankId() {
        return rankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContribution() {
        return contribution;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getGx() {
        return gx;
    }

    public void setGx(String gx) {
        this.gx = gx;
    }

    /**
     * Returns the same nickname field as getNickname; the two getters differ only in
     * capitalisation. There is no matching setNickName, so writes go through setNickname.
     */
    public String getNickName() {
        return nickname;
    }

    @Override
    public String toString() {
        // Lists all seventeen fields in declaration order. RankListBean's toString prints its
        // lists through ArrayList.toString, so each entry there appears in this form.
        return "RankBean{" +
                "uid=" + uid +
                ", nickname=" + nickname +
                ", name=" + name +
                ", avatar=" + avatar +
                ", icon=" + icon +
                ", level=" + level +
                ", medal=" + medal +
                ", medalLevel=" + medalLevel +
                ", rankChange=" + rankChange +
                ", rankId=" + rankId +
                ", rg=" + rg +
                ", pg=" + pg +
                ", score=" + score +
                ", contribution=" + contribution +
                ", group=" + group +
                ", clientType=" + clientType +
                ", gx=" + gx +
                '}';
    }
}
