package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RankListBean extends Response implements Serializable {
//FIELDS

    public RankListBean() {
        mType = Type.RANKLIST;
    }

    public RankListBean(HashMap<String, String> map) {
        super(map);
        mType = Type.RANKLIST;
        MessagePack.unpack(this, map);
    }
}
