package tv.douyu.view.eventbus;

import android.widget.ImageView;

/**
 * Asks the player page to show a gift bubble. Type "1" is a rocket bubble, "2" a super rocket bubble, anything else a plain bubble.
 */
public class BunbbleShowEvent {
    private String nickName;
    private String content;
    private String type;
    private ImageView imageView;

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public BunbbleShowEvent(String nickName, String content, ImageView imageView) {
        this.nickName = nickName;
        this.content = content;
        this.imageView = imageView;
        this.type = "0";
    }
}
