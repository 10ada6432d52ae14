package tv.douyu.model.bean;

import java.io.Serializable;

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
}
