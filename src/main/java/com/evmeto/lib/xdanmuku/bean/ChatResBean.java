package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ChatResBean extends Response implements Serializable {
//FIELDS

    public ChatResBean() {
        mType = Type.CHATRES;
    }

    public ChatResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.CHATRES;
        MessagePack.unpack(this, map);
    }
}
