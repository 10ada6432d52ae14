package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ColorDanmuBean extends Response implements Serializable {
//FIELDS

    public ColorDanmuBean() {
        mType = Type.COLORDANMU;
    }

    public ColorDanmuBean(HashMap<String, String> map) {
        super(map);
        mType = Type.COLORDANMU;
        MessagePack.unpack(this, map);
    }
}
