package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class SupportBean extends Response implements Serializable {
//FIELDS

    public SupportBean() {
        mType = Type.SUPPORT;
    }

    public SupportBean(HashMap<String, String> map) {
        super(map);
        mType = Type.SUPPORT;
        MessagePack.unpack(this, map);
    }
}
