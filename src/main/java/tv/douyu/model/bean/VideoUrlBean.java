/*
 * Holds one video play address as a Serializable bean, so it can be stored or passed between
 * components as a whole.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The play url of a video.
 */
public class VideoUrlBean implements Serializable {

    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
