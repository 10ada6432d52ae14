/*
 * Wraps a single ret value from a message map and is typed as Type.CHATREPORT. The map constructor
 * runs Response's constructor, then the type assignment, then MessagePack.unpack on the same map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ChatReportRes extends Response implements Serializable {
    /**
     * Empty until assigned, so an unset result reads as "" rather than null.
     */
    private String ret = "";

    public ChatReportRes() {
        mType = Type.CHATREPORT;
    }

    public ChatReportRes(HashMap<String, String> map) {
        super(map);
        mType = Type.CHATREPORT;
        MessagePack.unpack(this, map);
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    @Override
    public String toString() {
        return "ChatReportRes{" +
                "ret=" + ret +
                '}';
    }
}
