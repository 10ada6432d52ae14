/*
 * Holds one user's profile as strings, each with a plain getter and setter that store or return it
 * without checks or conversion. It is nested inside the room-welcome and user-entry beans. Its
 * fields are package-private, so code in the same package can also read and write them directly.
 * Fields up to level have no initializer and default to null, while those from dlv onward default
 * to an empty string.
 */
package com.evmeto.lib.xdanmuku.bean;

public class UserInfoBean {

    String uid;
    String name;
    String nickName;
    /**
     * rg is returned both by getRg and by getRoomRole, so the two getters always agree, and setRg
     * changes what both report.
     */
    String rg;
    String bg;
    /**
     * pg is returned both by getPg and by getPlatformRole, so setPg changes what both report.
     */
    String pg;
    String rt;
    String weight;
    String strength;
    String cpsId;
    String ps;

    String gt;
    String level;
    String dlv="";
    String dc="";
    String bestDlv="";
    String cid="";
    String ic = "";

    String ct="";

    String extra="";
    /**
     * Medal level; "" when the message carried none.
     */
    String medalLev="";

    public String getMedalLev() {
        return medalLev;
    }

    public void setMedalLev(String medalLev) {
        this.medalLev = medalLev;
    }

    /**
     * The role in the room: the room group rg ("4" admin, "5" anchor).
     */
    public String getRoomRole() {
        // Has no matching setter, so the value is changed through setRg.
        return rg;
    }

    /**
     * The role on the platform: the platform group pg ("5" super admin).
     */
    public String getPlatformRole() {
        // Has no matching setter, so the value is changed through setPg.
        return pg;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getIc() {
        return ic;
    }
    public void setIc(String ic) {
        this.ic = ic;
    }
    public String getCid() {
        return cid;
    }
    public void setCid(String cid) {
        this.cid = cid;
    }
    public String getBestDlv() {
        return bestDlv;
    }
    public void setBestDlv(String bestDlv) {
        this.bestDlv = bestDlv;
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
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getCpsId() {
        return cpsId;
    }

    public void setCpsId(String cpsId) {
        this.cpsId = cpsId;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    @Override
    public String toString() {
        // Labels cpsId as cps_id in the output and leaves out extra and medalLev, so a logged
        // instance does not show those two; unset fields from the first group print as null.
        return "UserInfoBean{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", nickName='" + nickName + '\'' +
                ", rg='" + rg + '\'' +
                ", bg='" + bg + '\'' +
                ", pg='" + pg + '\'' +
                ", rt='" + rt + '\'' +
                ", weight='" + weight + '\'' +
                ", strength='" + strength + '\'' +
                ", cps_id='" + cpsId + '\'' +
                ", ps='" + ps + '\'' +
                ", gt='" + gt + '\'' +
                ", level='" + level + '\'' +
                ", dlv='" + dlv + '\'' +
                ", dc='" + dc + '\'' +
                ", bestDlv='" + bestDlv + '\'' +
                ", cid='" + cid + '\'' +
                ", ic='" + ic + '\'' +
              ", ct='" + ct + '\'' +

                '}';
    }

}
