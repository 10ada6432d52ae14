/*
 * Holds snk, dnk, cnt and pnm strings for a message typed Type.GRABBOXDANMU. The map constructor
 * runs Response's constructor, sets the type, then passes itself and the map to
 * MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GrabBoxDanmuBean extends Response implements Serializable {
    /**
     * snk and dnk reuse the names in GrabBoxBean, but the two classes are separate and share no
     * code beyond Response.
     */
    private String snk = "";
    private String dnk = "";
    private String cnt = "";
    private String pnm = "";

    public GrabBoxDanmuBean() {
        mType = Type.GRABBOXDANMU;
    }

    public GrabBoxDanmuBean(HashMap<String, String> map) {
        super(map);
        // Set after super(map), so the fixed type is the one the bean reports.
        mType = Type.GRABBOXDANMU;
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

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getPnm() {
        return pnm;
    }

    public void setPnm(String pnm) {
        this.pnm = pnm;
    }

    @Override
    public String toString() {
        return "GrabBoxDanmuBean{" +
                "snk=" + snk +
                ", dnk=" + dnk +
                ", cnt=" + cnt +
                ", pnm=" + pnm +
                '}';
    }
}
