package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the ret value of a THIRDBLACKRES message, which the client passes to onThirdBlackResult;
 * ret starts as "" and is stored as a plain String.
 */
public class ThirdBlackResBean extends Response implements Serializable {
    private String ret = "";

    public ThirdBlackResBean() {
        mType = Type.THIRDBLACKRES;
    }

    public ThirdBlackResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.THIRDBLACKRES;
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
        return "ThirdBlackResBean{" +
                "ret=" + ret +
                '}';
    }
}
