/*
 * Stores the flag as raw text, so callers compare strings; an unset field reads as null, not
 * false.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * Whether the user has made a first recharge (firstPay "1").
 */
public class FirstRechargeBean implements Serializable {

    private String firstPay;

    public String getFirstPay() {
        return firstPay;
    }

    public void setFirstPay(String firstPay) {
        this.firstPay = firstPay;
    }
}
