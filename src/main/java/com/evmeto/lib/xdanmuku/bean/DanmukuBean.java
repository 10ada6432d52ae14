/*
 * Holds one danmu message: text, sender, a col code, effects and an optional UserInfoBean. Built
 * from a map, it runs Response's constructor, fixes mType to Type.DANMU, then calls
 * MessagePack.unpack. getColor turns col into an ARGB int through the COLORS table, and the two
 * user getters read from userInfo while tolerating its absence.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DanmukuBean extends Response implements Serializable {
    /**
     * Defaults to "0", while the other strings default to "".
     */
    private String resCode = "0";
    private String content = "";
    private String nickName = "";
    private String col = "";
    private String cmt = "";
    private ArrayList<EffectBean> el = new ArrayList<>();
    /**
     * Null until set. getUserLever and getUserTitle check for that before reading it.
     */
    private UserInfoBean userInfo;

    public DanmukuBean() {
        mType = Type.DANMU;
    }

    public DanmukuBean(HashMap<String, String> map) {
        super(map);
        mType = Type.DANMU;
        MessagePack.unpack(this, map);
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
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

    public ArrayList<EffectBean> getEl() {
        return el;
    }

    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Colours of the col values 1 to 6 (red, blue, green, orange, purple, pink), as ARGB.
     */
    private static final int[] COLORS = {0xFFFF0000, 0xFF1E87F0, 0xFF7AC84B, 0xFFFF7F00, 0xFF9B39F4, 0xFFFF69B4};

    /**
     * The ARGB colour for col, or defaultColor when col is empty, 0 or not one of 1 to 6.
     */
    public int getColor(int defaultColor) {
        try {
            // Trimming lets " 3 " parse; for example col "3" gives i = 3 and returns COLORS[2]. An
            // empty col makes parseInt throw and a null col makes trim throw, and both land in the
            // catch below.
            int i = Integer.parseInt(col.trim());
            // Bounds i against the table length, so values like 0 or 7 fall through to
            // defaultColor instead of indexing outside the array.
            if (i >= 1 && i <= COLORS.length) {
                return COLORS[i - 1];
            }
        } catch (Exception e) {
            // no colour
        }
        return defaultColor;
    }

    public String getUserLever() {
        // Gives null rather than "" when userInfo is absent, so callers must handle both.
        return userInfo == null ? null : userInfo.getLevel();
    }

    public String getUserTitle() {
        return userInfo == null ? null : userInfo.getGt();
    }

    @Override
    public String toString() {
        return "DanmukuBean{" +
                "resCode=" + resCode +
                ", content=" + content +
                ", nickName=" + nickName +
                ", col=" + col +
                ", cmt=" + cmt +
                ", el=" + el +
                ", userInfo=" + userInfo +
                '}';
    }
}
