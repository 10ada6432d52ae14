/*
 * Performs app-wide startup work and forwards each server request straight to the DYApiManager
 * singleton, passing the caller's callback through unchanged. init calls AntiDebug.killIfTraced,
 * registers native crash dumps with Breakpad and Java crashes with CrashHandler, starts avatar,
 * medal, level-icon and gift-effect preparation, starts the DotManager timer, and stores the app
 * version name; the presenter runs it from the activity's onCreate.
 */
package com.dy.live.activity.livehomepage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomBean;
import com.dy.live.bean.RoomNameStatusBean;
import tv.douyu.control.manager.AvatarUrlManager;
import com.dy.live.common.CrashHandler;
import tv.douyu.control.manager.Dot.DotManager;
import com.dy.live.common.GiftEffectManager;
import com.dy.live.common.RankInfoManager;
import com.dy.live.common.RewardMedalManager;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.security.AntiDebug;
import com.example.breakpad.breakpadtest.BreakPadJava;
import com.zhy.http.okhttp.callback.StringCallback;

import live.Constant;

import tv.douyu.base.SoraApplication;

/**
 * 直播间主界面Model
 *
 * Model代表数据层,处理对服务器的请求
 */
class LiveHomePageModel implements ILiveHomePageModel {

    @Override
    public void init() {
        SoraApplication app = SoraApplication.getInstance();
        AntiDebug.getInstance().killIfTraced(app);

        // Native crash dumps are written under the app's private crash folder.
        String crashDir = app.getDir("crash", Context.MODE_PRIVATE).getPath() + "/";
        // getDir creates or reuses a private directory prefixed with app_, and the trailing slash
        // is appended so Breakpad gets a directory path such as .../app_crash/.
        BreakPadJava.getInstance().initBreakpad(crashDir);

        // init crash handler
        CrashHandler.getInstance().init(app);

        // fetch avatar url
        AvatarUrlManager.getInstance(app).fetchAvatarUrl();

        // prepare reward prop medals
        RewardMedalManager.getInstance().refresh();

        // prepare level icons
        RankInfoManager.getInstance().loadLevelIcons();

        // query gift effect
        GiftEffectManager.getInstance().initFiles();

        // start dot reporting
        DotManager.getInstance().startTimer();

        // Overwrites the static Constant.SDK_VERSION with the installed app's version name each
        // time init runs.
        Constant.SDK_VERSION = DUtils.getVersionName(SoraApplication.getInstance());
    }

    @Override
    public void requestRoomInfo(HttpCallback<RoomBean> httpCallback) {
        // None of the request methods inspect the result; the presenter's callbacks decide
        // threading and retries.
        DYApiManager.getInstance().getAttachRoomInfo(httpCallback);
    }

    @Override
    public void requestRoomNameStatus(HttpCallback<RoomNameStatusBean> httpCallback) {
        DYApiManager.getInstance().fetchRoomNameStatus(httpCallback);
    }

    @Override
    public void requestAppShareInfo(ApplicationInfo applicationInfo, StringCallback stringCallback) {
        DYApiManager.getInstance().requestAppShareInfo(applicationInfo, stringCallback);
    }

    @Override
    public void requestLiveShareContent(StringCallback stringCallback) {
        DYApiManager.getInstance().loadShareConfig(stringCallback);
    }
}
