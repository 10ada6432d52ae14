/*
 * Plain Serializable holder of one int flag, 0 until set.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * Whether a room title change is in review (on is 1).
 */
public class RoomTitleStatusBean implements Serializable {

    private int on;

    public int getOn() {
        return on;
    }

    public void setOn(int on) {
        this.on = on;
    }
}
