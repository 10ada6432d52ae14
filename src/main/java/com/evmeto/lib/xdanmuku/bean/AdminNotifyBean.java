/*
 * A message bean of type ADMINNOTIFY with two string fields, built empty or from a map passed to
 * the Response constructor and then MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class AdminNotifyBean extends Response implements Serializable {
    /**
     * Unlike uid, rg has no default, so getRg returns null until it is set.
     */
    private String rg;
    private String uid = "";

    public AdminNotifyBean() {
        mType = Type.ADMINNOTIFY;
    }

    public AdminNotifyBean(HashMap<String, String> map) {
        super(map);
        // Assigned after super(map), so the superclass constructor cannot leave a different type
        // behind.
        mType = Type.ADMINNOTIFY;
        MessagePack.unpack(this, map);
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "AdminNotifyBean{" +
                "rg=" + rg +
                ", uid=" + uid +
                '}';
    }
}
