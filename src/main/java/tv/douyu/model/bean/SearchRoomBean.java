package tv.douyu.model.bean;

import java.io.Serializable;

public class SearchRoomBean implements Serializable {

    private String roomName;
    private String jumpUrl;
    private String roomSrc;
    private String roomId;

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
}
