package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class VideoMemberInfo extends Response implements Serializable {
//FIELDS

    public VideoMemberInfo() {
        mType = Type.VMEMBER;
    }

    public VideoMemberInfo(HashMap<String, String> map) {
        super(map);
        mType = Type.VMEMBER;
        MessagePack.unpack(this, map);
    }
}
