/*
 * Holds two string values, cnt and pid, for a message typed Type.COLORDANMU. The map constructor
 * calls Response with the map, sets the type, then passes itself and the map to
 * MessagePack.unpack. The no-argument constructor leaves both values empty.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ColorDanmuBean extends Response implements Serializable {
    private String cnt = "";
    private String pid = "";

    public ColorDanmuBean() {
        mType = Type.COLORDANMU;
    }

    public ColorDanmuBean(HashMap<String, String> map) {
        super(map);
        mType = Type.COLORDANMU;
        MessagePack.unpack(this, map);
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public String toString() {
        return "ColorDanmuBean{" +
                "cnt=" + cnt +
                ", pid=" + pid +
                '}';
    }
}
