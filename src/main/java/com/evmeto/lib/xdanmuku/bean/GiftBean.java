package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GiftBean extends Response implements Serializable {
//FIELDS

    public GiftBean() {
        mType = Type.GIFT;
    }

    public GiftBean(HashMap<String, String> map) {
        super(map);
        mType = Type.GIFT;
        MessagePack.unpack(this, map);
    }
}
