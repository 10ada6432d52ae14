/*
 * Carries no data; MyFollowFragment posts it after rooms are unfollowed successfully.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the follow lists to reload.
 */
public class UpdateMyFollowEvent {
    public UpdateMyFollowEvent() {
    }
}
