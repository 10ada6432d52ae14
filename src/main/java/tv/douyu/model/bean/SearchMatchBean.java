package tv.douyu.model.bean;

import java.io.Serializable;

public class SearchMatchBean implements Serializable {

    private String roomName;
    private String jumpUrl;
    private String roomSrc;
    private String roomId;
    private String nickname;
    private String popularity;
    private String cateName;
    private int isVertical;
    private int isLive;

    public String getRoomName() {
        return roomName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPopularity() {
        return popularity;
    }

    public String getCateName() {
        return cateName;
    }

    public int getIsVertical() {
        return isVertical;
    }

    public int getIsLive() {
        return isLive;
    }
}
