package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class YuwanBean extends Response implements Serializable {
//FIELDS

    public YuwanBean() {
        mType = Type.YUWAN;
    }

    public YuwanBean(HashMap<String, String> map) {
        super(map);
        mType = Type.YUWAN;
        MessagePack.unpack(this, map);
    }
}
