package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the yuwan_r, yuwan_sb and errstr values of a YUWAN message, built by the client and handed
 * to onYuwan. All three stay as text, so a caller reading a count must parse it and handle "".
 */
public class YuwanBean extends Response implements Serializable {
    /**
     * Every field starts as "", so getters return null only if null is stored through a setter or
     * by unpack.
     */
    private String yuwan_r = "";
    private String yuwan_sb = "";
    private String errstr = "";

    public YuwanBean() {
        mType = Type.YUWAN;
    }

    public YuwanBean(HashMap<String, String> map) {
        super(map);
        mType = Type.YUWAN;
        // Kept after the field initializers, which Java runs once super(map) returns; filling
        // earlier would be undone by them.
        MessagePack.unpack(this, map);
    }

    public String getYuwan_r() {
        return yuwan_r;
    }

    public void setYuwan_r(String yuwan_r) {
        this.yuwan_r = yuwan_r;
    }

    public String getYuwan_sb() {
        return yuwan_sb;
    }

    public void setYuwan_sb(String yuwan_sb) {
        this.yuwan_sb = yuwan_sb;
    }

    public String getErrstr() {
        return errstr;
    }

    public void setErrstr(String errstr) {
        this.errstr = errstr;
    }

    @Override
    public String toString() {
        return "YuwanBean{" +
                "yuwan_r=" + yuwan_r +
                ", yuwan_sb=" + yuwan_sb +
                ", errstr=" + errstr +
                '}';
    }
}
