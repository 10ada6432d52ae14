/*
 * The room is a public field, so subscribers read it directly and could replace it.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.RoomBean;

/**
 * Asks the room video list to load the videos of the room.
 */
public class UpdateRoomVideoEvent {
    public RoomBean room;

    public UpdateRoomVideoEvent(RoomBean room) {
        this.room = room;
    }
}
