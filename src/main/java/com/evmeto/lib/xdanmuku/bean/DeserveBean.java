/*
 * Holds lev, level, hits, nickName, uid and an optional UserInfoBean for a message typed
 * Type.DESERVE. The map constructor calls Response's constructor, then sets the type, then calls
 * MessagePack.unpack with itself and the map. The no-argument constructor leaves the strings empty
 * and userInfo null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class DeserveBean extends Response implements Serializable {
    /**
     * lev and level are separate fields with separate accessors, and neither is derived from the
     * other.
     */
    private String lev = "";
    private String level = "";
    private String hits = "";
    private String nickName = "";
    private String uid = "";
    /**
     * Unlike the string fields, this has no default. getUserInfo returns null until something sets
     * it, and toString then prints userInfo=null.
     */
    private UserInfoBean userInfo;

    public DeserveBean() {
        mType = Type.DESERVE;
    }

    public DeserveBean(HashMap<String, String> map) {
        super(map);
        mType = Type.DESERVE;
        MessagePack.unpack(this, map);
    }

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "DeserveBean{" +
                "lev=" + lev +
                ", level=" + level +
                ", hits=" + hits +
                ", nickName=" + nickName +
                ", uid=" + uid +
                ", userInfo=" + userInfo +
                '}';
    }
}
