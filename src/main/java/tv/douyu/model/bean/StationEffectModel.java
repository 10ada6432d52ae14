/*
 * Bundles three parsed lists, each typed to its own effect bean, with getters and setters only.
 * Any list is null when not set, so callers check before iterating.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The station-wide effects: gift broadcasts, prop gifts and combo gifts.
 */
public class StationEffectModel implements Serializable {

    /**
     * The types differ: prop_gift holds GiftBoxEffectBean, gift_bc GiftEffectBean and combo_bc
     * GiftCombBean.
     */
    private List<GiftBoxEffectBean> prop_gift;
    private List<GiftEffectBean> gift_bc;
    private List<GiftCombBean> combo_bc;

    public List<GiftBoxEffectBean> getProp_gift() {
        return prop_gift;
    }

    public List<GiftEffectBean> getGift_bc() {
        return gift_bc;
    }

    public List<GiftCombBean> getCombo_bc() {
        return combo_bc;
    }

    public void setProp_gift(List<GiftBoxEffectBean> prop_gift) {
        this.prop_gift = prop_gift;
    }

    public void setGift_bc(List<GiftEffectBean> gift_bc) {
        this.gift_bc = gift_bc;
    }

    public void setCombo_bc(List<GiftCombBean> combo_bc) {
        this.combo_bc = combo_bc;
    }
}
