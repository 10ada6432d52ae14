package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ShareRoomResBean extends Response implements Serializable {
//FIELDS

    public ShareRoomResBean() {
        mType = Type.SHARERES;
    }

    public ShareRoomResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.SHARERES;
        MessagePack.unpack(this, map);
    }
}
