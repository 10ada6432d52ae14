/*
 * Groups one video category with its video list, typed to VideoGameBean and VideoInfoBean instead
 * of the live-room types.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A category row of the video page: the category and its videos.
 */
public class RecoVideoGameBean implements Serializable {

    private String cate_id;
    private VideoGameBean gameBean;
    /**
     * Null until set; the list and its VideoInfoBean items must be Serializable for this bean to
     * serialize.
     */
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

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setGameBean(VideoGameBean gameBean) {
        this.gameBean = gameBean;
    }
}
