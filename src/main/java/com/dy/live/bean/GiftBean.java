/*
 * Describes one gift as fastjson reads it: each field is bound by @JSONField to a JSON key, and
 * every key matches its field name except newMimg, which is read from mobile_icon_v2. It carries
 * the id, name, price, type and texts, several image URLs, a combo count and stay time, the ef
 * value, the recent givers' avatars and animated effect URLs. The accessors store and return
 * values unchanged, and toString prints all twenty fields.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GiftBean implements Serializable {
    /**
     * id，礼物id
     * name，礼物名称
     * pc，价格
     * type，类型
     * desc，描述
     * intro，礼物介绍
     * pt，连击次数
     * mobile_stay_time，连击停留时间
     * ef，礼物效果
     * gx，最近刷礼物用户头像用逗号隔开
     */

    @JSONField(name = "id")
    private int id;
    @JSONField(name = "name")
    private String name;
    /**
     * The price arrives as a string and is kept unparsed, so readers must convert it themselves.
     */
    @JSONField(name = "pc")
    private String pc;
    /**
     * Stays 0 when the JSON has no type key.
     */
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "desc")
    private String desc;
    @JSONField(name = "intro")
    private String intro;
    @JSONField(name = "pimg")
    private String pimg;

    /**
     * The field name differs from its JSON key. Renaming newMimg is harmless, but the annotation
     * name must stay mobile_icon_v2 to keep the field bound.
     */
    @JSONField(name = "mobile_icon_v2")
    private String newMimg;

    @JSONField(name = "mimg")
    private String mimg;
    @JSONField(name = "cimg")
    private String cimg;
    @JSONField(name = "himg")
    private String himg;
    /**
     * The combo count is held as a string and stays null until the JSON supplies it.
     */
    @JSONField(name = "pt")
    private String pt = null;
    /**
     * The combo stay time is also a raw string and stays null when the key is absent.
     */
    @JSONField(name = "mobile_stay_time")
    private String mobile_stay_time = null;
    @JSONField(name = "ef")
    private String ef = null;
    /**
     * Defaults to "" rather than null. A value like "a,b" split on commas gives two avatar URLs,
     * while the empty default splits into one empty entry.
     */
    @JSONField(name = "gx")
    private String gx = "";

    @JSONField(name = "mobimg")//动态图
    private String mobimg = null;

    @JSONField(name = "mobile_small_effect_icon")//动态图，礼物右下角的
    private String mobile_small_effect_icon = null;

    @JSONField(name = "mobile_big_effect_icon_0")//动态图，礼物喷出来的
    private String mobile_big_effect_icon_0 = null;

    @JSONField(name = "m_ef_gif_1")//红包的背景 ，该背景图是gif
    private String m_ef_gif_1;

    @JSONField(name = "m_ef_gif_2")//大气背景 ，该背景图是gif
    private String m_ef_gif_2;

    /**
     * The effect getters return the stored URL unchanged, or null when the key was missing.
     */
    public String getM_ef_gif_1() {
        return m_ef_gif_1;
    }

    public void setM_ef_gif_1(String m_ef_gif_1) {
        this.m_ef_gif_1 = m_ef_gif_1;
    }

    public String getM_ef_gif_2() {
        return m_ef_gif_2;
    }

    public void setM_ef_gif_2(String m_ef_gif_2) {
        this.m_ef_gif_2 = m_ef_gif_2;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getMobile_big_effect_icon_0() {
        return mobile_big_effect_icon_0;
    }

    public void setMobile_big_effect_icon_0(String mobile_big_effect_icon_0) {
        this.mobile_big_effect_icon_0 = mobile_big_effect_icon_0;
    }

    public String getMobile_stay_time() {
        return mobile_stay_time;
    }

    public void setMobile_stay_time(String mobile_stay_time) {
        this.mobile_stay_time = mobile_stay_time;
    }

    /**
     * Returns 0 when the JSON carried no id.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMimg() {
        return mimg;
    }

    public void setMimg(String mimg) {
        this.mimg = mimg;
    }

    public String getPimg() {
        return pimg;
    }

    public void setPimg(String pimg) {
        this.pimg = pimg;
    }

    public String getCimg() {
        return cimg;
    }

    public void setCimg(String cimg) {
        this.cimg = cimg;
    }

    public String getHimg() {
        return himg;
    }

    public void setHimg(String himg) {
        this.himg = himg;
    }

    public String getEf() {
        return ef;
    }

    public void setEf(String ef) {
        this.ef = ef;
    }

    public String getGx() {
        return gx;
    }

    public void setGx(String gx) {
        this.gx = gx;
    }

    public String getMobimg() {
        return mobimg;
    }

    public void setMobimg(String mobimg) {
        this.mobimg = mobimg;
    }

    public String getMobile_small_effect_icon() {
        return mobile_small_effect_icon;
    }

    public void setMobile_small_effect_icon(String mobile_small_effect_icon) {
        this.mobile_small_effect_icon = mobile_small_effect_icon;
    }

    /**
     * Returns the mobile_icon_v2 value, which is separate from getMimg, so it can be set while
     * mimg is null.
     */
    public String getNewMimg() {
        return newMimg;
    }

    public void setNewMimg(String newMimg) {
        this.newMimg = newMimg;
    }

    @Override
    public String toString() {
        // Strings print in quotes, so a missing value shows as 'null' and the empty gx default
        // shows as ''.
        return "GiftBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", pc='" + pc + '\'' +
                ", type=" + type +
                ", desc='" + desc + '\'' +
                ", intro='" + intro + '\'' +
                ", pimg='" + pimg + '\'' +
                ", newMimg='" + newMimg + '\'' +
                ", mimg='" + mimg + '\'' +
                ", cimg='" + cimg + '\'' +
                ", himg='" + himg + '\'' +
                ", pt='" + pt + '\'' +
                ", mobile_stay_time='" + mobile_stay_time + '\'' +
                ", ef='" + ef + '\'' +
                ", gx='" + gx + '\'' +
                ", mobimg='" + mobimg + '\'' +
                ", mobile_small_effect_icon='" + mobile_small_effect_icon + '\'' +
                ", mobile_big_effect_icon_0='" + mobile_big_effect_icon_0 + '\'' +
                ", m_ef_gif_1='" + m_ef_gif_1 + '\'' +
                ", m_ef_gif_2='" + m_ef_gif_2 + '\'' +
                '}';
    }
}
