/*
 * Holds maxlength and cdtime as unparsed strings for a message typed Type.DANMUCONF. Construction
 * from a map runs Response's constructor, sets the type, then calls MessagePack.unpack with itself
 * and the map. The empty constructor only sets the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class DanmuSendResponseBean extends Response implements Serializable {
    /**
     * Both values stay strings, so a caller that needs a number must parse them and handle the
     * empty default.
     */
    private String maxlength = "";
    private String cdtime = "";

    public DanmuSendResponseBean() {
        mType = Type.DANMUCONF;
    }

    public DanmuSendResponseBean(HashMap<String, String> map) {
        super(map);
        mType = Type.DANMUCONF;
        MessagePack.unpack(this, map);
    }

    public String getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public String getCdtime() {
        return cdtime;
    }

    public void setCdtime(String cdtime) {
        this.cdtime = cdtime;
    }

    @Override
    public String toString() {
        return "DanmuSendResponseBean{" +
                "maxlength=" + maxlength +
                ", cdtime=" + cdtime +
                '}';
    }
}
