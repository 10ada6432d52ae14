package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the uid and nickname of a SUPERBANN message, which the client passes to onSuperBannResult.
 * Both fields start as "" and are filled only by unpack or the setters.
 */
public class SuperBannResBean extends Response implements Serializable {
    private String uid = "";
    private String nickname = "";

    public SuperBannResBean() {
        mType = Type.SUPERBANN;
    }

    public SuperBannResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.SUPERBANN;
        // Runs after the field initializers, so the values it stores are the ones the getters
        // return; keys the map lacks leave "" in place.
        MessagePack.unpack(this, map);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "SuperBannResBean{" +
                "uid=" + uid +
                ", nickname=" + nickname +
                '}';
    }
}
