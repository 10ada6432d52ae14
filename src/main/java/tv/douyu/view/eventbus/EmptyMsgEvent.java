/*
 * Holds only the type code; the event's arrival is the signal.
 */
package tv.douyu.view.eventbus;

/**
 * Posted when a send was refused because the message was empty; type 1 for danmu, 2 for a gift.
 */
public class EmptyMsgEvent {
    private int type;

    public EmptyMsgEvent(int type) {
        this.type = type;
    }
}
