package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class AdminBean extends Response implements Serializable {
//FIELDS

    public AdminBean() {
        mType = Type.ADMIN;
    }

    public AdminBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ADMIN;
        MessagePack.unpack(this, map);
    }
}
