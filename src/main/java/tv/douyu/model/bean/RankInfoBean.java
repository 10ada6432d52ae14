package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Rank entry. The lv and strength keys map to int fields, so a missing key leaves the value at 0.
 */
public class RankInfoBean {

    @JSONField(name = "name")
    public String name;
    @JSONField(name = "lv")
    public int level;
    @JSONField(name = "strength")
    public int strength;
    @JSONField(name = "mpic")
    public String medalPic;
    /**
     * Background image of the rank badge.
     */
    @JSONField(name = "bg")
    public String rankBg;
}
