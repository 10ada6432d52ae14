/*
 * Subscribers read the public isOpen flag that the constructor stores.
 */
package tv.douyu.view.eventbus;

/**
 * The switch of the shop icon on the home page.
 */
public class UpdateJdSwitch {
    public boolean isOpen;

    public UpdateJdSwitch(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
