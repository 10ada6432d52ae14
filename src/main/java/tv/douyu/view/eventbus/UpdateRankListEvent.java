/*
 * Carries no data; subscribers refresh on receiving any instance.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the room rank lists to refresh.
 */
public class UpdateRankListEvent {
    public UpdateRankListEvent() {
    }
}
