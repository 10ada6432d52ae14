package tv.douyu.model.bean;

import java.io.Serializable;

public class SearchCateBean implements Serializable {

    private String tagName;
    private String tagId;

    public String getTagName() {
        return tagName;
    }

    public String getTagId() {
        return tagId;
    }
}
