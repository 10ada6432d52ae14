/*
 * Holds one recommend-page category: the list of its rooms and the tag id it belongs to, both set
 * whole through plain setters.
 */
package tv.douyu.core.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A hot category of the recommend page with its rooms.
 */
public class HotCate implements Serializable {

    private List<Room> room_list;
    private String tag_id;

    public List<Room> getRoom_list() {
        return room_list;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setRoom_list(List<Room> room_list) {
        this.room_list = room_list;
    }
}
