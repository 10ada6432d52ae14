/*
 * Holds one recommended live room exactly as parsed. Every field is a string, counts and status
 * included, and the class neither converts nor checks any of them. The getter names keep each
 * field's mix of camelCase and snake_case.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A live room recommended when a show ends.
 */
public class ShowEndRecoLiveBean implements Serializable {

    /**
     * Text, so vertical checks are string comparisons made by the caller.
     */
    private String isVertical;
    private String roomId;
    private String room_src;
    private String cid2;
    private String rpos;
    private String roomName;
    /**
     * Count as text; parsing it for display can fail on null or non-numeric values.
     */
    private String online_num;
    /**
     * Stored raw; no status values are defined or checked here.
     */
    private String show_status;

    public String getIsVertical() {
        return isVertical;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoom_src() {
        return room_src;
    }

    public String getCid2() {
        return cid2;
    }

    public String getRpos() {
        return rpos;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getOnline_num() {
        return online_num;
    }

    public String getShow_status() {
        return show_status;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoom_src(String room_src) {
        this.room_src = room_src;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setOnline_num(String online_num) {
        this.online_num = online_num;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }
}
