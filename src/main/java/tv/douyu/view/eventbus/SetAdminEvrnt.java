/*
 * Holds the role as an int code for the target user.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the player page to set the room role of a user (4 appoints a room admin, 1 removes it).
 */
public class SetAdminEvrnt {
    private String userId;
    private int role;

    public SetAdminEvrnt(String userId, int role) {
        this.userId = userId;
        this.role = role;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the role as text: 4 becomes "4".
     */
    public String getRole() {
        return String.valueOf(role);
    }
}
