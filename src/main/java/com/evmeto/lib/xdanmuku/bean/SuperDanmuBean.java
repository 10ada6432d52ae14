package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class SuperDanmuBean extends Response implements Serializable {
//FIELDS

    public SuperDanmuBean() {
        mType = Type.SUPERDANMU;
    }

    public SuperDanmuBean(HashMap<String, String> map) {
        super(map);
        mType = Type.SUPERDANMU;
        MessagePack.unpack(this, map);
    }
}
