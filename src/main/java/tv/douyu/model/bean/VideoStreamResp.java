package tv.douyu.model.bean;

import java.io.Serializable;

public class VideoStreamResp implements Serializable {

    private VideoStreamBean videoStreamBean;

    public VideoStreamBean getVideoStreamBean() {
        return videoStreamBean;
    }
}
