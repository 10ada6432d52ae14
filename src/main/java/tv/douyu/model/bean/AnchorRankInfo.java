/*
 * Holds a rank value and a first-level category name, both kept as the raw strings mapped by
 * fastjson from "rank" and "cate1_name".
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AnchorRankInfo implements Serializable {
    @JSONField(name = "rank")
    String rank;
    @JSONField(name = "cate1_name")
    String cate1_name;

    public String getCate1_name() {
        return cate1_name;
    }

    public void setCate1_name(String cate1_name) {
        this.cate1_name = cate1_name;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
