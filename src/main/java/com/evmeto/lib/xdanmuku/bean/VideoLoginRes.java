package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the mt and mtd values of a VLOGINRES message. The client reports the login as successful
 * only when mt is "0" and the message's code is "0" or absent.
 */
public class VideoLoginRes extends Response implements Serializable {
    /**
     * Starts as "", which does not equal "0", so a reply without mt counts as failed.
     */
    private String mt = "";
    private String mtd = "";

    public VideoLoginRes() {
        mType = Type.VLOGINRES;
    }

    public VideoLoginRes(HashMap<String, String> map) {
        super(map);
        mType = Type.VLOGINRES;
        MessagePack.unpack(this, map);
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getMtd() {
        return mtd;
    }

    public void setMtd(String mtd) {
        this.mtd = mtd;
    }

    @Override
    public String toString() {
        return "VideoLoginRes{" +
                "mt=" + mt +
                ", mtd=" + mtd +
                '}';
    }
}
