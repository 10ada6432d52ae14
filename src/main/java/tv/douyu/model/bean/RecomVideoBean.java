/*
 * Holds one recommended video as parsed, all fields strings, with paired getters and setters. The
 * display fields sit beside vid and cid2. ranktype, recomType and rpos are stored and returned
 * unchanged.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A video recommended beside a video.
 */
public class RecomVideoBean implements Serializable {

    private String thumbnail;
    /**
     * A string, not a boolean, so any test of it is a text comparison made by the caller.
     */
    private String isReplay;
    private String title;
    private String nickName;
    /**
     * View count as received; using it as a number requires a parse, which fails on null or
     * non-numeric text.
     */
    private String viewNum;
    /**
     * Duration kept in whatever text form the response uses; no unit or format is enforced here.
     */
    private String videoDuration;
    /**
     * Stored raw; this class assumes no date format.
     */
    private String updateTime;
    /**
     * Identifies the video to open; nothing here checks that it is set.
     */
    private String vid;
    private String cid2;
    private String ranktype;
    private String recomType;
    private String rpos;

    public String getThumbnail() {
        return thumbnail;
    }

    public String getIsReplay() {
        return isReplay;
    }

    public String getTitle() {
        return title;
    }

    public String getNickName() {
        return nickName;
    }

    public String getViewNum() {
        return viewNum;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVid() {
        return vid;
    }

    public String getCid2() {
        return cid2;
    }

    public String getRanktype() {
        return ranktype;
    }

    public String getRecomType() {
        return recomType;
    }

    public String getRpos() {
        return rpos;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setIsReplay(String isReplay) {
        this.isReplay = isReplay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }
}
