/*
 * Lazily created singleton holding one RoomBean; unlike RoomInfoDotManager, setRoom also accepts
 * null.
 */
package tv.douyu.control.manager;

import tv.douyu.model.bean.RoomBean;

public class RoomInfoManager {

    private static RoomInfoManager instance;
    private RoomBean room;

    public RoomBean getRoom() {
        return room;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public static RoomInfoManager getInstance() {
        if (instance == null)
            instance = new RoomInfoManager();
        return instance;
    }

    public void clear() {
        room = null;
    }
}
