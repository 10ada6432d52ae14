package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LiveStatusBean extends Response implements Serializable {
//FIELDS

    public LiveStatusBean() {
        mType = Type.LIVESTATUS;
    }

    public LiveStatusBean(HashMap<String, String> map) {
        super(map);
        mType = Type.LIVESTATUS;
        MessagePack.unpack(this, map);
    }
}
