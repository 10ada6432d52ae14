package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A video author: id, name, avatar, views and video count.
 */
public class VideoAuthorItemBean implements Serializable {

    private String authorId;
    private String author;
    private String viewNum;
    private String totalCount;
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
