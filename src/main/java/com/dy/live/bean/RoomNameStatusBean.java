/*
 * Plain Serializable holder of a title review answer. status is text, while on is an int that
 * stays 0 when the key is absent.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * Review state of a room title change: the old and the new title, on 1 while a review is running,
 * status "2" refused.
 */
public class RoomNameStatusBean implements Serializable {

    private String oldName;
    private String newName;
    private String status;
    /**
     * Starts at 0, so an answer without on reads as no review running.
     */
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

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOn(int on) {
        this.on = on;
    }
}
