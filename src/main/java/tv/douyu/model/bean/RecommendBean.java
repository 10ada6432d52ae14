/*
 * Describes one recommended app. Apart from downloaded, every field comes from the response and is
 * only stored and returned.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A recommended app: id, icon, name, description, download url and the id reported when it is
 * downloaded; downloaded marks one already fetched.
 */
public class RecommendBean implements Serializable {

    /**
     * Download address as received; null if absent, and not checked to be a well-formed URL.
     */
    private String down_an_url;
    private String id;
    /**
     * Distinct from id; the two are stored independently and never compared here.
     */
    private String android_id;
    private String icon;
    private String name;
    private String description;
    /**
     * Starts false unless the response or a caller sets it; nothing else in this class changes it.
     */
    private boolean downloaded;

    public String getDown_an_url() {
        return down_an_url;
    }

    public String getId() {
        return id;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setDown_an_url(String down_an_url) {
        this.down_an_url = down_an_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }
}
