/*
 * Carries no data; its arrival alone asks the home page to reload.
 */
package tv.douyu.view.eventbus;

/**
 * Posted when the login state changes, so the home page reloads.
 */
public class HomeUpdateEvent {
    public HomeUpdateEvent() {
    }
}
