/*
 * A message bean of type BOXRESULT with three string fields, built empty or from a map passed to
 * the Response constructor and then MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class BoxResultsBean extends Response implements Serializable {
    /**
     * Fields default to "", so getters return non-null values unless null is set through a setter
     * or unpack.
     */
    private String rpid = "";
    private String snk = "";
    private String sl = "";

    public BoxResultsBean() {
        mType = Type.BOXRESULT;
    }

    public BoxResultsBean(HashMap<String, String> map) {
        super(map);
        // Assigned after super(map) and before unpack, so the superclass constructor cannot leave
        // a different type behind.
        mType = Type.BOXRESULT;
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

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    @Override
    public String toString() {
        // Values are printed unquoted in declaration order, and a null field shows as "null".
        return "BoxResultsBean{" +
                "rpid=" + rpid +
                ", snk=" + snk +
                ", sl=" + sl +
                '}';
    }
}
