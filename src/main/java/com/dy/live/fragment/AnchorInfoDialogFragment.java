/*
 * Shows the current anchor's room details in a dialog with no title and a transparent window. Each
 * onResume sends three independent requests: attached room info, room show details for the bill
 * board, and avatar review status. Room and bill-board results are posted to a Handler as MSG_
 * codes. handleMessage then sets the text views, and it drops messages once the fragment is no
 * longer added. The avatar callback updates its views directly. If the room request fails or
 * returns null, the room bean cached by UserRoomInfoManager fills the views instead. onDestroyView
 * clears every pending message.
 */
package com.dy.live.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.AvatarStatusBean;
import com.dy.live.bean.RoomBean;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.RequestErrorUtils;

import douyu.domain.extension.ImageLoader;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.view.CustomImageView;

/**
 * 主播信息弹窗
 */
public class AnchorInfoDialogFragment extends DialogFragment {
    private static final String TAG = "ZC_AnchorInfoDialogFragment";

    /**
     * Only the distinctness of these codes matters: handleMessage switches on them and
     * onDestroyView removes each one.
     */
    private static final int MSG_SET_DEFAULT_INFO = 0;
    private static final int MSG_SET_ANCHOR_INFO = 100;
    private static final int MSG_SET_BILL_BOARD = 99;

    private ImageView closeButton;
    private CustomImageView avatarView;
    private TextView roomNameView;
    private TextView anchorNameView;
    private TextView roomIdView;
    private TextView billBoardView;
    private TextView fansNumberView;
    private TextView fishWeightView;
    private TextView avatarCheckView;
    private TextView locationView;

    /**
     * Set by the room-info callback, either to the response or to UserRoomInfoManager's cached
     * bean; only the MSG_SET_DEFAULT_INFO case reads it.
     */
    private RoomBean roomBean;

    /**
     * Handler() with no Looper binds to the thread that constructs the fragment. As an anonymous
     * inner class it keeps the fragment reachable until its queue is cleared in onDestroyView.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Without this check, a late message could call getResources or touch views after
            // detach; such a message is simply dropped.
            if (isAdded()) {
                switch (msg.what) {
                    case MSG_SET_DEFAULT_INFO:
                        // If roomBean (for example a null cached bean) or any view is null, the
                        // NullPointerException skips the remaining setText calls and is only
                        // printed.
                        try {
                            anchorNameView.setText(UserInfoManger.getInstance().getNicknameValue());
                            roomIdView.setText(String.format(getResources().getString(R.string.text_room_number), roomBean.getId()));

                            roomNameView.setText(roomBean.getName());
                            fishWeightView.setText(roomBean.getOwerWeight());
                            fansNumberView.setText(roomBean.getFans());
                            locationView.setText(roomBean.getCity());
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;

                    case MSG_SET_ANCHOR_INFO:
                        try {
                            // msg.obj carries the fresh response. roomBean holds the same object,
                            // but this case reads from the message.
                            RoomBean roomBeanTemp = (RoomBean) msg.obj;
                            anchorNameView.setText(UserInfoManger.getInstance().getNicknameValue());
                            roomIdView.setText(String.format(CommonUtils.getStringById(R.string.text_room_number), roomBeanTemp.getId()));

                            roomNameView.setText(roomBeanTemp.getName());

                            fansNumberView.setText(roomBeanTemp.getFans());

                            fishWeightView.setText(roomBeanTemp.getOwerWeight());

                            locationView.setText(roomBeanTemp.getCity());

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;

                    case MSG_SET_BILL_BOARD:
                        try {
                            // msg.obj is the "data" string from the show-details JSON, which is
                            // null if that field is missing.
                            billBoardView.setText((String) msg.obj);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removing the title and making the window background transparent leaves only the inflated
        // layout visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_anchor_info, container);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.dialog_btn_close);
        avatarView = (CustomImageView) view.findViewById(R.id.img_Avatar);

        roomNameView = (TextView) view.findViewById(R.id.txt_roomName);
        anchorNameView = (TextView) view.findViewById(R.id.txt_anchorName);
        roomIdView = (TextView) view.findViewById(R.id.txt_roomID);
        billBoardView = (TextView) view.findViewById(R.id.txt_roomBillBoard);
        fansNumberView = (TextView) view.findViewById(R.id.txt_FansNumber);
        fishWeightView = (TextView) view.findViewById(R.id.txt_fishWeight);

        avatarCheckView = (TextView) view.findViewById(R.id.txt_avatar_check);
        locationView = (TextView) view.findViewById(R.id.location_textview);
        // The close button just dismisses; the handler's queue is cleared later in onDestroyView.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume refreshes the data each time the dialog returns to the
        // foreground, and sends all three requests again.
        loadAnchorInfo();
    }

    @SuppressLint("DefaultLocale")
    private void loadAnchorInfo() {
        // The callback only stores the bean and posts a message, so the view work goes through the
        // handler's isAdded check.
        DYApiManager.getInstance().getAttachRoomInfo(new HttpCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean response, String json) {
                roomBean = response;
                // A successful call with a null body is handled like a failure: a toast, then the
                // cached bean.
                if (roomBean == null) {
                    ToastUtils.show(R.string.toast_getAttachRoomURL_error);

                    roomBean = UserRoomInfoManager.getInstance().getRoomBean();

                    handler.sendEmptyMessage(MSG_SET_DEFAULT_INFO);
                } else {
                    Message message = handler.obtainMessage(MSG_SET_ANCHOR_INFO, response);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // getErrorMessage is called twice, once to test for empty and once for the text;
                // an empty or null message falls back to the generic error string.
                ToastUtils.show(TextUtils.isEmpty(RequestErrorUtils.getErrorMessage(code))
                        ? CommonUtils.getStringById(R.string.toast_getAttachRoomURL_error) : RequestErrorUtils.getErrorMessage(code));

                roomBean = UserRoomInfoManager.getInstance().getRoomBean();

                handler.sendEmptyMessage(MSG_SET_DEFAULT_INFO);
            }
        });

        DYApiManager.getInstance().fetchRoomShowDetails(new HttpCallback() {
            @Override
            public void onSuccess(Object response, String json) {
                // The JSON is parsed from json, not from response. The string is expected to
                // contain a "data" field, which is used as the bill board text.
                String responses = "" + json;
                JSONObject jsonObject = JSON.parseObject(responses);
                String data = jsonObject.getString("data");

                // The text is handed to the handler instead of being set here, so it gets the same
                // isAdded guard.
                Message message = handler.obtainMessage(MSG_SET_BILL_BOARD, data);
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(R.string.get_msg_failure);
            }
        });

        // Runs alongside the two requests above. Results can arrive in any order, since the avatar
        // callback touches only the avatar and its label.
        loadAvatar();
    }

    private void loadAvatar() {

        DYApiManager.getInstance().getAvatarStatus(new HttpCallback<AvatarStatusBean>() {
            @Override
            public void onSuccess(AvatarStatusBean response, String json) {
                // avatarView is assigned in initViews, so a non-null value means the views exist.
                // Unlike the handler path, only the colour lookup below checks isAdded.
                if (avatarView != null) {
                    // The "middle" image URL is used for status "0" (label 审核中) and "2" (label
                    // 未通过). Status "1" loads UserInfoManger's avatar URL and hides the label, and
                    // any other status leaves the views unchanged.
                    String imageUrl = (String) response.getImage().get("middle");
                    switch (response.getStatus()) {
                        case "0":
                            ImageLoader.getInstance().loadImage(avatarView, imageUrl);
                            avatarCheckView.setVisibility(View.VISIBLE);
                            avatarCheckView.setText("审核中");
                            break;

                        case "1":
                            ImageLoader.getInstance().loadImage(avatarView, UserInfoManger.getInstance().getAvatarUrl());
                            avatarCheckView.setVisibility(View.GONE);
                            break;

                        case "2":
                            ImageLoader.getInstance().loadImage(avatarView, imageUrl);
                            avatarCheckView.setVisibility(View.VISIBLE);
                            avatarCheckView.setText("未通过");
                            // getResources needs an attached fragment, so the red colour is
                            // applied only when isAdded.
                            if (isAdded()) {
                                avatarCheckView.setTextColor(getResources().getColor(R.color.warning_red));
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure, the user's stored avatar is shown with no review label.
                if (avatarView != null) {
                    ImageLoader.getInstance().loadImage(avatarView, UserInfoManger.getInstance().getAvatarUrl());
                    avatarCheckView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // removeCallbacksAndMessages(null) clears every pending message and Runnable, so no queued
        // update reaches the views that were just destroyed.
        if (handler != null) {
            handler.removeMessages(MSG_SET_DEFAULT_INFO);
            handler.removeMessages(MSG_SET_ANCHOR_INFO);
            handler.removeMessages(MSG_SET_BILL_BOARD);
            handler.removeCallbacksAndMessages(null);
        }
    }

}
