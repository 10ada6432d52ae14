package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class MemberRankInfoBean extends Response implements Serializable {
//FIELDS

    public MemberRankInfoBean() {
        mType = Type.MRKL;
    }

    public MemberRankInfoBean(HashMap<String, String> map) {
        super(map);
        mType = Type.MRKL;
        MessagePack.unpack(this, map);
    }
}
