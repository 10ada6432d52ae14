/*
 * Carries no data; its arrival alone signals the subscription succeeded.
 */
package tv.douyu.view.eventbus;

/**
 * Posted after the user subscribes to a video author.
 */
public class SubSuccessMsgEvent {
    public SubSuccessMsgEvent() {
    }
}
