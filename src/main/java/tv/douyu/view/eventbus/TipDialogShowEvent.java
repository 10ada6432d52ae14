/*
 * Carries no data; the event type alone tells subscribers a tip dialog appeared.
 */
package tv.douyu.view.eventbus;

/**
 * Posted when a tip dialog over the player shows.
 */
public class TipDialogShowEvent {
    public TipDialogShowEvent() {
    }
}
