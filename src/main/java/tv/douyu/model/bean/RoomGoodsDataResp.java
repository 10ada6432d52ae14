package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

public class RoomGoodsDataResp implements Serializable {

    private String adzoneId;
    private List<Object> goodsList;

    public String getAdzoneId() {
        return adzoneId;
    }

    public List<Object> getGoodsList() {
        return goodsList;
    }
}
