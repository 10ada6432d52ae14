/*
 * Carries no data; its arrival alone signals the window closed.
 */
package tv.douyu.view.eventbus;

/**
 * Posted when the share window closes.
 */
public class ShareWindowCloseEvent {
    public ShareWindowCloseEvent() {
    }
}
