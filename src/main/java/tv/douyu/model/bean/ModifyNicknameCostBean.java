/*
 * Holds nickname change cost data, which fastjson maps from the keys first, next, isEnoughPay,
 * first_msg and next_msg. Each field has a plain getter and setter that store values unchanged.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ModifyNicknameCostBean implements Serializable {

    @JSONField(name = "first")
    private String first = null;
    @JSONField(name = "next")
    private String next = null;
    /**
     * Unlike the other fields, isEnoughPay is an int rather than a String and reads 0 until it is
     * set.
     */
    @JSONField(name = "isEnoughPay")
    private int isEnoughPay;
    @JSONField(name = "first_msg")
    private String firstMsg = null;
    @JSONField(name = "next_msg")
    private String nextMsg = null;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public int getIsEnoughPay() {
        return isEnoughPay;
    }

    public void setIsEnoughPay(int isEnoughPay) {
        this.isEnoughPay = isEnoughPay;
    }

    public String getFirstMsg() {
        return firstMsg;
    }

    public void setFirstMsg(String firstMsg) {
        this.firstMsg = firstMsg;
    }

    public String getNextMsg() {
        return nextMsg;
    }

    public void setNextMsg(String nextMsg) {
        this.nextMsg = nextMsg;
    }
}
