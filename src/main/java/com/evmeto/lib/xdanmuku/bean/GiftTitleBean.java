package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GiftTitleBean extends Response implements Serializable {
//FIELDS

    public GiftTitleBean() {
        mType = Type.GIFTTITLE;
    }

    public GiftTitleBean(HashMap<String, String> map) {
        super(map);
        mType = Type.GIFTTITLE;
        MessagePack.unpack(this, map);
    }
}
