/*
 * Binds DataListCallback to RecoGameBean elements and passes the caller's Handler up unchanged.
 */
package tv.douyu.control.api;

import android.os.Handler;

import tv.douyu.model.bean.RecoGameBean;

/**
 * Callback for the games of the recommendation page.
 */
public class RecoGameBeanCallback extends DataListCallback<RecoGameBean> {
    public RecoGameBeanCallback(Handler handler) {
        super(handler, RecoGameBean.class);
    }
}
