package tv.douyu.model.bean;

import java.io.Serializable;

public class RecomLiveBean implements Serializable {

    private String roomSrc;
    private String isVertical;
    private String roomName;
    private String nickName;
    private String online;
    private String gameName;
    private String roomId;
    private String cateId;
    private String ranktype;
    private String recomType;
    private String rpos;

    public String getRoomSrc() {
        return roomSrc;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOnline() {
        return online;
    }

    public String getGameName() {
        return gameName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCateId() {
        return cateId;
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
