/*
 * Carries no data; its arrival alone asks for the clear.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the danmu list to clear its messages.
 */
public class ClearMsgEvent {
    public ClearMsgEvent() {
    }
}
