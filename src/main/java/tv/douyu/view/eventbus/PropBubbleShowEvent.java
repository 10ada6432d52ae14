package tv.douyu.view.eventbus;

/**
 * Asks the player page to show a prop bubble.
 */
public class PropBubbleShowEvent {
    private String nickName;
    private String content;
    private int[] location;

    public PropBubbleShowEvent(String nickName, String content, int[] location) {
        this.nickName = nickName;
        this.content = content;
        this.location = location;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }
}
