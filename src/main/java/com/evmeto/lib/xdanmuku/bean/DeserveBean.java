package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class DeserveBean extends Response implements Serializable {
//FIELDS

    public DeserveBean() {
        mType = Type.DESERVE;
    }

    public DeserveBean(HashMap<String, String> map) {
        super(map);
        mType = Type.DESERVE;
        MessagePack.unpack(this, map);
    }
}
