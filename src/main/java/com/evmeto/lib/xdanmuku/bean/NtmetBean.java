package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class NtmetBean extends Response implements Serializable {
//FIELDS

    public NtmetBean() {
        mType = Type.NTMET;
    }

    public NtmetBean(HashMap<String, String> map) {
        super(map);
        mType = Type.NTMET;
        MessagePack.unpack(this, map);
    }
}
