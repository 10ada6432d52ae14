package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class VideoLoginRes extends Response implements Serializable {
//FIELDS

    public VideoLoginRes() {
        mType = Type.VLOGINRES;
    }

    public VideoLoginRes(HashMap<String, String> map) {
        super(map);
        mType = Type.VLOGINRES;
        MessagePack.unpack(this, map);
    }
}
