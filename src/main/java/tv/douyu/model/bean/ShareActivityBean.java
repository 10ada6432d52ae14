package tv.douyu.model.bean;

import java.io.Serializable;

public class ShareActivityBean implements Serializable {

    private int platform;
    private String title;
    private String content;
    private String img_url;
    private String link_url;

    public int getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getLink_url() {
        return link_url;
    }
}
