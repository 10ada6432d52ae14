package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class VideoChatMsgRes extends Response implements Serializable {
//FIELDS

    public VideoChatMsgRes() {
        mType = Type.VCHATRES;
    }

    public VideoChatMsgRes(HashMap<String, String> map) {
        super(map);
        mType = Type.VCHATRES;
        MessagePack.unpack(this, map);
    }
}
