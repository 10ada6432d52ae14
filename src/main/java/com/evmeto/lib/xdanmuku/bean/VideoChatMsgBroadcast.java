package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the uid, ctt, col and tl values of a VCHATMSG message, built by the client and handed to
 * onVideoChatMsgBroadcast. All four stay as text exactly as received; nothing here converts col or
 * tl to numbers.
 */
public class VideoChatMsgBroadcast extends Response implements Serializable {
    /**
     * Each field defaults to "", so getters never return null unless a setter stores one.
     */
    private String uid = "";
    private String ctt = "";
    private String col = "";
    private String tl = "";

    public VideoChatMsgBroadcast() {
        mType = Type.VCHATMSG;
    }

    public VideoChatMsgBroadcast(HashMap<String, String> map) {
        super(map);
        mType = Type.VCHATMSG;
        // Placed after the field initializers, which Java runs once super(map) returns; the values
        // unpack writes are therefore the ones kept.
        MessagePack.unpack(this, map);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCtt() {
        return ctt;
    }

    public void setCtt(String ctt) {
        this.ctt = ctt;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getTl() {
        return tl;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    @Override
    public String toString() {
        return "VideoChatMsgBroadcast{" +
                "uid=" + uid +
                ", ctt=" + ctt +
                ", col=" + col +
                ", tl=" + tl +
                '}';
    }
}
