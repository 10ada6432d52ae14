/*
 * Holds a second-level category read by fastjson from tag_id and tag_name, plus an isChecked flag
 * that no JSONField annotation names.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SecondCateGoryBean implements Serializable {
    /**
     * Both tag fields start as "", so their getters return "" rather than null unless null is
     * stored.
     */
    @JSONField(name = "tag_id")
    String tagId = "";
    @JSONField(name = "tag_name")
    String tag_name = "";
    public SecondCateGoryBean(){

    }


    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }


    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * A public field that defaults to false, so code can flip it directly as well as through
     * setChecked.
     */
    public boolean isChecked;
}
