/*
 * A Response with no fields of its own, built for a SHOW message and passed to onShow; everything
 * the message carries stays in the map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ShowBean extends Response implements Serializable {

    public ShowBean() {
        mType = Type.SHOW;
    }

    public ShowBean(HashMap<String, String> map) {
        super(map);
        // Set after super(map), so SHOW replaces whatever kind Response chose.
        mType = Type.SHOW;
        MessagePack.unpack(this, map);
    }
}
