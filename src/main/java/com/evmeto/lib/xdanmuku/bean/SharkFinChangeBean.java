/*
 * Holds the sharkFinCount value of a SHARKFIN message; the client builds it from the received map
 * and hands it to onSharkFinChange. The field starts as "", so the getter returns null only if
 * null is stored.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class SharkFinChangeBean extends Response implements Serializable {
    private String sharkFinCount = "";

    public SharkFinChangeBean() {
        mType = Type.SHARKFIN;
    }

    public SharkFinChangeBean(HashMap<String, String> map) {
        super(map);
        mType = Type.SHARKFIN;
        // unpack sits in the constructor body, which Java runs after the field initializers;
        // values written during super(map) would be reset to "" by those initializers.
        MessagePack.unpack(this, map);
    }

    public String getSharkFinCount() {
        return sharkFinCount;
    }

    public void setSharkFinCount(String sharkFinCount) {
        this.sharkFinCount = sharkFinCount;
    }

    @Override
    public String toString() {
        return "SharkFinChangeBean{" +
                "sharkFinCount=" + sharkFinCount +
                '}';
    }
}
