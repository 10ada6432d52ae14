package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class UpGradeBean extends Response implements Serializable {
//FIELDS

    public UpGradeBean() {
        mType = Type.UPGRADE;
    }

    public UpGradeBean(HashMap<String, String> map) {
        super(map);
        mType = Type.UPGRADE;
        MessagePack.unpack(this, map);
    }
}
