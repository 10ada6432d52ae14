/*
 * Holds a Response tagged MRKL with one string field, idx, which defaults to the empty string. The
 * map constructor passes the map to Response, sets the type tag, then calls MessagePack.unpack on
 * itself.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class MemberRankInfoBean extends Response implements Serializable {
    private String idx = "";

    public MemberRankInfoBean() {
        mType = Type.MRKL;
    }

    public MemberRankInfoBean(HashMap<String, String> map) {
        super(map);
        mType = Type.MRKL;
        MessagePack.unpack(this, map);
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    @Override
    public String toString() {
        return "MemberRankInfoBean{" +
                "idx=" + idx +
                '}';
    }
}
