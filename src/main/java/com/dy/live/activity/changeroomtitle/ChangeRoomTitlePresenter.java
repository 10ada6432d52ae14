/*
 * Mediates between the title screen and the model: loadRoomName fetches the current name, and
 * submitRoomTitle checks length locally before sending the new title. Server callbacks are
 * re-posted through a Handler, and each posted task checks that a view is still attached, since
 * detachView can clear it before a reply arrives. Successful submits close the screen via
 * onTitleSaved; failures keep it open with a message taken from the server's JSON error when
 * possible.
 */
package com.dy.live.activity.changeroomtitle;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.evmeto.dot.PointManager;
import com.dy.live.activity.presenter.BasePresenter;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.bean.RoomTitleStatusBean;
import com.dy.live.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import plugin.tv.douyu.android.R;

public class ChangeRoomTitlePresenter extends BasePresenter<IChangeRoomTitleView> {
    /**
     * Inclusive bounds on title length in chars: 5 and 20 are accepted, 4 and 21 rejected.
     */
    private static final int MIN_LENGTH = 5;
    private static final int MAX_LENGTH = 20;
    private static final int ROOM_NAME_ON = 1;
    /**
     * Bound to the looper of the constructing thread; the activity builds this presenter as a
     * field, so results land on the main thread.
     */
    private Handler mainHandler = new Handler();
    private IChangeRoomTitleModel model;
    /**
     * Records whether the last accepted title went to review (on equals ROOM_NAME_ON) rather than
     * taking effect immediately.
     */
    private boolean isUnderReview;

    public ChangeRoomTitlePresenter() {
        super();
        this.model = new ChangeRoomModel();
    }

    public void loadRoomName() {
        model.fetchRoomName(new HttpCallback<RoomNameStatusBean>() {
            @Override
            public void onSuccess(final RoomNameStatusBean nameBean, String response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) {
                            return;
                        }
                        view.showRoomName(nameBean);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) {
                            return;
                        }
                        // On a load failure the field falls back to the cached room name before
                        // the error toast.
                        view.resetRoomName();
                        view.showMessage(CommonUtils.getStringById(R.string.toast_roomname_get_fail));
                    }
                });
            }
        });
    }

    public void submitRoomTitle(final String title){
        // Null or empty input is caught first, so the length check below never sees null.
        if (TextUtils.isEmpty(title)) {
            view.showMessage(CommonUtils.getStringById(R.string.toast_roomname_null));
        } else if (title.length() < MIN_LENGTH || title.length() > MAX_LENGTH) {
            view.showMessage(CommonUtils.getStringById(R.string.toast_roomname_length));
        } else {
            // The loading dialog is shown only for titles that passed both checks; both reply
            // paths hide it again when a view is attached.
            view.showLoading();
            model.updateRoomTitle(title, new HttpCallback<RoomTitleStatusBean>() {
                @Override
                public void onSuccess(final RoomTitleStatusBean titleBean, String response) {
                    //上报修改直播间标题成功埋点
                    PointManager.getInstance().dot("show_live_title_modify_succ|page_pliveset");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view == null) {
                                return;
                            }
                            view.hideLoading();
                            // on == 1 means the title awaits review, so the user sees the
                            // submitted message instead of the success message, though the screen
                            // closes either way.
                            isUnderReview = titleBean.getOn() == ROOM_NAME_ON;
                            if (isUnderReview) {
                                view.showMessage(CommonUtils.getStringById(R.string.toast_roomname_commited));
                            } else {
                                view.showMessage(CommonUtils.getStringById(R.string.toast_roomname_set_success));
                            }
                            view.onTitleSaved(title);
                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    //修改直播间标题失败埋点
                    Map<String,String> properties = new HashMap<>();
                    // The raw error text is sent with the failure event under the key em.
                    properties.put("em",msg);
                    PointManager.getInstance().dot("show_live_title_modify_fail|page_pliveset", JSON.toJSONString(properties));
                    String message = CommonUtils.getStringById(R.string.change_title_fail);
                    // msg is expected to be a JSON object whose msg field carries a readable
                    // error; if parsing throws JSONException the generic change-failed string is
                    // kept.
                    try {
                        message = JSON.parseObject(msg).getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final String finalMessage = message;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view == null) {
                                return;
                            }
                            view.hideLoading();
                            view.showMessage(finalMessage);
                        }
                    });
                }
            });
        }
    }
}
