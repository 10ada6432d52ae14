/*
 * Holds three status flags as text, each with a getter and a setter. Unlike UserBean's
 * phone_status, ident_status and has_room, the property names here come from camel-case setters:
 * phoneStatus, identStatus and hasRoom.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The user's phone, identity and room status.
 */
public class UserStatusBean implements Serializable {

    private String phoneStatus;
    private String identStatus;
    private String hasRoom;

    public String getPhoneStatus() {
        return phoneStatus;
    }

    public String getIdentStatus() {
        return identStatus;
    }

    public String getHasRoom() {
        return hasRoom;
    }

    public void setPhoneStatus(String phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public void setIdentStatus(String identStatus) {
        this.identStatus = identStatus;
    }

    public void setHasRoom(String hasRoom) {
        this.hasRoom = hasRoom;
    }
}
