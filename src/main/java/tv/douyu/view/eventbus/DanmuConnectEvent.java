/*
 * Carries one ready-made text line in a public field, for subscribers to show.
 */
package tv.douyu.view.eventbus;

/**
 * A system line for the danmu list (connection state, bans, admin changes).
 */
public class DanmuConnectEvent {
    public String connectData;

    public DanmuConnectEvent(String connectData) {
        this.connectData = connectData;
    }
}
