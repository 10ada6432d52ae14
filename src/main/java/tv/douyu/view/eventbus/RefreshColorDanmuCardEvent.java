/*
 * Carries the new card count after it changed.
 */
package tv.douyu.view.eventbus;

/**
 * The number of colorful danmu cards changed.
 */
public class RefreshColorDanmuCardEvent {
    private int count;

    public RefreshColorDanmuCardEvent(int count) {
        this.count = count;
    }
}
