/*
 * Holds one shop item as four strings behind getters and setters, with no logic.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A goods item of the room shop: its id, picture, title and price.
 */
public class GoodsBean implements Serializable {

    private String itemId;
    private String picUrl;
    private String title;
    /**
     * Kept as text, so any sum, comparison or formatting must parse it first, and an absent or
     * non-numeric value will fail that parse.
     */
    private String price;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
