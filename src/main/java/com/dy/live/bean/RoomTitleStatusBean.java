package com.dy.live.bean;

import java.io.Serializable;

public class RoomTitleStatusBean implements Serializable {

    private String on;

    public String getOn() {
        return on;
    }
}
