package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GrabBoxDanmuBean extends Response implements Serializable {
//FIELDS

    public GrabBoxDanmuBean() {
        mType = Type.GRABBOXDANMU;
    }

    public GrabBoxDanmuBean(HashMap<String, String> map) {
        super(map);
        mType = Type.GRABBOXDANMU;
        MessagePack.unpack(this, map);
    }
}
