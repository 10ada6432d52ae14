package com.dy.live.bean;

import java.io.Serializable;

/**
 * Whether a room title change is in review (on is 1).
 */
public class RoomTitleStatusBean implements Serializable {

    private String on;

    public String getOn() {
        return on;
    }

    public void setOn(String on) {
        this.on = on;
    }
}
