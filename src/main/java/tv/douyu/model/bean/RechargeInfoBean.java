/*
 * Holds the recharge data that fastjson reads: a list of RechargeGoodsInfo options, the PaySwitch
 * flags, balance and text fields as strings, and the unit price and gold limits as numbers. It
 * only stores these values, through plain getters and setters.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RechargeInfoBean implements Serializable {

    /**
     * Null when the list key is absent, while an empty JSON array gives an empty list.
     */
    @JSONField(name = "list")
    private List<RechargeGoodsInfo> list;

    @JSONField(name = "pay_method_switch")
    private PaySwitch payMethodSwitch;

    @JSONField(name = "gold_balance")
    private String goldBalance;

    @JSONField(name = "first_pay")
    private String firstPay;

    /**
     * unit_price, min_gold and max_gold map to primitives, so a missing key leaves 0 rather than
     * null. A zero here can therefore mean either an absent key or a real zero.
     */
    @JSONField(name = "unit_price")
    private float price;

    @JSONField(name = "min_gold")
    private int minGold;

    @JSONField(name = "max_gold")
    private int maxGold;

    /**
     * The per-channel maximums stay as strings, unlike min_gold and max_gold, so compare them only
     * after parsing.
     */
    @JSONField(name = "weixin_max_pay")
    private String weixinMaxPay;

    @JSONField(name = "union_pay_max")
    private String unionPayMax;

    @JSONField(name = "ratio_msg")
    private String ratioMsg;

    public List<RechargeGoodsInfo> getList() {
        return list;
    }

    public void setList(List<RechargeGoodsInfo> list) {
        this.list = list;
    }

    public PaySwitch getPayMethodSwitch() {
        return payMethodSwitch;
    }

    public void setPayMethodSwitch(PaySwitch payMethodSwitch) {
        this.payMethodSwitch = payMethodSwitch;
    }

    public String getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(String goldBalance) {
        this.goldBalance = goldBalance;
    }

    public String getFirstPay() {
        return firstPay;
    }

    public void setFirstPay(String firstPay) {
        this.firstPay = firstPay;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }


    public int getMinGold() {
        return minGold;
    }

    public void setMinGold(int minGold) {
        this.minGold = minGold;
    }

    public int getMaxGold() {
        return maxGold;
    }

    public void setMaxGold(int maxGold) {
        this.maxGold = maxGold;
    }

    public String getWeixinMaxPay() {
        return weixinMaxPay;
    }

    public void setWeixinMaxPay(String weixinMaxPay) {
        this.weixinMaxPay = weixinMaxPay;
    }

    public String getUnionPayMax() {
        return unionPayMax;
    }

    public void setUnionPayMax(String unionPayMax) {
        this.unionPayMax = unionPayMax;
    }

    public String getRatioMsg() {
        return ratioMsg;
    }

    public void setRatioMsg(String ratioMsg) {
        this.ratioMsg = ratioMsg;
    }

}
