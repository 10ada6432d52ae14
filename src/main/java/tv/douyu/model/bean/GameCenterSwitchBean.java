/*
 * Holds the switch as a primitive int, so an unset value reads as 0 rather than null.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * Whether the game center is shown (show 1).
 */
public class GameCenterSwitchBean implements Serializable {

    private int show;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
