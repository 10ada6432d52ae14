/*
 * Holds one gift's data, which fastjson maps from JSON keys onto String fields, with a getter and
 * setter for every field. Some setters pass the value through TextUtil.format and the rest store
 * it raw, and pc is reachable through two setter pairs that follow that split. Gifts compare equal
 * by id alone, and toString prints most fields as quoted text.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class GiftBean implements Serializable {
    @JSONField(name = "m_ef_gif_1")
    private String m_ef_gif_1;
    @JSONField(name = "m_ef_gif_2")
    private String m_ef_gif_2;
    @JSONField(name = "ef")
    private String ef = null;
    @JSONField(name = "id")
    private String id = null;           //礼物id
    @JSONField(name = "name")
    private String name = null;         //礼物名字
    @JSONField(name = "pc")
    private String pc = null;           //有效时间
    @JSONField(name = "type")
    private String type = null;         //礼物类型
    /**
     * The Java name mimg differs from the JSON key mobile_icon_v2 it is filled from; toString
     * still labels it mimg.
     */
    @JSONField(name = "mobile_icon_v2")
    private String mimg = null;         //手机端礼物图标
    @JSONField(name = "cimg")
    private String cimg = null;         //礼物缩略图
    @JSONField(name = "pimg")
    private String pimg = null;         //pc端礼物
    /**
     * gx is the only field that starts as an empty string rather than null, so getGx returns an
     * empty string when the key is absent and setGx is never called.
     */
    @JSONField(name = "gx")
    private String gx = "";         //爆点
    @JSONField(name = "mobimg")
    private String mobimg = null;       //手机礼物
    @JSONField(name = "mobile_small_effect_icon")
    private String mobile_small_effect_icon = null;
    @JSONField(name = "mobile_stay_time")
    private String mobile_stay_time = null;
    @JSONField(name = "mobile_big_effect_icon_0")
    private String mobile_big_effect_icon_0 = null;
    @JSONField(name = "pt")
    private String pt = null;       //公爵，男爵礼物
    /**
     * Filled from the JSON key ch, not alipayPresent; its setter formats the value as the id
     * setter does.
     */
    @JSONField(name = "ch")
    private String alipayPresent = null;    //支付宝礼物

    public String getPimg() {
        return pimg;
    }

    public void setPimg(String pimg) {
        this.pimg = pimg;
    }

    public String getEf() {
        return ef;
    }

    public void setEf(String ef) {
        this.ef = ef;
    }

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

    /**
     * Lists every field except pt and alipayPresent, so those two never appear in the output.
     */
    @Override
    public String toString() {
        return "GiftBean{" +
                "ef='" + ef + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", pc='" + pc + '\'' +
                ", type='" + type + '\'' +
                ", mimg='" + mimg + '\'' +
                ", cimg='" + cimg + '\'' +
                ", pimg='" + pimg + '\'' +
                ", gx='" + gx + '\'' +
                ", mobimg='" + mobimg + '\'' +
                ", mobile_small_effect_icon='" + mobile_small_effect_icon + '\'' +
                ", mobile_stay_time='" + mobile_stay_time + '\'' +
                ", mobile_big_effect_icon_0='" + mobile_big_effect_icon_0 + '\'' +
                ", m_ef_gif_1='" + m_ef_gif_1 + '\'' +
                ", m_ef_gif_2='" + m_ef_gif_2 + '\'' +
                '}';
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

    public String getMobile_stay_time() {
        return mobile_stay_time;
    }

    public void setMobile_stay_time(String mobile_stay_time) {
        this.mobile_stay_time = mobile_stay_time;
    }

    public String getMobile_big_effect_icon_0() {
        return mobile_big_effect_icon_0;
    }

    public void setMobile_big_effect_icon_0(String mobile_big_effect_icon_0) {
        this.mobile_big_effect_icon_0 = mobile_big_effect_icon_0;
    }

    public String getId() {
        return id;
    }

    /**
     * Stored after passing through TextUtil.format, and the same holds for name, pc via setPC, type,
     * mimg, cimg and alipayPresent. The other setters store the raw value.
     */
    public void setId(String id) {
        this.id = TextUtil.format(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = TextUtil.format(name);
    }

    /**
     * getPC and getPc both read the same pc field; only the setters differ.
     */
    public String getPC() {
        return pc;
    }

    /**
     * Writes the same pc field as setPc. This setter passes the value through TextUtil.format, while
     * setPc stores it unchanged.
     */
    public void setPC(String PC) {
        this.pc = TextUtil.format(PC);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = TextUtil.format(type);
    }

    public String getMimg() {
        return mimg;
    }

    public void setMimg(String mimg) {
        this.mimg = TextUtil.format(mimg);
    }

    public String getCimg() {
        return cimg;
    }

    public void setCimg(String cimg) {
        this.cimg = TextUtil.format(cimg);
    }

    public String getGx() {
        return gx;
    }

    public void setGx(String gx) {
        this.gx = gx;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getPc() {
        return pc;
    }

    /**
     * Stores the value as given. Use setPC if the TextUtil.format handling is wanted.
     */
    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getAlipayPresent() {
        return alipayPresent;
    }

    public void setAlipayPresent(String alipayPresent) {
        this.alipayPresent = TextUtil.format(alipayPresent);
    }

    /**
     * Equality rests on id alone, so two gifts with the same id but different names or images
     * count as equal.
     */
    @Override
    public boolean equals(Object o) {
        // The null check comes first; the instanceof test below also rejects null.
        if (o == null)
            return false;
        if (o == this)
            return true;
        if(!(o instanceof GiftBean))
            return false;
        // Calls getId() on the argument, so an argument whose id is null throws
        // NullPointerException. If only this bean's id is null, the call becomes
        // other.id.equals(null), which returns false.
        if(!((GiftBean)o).getId().equals(getId()))
            return false;
        return true;
    }
}
