package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RoomBean extends Response implements Serializable {
//FIELDS

    public RoomBean() {
        mType = Type.LOGINRES;
    }

    public RoomBean(HashMap<String, String> map) {
        super(map);
        mType = Type.LOGINRES;
        MessagePack.unpack(this, map);
    }
}
