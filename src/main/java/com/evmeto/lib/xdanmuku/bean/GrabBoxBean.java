/*
 * Holds snk, dnk and sl strings for a message typed Type.GRABBOX. It is built either empty or from
 * a map, via Response's constructor, a fixed type assignment and then MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GrabBoxBean extends Response implements Serializable {
    /**
     * All three start as "", so a bean made with the no-argument constructor prints snk=, dnk=,
     * sl= in toString.
     */
    private String snk = "";
    private String dnk = "";
    private String sl = "";

    public GrabBoxBean() {
        mType = Type.GRABBOX;
    }

    public GrabBoxBean(HashMap<String, String> map) {
        super(map);
        mType = Type.GRABBOX;
        MessagePack.unpack(this, map);
    }

    public String getSnk() {
        return snk;
    }

    public void setSnk(String snk) {
        this.snk = snk;
    }

    public String getDnk() {
        return dnk;
    }

    public void setDnk(String dnk) {
        this.dnk = dnk;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    @Override
    public String toString() {
        return "GrabBoxBean{" +
                "snk=" + snk +
                ", dnk=" + dnk +
                ", sl=" + sl +
                '}';
    }
}
