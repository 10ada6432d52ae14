/*
 * A message bean of type ALIBLACKRES carrying a single rescode string. It is built empty, or from
 * a map passed to the Response constructor and then MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class AliBlackResBean extends Response implements Serializable {
    private String rescode = "";

    public AliBlackResBean() {
        mType = Type.ALIBLACKRES;
    }

    public AliBlackResBean(HashMap<String, String> map) {
        super(map);
        // Both constructors fix the same type, so every instance reports ALIBLACKRES whichever way
        // it was built.
        mType = Type.ALIBLACKRES;
        MessagePack.unpack(this, map);
    }

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    @Override
    public String toString() {
        return "AliBlackResBean{" +
                "rescode=" + rescode +
                '}';
    }
}
