package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

public class RecoVideoGameBean implements Serializable {

    private String cate_id;
    private VideoGameBean gameBean;
    private List<VideoInfoBean> videoList;

    public String getCate_id() {
        return cate_id;
    }

    public VideoGameBean getGameBean() {
        return gameBean;
    }

    public List<VideoInfoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoInfoBean> videoList) {
        this.videoList = videoList;
    }
}
