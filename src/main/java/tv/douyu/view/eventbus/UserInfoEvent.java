/*
 * Carries no data; the event type alone marks the change.
 */
package tv.douyu.view.eventbus;

/**
 * Posted when the user info (balance, nick name) changed on the server.
 */
public class UserInfoEvent {
    public UserInfoEvent() {
    }
}
