/*
 * Carries one chat message as plain string fields plus a list of EffectBean entries. The map
 * constructor runs the Response constructor on the map, forces mType to Type.CHATMSG, then passes
 * itself and the map to MessagePack.unpack. The no-argument constructor only sets the type, so
 * every field keeps its default. Values are stored exactly as strings, with no parsing, and the
 * getters and setters read and write the fields directly.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ChatMsgBean extends Response implements Serializable {
    /**
     * Every string field starts as the empty string, so a getter returns "" rather than null for
     * anything that was never assigned.
     */
    private String content = "";
    private String nickName = "";
    private String uid = "";
    private String rg = "";
    private String pg = "";
    private String level = "";
    private String dlv = "";
    private String dc = "";
    private String bestDlv = "";
    private String gt = "";
    private String ic = "";
    private String ct = "";
    private String col = "";
    private String cmt = "";
    private String danma_uuid = "";
    /**
     * Starts as an empty list, not null. getEl hands out this same list, so a caller that adds to
     * it changes the bean.
     */
    private ArrayList<EffectBean> el = new ArrayList<>();

    public ChatMsgBean() {
        mType = Type.CHATMSG;
    }

    public ChatMsgBean(HashMap<String, String> map) {
        super(map);
        // Assigned after super(map), so whatever the Response constructor left in mType is
        // replaced by the fixed chat type before unpacking.
        mType = Type.CHATMSG;
        MessagePack.unpack(this, map);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDlv() {
        return dlv;
    }

    public void setDlv(String dlv) {
        this.dlv = dlv;
    }

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getBestDlv() {
        return bestDlv;
    }

    public void setBestDlv(String bestDlv) {
        this.bestDlv = bestDlv;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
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

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getCmt() {
        return cmt;
    }

    public void setCmt(String cmt) {
        this.cmt = cmt;
    }

    public String getDanma_uuid() {
        return danma_uuid;
    }

    public void setDanma_uuid(String danma_uuid) {
        this.danma_uuid = danma_uuid;
    }

    public ArrayList<EffectBean> getEl() {
        return el;
    }

    /**
     * Replaces the list reference outright. Passing null makes getEl return null and toString
     * print el=null.
     */
    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    @Override
    public String toString() {
        // Prints each field by string concatenation, so a null field shows as the word null. el is
        // rendered through ArrayList.toString, which calls EffectBean.toString on each entry.
        return "ChatMsgBean{" +
                "content=" + content +
                ", nickName=" + nickName +
                ", uid=" + uid +
                ", rg=" + rg +
                ", pg=" + pg +
                ", level=" + level +
                ", dlv=" + dlv +
                ", dc=" + dc +
                ", bestDlv=" + bestDlv +
                ", gt=" + gt +
                ", ic=" + ic +
                ", ct=" + ct +
                ", col=" + col +
                ", cmt=" + cmt +
                ", danma_uuid=" + danma_uuid +
                ", el=" + el +
                '}';
    }
}
