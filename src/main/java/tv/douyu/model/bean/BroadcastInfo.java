/*
 * A chat line for a broadcast message, adding the message type, room, content, sender nickname, an
 * optional gift and a priority to the styled text held by ChatBaseBean.
 */
package tv.douyu.model.bean;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;

public class BroadcastInfo extends ChatBaseBean {
    private String type;
    private String roomName;
    private String content;
    private String nickname;
    private GiftGlobalBean gift;
    /**
     * Starts at 0 until setPriority is called; this class does not use the value itself.
     */
    private int priority = 0;

    public BroadcastInfo(SpannableStringBuilder text) {
        super(text);
    }

    public String getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * TextUtils.equals handles null, so a null or any other type gives false; only "1", "4" and
     * "5" count as system types.
     */
    public boolean isSystemType() {
        return TextUtils.equals("1", type) || TextUtils.equals("4", type) || TextUtils.equals("5", type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGift(GiftGlobalBean gift) {
        this.gift = gift;
    }

    public GiftGlobalBean getGift() {
        return gift;
    }


}
