/*
 * Holds a Response tagged RBCESERIAL as eight string fields, all starting as the empty string.
 * Building from a map goes through the Response constructor first, then sets the type tag, then
 * calls MessagePack.unpack with the bean and the map. The other members are plain accessors and a
 * toString that lists every field.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RbceSerialBean extends Response implements Serializable {
    /**
     * Each field defaults to "", so a bean where nothing assigns a field still gets an empty
     * string from its getter rather than null.
     */
    private String gn = "";
    private String sn = "";
    private String dn = "";
    private String drid = "";
    private String bgl = "";
    private String ceid = "";
    private String hc = "";
    private String giftUrl = "";

    public RbceSerialBean() {
        mType = Type.RBCESERIAL;
    }

    public RbceSerialBean(HashMap<String, String> map) {
        super(map);
        mType = Type.RBCESERIAL;
        // The type tag is assigned before this call, so unpack runs on a bean that already reports
        // RBCESERIAL.
        MessagePack.unpack(this, map);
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

    public String getBgl() {
        return bgl;
    }

    public void setBgl(String bgl) {
        this.bgl = bgl;
    }

    public String getCeid() {
        return ceid;
    }

    public void setCeid(String ceid) {
        this.ceid = ceid;
    }

    public String getHc() {
        return hc;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    @Override
    public String toString() {
        return "RbceSerialBean{" +
                "gn=" + gn +
                ", sn=" + sn +
                ", dn=" + dn +
                ", drid=" + drid +
                ", bgl=" + bgl +
                ", ceid=" + ceid +
                ", hc=" + hc +
                ", giftUrl=" + giftUrl +
                '}';
    }
}
