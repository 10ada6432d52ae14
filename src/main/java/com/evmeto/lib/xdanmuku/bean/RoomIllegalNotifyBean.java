/*
 * Holds a Response tagged ILLEGAL with four string fields, ii, content, timestamp and now, each
 * starting as the empty string. The map constructor forwards the map to Response, sets the type
 * tag, then calls MessagePack.unpack. The other members are plain accessors and a toString that
 * prints all four.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RoomIllegalNotifyBean extends Response implements Serializable {
    private String ii = "";
    private String content = "";
    /**
     * timestamp and now are Strings, not numbers. Any arithmetic on them needs parsing first, and
     * the empty default makes Long.parseLong throw NumberFormatException.
     */
    private String timestamp = "";
    private String now = "";

    public RoomIllegalNotifyBean() {
        mType = Type.ILLEGAL;
    }

    public RoomIllegalNotifyBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ILLEGAL;
        MessagePack.unpack(this, map);
    }

    public String getIi() {
        return ii;
    }

    public void setIi(String ii) {
        this.ii = ii;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    @Override
    public String toString() {
        return "RoomIllegalNotifyBean{" +
                "ii=" + ii +
                ", content=" + content +
                ", timestamp=" + timestamp +
                ", now=" + now +
                '}';
    }
}
