/*
 * Carries one room-welcome message. It is built either empty or from a string map; it tags itself
 * with the USERENTER type and hands itself and the map to MessagePack.unpack. Accessors expose its
 * fields, and three getters read through to the nested UserInfoBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RoomWelcomeMsgBean extends Response implements Serializable {
    //////用户信息
    private UserInfoBean mUserInfo=null;
    private String roomID="";
    /**
     * Has no initializer, so unlike the other strings it starts as null and toString prints it as
     * null.
     */
    private String nickNameRoom;
    private String eggt="";
    /**
     * Starts as an empty list rather than null, so callers can iterate at once unless setEl later
     * stores null.
     */
    private ArrayList<EffectBean> el=new ArrayList<>();


    /**
     * Leaves every field at its default, so on such an instance getUserInfo is null and each
     * read-through getter returns null.
     */
    public RoomWelcomeMsgBean() {
        mType = Type.USERENTER;
    }

    public RoomWelcomeMsgBean(HashMap<String, String> map) {
        // The field initializers above run only after this call returns, so any of these fields
        // the superclass constructor touched are reset to their defaults.
        super(map);
        // Assigned after super(map), so this value replaces whatever the superclass constructor
        // put in mType.
        mType = Type.USERENTER;
        // Runs last, once the defaults and the type are in place, so nothing later in construction
        // overwrites what it stores.
        MessagePack.unpack(this, map);

    }

    public UserInfoBean getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.mUserInfo = userInfo;
    }
    /**
     * Each of these three getters returns null instead of throwing when no user info is present;
     * for example, getNickName() on a no-arg instance yields null.
     */
    public String getUserLever(){
        UserInfoBean u=getUserInfo();
        return u==null? null:u.getLevel();
    }
    public String getUserTitle(){
        UserInfoBean u=getUserInfo();
        return u==null? null:u.getGt();
    }
    public String getNickName(){
        UserInfoBean u=getUserInfo();
        return u==null? null:u.getNickName();
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getNickNameRoom() {
        return nickNameRoom;
    }

    public void setNickNameRoom(String nickNameRoom) {
        this.nickNameRoom = nickNameRoom;
    }

    public String getEggt() {
        return eggt;
    }

    public void setEggt(String eggt) {
        this.eggt = eggt;
    }
    /**
     * Returns the list object itself, so a caller's changes alter this bean's list.
     */
    public ArrayList<EffectBean> getEl() {
        return el;
    }

    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    @Override
    public String toString() {
        return "RoomWelcomeMsgBean{" +
                "mUserInfo=" + mUserInfo +
                ", roomID='" + roomID + '\'' +
                ", nickNameRoom='" + nickNameRoom + '\'' +
                ", eggt='" + eggt + '\'' +
                ", el=" + el +
                '}';
    }
}
