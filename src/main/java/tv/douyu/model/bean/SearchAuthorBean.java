/*
 * Carries one search hit as three strings with getters and setters. Unlike SearchRoomBean it has
 * no routing method, so opening the hit is left to the caller.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * An anchor found by the search, with the room it opens.
 */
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

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }
}
