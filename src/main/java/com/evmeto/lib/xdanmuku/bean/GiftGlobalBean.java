package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GiftGlobalBean extends Response implements Serializable {
//FIELDS

    public GiftGlobalBean() {
        mType = Type.GGB;
    }

    public GiftGlobalBean(HashMap<String, String> map) {
        super(map);
        mType = Type.GGB;
        MessagePack.unpack(this, map);
    }
}
