/*
 * Carries no data; its arrival alone asks the pager to switch.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the face-score pager to go back to its first (hot) page.
 */
public class FaceToHotPage {
    public FaceToHotPage() {
    }
}
