/*
 * Carries no data; its arrival alone asks for the hot list.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the mobile live page to show its hot list.
 */
public class MobileHotEvent {
    public MobileHotEvent() {
    }
}
