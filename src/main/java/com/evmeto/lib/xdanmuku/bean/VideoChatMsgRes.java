package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the ctt, col, tl, cd and nl values of a VCHATRES message, which the client passes to
 * onVideoChatMsgResult. Like the other beans, it keeps every value as a string and adds no checks,
 * so callers parse cd or nl themselves.
 */
public class VideoChatMsgRes extends Response implements Serializable {
    /**
     * All five fields start as ""; a key missing from the map leaves that default.
     */
    private String ctt = "";
    private String col = "";
    private String tl = "";
    private String cd = "";
    private String nl = "";

    public VideoChatMsgRes() {
        mType = Type.VCHATRES;
    }

    public VideoChatMsgRes(HashMap<String, String> map) {
        super(map);
        mType = Type.VCHATRES;
        // Runs last in the constructor so the "" initializers, applied after super(map), cannot
        // overwrite what it fills in.
        MessagePack.unpack(this, map);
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

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    @Override
    public String toString() {
        return "VideoChatMsgRes{" +
                "ctt=" + ctt +
                ", col=" + col +
                ", tl=" + tl +
                ", cd=" + cd +
                ", nl=" + nl +
                '}';
    }
}
