/*
 * Immutable carrier of a mute request: the target user id, the asker's role code and a data
 * string, all set by the constructor and read only through getters.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the player page to mute a user; type is the role of the one who asks.
 */
public class ThirdNoSpeakEvent {
    private String userId;
    private int type;
    private String data;

    public ThirdNoSpeakEvent(String userId, int type, String data) {
        this.userId = userId;
        this.type = type;
        this.data = data;
    }

    public String getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
