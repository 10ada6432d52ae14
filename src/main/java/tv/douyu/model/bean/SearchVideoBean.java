/*
 * Describes one video hit in search results, mapped by fastjson from JSON keys such as vid,
 * video_title and video_url through @JSONField. Counts, ids and category levels are ints, while
 * times, duration and the hash id stay strings as received. Title and nickname pass through
 * TextUtil.format on read rather than on write, so the stored fields keep the raw value.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

/**
 * The int fields (videoId, playNum, videoSize, collected, cid1, cid2, durationLv, pointId) read 0
 * when their JSON key is absent, so a zero cannot be told from a missing value; the String fields
 * read null instead.
 */
public class SearchVideoBean implements Serializable {
    //唯一id
    @JSONField(name = "vid")
    private int videoId;
    //视频发布时间
    @JSONField(name = "utime")
    private String updateTime;
    //视频封面图路径
    @JSONField(name = "video_cover")
    private String videoPic;
    //播放量
    @JSONField(name = "view_num")
    private int playNum;
    //视频标题
    @JSONField(name = "video_title")
    private String title;
    //视频大小Kb
    @JSONField(name = "fsize")
    private int videoSize;
    //昵称
    @JSONField(name = "nickname")
    private String nickName;
    //类型：动漫、游戏
    @JSONField(name = "cate")
    private String cate;
    //视频标签
    @JSONField(name = "tag")
    private String tag;
    //视频收藏数据
    @JSONField(name = "collected")
    private int collected;
    //视频播放地址
    @JSONField(name = "video_url")
    private String videoUrl;

    //二级栏目cate2
    @JSONField(name = "cid2")
    private int cid2;
    //一级栏目cate1
    @JSONField(name = "cid1")
    private int cid1;
    //视频时长等级
    @JSONField(name = "durationLv")
    private int durationLv;
    //时长
    @JSONField(name = "video_duration")
    private String videoDuration;

    //锚点值
    @JSONField(name = "point_id")
    private int pointId;
    //hashcode
    @JSONField(name = "hash_id")
    private String hashId;


    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    /**
     * Formats on every read while setTitle stores the raw string, so the field and this getter can
     * return different text.
     */
    public String getTitle() {
        return TextUtil.format(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Size in kilobytes, per the field comment, taken from key fsize.
     */
    public int getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }


    /**
     * Same read-side formatting as getTitle.
     */
    public String getNickName() {
        return TextUtil.format(nickName);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returned as stored; no joining with a server address or resolution choice happens here,
     * unlike RoomBean.getVideoUrl.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getTag() {
        return tag;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public int getCid2() {
        return cid2;
    }

    public void setCid2(int cid2) {
        this.cid2 = cid2;
    }

    public int getCid1() {
        return cid1;
    }

    public void setCid1(int cid1) {
        this.cid1 = cid1;
    }

    public int getDurationLv() {
        return durationLv;
    }

    public void setDurationLv(int durationLv) {
        this.durationLv = durationLv;
    }

    /**
     * videoDuration stays a string as received; durationLv is a separate int level.
     */
    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }
}
