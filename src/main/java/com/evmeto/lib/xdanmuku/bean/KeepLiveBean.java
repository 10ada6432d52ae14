/*
 * Holds a Response tagged KEEPLIVE with one integer field, uc. It can be built empty, or from a
 * string-to-string map that goes first to the Response constructor and then to MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class KeepLiveBean extends Response implements Serializable {
    /**
     * A primitive int, so it reads 0 until something assigns it.
     */
    private int uc;

    public KeepLiveBean() {
        mType = Type.KEEPLIVE;
    }

    public KeepLiveBean(HashMap<String, String> map) {
        super(map);
        mType = Type.KEEPLIVE;
        MessagePack.unpack(this, map);
    }

    public int getUc() {
        return uc;
    }

    public void setUc(int uc) {
        this.uc = uc;
    }

    @Override
    public String toString() {
        return "KeepLiveBean{" +
                "uc=" + uc +
                '}';
    }
}
