/*
 * Holds one category hit with getters and setters. fastjson fills icon from the JSON key icon_url,
 * while tagName and tagId bind under their own names.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A category found by the search: tag id, name and icon.
 */
public class SearchCateBean implements Serializable {

    private String tagName;
    private String tagId;
    /**
     * Changing this key leaves icon null for every parsed hit.
     */
    @JSONField(name = "icon_url")
    private String icon;

    public String getTagName() {
        return tagName;
    }

    public String getTagId() {
        return tagId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
