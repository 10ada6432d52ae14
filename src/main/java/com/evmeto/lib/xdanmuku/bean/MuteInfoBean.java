/*
 * Holds a Response tagged MUTEINFO with two string fields, met and mtype, both starting empty. The
 * map constructor passes the map to the Response constructor, then sets the type tag, then calls
 * MessagePack.unpack, so the tag is already set when unpack runs.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class MuteInfoBean extends Response implements Serializable {
    private String met = "";
    private String mtype = "";

    public MuteInfoBean() {
        mType = Type.MUTEINFO;
    }

    public MuteInfoBean(HashMap<String, String> map) {
        super(map);
        mType = Type.MUTEINFO;
        MessagePack.unpack(this, map);
    }

    public String getMet() {
        return met;
    }

    public void setMet(String met) {
        this.met = met;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    @Override
    public String toString() {
        return "MuteInfoBean{" +
                "met=" + met +
                ", mtype=" + mtype +
                '}';
    }
}
