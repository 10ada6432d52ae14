/*
 * Holds a Response tagged LOGINRES: roomID, pg, roomGroup, npv and now, plus is_illegal,
 * illegal_timestamp and illegal_warning_content. All fields start as the empty string except
 * is_illegal, which starts as "0". The map constructor forwards the map to Response, sets the type
 * tag, then calls MessagePack.unpack. The rest are plain accessors and a toString listing every
 * field.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RoomBean extends Response implements Serializable {
    private String roomID = "";
    private String pg = "";
    private String roomGroup = "";
    /**
     * The only field here with a non-empty default. A bean built with the no-argument constructor,
     * or one where nothing assigns this field, reports "0" rather than "".
     */
    private String is_illegal = "0";
    private String npv = "";
    private String now = "";
    private String illegal_timestamp = "";
    private String illegal_warning_content = "";

    public RoomBean() {
        // The no-argument constructor sets the same LOGINRES tag as the map constructor, so both
        // paths produce the same type.
        mType = Type.LOGINRES;
    }

    public RoomBean(HashMap<String, String> map) {
        super(map);
        mType = Type.LOGINRES;
        MessagePack.unpack(this, map);
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getRoomGroup() {
        return roomGroup;
    }

    public void setRoomGroup(String roomGroup) {
        this.roomGroup = roomGroup;
    }

    public String getIs_illegal() {
        return is_illegal;
    }

    public void setIs_illegal(String is_illegal) {
        this.is_illegal = is_illegal;
    }

    public String getNpv() {
        return npv;
    }

    public void setNpv(String npv) {
        this.npv = npv;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getIllegal_timestamp() {
        return illegal_timestamp;
    }

    public void setIllegal_timestamp(String illegal_timestamp) {
        this.illegal_timestamp = illegal_timestamp;
    }

    public String getIllegal_warning_content() {
        return illegal_warning_content;
    }

    public void setIllegal_warning_content(String illegal_warning_content) {
        this.illegal_warning_content = illegal_warning_content;
    }

    @Override
    public String toString() {
        return "RoomBean{" +
                "roomID=" + roomID +
                ", pg=" + pg +
                ", roomGroup=" + roomGroup +
                ", is_illegal=" + is_illegal +
                ", npv=" + npv +
                ", now=" + now +
                ", illegal_timestamp=" + illegal_timestamp +
                ", illegal_warning_content=" + illegal_warning_content +
                '}';
    }
}
