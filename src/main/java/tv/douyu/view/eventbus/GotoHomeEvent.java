/*
 * Carries no data; its arrival alone asks for the home tab.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the main page to show the home tab.
 */
public class GotoHomeEvent {
    public GotoHomeEvent() {
    }
}
