package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

public class LiveShowEndRecoListBean implements Serializable {

    private List<Object> live_list;
    private List<Object> video_list;

    public List<Object> getLive_list() {
        return live_list;
    }

    public List<Object> getVideo_list() {
        return video_list;
    }
}
