package tv.douyu.model.bean;

import java.io.Serializable;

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
}
