package tv.douyu.model.bean;

import java.io.Serializable;

public class RecomVideoBean implements Serializable {

    private String thumbnail;
    private String isReplay;
    private String title;
    private String nickName;
    private String viewNum;
    private String videoDuration;
    private String updateTime;
    private String vid;
    private String cid2;
    private String ranktype;
    private String recomType;
    private String rpos;

    public String getThumbnail() {
        return thumbnail;
    }

    public String getIsReplay() {
        return isReplay;
    }

    public String getTitle() {
        return title;
    }

    public String getNickName() {
        return nickName;
    }

    public String getViewNum() {
        return viewNum;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVid() {
        return vid;
    }

    public String getCid2() {
        return cid2;
    }

    public String getRanktype() {
        return ranktype;
    }

    public String getRecomType() {
        return recomType;
    }

    public String getRpos() {
        return rpos;
    }
}
