package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class MuteInfoBean extends Response implements Serializable {
//FIELDS

    public MuteInfoBean() {
        mType = Type.MUTEINFO;
    }

    public MuteInfoBean(HashMap<String, String> map) {
        super(map);
        mType = Type.MUTEINFO;
        MessagePack.unpack(this, map);
    }
}
