/*
 * Holds a signed payment order as a Serializable bean: every value is a string stored exactly as
 * set, with no checks or conversion, so timeStamp and the rest stay text and reach the caller
 * unchanged.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The signed payment order the payment SDK is called with, and the order id.
 */
public class WxPaySignBean implements Serializable {

    private String orderId;
    private String timeFormat;
    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * Named packageValue because package is a Java keyword and cannot be a field name.
     */
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    /**
     * Nothing in this class computes or checks sign; it is stored as given beside the values it
     * belongs to, and orderId and timeFormat are kept next to them.
     */
    private String sign;

    public String getOrderId() {
        return orderId;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
