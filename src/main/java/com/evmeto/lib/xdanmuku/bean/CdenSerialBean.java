/*
 * Holds a single eid string taken from a message map. The map constructor passes the map to
 * Response, fixes mType to Type.CDENSERIAL, then hands itself and the map to MessagePack.unpack.
 * The no-argument constructor sets only the type, so eid stays empty.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class CdenSerialBean extends Response implements Serializable {
    private String eid = "";

    public CdenSerialBean() {
        mType = Type.CDENSERIAL;
    }

    public CdenSerialBean(HashMap<String, String> map) {
        super(map);
        mType = Type.CDENSERIAL;
        MessagePack.unpack(this, map);
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    @Override
    public String toString() {
        return "CdenSerialBean{" +
                "eid=" + eid +
                '}';
    }
}
