/*
 * Turns a received key/value map into an object that keeps three things: the map itself, the raw
 * "type" string, and the matching Type constant. Type.fromName does the string-to-kind lookup and
 * falls back to UNKNOWN, so no message goes without a kind. Beans built from a message pass their
 * map to the map constructor and read their own fields from mData.
 */
package com.evmeto.lib.xdanmuku.utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A message received from the danmu server. The wire payload is a key/value map (see
 * MessagePack); its "type" key names the message, and mType is the parsed kind that the client
 * dispatches on. Beans built from a message extend this class and fill their own fields from
 * the same map.
 */
public class Response implements Serializable {

    /**
     * The message kinds the client knows, one per wire "type" value (see fromName).
     */
    public enum Type {
        /**
         * UNKNOWN is what fromName returns when no other constant matches. Constant names do not
         * always match their wire strings (GIFT carries "yuwantimer", RCVYUWAN carries
         * "donateres"), so map wire values through fromName or getWireName, never valueOf.
         */
        UNKNOWN(""),
        LOGINRES("loginres"),
        DMLOGINRES("dmloginres"),
        VLOGINRES("vloginres"),
        KEEPLIVE("keeplive"),
        ERROR("error"),
        VERROR("verror"),
        CHATMSG("chatmsg"),
        CHATRES("chatres"),
        DANMU("danmu"),
        VCHATRES("vchatres"),
        VCHATMSG("vchatmsg"),
        VMUTE("vmute"),
        VMEMBER("vmember"),
        UENTER("uenter"),
        USERENTER("userenter"),
        GIFT("yuwantimer"),
        ONLINEGIFT("onlinegift"),
        DGB("dgb"),
        GBROADCAST("gbroadcast"),
        GGB("ggb"),
        DESERVE("bc_buy_deserve"),
        YUWAN("yuwan"),
        RCVYUWAN("donateres"),
        MEMBERINFO("memberinfores"),
        MRKL("mrkl"),
        RANKLIST("ranklist"),
        RANKUP("rankup"),
        DAYRANK("frank"),
        UPGRADE("upgrade"),
        GIFTTITLE("gift_title"),
        SHARKFIN("sharkfin"),
        ADMIN("setadminres"),
        ADMINNOTIFY("adminnotify"),
        BLACKRES("blackres"),
        ALIBLACKRES("aliblackres"),
        THIRDBLACKRES("thirdblackres"),
        SUPERBANN("superbannres"),
        MUTEINFO("mutenotify"),
        LIVESTATUS("rss"),
        SHOWEND("showend"),
        SHOW("show"),
        OWNERLEAVE("ownerleave"),
        OWNERBACK("ownercomeback"),
        ROOMSUPER("roomsupermsg"),
        SUPERDANMU("superdanmu"),
        COLORDANMU("colordanmu"),
        DANMUCONF("danmuconf"),
        SHARERES("srres"),
        NOTIFYGAP("notifygap"),
        NTMET("ntmet"),
        NCRMC("ncrmc"),
        CHATREPORT("chatreportres"),
        TICKETINVALID("ticketinvalid"),
        ILLEGAL("rii"),
        GRABBOX("grabbox"),
        GRABBOXDANMU("grabboxdanmu"),
        BOXRESULT("boxres"),
        BOXGIFTRESULT("boxgiftres"),
        SUPPORT("support"),
        RBCESERIAL("rbce"),
        CDENSERIAL("cden"),
        MSGGROUP("setmsggroup");

        /**
         * The exact, case-sensitive string that fromName compares against.
         */
        private final String wireName;

        Type(String wireName) {
            this.wireName = wireName;
        }

        public String getWireName() {
            return wireName;
        }

        /**
         * The kind for a wire "type" value; UNKNOWN for a value this client does not know.
         */
        public static Type fromName(String name) {
            // A null name skips the scan. The match uses equals, so a value that differs only in
            // case or surrounding spaces, such as "ChatMsg", gives UNKNOWN.
            if (name != null) {
                // A linear scan over a fresh copy of the constants on every call; the first
                // declared match wins.
                for (Type t : values()) {
                    if (t.wireName.equals(name)) {
                        return t;
                    }
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Stays UNKNOWN for a bean made with the empty constructor or with a null map.
     */
    protected Type mType = Type.UNKNOWN;
    /**
     * The wire "type" value of the message this was built from, "" for a bean made by hand.
     */
    protected String status = "";
    /**
     * The message's keys as received; empty for a bean made by hand.
     */
    protected HashMap<String, String> mData = new HashMap<>();

    public Response() {
    }

    /**
     * Keeps the caller's map object itself, so later changes to that map show through getData and
     * in subclasses. A null map leaves all three fields at their defaults.
     */
    public Response(HashMap<String, String> map) {
        if (map != null) {
            mData = map;
            String name = map.get("type");
            // The guard keeps status non-null when the map has no "type" key, so getStatus never
            // returns null.
            if (name != null) {
                status = name;
            }
            // Called outside the guard because fromName handles null itself and returns UNKNOWN.
            mType = Type.fromName(name);
        }
    }

    public Type getMsgType() {
        return mType;
    }

    /**
     * The wire "type" value the message carried.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Returns the live map, not a copy; writes to it change this response.
     */
    public HashMap<String, String> getData() {
        return mData;
    }
}
