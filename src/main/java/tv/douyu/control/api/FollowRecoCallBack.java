/*
 * Parses the "data" array into FollowRecoBean items; with no handler, failures reach onFailure
 * without delay.
 */
package tv.douyu.control.api;

import tv.douyu.model.bean.FollowRecoBean;

/**
 * Callback for the recommended rooms shown to a user who follows nothing.
 */
public class FollowRecoCallBack extends DataListCallback<FollowRecoBean> {
    public FollowRecoCallBack() {
        super(null, FollowRecoBean.class);
    }
}
