/*
 * Drives the live home page: it takes actions from the activity, issues requests through its
 * model, and pushes results back through the inherited view field, checking it for null before
 * every UI call. loadHostData stops unverified users, then fires three independent requests. Room
 * info unlocks the page and names the room, name status shows or clears the review banner, and
 * share content fills UserRoomInfoManager's lists. Room info and name status re-issue themselves
 * when their callback's showMessage reports an error, and most UI updates are posted to
 * mainHandler.
 */
package com.dy.live.activity.livehomepage;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dy.live.activity.presenter.BasePresenter;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomBean;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.UserRoomInfoManager;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;

/**
 * 直播间主界面Presenter
 *
 * Presenter是同时操作View层和Model层
 */
class LiveHomePagePresenter extends BasePresenter<ILiveHomeView> {

    private final String TAG = "LiveHomePagePresenter";

    /**
     * A Handler built without a Looper binds to the constructing thread; the activity constructor
     * creates this presenter on the main thread, so posted runnables run on the UI thread.
     */
    private Handler mainHandler = new Handler();

    private ILiveHomePageModel model;

    LiveHomePagePresenter() {
        this.model = new LiveHomePageModel();
    }

    void init() {
        model.init();
    }

    /**
     * 加载主播信息
     */
    void loadHostData() {
        //判断是否是主播
        if (!UserInfoManger.getInstance().isIdentVerified()) {
            // Unverified users get the error dialog and the page is closed without issuing any
            // request.
            if (view != null) {
                view.showError("您还不是主播");
                view.closePage();
            }
            return;
        }

        /** 设置房间信息 */
        UserRoomInfoManager.getInstance().setRoomBean(UserInfoManger.getInstance().getRoomBean());

        // The three requests are launched back to back without waiting, so their replies may
        // arrive in any order.
        loadRoomInfo();

        checkRoomNameStatus();

        loadShareContent();

    }

    /**
     * 检查房间名审核状态
     */
    void checkRoomNameStatus() {
        model.requestRoomNameStatus(new HttpCallback<RoomNameStatusBean>() {
            @Override
            public void onSuccess(final RoomNameStatusBean nameBean, String msg) {
                MasterLog.a(TAG, msg);
                if (nameBean == null) return;
                // Only on == 1 with status "2" counts as a rejected name; for example on = 0, or
                // status "1", falls to the else branch and clears the banner.
                if (nameBean.getOn() == 1
                        && TextUtils.equals(nameBean.getStatus(), "2")) {
                    //首次启动时显示审核不通过的标题栏文字
                    if (AppConfigManager.getInstance().isFirstLaunch()) {
                        // The flag is cleared before posting, so later rejected results, including
                        // rechecks after a title edit, leave the banner as it is.
                        AppConfigManager.getInstance().setFirstLaunch(false);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null)
                                    view.showFailedTitle(nameBean.getNewName(), true);
                            }
                        });
                    }
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null)
                                view.showFailedTitle(null, false);
                        }
                    });
                }
            }

            // Nothing is done on failure here; the only retry path is showMessage below.
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            protected void showMessage(boolean isError, String msg) {
                super.showMessage(isError, msg);
                if (isError) {
                    // An error re-issues the whole status request with a new callback.
                    checkRoomNameStatus();
                }
            }
        });
    }

    /**
     * 加载房间信息
     */
    private void loadRoomInfo() {
        model.requestRoomInfo(new HttpCallback<RoomBean>() {
            @Override
            public void onSuccess(final RoomBean roomBean, String msg) {
                MasterLog.a(TAG, msg);
                if (roomBean == null) {
                    // A null bean is treated as failure code -2 with an empty message, which shows
                    // the closing error dialog.
                    onFailure(-2, "");
                    return;
                }

                /*** 直播可用 ***/
                if (view != null)
                    view.setLiveReady();

                /*** 设置房间信息 ***/
                UserRoomInfoManager.getInstance().setRoomBean(roomBean);


                /*** 初始化礼物信息 ***/
                GiftInfoManager.getInstance().loadGifts(roomBean);

                // Only the room name update is posted to the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null)
                            view.setRoomName(roomBean.getName());
                    }
                });


            }

            @Override
            public void onFailure(int code, String msg) {
                if (view != null)
                    view.showError(msg);
            }

            @Override
            protected void showMessage(boolean isError, String msg) {
                super.showMessage(isError, msg);

                // An error reloads room info again; a non-error message closes the page instead.
                if (isError) {
                    /*** 重新加载房间信息 ***/
                    loadRoomInfo();
                } else {
                    if (view != null) view.closePage();
                }
            }
        });
    }

    private void loadShareContent() {
        try
        {
            // The app's own ApplicationInfo, with metadata, is passed to the share info request;
            // if the lookup throws, that request is skipped but the live share request below still
            // runs.
            ApplicationInfo info = SoraApplication.getInstance().getPackageManager()
                    .getApplicationInfo(SoraApplication.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            // Request errors are ignored in both share callbacks, leaving UserRoomInfoManager's
            // lists as they were.
            model.requestAppShareInfo(info, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    parseShareContent(response);
                }

                public void parseShareContent(String string) {
                    try {
                        JSONObject obj = JSON.parseObject(string);
                        if (obj != null) {
                            // Expects a top-level share_content array; for
                            // {"share_content":["a","b"]} the list becomes ["a","b"]. A missing
                            // key or bad JSON throws and is caught, so the list is not updated.
                            JSONArray shareContent = JSON.parseArray(obj.get("share_content").toString());
                            ArrayList<String> data = new ArrayList<>();

                            for (int i = 0; i < shareContent.size(); i++) {
                                MasterLog.f(TAG, shareContent.get(i).toString());
                                // Adding at index i appends, since i always equals the list's
                                // current size.
                                data.add(i, shareContent.get(i).toString());
                            }

                            UserRoomInfoManager.getInstance().setDataList(data);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        model.requestLiveShareContent(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                parseLiveShareContent(response);
            }

            public void parseLiveShareContent(String s) {

                MasterLog.f(TAG, s);
                MasterLog.a(TAG, s);
                try {
                    JSONObject object = JSON.parseObject(s);

                    // Expects the array under data.live_share_content; for
                    // {"data":{"live_share_content":["x"]}} the selected list becomes ["x"], and
                    // any missing level throws and is caught before setSelectedList runs.
                    JSONObject subJson = object.getJSONObject("data");
                    Object obj = subJson.get("live_share_content");
                    JSONArray shareContent = JSON.parseArray(obj.toString());
                    ArrayList<String> data = new ArrayList<>();

                    for (int i = 0; i < shareContent.size(); i++) {
                        MasterLog.f(TAG, shareContent.get(i).toString());
                        data.add(i, shareContent.get(i).toString());
                    }

                    UserRoomInfoManager.getInstance().setSelectedList(data);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }


}
