/*
 * Lazily created singleton that holds the current RoomBean and its id; setRoom ignores null and
 * copies the room's id, while clear drops both.
 */
package tv.douyu.control.manager;

import tv.douyu.model.bean.RoomBean;

public class RoomInfoDotManager {

    private static RoomInfoDotManager instance;
    private String roomId;
    private RoomBean room;

    private RoomInfoDotManager() {}

    public RoomBean getRoom() {
        return room;
    }

    public void setRoom(RoomBean room) {
        // A null room leaves the previous room and id in place, so clear() is the only way to drop
        // them.
        if (room != null) {
            this.room = room;
            setRoomId(room.getId());
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public static RoomInfoDotManager getInstance() {
        if (instance == null)
            instance = new RoomInfoDotManager();
        return instance;
    }

    public void clear() {
        room = null;
        // After clear, roomId is an empty string, whereas before any set it is null.
        roomId = "";
    }

}
