package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GiftBroadcastBean extends Response implements Serializable {
//FIELDS

    public GiftBroadcastBean() {
        mType = Type.DGB;
    }

    public GiftBroadcastBean(HashMap<String, String> map) {
        super(map);
        mType = Type.DGB;
        MessagePack.unpack(this, map);
    }
}
