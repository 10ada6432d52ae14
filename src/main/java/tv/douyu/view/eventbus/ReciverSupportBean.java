/*
 * Carries the liking user's info, passed on unchanged, for the line that the danmu list shows.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.UserInfoBean;

/**
 * The user liked the anchor; shown in the danmu list.
 */
public class ReciverSupportBean {
    private UserInfoBean userInfoBean;

    public ReciverSupportBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }
}
