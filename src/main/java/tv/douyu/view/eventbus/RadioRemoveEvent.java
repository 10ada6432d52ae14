/*
 * Carries no data; its arrival alone asks for the removal.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the player page to remove the treasure box radio.
 */
public class RadioRemoveEvent {
    public RadioRemoveEvent() {
    }
}
