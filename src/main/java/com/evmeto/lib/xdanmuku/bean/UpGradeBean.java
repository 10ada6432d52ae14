package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the seven string values of an UPGRADE message, which the client builds on the read thread
 * and hands to onUpGrade. No value is parsed or range-checked here: level, for example, stays
 * text, so a caller wanting a number must parse it and handle "" itself.
 */
public class UpGradeBean extends Response implements Serializable {
    /**
     * Every field starts as "" before the constructor body runs, so a value the map lacks reads as
     * "" rather than null.
     */
    private String uid = "";
    private String nn = "";
    private String level = "";
    private String gt = "";
    private String icon = "";
    private String pg = "";
    private String rg = "";

    public UpGradeBean() {
        mType = Type.UPGRADE;
    }

    public UpGradeBean(HashMap<String, String> map) {
        super(map);
        mType = Type.UPGRADE;
        // Comes after the field initializers have run, so what it stores survives; Response's
        // constructor has already returned by this point.
        MessagePack.unpack(this, map);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
        // Prints the raw strings unquoted, so an empty value shows as "uid=," and looks the same
        // as a missing one.
        return "UpGradeBean{" +
                "uid=" + uid +
                ", nn=" + nn +
                ", level=" + level +
                ", gt=" + gt +
                ", icon=" + icon +
                ", pg=" + pg +
                ", rg=" + rg +
                '}';
    }
}
