/*
 * Forwards both room-name operations to the DYApiManager singleton, passing the caller's callback
 * through unchanged so the presenter receives the server's reply directly.
 */
package com.dy.live.activity.changeroomtitle;

import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.bean.RoomTitleStatusBean;

public class ChangeRoomModel implements IChangeRoomTitleModel{

    @Override
    public void fetchRoomName(HttpCallback<RoomNameStatusBean> callback) {
        DYApiManager.getInstance().fetchRoomNameStatus(callback);
    }

    @Override
    public void updateRoomTitle(String newTitle, HttpCallback<RoomTitleStatusBean> callback) {
        DYApiManager.getInstance().setNewRoomName(newTitle,callback);
    }
}
