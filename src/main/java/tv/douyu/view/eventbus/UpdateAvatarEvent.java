/*
 * Subscribers read the public activityName field directly to learn which page made the change.
 */
package tv.douyu.view.eventbus;

/**
 * The avatar was changed from the page named activityName.
 */
public class UpdateAvatarEvent {
    public String activityName;

    public UpdateAvatarEvent(String activityName) {
        this.activityName = activityName;
    }
}
