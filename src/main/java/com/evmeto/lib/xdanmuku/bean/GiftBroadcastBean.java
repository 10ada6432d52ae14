/*
 * Holds a gift broadcast message typed Type.DGB together with a few values the app keeps alongside
 * it. Most fields are strings that the map constructor fills by running Response's constructor,
 * fixing the type and calling MessagePack.unpack. kind, time, countDown and receive are plain
 * state read and written through their accessors. getType and setType work on kind rather than on
 * a field called type, and toString lists only the string fields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GiftBroadcastBean extends Response implements Serializable {
    private String gfid = "";
    private String sid = "";
    private String src_ncnm = "";
    private String hits = "";
    private String dw = "";
    private String ef = "";
    private String eid = "";
    private String elt = "";
    private String slt = "";
    private String rpid = "";
    private String rpidn = "";
    private String rpt = "";
    private String gt = "";
    private String ic = "";
    private String ct = "";
    private String pg = "";
    private String rg = "";
    /**
     * Named lever here, while other beans in this package use level or lev for their own fields.
     */
    private String lever = "";
    private String pc = "";
    private String giftname = "";
    private String giftType = "";
    private String freeGiftUrl = "";
    /**
     * Backing field for getType and setType. It starts as "" until setType is called.
     */
    private String kind = "";
    /**
     * A long with no initialiser, so it reads 0 until setTime is called.
     */
    private long time;
    /**
     * Starts true, while receive starts false. They are changed through setIsCountDown and
     * setIsReceive, which keep the is prefix in the setter name.
     */
    private boolean countDown = true;
    private boolean receive;
    private String gfcnt = "";
    private String cm = "";


    public GiftBroadcastBean() {
        mType = Type.DGB;
    }

    public GiftBroadcastBean(HashMap<String, String> map) {
        super(map);
        // Set after super(map), so the fixed DGB type replaces whatever the Response constructor
        // stored.
        mType = Type.DGB;
        MessagePack.unpack(this, map);
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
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

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getEf() {
        return ef;
    }

    public void setEf(String ef) {
        this.ef = ef;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getElt() {
        return elt;
    }

    public void setElt(String elt) {
        this.elt = elt;
    }

    public String getSlt() {
        return slt;
    }

    public void setSlt(String slt) {
        this.slt = slt;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public String getRpidn() {
        return rpidn;
    }

    public void setRpidn(String rpidn) {
        this.rpidn = rpidn;
    }

    public String getRpt() {
        return rpt;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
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

    public String getLever() {
        return lever;
    }

    public void setLever(String lever) {
        this.lever = lever;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getFreeGiftUrl() {
        return freeGiftUrl;
    }

    public void setFreeGiftUrl(String freeGiftUrl) {
        this.freeGiftUrl = freeGiftUrl;
    }

    /**
     * The gift's type from the room's gift list; set by the app, never from the message, whose
     * "type" key names the message itself.
     */
    public String getType() {
        return kind;
    }

    public void setType(String type) {
        this.kind = type;
    }

    /**
     * When the box was shown, in milliseconds; set by the app.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isCountDown() {
        return countDown;
    }

    public void setIsCountDown(boolean countDown) {
        this.countDown = countDown;
    }

    public boolean isReceive() {
        return receive;
    }

    public void setIsReceive(boolean receive) {
        this.receive = receive;
    }

    public String getGfcnt() {
        return gfcnt;
    }

    public void setGfcnt(String gfcnt) {
        this.gfcnt = gfcnt;
    }

    public String getCm() {
        return cm;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    @Override
    public String toString() {
        // Leaves out kind, time, countDown and receive, so two beans that differ only in that
        // app-side state print the same.
        return "GiftBroadcastBean{" +
                "gfid=" + gfid +
                ", sid=" + sid +
                ", src_ncnm=" + src_ncnm +
                ", hits=" + hits +
                ", dw=" + dw +
                ", ef=" + ef +
                ", eid=" + eid +
                ", elt=" + elt +
                ", slt=" + slt +
                ", rpid=" + rpid +
                ", rpidn=" + rpidn +
                ", rpt=" + rpt +
                ", gt=" + gt +
                ", ic=" + ic +
                ", ct=" + ct +
                ", pg=" + pg +
                ", rg=" + rg +
                ", lever=" + lever +
                ", pc=" + pc +
                ", giftname=" + giftname +
                ", giftType=" + giftType +
                ", freeGiftUrl=" + freeGiftUrl +
                ", gfcnt=" + gfcnt +
                ", cm=" + cm +
                '}';
    }
}
