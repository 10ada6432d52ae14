/*
 * Describes one recommended video item that fastjson parses from JSON, with each @JSONField name
 * giving the server key for its field. Most getters return the stored string as is, but getTitle,
 * getContents and getAuthor first pass their field through TextUtil.format. Several fields are
 * public, so code can read their raw, unformatted values directly, while the rest go through
 * accessors. playerPosition is the only field without a @JSONField name.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class TabRecommendVideoItemBean implements Serializable {

    /**
     * Key rpos, kept as text with no check that it is numeric.
     */
    @JSONField(name = "rpos")
    private String rankPos;
    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getRankPos() {
        return rankPos;
    }

    public void setRankPos(String rankPos) {
        this.rankPos = rankPos;
    }

    @JSONField(name = "ranktype")
    private String rankType;

    @JSONField(name = "recomType")
    private String recomType;

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    @JSONField(name = "video_source")
    private String videoSource;

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    @JSONField(name = "author_avatar")
    private String authorAvatar;

    @JSONField(name = "up_id")
    private String authorUid;
    @JSONField(name = "video_status")
    private String videoStatus;
    /**
     * The public fields from here down can be read or assigned without the getters, and doing so
     * skips the formatting that getTitle, getContents and getAuthor apply.
     */
    @JSONField(name = "utime")
    public String updateTime;//数据更新时间
    @JSONField(name = "video_duration")
    public String videoDuration;
    @JSONField(name = "tag_name")
    private String tagName;//标签
    @JSONField(name = "video_title")
    public String title;//标题
    @JSONField(name = "is_replay")
    public String isReplay;//是否回放
    @JSONField(name = "video_content")
    public String contents;//内容
    @JSONField(name = "video_cover")
    public String videoPic;//视频封面
    @JSONField(name = "hash_id")
    public String hasId;//哈希id
    @JSONField(name = "view_num")
    public String viewNum;//观看总数
    @JSONField(name = "nickname")
    public String author;//作者昵称

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    /**
     * String.valueOf turns a null result from TextUtil.format into the text "null", and
     * getContents and getAuthor do the same for their fields.
     */
    public String getTitle() {
        return String.valueOf(TextUtil.format(title));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsReplay() {
        return isReplay;
    }

    public String getContents() {
        return String.valueOf(TextUtil.format(contents));
    }

    public String getVideoPic() {
        return videoPic;
    }

    public String getHasId() {
        return hasId;
    }

    public String getViewNum() {
        return viewNum;
    }

    public String getAuthor() {
        return String.valueOf(TextUtil.format(author));
    }

    /**
     * Starts at 0 for every new item and changes only through setPlayerPosition; unlike the string
     * fields around it, it is a long.
     */
    private long playerPosition=0;

    public long getPlayerPosition() {
        return playerPosition;
    }

    public void setPlayerPosition(long playerPosition) {
        this.playerPosition = playerPosition;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    /**
     * Declared after its accessors, which does not matter because fastjson maps it by the cid2
     * key.
     */
    @JSONField(name = "cid2")
    private String cid2;

    /**
     * Prints the raw title, contents and author fields rather than the formatted getter values. It
     * leaves out rankPos, rankType, recomType, videoSource, authorAvatar, authorUid, videoStatus,
     * tagName, cid2 and playerPosition.
     */
    @Override
    public String toString() {
        return "TabRecommendVideoItemBean{" +
                "updateTime='" + updateTime + '\'' +
                ", videoDuration='" + videoDuration + '\'' +
                ", title='" + title + '\'' +
                ", isReplay='" + isReplay + '\'' +
                ", contents='" + contents + '\'' +
                ", videoPic='" + videoPic + '\'' +
                ", hasId='" + hasId + '\'' +
                ", viewNum='" + viewNum + '\'' +
                ", author='" + author + '\'' +
                '}';
    }
}
