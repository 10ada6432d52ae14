/*
 * Holds a Response tagged RANKUP as ten string fields, each starting as the empty string. The map
 * constructor passes the map to Response, sets the type tag, then calls MessagePack.unpack with
 * itself and the map. Afterwards the getters and setters read and overwrite single fields, and
 * toString prints all ten in declaration order.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RankUpBean extends Response implements Serializable {
    /**
     * Several names here, such as uid, icon, level, pg and rg, also appear on RankBean and
     * OnlineGiftBean, but these are separate String fields with no link between the classes.
     */
    private String uid = "";
    private String nk = "";
    private String drid = "";
    private String rkt = "";
    private String rn = "";
    private String gt = "";
    private String icon = "";
    private String level = "";
    private String pg = "";
    private String rg = "";

    public RankUpBean() {
        mType = Type.RANKUP;
    }

    public RankUpBean(HashMap<String, String> map) {
        super(map);
        mType = Type.RANKUP;
        // Runs after the field initializers, which execute once super(map) returns, so the
        // empty-string defaults do not overwrite values written by unpack.
        MessagePack.unpack(this, map);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNk() {
        return nk;
    }

    public void setNk(String nk) {
        this.nk = nk;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getRkt() {
        return rkt;
    }

    public void setRkt(String rkt) {
        this.rkt = rkt;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    @Override
    public String toString() {
        return "RankUpBean{" +
                "uid=" + uid +
                ", nk=" + nk +
                ", drid=" + drid +
                ", rkt=" + rkt +
                ", rn=" + rn +
                ", gt=" + gt +
                ", icon=" + icon +
                ", level=" + level +
                ", pg=" + pg +
                ", rg=" + rg +
                '}';
    }
}
