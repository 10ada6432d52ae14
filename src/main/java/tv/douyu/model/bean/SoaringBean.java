/*
 * Carries one soaring-list video exactly as parsed: ten string fields with paired getters and
 * setters and no logic. The identifiers (hashId, upId), the display text, the replay marker and
 * the counts are all strings, so any numeric use or boolean test belongs to the caller.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A video of the soaring (rising) list.
 */
public class SoaringBean implements Serializable {

    private String hashId;
    /**
     * Stored raw; this class assumes no date format.
     */
    private String updateTime;
    /**
     * Duration text in the form the response uses; no unit is enforced.
     */
    private String videoDuration;
    private String videoTitle;
    /**
     * A string, so a replay is detected by a text comparison in the caller.
     */
    private String isReplay;
    private String videoContent;
    private String videoPic;
    /**
     * Play count as text; a parse for formatting fails on null or non-numeric values.
     */
    private String playNum;
    private String nickName;
    private String upId;

    public String getHashId() {
        return hashId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getIsReplay() {
        return isReplay;
    }

    public String getVideoContent() {
        return videoContent;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public String getPlayNum() {
        return playNum;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUpId() {
        return upId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setIsReplay(String isReplay) {
        this.isReplay = isReplay;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }
}
