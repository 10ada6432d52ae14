/*
 * A message bean of type BLACKRES with eleven string fields. It is built empty, or from a map that
 * goes first to the Response constructor and then to MessagePack.unpack. Every field can also be
 * set one by one through its setter.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class BlackResBean extends Response implements Serializable {
    /**
     * All fields default to "", so a bean built with the no-argument constructor holds no nulls
     * until something sets one.
     */
    private String ret = "";
    private String otype = "";
    private String snic = "";
    private String dnic = "";
    private String dUid = "";
    private String sid = "";
    private String icon = "";
    private String level = "";
    private String gt = "";
    private String pg = "";
    private String rg = "";

    public BlackResBean() {
        mType = Type.BLACKRES;
    }

    public BlackResBean(HashMap<String, String> map) {
        super(map);
        // Assigned after super(map) and before unpack, so the superclass constructor cannot leave
        // a different type behind.
        mType = Type.BLACKRES;
        MessagePack.unpack(this, map);
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getOtype() {
        return otype;
    }

    public void setOtype(String otype) {
        this.otype = otype;
    }

    public String getSnic() {
        return snic;
    }

    public void setSnic(String snic) {
        this.snic = snic;
    }

    public String getDnic() {
        return dnic;
    }

    public void setDnic(String dnic) {
        this.dnic = dnic;
    }

    /**
     * The accessors for dUid keep the field's lowercase d in their names, getdUid and setdUid.
     */
    public String getdUid() {
        return dUid;
    }

    public void setdUid(String dUid) {
        this.dUid = dUid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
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

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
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
        // Lists every field in declaration order without quotes, so an empty field shows as
        // nothing after '=' and a null one as "null".
        return "BlackResBean{" +
                "ret=" + ret +
                ", otype=" + otype +
                ", snic=" + snic +
                ", dnic=" + dnic +
                ", dUid=" + dUid +
                ", sid=" + sid +
                ", icon=" + icon +
                ", level=" + level +
                ", gt=" + gt +
                ", pg=" + pg +
                ", rg=" + rg +
                '}';
    }
}
