/*
 * Carries no data; its arrival alone asks for the page switch.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the live tab to show its all-live page.
 */
public class GoToAllLivePageEvent {
    public GoToAllLivePageEvent() {
    }
}
