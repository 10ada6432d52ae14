/*
 * Holds the switch as a string, so callers test it by comparing text; null until parsed or set.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * Whether the user is reminded when the room starts a show ("1" on).
 */
public class RemindSwitchBean implements Serializable {

    private String launchRemind;

    public String getLaunchRemind() {
        return launchRemind;
    }

    public void setLaunchRemind(String launchRemind) {
        this.launchRemind = launchRemind;
    }
}
