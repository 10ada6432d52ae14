package tv.douyu.core.model.bean;

import java.io.Serializable;
import java.util.List;

public class HotCate implements Serializable {

    private List<Object> room_list;
    private String tag_id;

    public List<Object> getRoom_list() {
        return room_list;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }
}
