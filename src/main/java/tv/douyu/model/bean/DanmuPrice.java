/*
 * Holds one category's coloured-danmu price as strings, filled through the setters and read back
 * through the getters; no parsing or validation happens here.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The price of coloured danmu in one category (cate "0" is the default price).
 */
public class DanmuPrice implements Serializable {

    private String cate;
    private String price;

    public String getCate() {
        return cate;
    }

    public String getPrice() {
        return price;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
