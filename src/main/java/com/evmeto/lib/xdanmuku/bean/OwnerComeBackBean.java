/*
 * Holds a Response tagged OWNERBACK with no fields of its own. The map constructor forwards the
 * map to Response and then to MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class OwnerComeBackBean extends Response implements Serializable {

    public OwnerComeBackBean() {
        mType = Type.OWNERBACK;
    }

    public OwnerComeBackBean(HashMap<String, String> map) {
        super(map);
        mType = Type.OWNERBACK;
        MessagePack.unpack(this, map);
    }
}
