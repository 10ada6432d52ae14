package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A goods item of the room shop.
 */
public class GoodsBean implements Serializable {

    private String itemId;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
