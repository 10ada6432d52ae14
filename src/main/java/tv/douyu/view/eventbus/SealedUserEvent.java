/*
 * Carries the target user's id and nickname to the player page, unchanged.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the player page to seal (ban) a user.
 */
public class SealedUserEvent {
    private String userId;
    private String nickName;

    public SealedUserEvent(String userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }
}
