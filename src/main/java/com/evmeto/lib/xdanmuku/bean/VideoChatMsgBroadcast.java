package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class VideoChatMsgBroadcast extends Response implements Serializable {
//FIELDS

    public VideoChatMsgBroadcast() {
        mType = Type.VCHATMSG;
    }

    public VideoChatMsgBroadcast(HashMap<String, String> map) {
        super(map);
        mType = Type.VCHATMSG;
        MessagePack.unpack(this, map);
    }
}
