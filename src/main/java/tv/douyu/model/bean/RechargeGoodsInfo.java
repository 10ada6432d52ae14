/*
 * Holds one recharge option as fastjson fills it from the JSON keys named in each @JSONField, with
 * a getter and setter per field and no logic of its own. Every field is a String, including gold,
 * rmb and the is_hot and default_select flags. Callers therefore parse or compare text themselves,
 * and a missing key leaves the field null.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RechargeGoodsInfo implements Serializable {
    /**
     * exp.
     */
    @JSONField(name = "exp")
    private String exp;

    /**
     * hot flag.
     */
    @JSONField(name = "is_hot")
    private String isHot;

    /**
     * Icon tag and icon name are taken straight from icon_tag and icon_name, with no mapping to
     * local resources here.
     */
    @JSONField(name = "icon_tag")
    private String iconTag;

    @JSONField(name = "icon_name")
    private String iconName;

    /**
     * default_select is kept as text; deciding which option starts out selected is left to
     * callers.
     */
    @JSONField(name = "default_select")
    private String defaultSelect;

    /**
     * douyu gold
     */
    @JSONField(name = "gold")
    private String gold;

    /**
     * douyu gold price
     */
    @JSONField(name = "rmb")
    private String rmb;

    /**
     * Reward text for this option, kept as given under recharge_reward_msg and null when the key
     * is absent.
     */
    @JSONField(name = "recharge_reward_msg")
    private String rechargeRewardMsg;

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getIconTag() {
        return iconTag;
    }

    public void setIconTag(String iconTag) {
        this.iconTag = iconTag;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(String defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getRechargeRewardMsg() {
        return rechargeRewardMsg;
    }

    public void setRechargeRewardMsg(String rechargeRewardMsg) {
        this.rechargeRewardMsg = rechargeRewardMsg;
    }
}
