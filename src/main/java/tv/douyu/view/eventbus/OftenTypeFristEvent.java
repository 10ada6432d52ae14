/*
 * Carries no data; its arrival alone signals the first setup.
 */
package tv.douyu.view.eventbus;

/**
 * Posted the first time the often-watched categories are set up.
 */
public class OftenTypeFristEvent {
    public OftenTypeFristEvent() {
    }
}
