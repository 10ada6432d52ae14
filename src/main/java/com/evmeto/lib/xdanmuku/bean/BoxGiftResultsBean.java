/*
 * A message bean of type BOXGIFTRESULT with four string fields. It is filled from a map through
 * the Response constructor and MessagePack.unpack, or left at its defaults and set one by one.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class BoxGiftResultsBean extends Response implements Serializable {
    /**
     * Every field starts as "" rather than null, so getters return a string until null is
     * explicitly set.
     */
    private String rpid = "";
    private String snk = "";
    private String cnt = "";
    private String pnm = "";

    public BoxGiftResultsBean() {
        mType = Type.BOXGIFTRESULT;
    }

    public BoxGiftResultsBean(HashMap<String, String> map) {
        super(map);
        // Assigned after super(map), so this class's type stands over anything the superclass
        // constructor set.
        mType = Type.BOXGIFTRESULT;
        MessagePack.unpack(this, map);
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public String getSnk() {
        return snk;
    }

    public void setSnk(String snk) {
        this.snk = snk;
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
        // Values are printed unquoted in declaration order, so an empty field shows as nothing
        // after '='.
        return "BoxGiftResultsBean{" +
                "rpid=" + rpid +
                ", snk=" + snk +
                ", cnt=" + cnt +
                ", pnm=" + pnm +
                '}';
    }
}
