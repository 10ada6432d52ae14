package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Carries the list of UserInfoBean values from a SUPPORT message, built by the client and handed
 * to onSupport; the list is read and replaced through getmUserInfoBeans and setmUserInfoBeans.
 */
public class SupportBean extends Response implements Serializable {
    /**
     * Starts as an empty list, not null. The setter stores the caller's list itself, so later
     * changes the caller makes show through, and null is accepted.
     */
    private ArrayList<UserInfoBean> users = new ArrayList<>();

    public SupportBean() {
        mType = Type.SUPPORT;
    }

    public SupportBean(HashMap<String, String> map) {
        super(map);
        mType = Type.SUPPORT;
        MessagePack.unpack(this, map);
    }

    public ArrayList<UserInfoBean> getmUserInfoBeans() {
        return users;
    }

    public void setmUserInfoBeans(ArrayList<UserInfoBean> users) {
        this.users = users;
    }

    @Override
    public String toString() {
        return "SupportBean{" +
                "users=" + users +
                '}';
    }
}
