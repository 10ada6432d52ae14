package tv.douyu.model.bean;

import java.io.Serializable;

public class SoaringBean implements Serializable {

    private String hashId;
    private String updateTime;
    private String videoDuration;
    private String videoTitle;
    private String isReplay;
    private String videoContent;
    private String videoPic;
    private String playNum;
    private String nickName;
    private String upId;

    public String getHashId() {
        return hashId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getIsReplay() {
        return isReplay;
    }

    public String getVideoContent() {
        return videoContent;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public String getPlayNum() {
        return playNum;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUpId() {
        return upId;
    }
}
