package com.dy.live.dyinterface;

import com.dy.live.bean.DanmuCardModelBean;

/**
 * 弹幕卡片的操作回调
 */
public interface OnDanmuCardOperationListener {

    /**
     * Each callback gets the card model the user acted on.
     */
    void onCardClicked(DanmuCardModelBean cardModelBean);

    void onCardLiked(DanmuCardModelBean cardModelBean);

    void onCardShared(DanmuCardModelBean cardModelBean);

    void onCardDismissed(DanmuCardModelBean cardModelBean);


}
