/*
 * Carries no data; its arrival alone triggers sending the dots.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the recommendation tab to send its exposure dots.
 */
public class DotEvent {
    public DotEvent() {
    }
}
