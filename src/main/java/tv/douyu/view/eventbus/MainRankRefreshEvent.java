/*
 * Carries only the new date type code of the rank page.
 */
package tv.douyu.view.eventbus;

/**
 * The date type of the main rank page changed.
 */
public class MainRankRefreshEvent {
    private int dateType;

    public MainRankRefreshEvent(int dateType) {
        this.dateType = dateType;
    }
}
