/*
 * Carries one user-entry message. Like the room-welcome bean, it is built empty or from a string
 * map, tagged with the UENTER type and passed to MessagePack.unpack, then read through plain
 * accessors. It keeps a nested UserInfoBean alongside its own flat nickName, level, strength,
 * medalLev, ic and ct strings. No code here copies between the two, so the flat values and the
 * nested ones can differ.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 用户进入
 */
public class UserEnterBean extends Response implements Serializable {

    /**
     * Every String field in this class starts as an empty string, so a string getter returns null
     * only after its setter has stored null.
     */
    private String roomID="";//房间id
    /**
     * Null until set, and no getter here reads through it, so callers must check it for null
     * themselves.
     */
    private UserInfoBean userInfo=null;
    private String ic="";
    private String ct="";
    private String nickName = "";
    private String strength = "";//战斗力
    private String medalLev = "";//勋章等级
    private String level = "";//用户等级
    private String eggt="";
    private ArrayList<EffectBean> el=new ArrayList<>();

    public UserEnterBean() {
        mType = Response.Type.UENTER;
    }

    public UserEnterBean(HashMap<String, String> map) {
        // Field initializers run after this returns, resetting any of these fields the superclass
        // constructor wrote.
        super(map);
        // Replaces whatever mType the superclass constructor set, so this bean always starts
        // tagged UENTER.
        this.mType = Response.Type.UENTER;
        // Called after the defaults and the type are in place, so its writes are the last ones
        // made during construction.
        MessagePack.unpack(this, map);

    }
    public String getEggt() {
        return eggt;
    }

    public void setEggt(String eggt) {
        this.eggt = eggt;
    }

    /**
     * Returns the live list, not a copy, so edits by the caller change this bean.
     */
    public ArrayList<EffectBean> getEl() {
        return el;
    }

    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getMedalLev() {
        return medalLev;
    }

    public void setMedalLev(String medalLev) {
        this.medalLev = medalLev;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    @Override
    public String toString() {
        // Prints the nested userInfo through its own toString, or the text null when it is unset.
        return "UserEnterBean{" +
                "roomID='" + roomID + '\'' +
                ", userInfo=" + userInfo +
                ", ic='" + ic + '\'' +
                ", ct='" + ct + '\'' +
                ", nickName='" + nickName + '\'' +
                ", strength='" + strength + '\'' +
                ", medalLev='" + medalLev + '\'' +
                ", level='" + level + '\'' +
                ", eggt='" + eggt + '\'' +
                ", el=" + el +
                '}';
    }
}
