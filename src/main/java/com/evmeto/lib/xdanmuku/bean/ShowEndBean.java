/*
 * A Response with no fields of its own, built for a SHOWEND message and handed to onShowEnd; it
 * marks the event and carries no values.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ShowEndBean extends Response implements Serializable {

    public ShowEndBean() {
        mType = Type.SHOWEND;
    }

    public ShowEndBean(HashMap<String, String> map) {
        super(map);
        mType = Type.SHOWEND;
        MessagePack.unpack(this, map);
    }
}
