/*
 * True asks for the password entry; false means the room needs none.
 */
package tv.douyu.view.eventbus;

/**
 * Whether the room asks for a password.
 */
public class NeedRoomPasswordEvent {
    private boolean show;

    public NeedRoomPasswordEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
