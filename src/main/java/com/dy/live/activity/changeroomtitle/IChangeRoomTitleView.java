/*
 * Screen operations the presenter invokes from its main-thread callbacks; ChangeRoomTitleActivity
 * implements each to update its widgets.
 */
package com.dy.live.activity.changeroomtitle;

import com.dy.live.bean.RoomNameStatusBean;

public interface IChangeRoomTitleView {
    void showRoomName(RoomNameStatusBean nameBean);
    void showMessage(String message);
    void onTitleSaved(String title);
    void resetRoomName();
    void  showLoading();
    void hideLoading();
}
