/*
 * Carries no data; its arrival alone signals this login.
 */
package tv.douyu.view.eventbus;

/**
 * Posted after a login that was started by a follow action.
 */
public class LoginSuccesMsgFollowingEvent {
    public LoginSuccesMsgFollowingEvent() {
    }
}
