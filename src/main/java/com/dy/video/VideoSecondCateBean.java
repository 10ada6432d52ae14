/*
 * Serializable model for a second-level category parsed with fastjson. It maps the JSON keys cid1,
 * cate2_name and cid2 onto its fields and carries a checked flag that the category list uses. Ids
 * are stored as ints but read back as strings.
 */
package com.dy.video;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class VideoSecondCateBean implements Serializable{

    @JSONField(name ="cid1" )
    private  int cate1_id;

    @JSONField(name = "cate2_name")
    private  String cate2_name;

    @JSONField(name = "cid2")
    private  int cate2_id;

    /**
     * VideoSecondCateAdapter sets this when an item is tapped. The field is not transient, so the
     * checked state is kept when the bean is serialized.
     */
    boolean isChecked;

    public String getCate2_id() {
        return String.valueOf(cate2_id);
    }

    public void setCate2_id(int cate2_id) {
        this.cate2_id = cate2_id;
    }

    public String getCate2_name() {
        // The name goes through TextUtil.format before being returned, while toString shows the
        // raw field.
        return TextUtil.format(cate2_name);
    }

    public void setCate2_name(String cate2_name) {
        this.cate2_name = cate2_name;
    }

    public String getCate1_id() {
        return String.valueOf(cate1_id);
    }

    public void setCate1_id(int cate1_id) {
        this.cate1_id = cate1_id;
    }

    @Override
    public String toString() {
        return "VideoSecondCateBean{" +
                "cate1_id='" + cate1_id + '\'' +
                ", cate2_name='" + cate2_name + '\'' +
                ", cate2_id='" + cate2_id + '\'' +
                '}';
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
