package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A category found by the search: tag id and name.
 */
public class SearchCateBean implements Serializable {

    private String tagName;
    private String tagId;

    public String getTagName() {
        return tagName;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
