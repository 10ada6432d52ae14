/*
 * Holds one category entry as three strings, with snake_case fields and accessors and no logic.
 * The id is text, so callers that compare it or pass it on as a number must convert it themselves.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A second-level category of the category list: id, name and icon.
 */
public class GamePartTwoLevelBean implements Serializable {

    private String icon_url;
    private String tag_name;
    private String tag_id;

    public String getIcon_url() {
        return icon_url;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }
}
