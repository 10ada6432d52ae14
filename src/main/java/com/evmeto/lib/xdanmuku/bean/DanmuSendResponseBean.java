package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class DanmuSendResponseBean extends Response implements Serializable {
//FIELDS

    public DanmuSendResponseBean() {
        mType = Type.DANMUCONF;
    }

    public DanmuSendResponseBean(HashMap<String, String> map) {
        super(map);
        mType = Type.DANMUCONF;
        MessagePack.unpack(this, map);
    }
}
