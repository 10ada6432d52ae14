/*
 * Binds DataListCallback to RecommendBean elements and passes a null Handler.
 */
package tv.douyu.control.api;

import tv.douyu.model.bean.RecommendBean;

/**
 * Callback for the cached list of recommended apps.
 */
public class RecommendBeanAvailableCallback extends DataListCallback<RecommendBean> {
    public RecommendBeanAvailableCallback() {
        super(null, RecommendBean.class);
    }
}
