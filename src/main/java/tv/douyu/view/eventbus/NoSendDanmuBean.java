/*
 * Both values stay text, so subscribers parse the end time and compare banType with "2"
 * themselves.
 */
package tv.douyu.view.eventbus;

/**
 * The user may not send danmu: roomId holds the end time of the ban, banType its type ("2" for the whole room).
 */
public class NoSendDanmuBean {
    private String roomId;
    private String banType;

    public NoSendDanmuBean(String roomId, String banType) {
        this.roomId = roomId;
        this.banType = banType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getBanType() {
        return banType;
    }
}
