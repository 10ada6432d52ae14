/*
 * Holds the target page name in two public fields; the constructor sets from to the same name.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the page named activityName to show the mobile binding dialog.
 */
public class BindMobileDialogEvent {
    public String activityName;
    public String from;

    public BindMobileDialogEvent(String activityName) {
        this.activityName = activityName;
        this.from = activityName;
    }
}
