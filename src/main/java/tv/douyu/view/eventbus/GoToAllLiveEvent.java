/*
 * Carries no data; its arrival alone asks for the tab switch.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the main page to show the all-live tab.
 */
public class GoToAllLiveEvent {
    public GoToAllLiveEvent() {
    }
}
