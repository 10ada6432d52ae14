/*
 * Serializable holder for the form data of one video upload. It keeps the title, description, two
 * category ids, orientation, a short-video flag, the cover file, and the ids that tie the upload
 * to a replay. ReplayVideoInfoActivity fills one instance step by step and hands it to the upload
 * API, and TranscodingBean carries one through an intent. Strings default to empty and ints to -1,
 * and the replay screen's category check reads -1 as not chosen.
 */
package com.dy.video;

import java.io.File;
import java.io.Serializable;

public class UpLoadVideoInfoBean implements Serializable {

    private String uplaod_token = "";
    private String video_title = "";
    /**
     * -1 means no category. ReplayVideoInfoActivity refuses to submit while both cid1 and cid2 are
     * negative.
     */
    private int cid1 = -1;
    private int cid2 = -1;
    private String cid2Name = "";
    private String content = "";
    /**
     * Starts at -1. The replay screen overwrites it with 1 for a vertical stream and 0 otherwise.
     */
    private int isVertical = -1;
    private String url = "";
    /**
     * java.io.File is Serializable, so the bean stays serializable with a cover set. Only the path
     * travels with it, not the image bytes.
     */
    private File coverFile = null;
    private int isShort = -1;
    private String awakenid="";
    private String showId="";

    public int getIsShort() {
        return isShort;
    }

    public void setIsShort(int isShort) {
        this.isShort = isShort;
    }

    public String getUplaod_token() {
        return uplaod_token;
    }

    public void setUplaod_token(String uplaod_token) {
        this.uplaod_token = uplaod_token;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public int getCid1() {
        return cid1;
    }

    public void setCid1(int cid1) {
        this.cid1 = cid1;
    }

    public int getCid2() {
        return cid2;
    }

    public void setCid2(int cid2) {
        this.cid2 = cid2;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(int isVertical) {
        this.isVertical = isVertical;
    }

    public String getCid2Name() {
        return cid2Name;
    }

    public void setCid2Name(String cid2Name) {
        this.cid2Name = cid2Name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCoverFile(File coverFile) {
        this.coverFile = coverFile;
    }

    @Override
    public String toString() {
        // The output leaves out cid2Name, awakenid and showId.
        return "UpLoadVideoInfoBean{" +
                "\nuplaod_token='" + uplaod_token + '\'' +
                ",\n video_title='" + video_title + '\'' +
                ", cid1=" + cid1 +
                ", cid2=" + cid2 +
                ", content='" + content + '\'' +
                ", isVertical=" + isVertical +
                ", url='" + url + '\'' +
                ", coverFile=" + coverFile +
                ",is_short = " + isShort +
                '}';
    }

    public File getCoverFile() {
        return coverFile;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getAwakenid() {
        return awakenid;
    }

    public void setAwakenid(String awakenid) {
        this.awakenid = awakenid;
    }
}
