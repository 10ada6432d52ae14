package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class BlackResBean extends Response implements Serializable {
//FIELDS

    public BlackResBean() {
        mType = Type.BLACKRES;
    }

    public BlackResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.BLACKRES;
        MessagePack.unpack(this, map);
    }
}
