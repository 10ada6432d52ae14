package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class BoxResultsBean extends Response implements Serializable {
//FIELDS

    public BoxResultsBean() {
        mType = Type.BOXRESULT;
    }

    public BoxResultsBean(HashMap<String, String> map) {
        super(map);
        mType = Type.BOXRESULT;
        MessagePack.unpack(this, map);
    }
}
