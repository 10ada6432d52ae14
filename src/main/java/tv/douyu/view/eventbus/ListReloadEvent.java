/*
 * Carries no data; its arrival alone asks the lists to reload.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the visible live lists to reload.
 */
public class ListReloadEvent {
    public ListReloadEvent() {
    }
}
