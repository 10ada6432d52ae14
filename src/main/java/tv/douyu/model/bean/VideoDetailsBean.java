/*
 * Gathers what the video player shows about one video and its author, along with room details and
 * a list of danmu servers, as properties with a getter and a setter each. Every value but
 * followNum is text, so whoever reads counts, flags and times parses or compares them as strings.
 * The bean is Serializable, so the whole set can be handed on as one object.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A video and its author as the video player shows them, and the danmu servers of the video's
 * room.
 */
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
    /**
     * The one numeric field is a long, so it reads 0 when never set, and a missing count can't be
     * told apart from zero.
     */
    private long followNum;
    /**
     * isLiving, isAuchor and isLiveVertical are flags kept as text; calling equals on a constant
     * string with an unset flag gives false.
     */
    private String isLiving;
    private String ownerAvatar;
    private String cid2;
    /**
     * Both authorUid and uid are held, and nothing here ties one to the other, so callers pick the
     * one they need.
     */
    private String authorUid;
    private String roomId;
    private String isAuchor;
    private String isLiveVertical;
    private String liveVerticalSrc;
    private String uid;
    /**
     * DanmuServerInfo entries; the list is null until setServers runs, so callers check it before
     * iterating.
     */
    private List<DanmuServerInfo> servers;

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

    public long getFollowNum() {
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

    public List<DanmuServerInfo> getServers() {
        return servers;
    }

    /**
     * The setters follow a different order from the fields and getters; order has no effect on
     * binding, which goes by name.
     */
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

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setIsLiving(String isLiving) {
        this.isLiving = isLiving;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setIsAuchor(String isAuchor) {
        this.isAuchor = isAuchor;
    }

    public void setIsLiveVertical(String isLiveVertical) {
        this.isLiveVertical = isLiveVertical;
    }

    public void setLiveVerticalSrc(String liveVerticalSrc) {
        this.liveVerticalSrc = liveVerticalSrc;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setServers(List<DanmuServerInfo> servers) {
        this.servers = servers;
    }
}
