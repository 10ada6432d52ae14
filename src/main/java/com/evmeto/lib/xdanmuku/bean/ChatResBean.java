/*
 * Holds the resCode of a message typed Type.CHATRES. It is built either empty or from a map, which
 * goes through Response's constructor and then MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ChatResBean extends Response implements Serializable {
    /**
     * Defaults to "0", not "", so a bean that was never filled reports code 0.
     */
    private String resCode = "0";

    public ChatResBean() {
        mType = Type.CHATRES;
    }

    public ChatResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.CHATRES;
        MessagePack.unpack(this, map);
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    @Override
    public String toString() {
        return "ChatResBean{" +
                "resCode=" + resCode +
                '}';
    }
}
