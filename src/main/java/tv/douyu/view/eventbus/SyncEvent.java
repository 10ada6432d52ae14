/*
 * Carries the new switch state so every panel ends up with the same value.
 */
package tv.douyu.view.eventbus;

/**
 * The gift effect switch changed on one player panel; the others follow it.
 */
public class SyncEvent {
    private boolean enabled;

    public SyncEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
