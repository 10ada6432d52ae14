package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RankUpBean extends Response implements Serializable {
//FIELDS

    public RankUpBean() {
        mType = Type.RANKUP;
    }

    public RankUpBean(HashMap<String, String> map) {
        super(map);
        mType = Type.RANKUP;
        MessagePack.unpack(this, map);
    }
}
