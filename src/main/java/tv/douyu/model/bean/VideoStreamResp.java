/*
 * Wraps a single VideoStreamBean; getVideoStreamBean returns null until setVideoStreamBean runs,
 * so callers check it before reading the urls.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The answer of the video stream request.
 */
public class VideoStreamResp implements Serializable {

    private VideoStreamBean videoStreamBean;

    public VideoStreamBean getVideoStreamBean() {
        return videoStreamBean;
    }

    public void setVideoStreamBean(VideoStreamBean videoStreamBean) {
        this.videoStreamBean = videoStreamBean;
    }
}
