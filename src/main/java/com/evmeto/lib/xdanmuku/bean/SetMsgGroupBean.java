/*
 * Holds a Response tagged MSGGROUP with a single string field, rid, starting as the empty string.
 * The map constructor forwards the map to Response, sets the type tag, then calls
 * MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class SetMsgGroupBean extends Response implements Serializable {
    private String rid = "";

    public SetMsgGroupBean() {
        mType = Type.MSGGROUP;
    }

    public SetMsgGroupBean(HashMap<String, String> map) {
        super(map);
        mType = Type.MSGGROUP;
        MessagePack.unpack(this, map);
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    @Override
    public String toString() {
        return "SetMsgGroupBean{" +
                "rid=" + rid +
                '}';
    }
}
