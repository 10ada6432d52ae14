/*
 * Holds a global gift broadcast typed Type.GGB as a set of string fields. These are filled from a
 * map by Response's constructor followed by MessagePack.unpack. Beyond the plain accessors,
 * shouldShowBroadcast reads gb to decide whether the broadcast is shown. The no-argument
 * constructor sets only the type and leaves every field empty.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GiftGlobalBean extends Response implements Serializable {
    private String gfid = "";
    private String gn = "";
    private String sn = "";
    private String dn = "";
    private String drid = "";
    private String rid = "";
    private String bgl = "";
    private String es = "";
    private String eid = "";
    /**
     * Read by shouldShowBroadcast. The empty default makes a bean with no gb report false.
     */
    private String gb = "";
    private String giftUrl = "";

    public GiftGlobalBean() {
        mType = Type.GGB;
    }

    public GiftGlobalBean(HashMap<String, String> map) {
        super(map);
        // Assigned after super(map), so the fixed GGB type wins over anything the Response
        // constructor set.
        mType = Type.GGB;
        MessagePack.unpack(this, map);
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getBgl() {
        return bgl;
    }

    public void setBgl(String bgl) {
        this.bgl = bgl;
    }

    public String getEs() {
        return es;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getGb() {
        return gb;
    }

    public void setGb(String gb) {
        this.gb = gb;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    /**
     * gb "0" is a plain global gift broadcast and "1" one with a box to open; any other value
     * (or none) is not shown.
     */
    public boolean shouldShowBroadcast() {
        // Calling equals on the literals keeps this false rather than throwing when gb is null.
        // The match is exact with no trimming, so " 1" or "01" also give false.
        return "0".equals(gb) || "1".equals(gb);
    }

    @Override
    public String toString() {
        return "GiftGlobalBean{" +
                "gfid=" + gfid +
                ", gn=" + gn +
                ", sn=" + sn +
                ", dn=" + dn +
                ", drid=" + drid +
                ", rid=" + rid +
                ", bgl=" + bgl +
                ", es=" + es +
                ", eid=" + eid +
                ", gb=" + gb +
                ", giftUrl=" + giftUrl +
                '}';
    }
}
