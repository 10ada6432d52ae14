package tv.douyu.model.bean;

import java.io.Serializable;

public class VideoDetailsBean implements Serializable {

    private String videoTitle;
    private String nickName;
    private String videoCover;
    private String videoDuration;
    private String pointId;
    private String hashId;
    private String viewNum;
    private String cate2Name;
    private String contents;
    private String updateTime;
    private int followNum;
    private String isLiving;
    private String ownerAvatar;
    private String cid2;
    private String authorUid;
    private String roomId;
    private String isAuchor;
    private String isLiveVertical;
    private String liveVerticalSrc;
    private String uid;

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getNickName() {
        return nickName;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getPointId() {
        return pointId;
    }

    public String getHashId() {
        return hashId;
    }

    public String getViewNum() {
        return viewNum;
    }

    public String getCate2Name() {
        return cate2Name;
    }

    public String getContents() {
        return contents;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getFollowNum() {
        return followNum;
    }

    public String getIsLiving() {
        return isLiving;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public String getCid2() {
        return cid2;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getIsAuchor() {
        return isAuchor;
    }

    public String getIsLiveVertical() {
        return isLiveVertical;
    }

    public String getLiveVerticalSrc() {
        return liveVerticalSrc;
    }

    public String getUid() {
        return uid;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
