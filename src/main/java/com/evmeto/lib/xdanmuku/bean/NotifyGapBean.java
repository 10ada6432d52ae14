package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class NotifyGapBean extends Response implements Serializable {
//FIELDS

    public NotifyGapBean() {
        mType = Type.NOTIFYGAP;
    }

    public NotifyGapBean(HashMap<String, String> map) {
        super(map);
        mType = Type.NOTIFYGAP;
        MessagePack.unpack(this, map);
    }
}
