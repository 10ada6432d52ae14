/*
 * Pairs a user's info with the rank row it came from, for the subscriber that opens the user's
 * card.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.RankBean;
import tv.douyu.model.bean.UserInfoBean;

/**
 * Asks the player page to show the info card of a user; from is the rank row that was clicked, if any.
 */
public class AllUserInfoEvent {
    private UserInfoBean userInfo;
    private RankBean from;

    /**
     * Leaves from null, for requests that don't come from a rank row.
     */
    public AllUserInfoEvent(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public AllUserInfoEvent(UserInfoBean userInfo, RankBean from) {
        this.userInfo = userInfo;
        this.from = from;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public RankBean getFrom() {
        return from;
    }
}
