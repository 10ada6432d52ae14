/*
 * Carries one share request as parsed from a page, with no logic; callers branch on platform and
 * read the text, image and link fields.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * What an activity page asks to share: title, text, image and link, and the platform (0 shows the
 * share panel).
 */
public class ShareActivityBean implements Serializable {

    /**
     * An int, so a missing key leaves the Java default 0. Other values are only stored, never
     * checked against a known set.
     */
    private int platform;
    private String title;
    private String content;
    private String img_url;
    /**
     * Returned as received and not checked to be a URL.
     */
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

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
