package com.dy.live.bean;

import java.io.Serializable;

public class ReplaySwitchBean implements Serializable {

    private String createReplay;

    public String getCreateReplay() {
        return createReplay;
    }
}
