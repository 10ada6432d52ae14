package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RoomIllegalNotifyBean extends Response implements Serializable {
//FIELDS

    public RoomIllegalNotifyBean() {
        mType = Type.ILLEGAL;
    }

    public RoomIllegalNotifyBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ILLEGAL;
        MessagePack.unpack(this, map);
    }
}
