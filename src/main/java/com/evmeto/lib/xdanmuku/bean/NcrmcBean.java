/*
 * Holds a Response tagged NCRMC that declares no fields of its own. It only sets the type tag and
 * forwards the map to Response and MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class NcrmcBean extends Response implements Serializable {

    public NcrmcBean() {
        mType = Type.NCRMC;
    }

    public NcrmcBean(HashMap<String, String> map) {
        super(map);
        mType = Type.NCRMC;
        MessagePack.unpack(this, map);
    }
}
