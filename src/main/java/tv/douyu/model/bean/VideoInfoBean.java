package tv.douyu.model.bean;

import java.io.Serializable;

public class VideoInfoBean implements Serializable {

    private String title;
    private String durationStr;
    private String author;
    private String playTimesStr;
    private String cover_src;
    private String updateTimeStr;
    private String is_replay;
    private String hash_id;
    private String cid2;
    private String videoSource;
    private String rankType;
    private String recomType;
    private String rpos;

    public String getTitle() {
        return title;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public String getAuthor() {
        return author;
    }

    public String getPlayTimesStr() {
        return playTimesStr;
    }

    public String getCover_src() {
        return cover_src;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public String getIs_replay() {
        return is_replay;
    }

    public String getHash_id() {
        return hash_id;
    }

    public String getCid2() {
        return cid2;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public String getRankType() {
        return rankType;
    }

    public String getRecomType() {
        return recomType;
    }

    public String getRpos() {
        return rpos;
    }
}
