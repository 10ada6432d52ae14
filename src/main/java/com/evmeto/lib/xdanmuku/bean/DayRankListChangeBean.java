package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class DayRankListChangeBean extends Response implements Serializable {
//FIELDS

    public DayRankListChangeBean() {
        mType = Type.DAYRANK;
    }

    public DayRankListChangeBean(HashMap<String, String> map) {
        super(map);
        mType = Type.DAYRANK;
        MessagePack.unpack(this, map);
    }
}
