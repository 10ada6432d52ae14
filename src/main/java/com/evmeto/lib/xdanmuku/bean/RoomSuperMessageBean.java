package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RoomSuperMessageBean extends Response implements Serializable {
//FIELDS

    public RoomSuperMessageBean() {
        mType = Type.ROOMSUPER;
    }

    public RoomSuperMessageBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ROOMSUPER;
        MessagePack.unpack(this, map);
    }
}
