/*
 * Keeps the flag as text, so subscribers compare it with "1" or "0".
 */
package tv.douyu.view.eventbus;

/**
 * The remind flag of the followed room ("1" on, "0" off).
 */
public class FollowingCheckEvent {
    private String remindFlag;

    public FollowingCheckEvent(String remindFlag) {
        this.remindFlag = remindFlag;
    }

    public String getRemindFlag() {
        return remindFlag;
    }
}
