package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class AdminNotifyBean extends Response implements Serializable {
//FIELDS

    public AdminNotifyBean() {
        mType = Type.ADMINNOTIFY;
    }

    public AdminNotifyBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ADMINNOTIFY;
        MessagePack.unpack(this, map);
    }
}
