package tv.douyu.model.bean;

import java.io.Serializable;

public class GoodsBean implements Serializable {

    private String itemId;

    public String getItemId() {
        return itemId;
    }
}
