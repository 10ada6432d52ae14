/*
 * Carries no data; its arrival alone asks for the hot list.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the face-score live page to go back to its hot list.
 */
public class ResultHotEvent {
    public ResultHotEvent() {
    }
}
