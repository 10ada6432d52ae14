package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ErrorBean extends Response implements Serializable {
//FIELDS

    public ErrorBean() {
        mType = Type.ERROR;
    }

    public ErrorBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ERROR;
        MessagePack.unpack(this, map);
    }
}
