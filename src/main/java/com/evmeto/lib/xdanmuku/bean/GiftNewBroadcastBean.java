/*
 * Holds a gift broadcast message typed Type.GBROADCAST, with fields such as gfid, src_ncnm, hits
 * and gfcnt kept as unparsed strings that default to empty. The map constructor runs Response's
 * constructor on the map, overwrites mType with the fixed type, then hands itself and the map to
 * MessagePack.unpack. The no-argument constructor only sets the type. It shares several field
 * names with GiftBroadcastBean but keeps none of its app-side state such as time or countDown.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GiftNewBroadcastBean extends Response implements Serializable {
    private String gfid = "";
    private String src_ncnm = "";
    /**
     * hits and gfcnt stay strings, so a caller doing arithmetic must parse them and deal with the
     * empty default.
     */
    private String hits = "";
    private String level = "";
    private String uid = "";
    private String pg = "";
    private String rg = "";
    private String ct = "";
    private String ic = "";
    private String cm = "";
    private String dw = "";
    private String gfcnt = "";

    public GiftNewBroadcastBean() {
        mType = Type.GBROADCAST;
    }

    public GiftNewBroadcastBean(HashMap<String, String> map) {
        super(map);
        // Assigned after super(map), so the fixed type replaces anything the Response constructor
        // stored in mType.
        mType = Type.GBROADCAST;
        MessagePack.unpack(this, map);
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getSrc_ncnm() {
        return src_ncnm;
    }

    public void setSrc_ncnm(String src_ncnm) {
        this.src_ncnm = src_ncnm;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getCm() {
        return cm;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getGfcnt() {
        return gfcnt;
    }

    public void setGfcnt(String gfcnt) {
        this.gfcnt = gfcnt;
    }

    @Override
    public String toString() {
        // Concatenates every field, so a field set to null prints as null rather than blank.
        return "GiftNewBroadcastBean{" +
                "gfid=" + gfid +
                ", src_ncnm=" + src_ncnm +
                ", hits=" + hits +
                ", level=" + level +
                ", uid=" + uid +
                ", pg=" + pg +
                ", rg=" + rg +
                ", ct=" + ct +
                ", ic=" + ic +
                ", cm=" + cm +
                ", dw=" + dw +
                ", gfcnt=" + gfcnt +
                '}';
    }
}
