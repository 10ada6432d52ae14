package tv.douyu.model.bean;

import java.io.Serializable;

public class RecommendBean implements Serializable {

    private String down_an_url;
    private String id;
    private String android_id;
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

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
