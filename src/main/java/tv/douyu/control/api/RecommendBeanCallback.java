/*
 * Binds DataListCallback to RecommendBean elements and passes the caller's Handler up unchanged.
 */
package tv.douyu.control.api;

import android.os.Handler;

import tv.douyu.model.bean.RecommendBean;

/**
 * Callback for the recommended apps.
 */
public class RecommendBeanCallback extends DataListCallback<RecommendBean> {
    public RecommendBeanCallback(Handler handler) {
        super(handler, RecommendBean.class);
    }
}
