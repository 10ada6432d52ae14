package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class DanmukuBean extends Response implements Serializable {
//FIELDS

    public DanmukuBean() {
        mType = Type.DANMU;
    }

    public DanmukuBean(HashMap<String, String> map) {
        super(map);
        mType = Type.DANMU;
        MessagePack.unpack(this, map);
    }
}
