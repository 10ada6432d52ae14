/*
 * Holds the two recommendation lists behind snake_case accessors, with no logic. Either list is
 * null until set, so callers must check it before iterating or reading its size.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The rooms and videos recommended when a show ends.
 */
public class LiveShowEndRecoListBean implements Serializable {

    private List<ShowEndRecoLiveBean> live_list;
    private List<ShowEndRecoVideoBean> video_list;

    public List<ShowEndRecoLiveBean> getLive_list() {
        return live_list;
    }

    public List<ShowEndRecoVideoBean> getVideo_list() {
        return video_list;
    }

    public void setLive_list(List<ShowEndRecoLiveBean> live_list) {
        this.live_list = live_list;
    }

    public void setVideo_list(List<ShowEndRecoVideoBean> video_list) {
        this.video_list = video_list;
    }
}
