/*
 * Holds an eid and etp pair as strings and serves as the element type of the el lists in
 * ChatMsgBean and DanmukuBean. It extends nothing and has no map constructor of its own.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

public class EffectBean implements Serializable {
    private String eid = "";
    private String etp = "";

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getEtp() {
        return etp;
    }

    public void setEtp(String etp) {
        this.etp = etp;
    }

    @Override
    public String toString() {
        return "EffectBean{" +
                "eid=" + eid +
                ", etp=" + etp +
                '}';
    }
}
