/*
 * Serializable first-level category that fastjson fills from the cid1, cate1_name and child
 * fields. isChecked is UI state for the adapter. The id getter returns the int as text, for
 * example 7 becomes "7", and the name goes through TextUtil.format.
 */
package com.dy.video;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import tv.douyu.misc.util.TextUtil;

public class VideoFirstCateBean implements Serializable {

    @JSONField(name = "cid1")
    private int cate1_id;

    @JSONField(name = "cate1_name")
    private String cate1_name;

    @JSONField(name = "child")
    private List<VideoSecondCateBean> secondCateList;

    private boolean isChecked;

    public String getCate1_id() {
        return String.valueOf(cate1_id);
    }

    public void setCate1_id(int cate1_id) {
        this.cate1_id = cate1_id;
    }

    public String getCate1_name() {
        return TextUtil.format(cate1_name);
    }

    public void setCate1_name(String cate1_name) {
        this.cate1_name = cate1_name;
    }

    public List<VideoSecondCateBean> getSecondCateList() {
        return secondCateList;
    }

    public void setSecondCateList(List<VideoSecondCateBean> secondCateList) {
        this.secondCateList = secondCateList;
    }

    @Override
    public String toString() {
        return "VideoFirstCateBean{" +
                "secondCateList=" + secondCateList +
                ", cate1_name='" + cate1_name + '\'' +
                ", cate1_id='" + cate1_id + '\'' +
                '}';
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

}
