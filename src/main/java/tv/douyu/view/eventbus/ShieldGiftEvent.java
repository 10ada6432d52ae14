/*
 * Holds the new shield flag for subscribers that draw gift effects.
 */
package tv.douyu.view.eventbus;

/**
 * Gift effects were shielded (true) or shown again (false).
 */
public class ShieldGiftEvent {
    private boolean shield;

    public ShieldGiftEvent(boolean shield) {
        this.shield = shield;
    }
}
