package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class VideoMuteBean extends Response implements Serializable {
//FIELDS

    public VideoMuteBean() {
        mType = Type.VMUTE;
    }

    public VideoMuteBean(HashMap<String, String> map) {
        super(map);
        mType = Type.VMUTE;
        MessagePack.unpack(this, map);
    }
}
