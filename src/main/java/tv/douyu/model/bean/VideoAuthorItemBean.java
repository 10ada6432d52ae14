/*
 * Binds the server's author keys to differently named fields through JSONField annotations, so the
 * getters show the app's names while parsing keeps the server's; changing an annotation name
 * changes which key is read.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A hot video author (video/Home/getHotAuthors), in the server's names as VideoAuthor reads them: id, name,
 * avatar, video count and subscriber count.
 */
public class VideoAuthorItemBean implements Serializable {

    @JSONField(name = "up_id")
    private String authorId;
    @JSONField(name = "nickname")
    private String author;
    /**
     * submit_num, the video count, is held in viewNum, so getViewNum returns the number of videos,
     * not views.
     */
    @JSONField(name = "submit_num")
    private String viewNum;
    /**
     * follow_num, the subscriber count, is held in totalCount.
     */
    @JSONField(name = "follow_num")
    private String totalCount;
    @JSONField(name = "author_avatar")
    private String avatar;

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthor() {
        return author;
    }

    public String getViewNum() {
        return viewNum;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
