/*
 * Carries no data; receiving an instance of this type is the whole signal.
 */
package tv.douyu.view.eventbus;

/**
 * Posted when a tip dialog over the player closes.
 */
public class TipDialogCloseEvent {
    public TipDialogCloseEvent() {
    }
}
