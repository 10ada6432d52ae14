/*
 * Declares the two asynchronous calls of the title screen; each answers through an HttpCallback
 * typed with its result bean.
 */
package com.dy.live.activity.changeroomtitle;

import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.bean.RoomTitleStatusBean;

/**
 * Data side of the change-room-title screen: reads the room's current name state and saves a new
 * title.
 */
public interface IChangeRoomTitleModel {

    void fetchRoomName(HttpCallback<RoomNameStatusBean> callback);

    void updateRoomTitle(String newTitle, HttpCallback<RoomTitleStatusBean> callback);
}
