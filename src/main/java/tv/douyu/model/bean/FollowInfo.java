/*
 * Maps the follow-result JSON to three string fields through fastjson, whose JSONField names bind
 * the snake_case keys to the camelCase fields. The static parseJson is the way in, and callers
 * then read the getters.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Result of a follow or unfollow done in the anchor page: the new state ("1" followed), the
 * room's follower count and the room id.
 */
public class FollowInfo implements Serializable {

    @JSONField(name = "follow_status")
    private String followStatus;
    @JSONField(name = "follows")
    private String follows;
    @JSONField(name = "room_id")
    private String roomId;

    /**
     * Parses the page's JSON message; text that is not valid JSON gives an empty FollowInfo
     * (not followed, no count), never null.
     */
    public static FollowInfo parseJson(String json) {
        FollowInfo info = null;
        try {
            // Any exception from fastjson, including one for malformed text, is swallowed here, so
            // the caller never has to catch.
            info = JSON.parseObject(json, FollowInfo.class);
        } catch (Exception e) {
            info = null;
        }
        // A null result from the parser and a caught failure both end up as a fresh instance whose
        // fields are all null.
        return info == null ? new FollowInfo() : info;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
