/*
 * Carries no data; its arrival alone asks the pager to switch.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the live column pager to go back to its first (hot) page.
 */
public class LiveToHotPage {
    public LiveToHotPage() {
    }
}
