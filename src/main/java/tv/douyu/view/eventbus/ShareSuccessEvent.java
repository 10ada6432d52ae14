/*
 * Carries the share channel's type as text in a public field.
 */
package tv.douyu.view.eventbus;

/**
 * The room was shared; the message goes to the danmu server.
 */
public class ShareSuccessEvent {
    public String shareType;

    public ShareSuccessEvent(String shareType) {
        this.shareType = shareType;
    }
}
