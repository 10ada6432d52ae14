/*
 * Carries the user data a card shows: uid, nickname, level, medal level, avatar, permission and
 * group values, the tapped danmu id, a ct value, a blacklist flag and the source the data came
 * from. Every string field starts as an empty string, so its getter returns "" rather than null
 * until set, and both booleans start false. The source is recorded twice: as a FROM_ code in
 * fromWhere and as the separate isFromRankView flag.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * 弹幕点击时底部pop显示的用户信息数据模型
 */

public class DanmuCardModelBean implements Serializable {
    public final static int FROM_MSG_DANMU = 1;//弹幕过来的信息
    public final static int FROM_GIFT_DANMU = 2;//礼物弹幕过来的信息
    public final static int FROM_WELCOME_DANMU = 3;//Welcome 弹幕过来信息
    public final static int FROM_RANK_VIEW = 4;//贡献榜过来的信息
    /**
     * A fifth source code for fromWhere, alongside the four above.
     */
    public final static int FROM_VIP_VIEW = 5;
    private String uid = "";
    private String nickName = "";
    private String level = "";
    private String medalLevel = "";//勋章等级
    private String ic = "";//头像
    private String rg = "";//权限
    private String pg = "";//项目组
    private String danmuId = "";//弹幕id
    private String ct = "";
    private boolean isInFilterList = false;//是否在弹幕黑名单内
    /**
     * Defaults to 0, which matches none of the FROM_ codes, so a source that was never set can be
     * told apart.
     */
    private int fromWhere;//从哪个地方传过来的信息，用于分辨

    /**
     * Kept apart from fromWhere: setting fromWhere to FROM_RANK_VIEW does not set this flag, and
     * setting this flag does not change fromWhere.
     */
    private boolean isFromRankView = false;

    /**
     * Lists every field, with strings in quotes, for logging.
     */
    @Override
    public String toString() {
        return "DanmuCardModelBean{" +
                "uid='" + uid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", level='" + level + '\'' +
                ", medalLevel='" + medalLevel + '\'' +
                ", ic='" + ic + '\'' +
                ", rg='" + rg + '\'' +
                ", pg='" + pg + '\'' +
                ", danmuId='" + danmuId + '\'' +
                ", ct='" + ct + '\'' +
                ", isInFilterList=" + isInFilterList +
                ", fromWhere=" + fromWhere +
                ", isFromRankView=" + isFromRankView +
                '}';
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isInFilterList() {
        return isInFilterList;
    }

    /**
     * Only flips the local flag; this bean changes no blacklist itself.
     */
    public void setInFilterList(boolean inFilterList) {
        isInFilterList = inFilterList;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMedalLevel() {
        return medalLevel;
    }

    public void setMedalLevel(String medalLevel) {
        this.medalLevel = medalLevel;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    /**
     * Stores any int without checking it against the FROM_ codes.
     */
    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getDanmuId() {
        return danmuId;
    }

    public void setDanmuId(String danmuId) {
        this.danmuId = danmuId;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setFromRankView(boolean fromRankView) {
        isFromRankView = fromRankView;
    }

    public boolean isFromRankView() {
        return isFromRankView;
    }
}
