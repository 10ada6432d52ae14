/*
 * Holds the raw end-of-live summary. fastjson fills the fields by the snake_case keys in the
 * JSONField annotations. Every count stays a String exactly as sent, so formatting and the "0"
 * fallback are done by FormatFeedbackBean. Only the replay fields are ints.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Summary of one finished broadcast as the server reports it (raw values); passed to the summary
 * screen in the Intent.
 */
public class LiveFeedbackBean implements Serializable {

    /**
     * Broadcast length in seconds.
     */
    @JSONField(name = "live_time")
    private String liveTime;
    /**
     * The counts below are Strings as sent and are null when the key is missing; nothing here
     * checks that they are numeric.
     */
    @JSONField(name = "max_viewer")
    private String maxViewer;
    @JSONField(name = "new_follower")
    private String newFollower;
    @JSONField(name = "share_times")
    private String shareTimes;
    @JSONField(name = "gift_num")
    private String giftNum;
    @JSONField(name = "new_fish")
    private String newFish;
    @JSONField(name = "new_shark")
    private String newShark;
    /**
     * 1: a replay can be made; 0: it can't (showReplayMsg says why).
     */
    @JSONField(name = "show_create_replay")
    private int showCreateReplay = -1;
    /**
     * Null when the answer has no show_replay_msg key.
     */
    @JSONField(name = "show_replay_msg")
    private String showReplayMsg;
    /**
     * Unlike showCreateReplay this field starts at 0, so a missing key reads the same as 0.
     */
    @JSONField(name = "show_upload_video")
    private int showUploadVideo;

    /**
     * Kept as text. FormatFeedbackBean parses it as a double and truncates it to whole seconds.
     */
    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getMaxViewer() {
        return maxViewer;
    }

    public void setMaxViewer(String maxViewer) {
        this.maxViewer = maxViewer;
    }

    public String getNewFollower() {
        return newFollower;
    }

    public void setNewFollower(String newFollower) {
        this.newFollower = newFollower;
    }

    /**
     * Mapped from the share_times key; FormatFeedbackBean exposes it as the room's shared times.
     */
    public String getShareTimes() {
        return shareTimes;
    }

    public void setShareTimes(String shareTimes) {
        this.shareTimes = shareTimes;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public String getNewFish() {
        return newFish;
    }

    public void setNewFish(String newFish) {
        this.newFish = newFish;
    }

    public String getNewShark() {
        return newShark;
    }

    public void setNewShark(String newShark) {
        this.newShark = newShark;
    }

    /**
     * Returns -1 when the answer had no show_create_replay key, because the field starts at -1.
     * This keeps a missing value apart from 0.
     */
    public int getShowCreateReplay() {
        return showCreateReplay;
    }

    public void setShowCreateReplay(int showCreateReplay) {
        this.showCreateReplay = showCreateReplay;
    }

    public String getShowReplayMsg() {
        return showReplayMsg;
    }

    public void setShowReplayMsg(String showReplayMsg) {
        this.showReplayMsg = showReplayMsg;
    }

    public int getShowUploadVideo() {
        return showUploadVideo;
    }

    public void setShowUploadVideo(int showUploadVideo) {
        this.showUploadVideo = showUploadVideo;
    }

    /**
     * Lists every field, quoting the String ones and leaving the ints bare; a null field prints as
     * null.
     */
    @Override
    public String toString() {
        return "LiveFeedbackBean{" +
                "liveTime='" + liveTime + '\'' +
                ", maxViewer='" + maxViewer + '\'' +
                ", newFollower='" + newFollower + '\'' +
                ", shareTimes='" + shareTimes + '\'' +
                ", giftNum='" + giftNum + '\'' +
                ", newFish='" + newFish + '\'' +
                ", newShark='" + newShark + '\'' +
                ", showCreateReplay=" + showCreateReplay +
                ", showReplayMsg='" + showReplayMsg + '\'' +
                ", showUploadVideo=" + showUploadVideo +
                '}';
    }
}
