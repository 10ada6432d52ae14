/*
 * Wraps the loaded RoomBean in a private field that subscribers read through getRoom; only the
 * constructor sets it.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.RoomBean;

/**
 * The room of the player page was (re)loaded.
 */
public class UpdateRoomInfoEvent {
    private RoomBean room;

    public UpdateRoomInfoEvent(RoomBean room) {
        this.room = room;
    }

    public RoomBean getRoom() {
        return room;
    }
}
