package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

public class StationEffectModel implements Serializable {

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
}
