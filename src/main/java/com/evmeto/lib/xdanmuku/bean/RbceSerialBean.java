package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RbceSerialBean extends Response implements Serializable {
//FIELDS

    public RbceSerialBean() {
        mType = Type.RBCESERIAL;
    }

    public RbceSerialBean(HashMap<String, String> map) {
        super(map);
        mType = Type.RBCESERIAL;
        MessagePack.unpack(this, map);
    }
}
