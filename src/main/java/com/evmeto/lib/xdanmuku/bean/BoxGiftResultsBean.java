package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class BoxGiftResultsBean extends Response implements Serializable {
//FIELDS

    public BoxGiftResultsBean() {
        mType = Type.BOXGIFTRESULT;
    }

    public BoxGiftResultsBean(HashMap<String, String> map) {
        super(map);
        mType = Type.BOXGIFTRESULT;
        MessagePack.unpack(this, map);
    }
}
