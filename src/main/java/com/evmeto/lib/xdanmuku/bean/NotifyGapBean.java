/*
 * Holds a Response tagged NOTIFYGAP with three string fields, rt, cg and nl. Each starts as the
 * empty string and is exposed through plain getters and setters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class NotifyGapBean extends Response implements Serializable {
    private String rt = "";
    private String cg = "";
    private String nl = "";

    public NotifyGapBean() {
        mType = Type.NOTIFYGAP;
    }

    public NotifyGapBean(HashMap<String, String> map) {
        super(map);
        mType = Type.NOTIFYGAP;
        // Instance field initializers run right after super(map) returns, so they have already run
        // here, and whatever unpack stores into rt, cg or nl stays in place.
        MessagePack.unpack(this, map);
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getCg() {
        return cg;
    }

    public void setCg(String cg) {
        this.cg = cg;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    @Override
    public String toString() {
        return "NotifyGapBean{" +
                "rt=" + rt +
                ", cg=" + cg +
                ", nl=" + nl +
                '}';
    }
}
