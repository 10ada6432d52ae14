/*
 * Carries no data; its arrival alone signals the login.
 */
package tv.douyu.view.eventbus;

/**
 * Posted after a successful login.
 */
public class LoginSuccesMsgEvent {
    public LoginSuccesMsgEvent() {
    }
}
