/*
 * Builds a small Serializable record of a room's name, jump URL and image from any of eight room
 * beans, with one static overload per bean type. Each overload returns null for a null bean and
 * otherwise copies three values straight into the constructor.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class ShareRoomInfo implements Serializable {

    public String name;
    /**
     * Every factory here fills this with the bean's getJumpUrl() value, whatever the field name
     * suggests.
     */
    public String room_src;
    /**
     * Filled from getSrc(), getCover() or getRoomSrc(), depending on which bean type the overload
     * takes.
     */
    public String room_cover;

    /**
     * The overloads differ only in which getters they call, so adding a bean type means adding an
     * overload with the same null check.
     */
    public static ShareRoomInfo getShareRoomInfo(LiveBean room) {
        return room == null ? null : new ShareRoomInfo(room.getName(),room.getJumpUrl(), room.getSrc());
    }

    public static ShareRoomInfo getShareRoomInfo(RoomBean room) {
        return room == null ? null : new ShareRoomInfo(room.getName(),room.getJumpUrl(), room.getCover());
    }

    public static ShareRoomInfo getShareRoomInfo(FollowRecoBean room) {
        return room == null ? null : new ShareRoomInfo(room.getRoomName(),room.getJumpUrl(), room.getRoomSrc());
    }

    public static ShareRoomInfo getShareRoomInfo(FollowBean room) {
        return room == null ? null : new ShareRoomInfo(room.getRoomName(), room.getJumpUrl(), room.getRoomSrc());
    }

    public static ShareRoomInfo getShareRoomInfo(LiveHistoryBean room) {
        return room == null ? null : new ShareRoomInfo(room.getRoomName(), room.getJumpUrl(), room.getRoomSrc());
    }

    public static ShareRoomInfo getShareRoomInfo(SearchRoomBean room) {
        return room == null ? null : new ShareRoomInfo(room.getRoomName(), room.getJumpUrl(), room.getRoomSrc());
    }

    public static ShareRoomInfo getShareRoomInfo(SearchMatchBean room) {
        return room == null ? null : new ShareRoomInfo(room.getRoomName(), room.getJumpUrl(), room.getRoomSrc());
    }

    public static ShareRoomInfo getShareRoomInfo(SearchAuthorBean room) {
        return room == null ? null : new ShareRoomInfo(room.getRoomName(), room.getJumpUrl(), room.getRoomSrc());
    }

    public ShareRoomInfo(String name, String room_src, String room_cover) {
        this.name = name;
        this.room_src = room_src;
        this.room_cover= room_cover;
    }
}
