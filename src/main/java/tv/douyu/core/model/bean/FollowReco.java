/*
 * Holds two lists of Room, slide_room and new_bie, stored and returned by reference without
 * copying. new_bie is also public and can be assigned directly.
 */
package tv.douyu.core.model.bean;

import java.util.List;

public class FollowReco{
    private List<Room> slide_room;

    public List<Room> getSlide_room() {
        return slide_room;
    }

    public void setSlide_room(List<Room> slide_room) {
        this.slide_room = slide_room;

    }

    public List<Room> getNew_bie() {
        return new_bie;
    }

    public void setNew_bie(List<Room> new_bie) {
        this.new_bie = new_bie;
    }

    public List<Room> new_bie;

}
