/*
 * Carries the sender's id, the message text and the message id, the three values the player page
 * needs to file the report.
 */
package tv.douyu.view.eventbus;

/**
 * Asks the player page to report a danmu message.
 */
public class ReportDanmuEvent {
    private String userId;
    private String content;
    private String msgId;

    public ReportDanmuEvent(String userId, String content, String msgId) {
        this.userId = userId;
        this.content = content;
        this.msgId = msgId;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getMsgId() {
        return msgId;
    }
}
