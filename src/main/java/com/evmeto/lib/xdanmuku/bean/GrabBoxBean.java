package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GrabBoxBean extends Response implements Serializable {
//FIELDS

    public GrabBoxBean() {
        mType = Type.GRABBOX;
    }

    public GrabBoxBean(HashMap<String, String> map) {
        super(map);
        mType = Type.GRABBOX;
        MessagePack.unpack(this, map);
    }
}
