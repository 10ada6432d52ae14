/*
 * Builds the bubble text for the logged-in user's prop: the nickname comes from UserInfoManger's
 * stored config, and the content puts "送出 " before the prop name.
 */
package tv.douyu.view.eventbus;

import tv.douyu.control.manager.UserInfoManger;

/**
 * Asks the player page to show a prop bubble: "昵称: 送出 道具名".
 */
public class PropBubbleShowEvent {
    private String nickName;
    private String content;
    private int[] location;

    /**
     * @param icon     the prop's icon address
     * @param name     the prop's name
     * @param location where the prop's icon is on screen
     */
    public PropBubbleShowEvent(String icon, String name, int[] location) {
        this.nickName = UserInfoManger.getInstance().getConfigString("nickname");
        // A null name gives "送出 null", since string concatenation prints null.
        this.content = "送出 " + name;
        this.location = location;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }
}
