/*
 * Holds one history entry as six text properties, each with a getter and a setter; the duration,
 * time and id are all strings, so a reader parses time before treating it as seconds.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A video of the viewing history: id, title, author, cover, duration and the viewing time
 * (seconds).
 */
public class VideoHistoryBean implements Serializable {

    private String picUrl;
    private String during;
    private String title;
    /**
     * time is text, so sorting entries by it needs a numeric parse first; plain string order puts
     * "9" after "10".
     */
    private String time;
    private String author;
    private String vid;

    public String getPicUrl() {
        return picUrl;
    }

    public String getDuring() {
        return during;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getAuthor() {
        return author;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setDuring(String during) {
        this.during = during;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
