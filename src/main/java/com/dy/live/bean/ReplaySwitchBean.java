/*
 * Plain Serializable holder of one String flag, null until set; the value is kept as text and
 * never parsed here.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * Whether the room makes replays of its broadcasts ("1" on).
 */
public class ReplaySwitchBean implements Serializable {

    private String createReplay;

    public String getCreateReplay() {
        return createReplay;
    }

    public void setCreateReplay(String createReplay) {
        this.createReplay = createReplay;
    }
}
