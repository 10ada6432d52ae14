/*
 * Carries no data; its arrival alone is the reload signal for subscribers.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the nearby mobile list to reload.
 */
public class UpdateMobileNearEvent {
    public UpdateMobileNearEvent() {
    }
}
