package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ChatMsgBean extends Response implements Serializable {
//FIELDS

    public ChatMsgBean() {
        mType = Type.CHATMSG;
    }

    public ChatMsgBean(HashMap<String, String> map) {
        super(map);
        mType = Type.CHATMSG;
        MessagePack.unpack(this, map);
    }
}
