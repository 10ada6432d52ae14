/*
 * Carries no data; its arrival alone allows sending the info.
 */
package tv.douyu.view.eventbus;

/**
 * Posted when the praise info may be sent.
 */
public class ShowPriseInfoEvent {
    public ShowPriseInfoEvent() {
    }
}
