/*
 * Holds a Response tagged LIVESTATUS as six string fields, each starting as the empty string. The
 * map constructor hands the map to the Response constructor first, then sets the type tag, and
 * last passes itself and the map to MessagePack.unpack. After that, getters and setters read and
 * replace single fields, and toString prints them all.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LiveStatusBean extends Response implements Serializable {
    /**
     * Every field starts as "" rather than null, so reading a field that was never assigned gives
     * an empty string. A setter can still store null, which toString then prints as null.
     */
    private String code = "";
    private String liveStatus = "";
    private String roomID = "";
    private String rt = "";
    private String rtv = "";
    private String endTime = "";

    public LiveStatusBean() {
        mType = Type.LIVESTATUS;
    }

    public LiveStatusBean(HashMap<String, String> map) {
        super(map);
        mType = Type.LIVESTATUS;
        MessagePack.unpack(this, map);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getRtv() {
        return rtv;
    }

    public void setRtv(String rtv) {
        this.rtv = rtv;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "LiveStatusBean{" +
                "code=" + code +
                ", liveStatus=" + liveStatus +
                ", roomID=" + roomID +
                ", rt=" + rt +
                ", rtv=" + rtv +
                ", endTime=" + endTime +
                '}';
    }
}
