package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GiftNewBroadcastBean extends Response implements Serializable {
//FIELDS

    public GiftNewBroadcastBean() {
        mType = Type.GBROADCAST;
    }

    public GiftNewBroadcastBean(HashMap<String, String> map) {
        super(map);
        mType = Type.GBROADCAST;
        MessagePack.unpack(this, map);
    }
}
