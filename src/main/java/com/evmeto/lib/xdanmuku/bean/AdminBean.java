/*
 * A message bean of type ADMIN holding four string fields. It is built empty, or from a key-value
 * map that first goes to the Response constructor and then to MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class AdminBean extends Response implements Serializable {
    /**
     * Every field starts as "", so getters return a non-null string unless a setter or unpack
     * stores null.
     */
    private String rescode = "";
    private String group = "";
    private String nickname = "";
    private String uid = "";

    public AdminBean() {
        mType = Type.ADMIN;
    }

    public AdminBean(HashMap<String, String> map) {
        super(map);
        // mType is assigned after super(map), so the superclass constructor cannot leave a
        // different type in place, and before unpack runs.
        mType = Type.ADMIN;
        MessagePack.unpack(this, map);
    }

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Values are joined without quotes, so a null field prints as "null" and an empty one as
        // nothing after '='.
        return "AdminBean{" +
                "rescode=" + rescode +
                ", group=" + group +
                ", nickname=" + nickname +
                ", uid=" + uid +
                '}';
    }
}
