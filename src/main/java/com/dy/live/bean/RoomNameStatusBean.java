package com.dy.live.bean;

import java.io.Serializable;

public class RoomNameStatusBean implements Serializable {

    private String oldName;
    private String newName;
    private String status;
    private int on;

    public String getOldName() {
        return oldName;
    }

    public String getNewName() {
        return newName;
    }

    public String getStatus() {
        return status;
    }

    public int getOn() {
        return on;
    }
}
