package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class OnlineGiftBean extends Response implements Serializable {
//FIELDS

    public OnlineGiftBean() {
        mType = Type.ONLINEGIFT;
    }

    public OnlineGiftBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ONLINEGIFT;
        MessagePack.unpack(this, map);
    }
}
