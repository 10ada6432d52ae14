/*
 * Holds one flag; subscribers show or hide the player controls from it.
 */
package tv.douyu.view.eventbus;

/**
 * A horizontal fling on the player: true to show the controls, false to hide them.
 */
public class LiveGestureEvent {
    private boolean show;

    public LiveGestureEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
