package tv.douyu.model.bean;

import java.io.Serializable;

public class FirstRechargeBean implements Serializable {

    private String firstPay;

    public String getFirstPay() {
        return firstPay;
    }
}
