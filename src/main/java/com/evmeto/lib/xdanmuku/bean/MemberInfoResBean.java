/*
 * Holds a Response tagged MEMBERINFO: a list of GiftBroadcastBean entries plus four string fields.
 * Building from a map follows a fixed order: Response gets the map, the type tag is set, then
 * MessagePack.unpack receives this bean and the map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MemberInfoResBean extends Response implements Serializable {
    /**
     * Starts as an empty list, not null. getBoxList returns this same list object, so changes made
     * through it show in the bean, and setBoxList swaps the reference rather than copying.
     */
    private ArrayList<GiftBroadcastBean> boxList = new ArrayList<>();
    private String fans_count = "";
    private String fl = "";
    private String level = "";
    private String weight = "";

    public MemberInfoResBean() {
        mType = Type.MEMBERINFO;
    }

    public MemberInfoResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.MEMBERINFO;
        // Field initializers, including the empty boxList, have already run by this point, so
        // unpack starts from an empty list rather than null.
        MessagePack.unpack(this, map);
    }

    public ArrayList<GiftBroadcastBean> getBoxList() {
        return boxList;
    }

    public void setBoxList(ArrayList<GiftBroadcastBean> boxList) {
        this.boxList = boxList;
    }

    public String getFans_count() {
        return fans_count;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "MemberInfoResBean{" +
                "boxList=" + boxList +
                ", fans_count=" + fans_count +
                ", fl=" + fl +
                ", level=" + level +
                ", weight=" + weight +
                '}';
    }
}
