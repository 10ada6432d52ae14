package tv.douyu.model.bean;

import java.io.Serializable;

public class SearchAuthorBean implements Serializable {

    private String roomName;
    private String jumpUrl;
    private String roomSrc;

    public String getRoomName() {
        return roomName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getRoomSrc() {
        return roomSrc;
    }
}
