package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class AliBlackResBean extends Response implements Serializable {
//FIELDS

    public AliBlackResBean() {
        mType = Type.ALIBLACKRES;
    }

    public AliBlackResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ALIBLACKRES;
        MessagePack.unpack(this, map);
    }
}
