package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class MemberInfoResBean extends Response implements Serializable {
//FIELDS

    public MemberInfoResBean() {
        mType = Type.MEMBERINFO;
    }

    public MemberInfoResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.MEMBERINFO;
        MessagePack.unpack(this, map);
    }
}
