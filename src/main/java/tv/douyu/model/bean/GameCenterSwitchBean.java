package tv.douyu.model.bean;

import java.io.Serializable;

public class GameCenterSwitchBean implements Serializable {

    private int show;

    public int getShow() {
        return show;
    }
}
