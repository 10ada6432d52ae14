package tv.douyu.model.bean;

import java.io.Serializable;

public class LiveHistoryBean implements Serializable {

    public String cateId;
    public String roomId;

    private String roomName;
    private String jumpUrl;
    private String roomSrc;
    private String nickName;
    private String lastTime;
    private String isVertical;
    private String showStatus;
    private String verticalSrc;

    public String getRoomName() {
        return roomName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }
}
