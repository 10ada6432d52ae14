/*
 * Carries only the target room id for the page that switches rooms.
 */
package tv.douyu.view.eventbus;

/**
 * A gift radio was clicked: go to its room.
 */
public class RadioGiftEvent {
    private String roomId;

    public RadioGiftEvent(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
