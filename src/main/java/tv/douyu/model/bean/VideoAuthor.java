/*
 * Holds a video author's profile parsed by fastjson and formats counts for display.
 * getSubscribeCountStr and getVideoCountStr are static and take the count text as an argument
 * rather than reading the fields. startPlayer opens the author's room and uses is_vertical to
 * choose the player screen.
 */
package tv.douyu.model.bean;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigDecimal;

import tv.douyu.misc.util.NumberUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

public class VideoAuthor implements Serializable {
    private String id;
    @JSONField(name = "nickname")
    private String name;
    @JSONField(name = "author_avatar")
    private String avatar_url;
    @JSONField(name = "submit_num")
    private String videoCount;
    @JSONField(name = "follow_num")
    private String subscribeCount;
    @JSONField(name = "is_anchor")
    private String is_anchor;
    @JSONField(name = "is_living")
    private String is_living;
    @JSONField(name = "is_vertical")
    private String is_vertical;
    @JSONField(name = "vertical_src")
    private String vertical_src;
    @JSONField(name = "room_id")
    private String roomId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public String getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(String subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(String is_anchor) {
        this.is_anchor = is_anchor;
    }

    public String getIs_living() {
        return is_living;
    }

    public void setIs_living(String is_living) {
        this.is_living = is_living;
    }

    public String getIs_vertical() {
        return is_vertical;
    }

    public void setIs_vertical(String is_vertical) {
        this.is_vertical = is_vertical;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Below 10000 the parsed integer is printed. Otherwise the original text is divided by 10000
     * and floored to one decimal place. For example, "123456", once parseIntCeil puts it at 10000
     * or more, gives 123456 / 10000 = 12.3456, which floors to "订阅数 12.3万". That branch parses
     * count a second time with BigDecimal, which throws NumberFormatException for text it cannot
     * read.
     */
    public static String getSubscribeCountStr(final String count) {
        int num = NumberUtils.parseIntCeil(count);
        return num < 10000
                ? String.format("订阅数 %d", num)
                : String.format("订阅数 %s万",
                new BigDecimal(String.valueOf(count)).divide(
                        new BigDecimal(String.valueOf(10000)), 1, BigDecimal.ROUND_FLOOR
                ).toString());
    }

    /**
     * Parses the count with parseIntCeil, then passes it through NumberUtils.formatWithCommas
     * before adding the 视频数 label.
     */
    public static String getVideoCountStr(final String count) {
        String formatCount = NumberUtils.formatWithCommas(NumberUtils.parseIntCeil(count));
        return String.format("视频数 %s", formatCount);
    }

    public void startPlayer(Activity activity) {
        // Only the exact string "1" selects the vertical player, and null or any other value,
        // including "0", goes to PlayerActivity. Because equals is called on the literal, a null
        // is_vertical does not throw.
        if ("1".equals(is_vertical)) {
            MobilePlayerActivity.start(activity, roomId, vertical_src);
        } else {
            Bundle bundle = new Bundle();
            // PlayerActivity receives only the room id, under the key roomId; vertical_src is not
            // passed on this path.
            bundle.putString("roomId", roomId);
            SwitchUtil.startActivity(activity, PlayerActivity.class, bundle);
        }
    }

}
