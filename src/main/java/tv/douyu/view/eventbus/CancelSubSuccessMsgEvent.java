/*
 * Carries no data; its class alone signals that the unsubscribe succeeded.
 */
package tv.douyu.view.eventbus;

/**
 * Posted after the user cancels a subscription to a video author.
 */
public class CancelSubSuccessMsgEvent {
    public CancelSubSuccessMsgEvent() {
    }
}
