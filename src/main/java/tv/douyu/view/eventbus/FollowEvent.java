/*
 * Holds the follow state, fan count, action type and an optional room id. Several getters return
 * the same field under other names.
 */
package tv.douyu.view.eventbus;

/**
 * The follow state of a room changed. type: 1 refresh, 2 follow, 3 unfollow. An empty roomId means the current room.
 */
public class FollowEvent {
    private boolean following;
    private long fansCount;
    private int type;
    private String roomId;

    public FollowEvent(boolean following, long fansCount, int type) {
        this.following = following;
        this.fansCount = fansCount;
        this.type = type;
    }

    /**
     * Use this form when the change concerns a particular room; the three-argument form leaves
     * roomId null.
     */
    public FollowEvent(boolean following, long fansCount, int type, String roomId) {
        this.following = following;
        this.fansCount = fansCount;
        this.type = type;
        this.roomId = roomId;
    }

    public boolean isFollowing() {
        return following;
    }

    /**
     * Returns the same flag as isFollowing, as does getFollowStatus.
     */
    public boolean isFollowed() {
        return following;
    }

    public boolean getFollowStatus() {
        return following;
    }

    public long getFansCount() {
        return fansCount;
    }

    public long getFollowCount() {
        return fansCount;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the action type code, the same value as getType.
     */
    public int getRoomStatus() {
        return type;
    }

    public String getRoomId() {
        return roomId;
    }
}
