/*
 * Pairs a list of GoodsBean items with the adzone id they came under; both are stored as parsed,
 * with no checks.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The goods of the room shop and the ad zone they belong to.
 */
public class RoomGoodsDataResp implements Serializable {

    private String adzoneId;
    /**
     * Null until set, so iterate it only after checking.
     */
    private List<GoodsBean> goodsList;

    public String getAdzoneId() {
        return adzoneId;
    }

    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setAdzoneId(String adzoneId) {
        this.adzoneId = adzoneId;
    }

    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }
}
