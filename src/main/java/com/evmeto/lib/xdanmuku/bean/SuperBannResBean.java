package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class SuperBannResBean extends Response implements Serializable {
//FIELDS

    public SuperBannResBean() {
        mType = Type.SUPERBANN;
    }

    public SuperBannResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.SUPERBANN;
        MessagePack.unpack(this, map);
    }
}
