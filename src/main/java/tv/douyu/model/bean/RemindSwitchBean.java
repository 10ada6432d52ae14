package tv.douyu.model.bean;

import java.io.Serializable;

public class RemindSwitchBean implements Serializable {

    private String launchRemind;

    public String getLaunchRemind() {
        return launchRemind;
    }
}
