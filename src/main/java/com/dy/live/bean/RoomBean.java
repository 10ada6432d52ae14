/*
 * Describes the broadcaster's room as fastjson fills it, with each field tied to its JSON key by
 * JSONField. Every String field starts as "", so its getter gives "" rather than null when the key
 * is absent, while the server and gift lists start as null. Values such as state, the ids and the
 * show time stay text and are never parsed here. The nested serversBean holds one danmu server's
 * ip and port.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The broadcaster's own room as the live-tool API returns it: title, category, owner data, the
 * danmu servers to connect to and the room's gifts.
 */
public class RoomBean implements Serializable {

    @JSONField(name = "id")
    private String id = "";
    @JSONField(name = "name")
    private String name = "";
    @JSONField(name = "nick")
    private String nick = "";
    /**
     * "1" while the room is open for broadcasting.
     */
    @JSONField(name = "state")
    private String state = "";
    @JSONField(name = "cate_id")
    private String cateID = "";
    @JSONField(name = "game_name")
    private String gameName = "";
    @JSONField(name = "child_id")
    private String childId = "";
    @JSONField(name = "child_name")
    private String childName = "";
    /**
     * Start of the current show, in seconds.
     */
    @JSONField(name = "show_time")
    private String showTime = "";
    /**
     * The Java name keeps the owerWeight spelling in the field and its accessors, while the JSON
     * key is owner_weight. The annotation fixes the key, so renaming the field would not change
     * the mapping.
     */
    @JSONField(name = "owner_weight")
    private String owerWeight = "";
    @JSONField(name = "fans")
    private String fans = "";
    @JSONField(name = "city")
    private String city = "";
    /**
     * Null, not empty, when the answer has no servers key, so check it before iterating.
     */
    @JSONField(name = "servers")
    private List<serversBean> serverArray;
    /**
     * Declared as ArrayList rather than List, so any list passed in must be an ArrayList. It is
     * null until set or parsed.
     */
    @JSONField(name = "gift")
    private ArrayList<GiftBean> giftBeans;

    public String getId() {
        return id;
    }

    /**
     * The setters store whatever they are given, so passing null here makes getId return null
     * despite the "" default.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCateID() {
        return cateID;
    }

    public void setCateID(String cateID) {
        this.cateID = cateID;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    /**
     * Seconds as text; nothing in this class converts it to a time.
     */
    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getOwerWeight() {
        return owerWeight;
    }

    public void setOwerWeight(String owerWeight) {
        this.owerWeight = owerWeight;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<serversBean> getServerArray() {
        return serverArray;
    }

    public void setServerArray(List<serversBean> serverArray) {
        this.serverArray = serverArray;
    }

    public ArrayList<GiftBean> getGiftBeans() {
        return giftBeans;
    }

    public void setGiftBeans(ArrayList<GiftBean> giftBeans) {
        this.giftBeans = giftBeans;
    }

    /**
     * One danmu server address.
     */
    public static class serversBean implements Serializable {
        /**
         * Both fields stay null until parsed. port is text, so it has to be parsed before it is
         * used as a number.
         */
        @JSONField(name = "ip")
        private String ip;
        @JSONField(name = "port")
        private String port;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }
    }
}
