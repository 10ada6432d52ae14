/*
 * Holds a Response tagged NTMET with the same two string fields as MuteInfoBean, met and mtype,
 * under a different type tag. Both start empty; the map constructor calls Response, sets the tag,
 * then calls MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class NtmetBean extends Response implements Serializable {
    private String met = "";
    private String mtype = "";

    public NtmetBean() {
        mType = Type.NTMET;
    }

    public NtmetBean(HashMap<String, String> map) {
        super(map);
        mType = Type.NTMET;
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
        return "NtmetBean{" +
                "met=" + met +
                ", mtype=" + mtype +
                '}';
    }
}
