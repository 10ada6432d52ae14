/*
 * Holds time, ia and lev strings for a message typed Type.GIFT. The map constructor runs
 * Response's constructor, sets the type, then calls MessagePack.unpack with itself and the map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GiftBean extends Response implements Serializable {
    /**
     * A string that defaults to "0", unlike the long time field of GiftBroadcastBean. The other
     * two fields default to "".
     */
    private String time = "0";
    private String ia = "";
    private String lev = "";

    public GiftBean() {
        mType = Type.GIFT;
    }

    public GiftBean(HashMap<String, String> map) {
        super(map);
        mType = Type.GIFT;
        MessagePack.unpack(this, map);
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIa() {
        return ia;
    }

    public void setIa(String ia) {
        this.ia = ia;
    }

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    @Override
    public String toString() {
        return "GiftBean{" +
                "time=" + time +
                ", ia=" + ia +
                ", lev=" + lev +
                '}';
    }
}
