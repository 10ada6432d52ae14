/*
 * Holds uid, unn, gt, icon, level, pg and rg strings for a message typed Type.GIFTTITLE. The map
 * constructor calls Response's constructor, sets the type, then calls MessagePack.unpack with
 * itself and the map. The no-argument constructor leaves every field as the empty string.
 * Accessors read and write the fields directly, with no parsing or validation.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GiftTitleBean extends Response implements Serializable {
    private String uid = "";
    private String unn = "";
    private String gt = "";
    /**
     * Named icon here, whereas ChatMsgBean and the gift broadcast beans use ic.
     */
    private String icon = "";
    private String level = "";
    private String pg = "";
    private String rg = "";

    public GiftTitleBean() {
        mType = Type.GIFTTITLE;
    }

    public GiftTitleBean(HashMap<String, String> map) {
        super(map);
        mType = Type.GIFTTITLE;
        MessagePack.unpack(this, map);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnn() {
        return unn;
    }

    public void setUnn(String unn) {
        this.unn = unn;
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
        // Lists all seven fields in declaration order, and a null field prints as null.
        return "GiftTitleBean{" +
                "uid=" + uid +
                ", unn=" + unn +
                ", gt=" + gt +
                ", icon=" + icon +
                ", level=" + level +
                ", pg=" + pg +
                ", rg=" + rg +
                '}';
    }
}
