package com.dy.live.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dy.live.activity.livehomepage.LiveHomePageActivity2;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomBean;

import plugin.tv.douyu.android.R;

import tv.douyu.view.activity.CertificationActivity;

/**
 * 申请直播间: asks the server for the user's live room. A user who has one goes on to the live
 * home page; otherwise the page explains that a verified identity is needed and leads to the
 * real-name certification.
 */
public class ApplyLiveRoomActivity extends BaseActivity {

    private TextView messageText;
    private View certifyButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_live_room;
    }

    @Override
    protected void initViews() {
        messageText = (TextView) findViewById(R.id.apply_message);
        certifyButton = findViewById(R.id.apply_certify);
        certifyButton.setOnClickListener(this);
        findViewById(R.id.apply_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void afterViews() {
        requestRoom();
    }

    private void requestRoom() {
        certifyButton.setVisibility(View.GONE);
        messageText.setText(R.string.apply_checking);
        DYApiManager.getInstance().getAttachRoomInfo(new HttpCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean room, String msg) {
                if (isFinishing()) {
                    return;
                }
                if (room != null) {
                    startActivity(new Intent(ApplyLiveRoomActivity.this, LiveHomePageActivity2.class));
                    finish();
                } else {
                    showApply(null);
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                if (!isFinishing()) {
                    showApply(msg);
                }
            }
        });
    }

    private void showApply(String reason) {
        messageText.setText(reason == null || reason.isEmpty() ? getString(R.string.apply_need_certify) : reason);
        certifyButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.apply_certify) {
            startActivity(new Intent(this, CertificationActivity.class));
            finish();
        } else if (v.getId() == R.id.apply_back) {
            finish();
        }
    }
}
