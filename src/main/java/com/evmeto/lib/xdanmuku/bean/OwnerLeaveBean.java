/*
 * Counterpart of OwnerComeBackBean tagged OWNERLEAVE, with no fields of its own. The map
 * constructor forwards the map to Response and then to MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class OwnerLeaveBean extends Response implements Serializable {

    public OwnerLeaveBean() {
        mType = Type.OWNERLEAVE;
    }

    public OwnerLeaveBean(HashMap<String, String> map) {
        super(map);
        mType = Type.OWNERLEAVE;
        MessagePack.unpack(this, map);
    }
}
