package tv.douyu.model.bean;

import java.io.Serializable;

public class FollowInfo implements Serializable {

    private String followStatus;
    private String follows;
    private String roomId;

    public String getFollowStatus() {
        return followStatus;
    }

    public String getFollows() {
        return follows;
    }

    public String getRoomId() {
        return roomId;
    }
}
