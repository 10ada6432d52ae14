/*
 * Parses the "data" array into RecoVideoGameBean items; failures go through the given handler
 * after the configured delay, successes at once.
 */
package tv.douyu.control.api;

import android.os.Handler;

import tv.douyu.model.bean.RecoVideoGameBean;

/**
 * Callback for the video columns of the home page.
 */
public class HomeVideoGameBeanCallback extends DataListCallback<RecoVideoGameBean> {
    public HomeVideoGameBeanCallback(Handler handler) {
        super(handler, RecoVideoGameBean.class);
    }
}
