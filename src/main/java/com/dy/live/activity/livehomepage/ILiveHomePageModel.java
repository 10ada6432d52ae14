/*
 * Declares the data-layer operations the presenter uses: one setup step plus four server requests,
 * each answering through a caller-supplied callback, with typed beans for room info and name
 * status and raw strings for share data.
 */
package com.dy.live.activity.livehomepage;

import android.content.pm.ApplicationInfo;

import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomBean;
import com.dy.live.bean.RoomNameStatusBean;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 直播间主界面Model
 * Model代表数据层,处理对服务器的请求
 */
interface ILiveHomePageModel {
    void init();

    void requestRoomInfo(HttpCallback<RoomBean> httpCallback);

    void requestRoomNameStatus(HttpCallback<RoomNameStatusBean> httpCallback);

    void requestAppShareInfo(ApplicationInfo applicationInfo, StringCallback stringCallback);

    void requestLiveShareContent(StringCallback stringCallback);
}
