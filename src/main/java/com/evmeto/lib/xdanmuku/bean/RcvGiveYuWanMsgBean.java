package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RcvGiveYuWanMsgBean extends Response implements Serializable {
//FIELDS

    public RcvGiveYuWanMsgBean() {
        mType = Type.RCVYUWAN;
    }

    public RcvGiveYuWanMsgBean(HashMap<String, String> map) {
        super(map);
        mType = Type.RCVYUWAN;
        MessagePack.unpack(this, map);
    }
}
