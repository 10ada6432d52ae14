package tv.douyu.model.bean;

import java.io.Serializable;

public class VideoUrlBean implements Serializable {

    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }
}
