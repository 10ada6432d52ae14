/*
 * Holds a Response tagged ONLINEGIFT as eleven string fields, all starting as the empty string.
 * The map constructor forwards the map to Response, sets the type tag, then calls
 * MessagePack.unpack with itself and the map. After that the bean is a plain holder: setters
 * overwrite single fields, and toString lists every field in declaration order.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class OnlineGiftBean extends Response implements Serializable {
    /**
     * Each field is set to the empty string before the constructor body runs, so a field that
     * nothing later assigns reads as "" rather than null.
     */
    private String btype = "";
    private String uid = "";
    private String sil = "";
    private String nn = "";
    private String icon = "";
    private String boxlevel = "";
    private String ur = "";
    private String level = "";
    private String gt = "";
    private String pg = "";
    private String rg = "";

    public OnlineGiftBean() {
        mType = Type.ONLINEGIFT;
    }

    public OnlineGiftBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ONLINEGIFT;
        // unpack is called last, after mType has been assigned, so it sees the bean with its type
        // already set.
        MessagePack.unpack(this, map);
    }

    public String getBtype() {
        return btype;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSil() {
        return sil;
    }

    public void setSil(String sil) {
        this.sil = sil;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBoxlevel() {
        return boxlevel;
    }

    public void setBoxlevel(String boxlevel) {
        this.boxlevel = boxlevel;
    }

    public String getUr() {
        return ur;
    }

    public void setUr(String ur) {
        this.ur = ur;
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
        // Prints the fields in declaration order; string concatenation shows a null value as the
        // word null.
        return "OnlineGiftBean{" +
                "btype=" + btype +
                ", uid=" + uid +
                ", sil=" + sil +
                ", nn=" + nn +
                ", icon=" + icon +
                ", boxlevel=" + boxlevel +
                ", ur=" + ur +
                ", level=" + level +
                ", gt=" + gt +
                ", pg=" + pg +
                ", rg=" + rg +
                '}';
    }
}
