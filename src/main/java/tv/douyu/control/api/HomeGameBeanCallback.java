/*
 * Parses the "data" array into RecoGameBean items, posting failures to the given handler after the
 * configured delay.
 */
package tv.douyu.control.api;

import android.os.Handler;

import tv.douyu.model.bean.RecoGameBean;

/**
 * Callback for the games of one home column.
 */
public class HomeGameBeanCallback extends DataListCallback<RecoGameBean> {
    public HomeGameBeanCallback(Handler handler) {
        super(handler, RecoGameBean.class);
    }
}
