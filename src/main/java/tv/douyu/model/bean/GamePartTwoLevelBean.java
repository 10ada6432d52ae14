package tv.douyu.model.bean;

import java.io.Serializable;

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
}
