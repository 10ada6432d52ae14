/*
 * Holds a Response tagged RCVYUWAN with three string fields, uid, nickName and count, each
 * starting empty. The map constructor forwards the map to Response, sets the type tag, then calls
 * MessagePack.unpack.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RcvGiveYuWanMsgBean extends Response implements Serializable {
    private String uid = "";
    private String nickName = "";
    /**
     * count is kept as a String, so a caller that needs a number must parse it and handle the
     * empty default, which does not parse.
     */
    private String count = "";

    public RcvGiveYuWanMsgBean() {
        mType = Type.RCVYUWAN;
    }

    public RcvGiveYuWanMsgBean(HashMap<String, String> map) {
        super(map);
        mType = Type.RCVYUWAN;
        MessagePack.unpack(this, map);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "RcvGiveYuWanMsgBean{" +
                "uid=" + uid +
                ", nickName=" + nickName +
                ", count=" + count +
                '}';
    }
}
