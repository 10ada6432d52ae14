package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Rank entry. The strength key maps to an int field, so a missing key leaves it at 0; the level is
 * kept as text, as the user profile takes it.
 */
public class RankInfoBean {

    @JSONField(name = "name")
    public String name;
    @JSONField(name = "lv")
    public String level;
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
