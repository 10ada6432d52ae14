/*
 * Builds the bubble for the logged-in user's own gift. The nickname comes from UserInfoManger's
 * stored config, the text is fixed and the type is set by the constructor.
 */
package tv.douyu.view.eventbus;

import android.widget.ImageView;

import tv.douyu.control.manager.UserInfoManger;

/**
 * Asks the player page to show a gift bubble. Type "1" is a rocket bubble, "2" a super rocket bubble, anything else a plain bubble.
 * A gift sent from the panel is a plain bubble: "昵称: 送出" followed by the gift's picture.
 */
public class BunbbleShowEvent {
    private String nickName;
    private String content;
    private String type;
    private String picUrl;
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

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * @param picUrl    the gift's picture (an effect gift's effect picture)
     * @param effect    the gift's effect flag, "1" for an effect gift
     * @param imageView the icon of the gift's cell in the panel
     */
    public BunbbleShowEvent(String picUrl, String effect, ImageView imageView) {
        // Read once, when the event is built, so the bubble shows the nickname stored at that
        // moment.
        this.nickName = UserInfoManger.getInstance().getConfigString("nickname");
        this.content = "送出";
        this.picUrl = picUrl;
        this.imageView = imageView;
        // Always "0", so this constructor only ever produces a plain bubble.
        this.type = "0";
    }
}
