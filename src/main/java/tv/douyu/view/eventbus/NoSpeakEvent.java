/*
 * Keeps all three values as text; only getType converts, turning the code into an int.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the player page to mute a user for duration; type is the mute type code ("" for the
 * default, 0).
 */
public class NoSpeakEvent {
    private String userId;
    private String type;
    private String duration;

    public NoSpeakEvent(String userId, String type, String duration) {
        this.userId = userId;
        this.type = type;
        this.duration = duration;
    }

    public String getUserId() {
        return userId;
    }

    public String getDuration() {
        return duration;
    }

    public int getType() {
        // Falls back to 0 when the code is null, empty or not a number: "" or "x" gives 0, while
        // "3" gives 3.
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
