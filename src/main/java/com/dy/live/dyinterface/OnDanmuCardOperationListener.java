/*
 * Callbacks for four actions on a danmu card: set admin, report, filter and shut up. Each receives
 * the card's DanmuCardModelBean.
 */
package com.dy.live.dyinterface;

import com.dy.live.bean.DanmuCardModelBean;

/**
 * 弹幕卡片的操作回调
 */
public interface OnDanmuCardOperationListener {

    void onCardSetAdmin(DanmuCardModelBean cardModelBean);

    void onCardReport(DanmuCardModelBean cardModelBean);

    void onCardFilter(DanmuCardModelBean cardModelBean);

    void onCardShutUp(DanmuCardModelBean cardModelBean);


}
