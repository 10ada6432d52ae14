/*
 * Holds a Response tagged SHARERES with two string fields, nickname and exp, both starting as the
 * empty string. The map constructor forwards the map to Response, sets the type tag, then calls
 * MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ShareRoomResBean extends Response implements Serializable {
    private String nickname = "";
    /**
     * exp is stored as a String, so an unset value reads as "" and any numeric use needs parsing.
     */
    private String exp = "";

    public ShareRoomResBean() {
        mType = Type.SHARERES;
    }

    public ShareRoomResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.SHARERES;
        MessagePack.unpack(this, map);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    @Override
    public String toString() {
        return "ShareRoomResBean{" +
                "nickname=" + nickname +
                ", exp=" + exp +
                '}';
    }
}
