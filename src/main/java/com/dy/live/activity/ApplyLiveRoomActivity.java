/*
 * Decides whether the signed-in user already has a live room and leads them to one. On opening,
 * the activity asks the API for the attached room and hides the apply button while it waits. A
 * room sends the user on; no room, or an error, shows a message and the button. The button opens
 * the category screen for a result. onActivityResult then submits the application and runs the
 * room check again, so a successful application ends on the same path as a user who already had a
 * room.
 */
package com.dy.live.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dy.live.activity.livehomepage.LiveHomePageActivity2;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomBean;
import com.dy.live.dyinterface.CategoryParams;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.UserInfoManger;

/**
 * 申请直播间: asks the server for the user's live room. A user who has one goes on to the live
 * home page; otherwise the user picks the room's category and the application is sent with the
 * bound phone as contact, after which the new room is asked for again.
 */
public class ApplyLiveRoomActivity extends BaseActivity implements CategoryParams {

    /**
     * onActivityResult acts only on results that carry this code.
     */
    private static final int REQUEST_CATEGORY = 1;

    private TextView messageText;
    private View applyButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_live_room;
    }

    @Override
    protected void initViews() {
        messageText = (TextView) findViewById(R.id.apply_message);
        applyButton = findViewById(R.id.apply_category);
        applyButton.setOnClickListener(this);
        findViewById(R.id.apply_back).setOnClickListener(this);
    }

    /**
     * Nothing is loaded before the views exist; the only request is started in afterViews.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void afterViews() {
        // Runs after initViews because requestRoom uses messageText and applyButton.
        requestRoom();
    }

    private void requestRoom() {
        // The button stays hidden while the check runs, so no application can be started before
        // the answer arrives.
        applyButton.setVisibility(View.GONE);
        messageText.setText(R.string.apply_checking);
        DYApiManager.getInstance().getAttachRoomInfo(new HttpCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean room, String msg) {
                // The response can arrive after the user has left the screen; in that case it is
                // ignored.
                if (isFinishing()) {
                    return;
                }
                if (room != null) {
                    // Finishing after the start means Back from the live home page does not return
                    // to this check.
                    startActivity(new Intent(ApplyLiveRoomActivity.this, LiveHomePageActivity2.class));
                    finish();
                } else {
                    showApply(null);
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                // A failure shows the server's message in place of the default no-room text, and
                // still offers the apply button.
                if (!isFinishing()) {
                    showApply(msg);
                }
            }
        });
    }

    private void showApply(String reason) {
        // For example, showApply(null) or showApply("") shows the apply_no_room string, while
        // showApply("timeout") shows "timeout".
        messageText.setText(reason == null || reason.isEmpty() ? getString(R.string.apply_no_room) : reason);
        applyButton.setVisibility(View.VISIBLE);
    }

    /** The category screen answers the chosen second-level tag and, where it has one, the third-level id. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled category screen, or any other request, leaves the screen as it was.
        if (requestCode != REQUEST_CATEGORY || resultCode != RESULT_OK) {
            return;
        }
        // When the category screen sent no third-level id, DEFAULT_CATE_ID is submitted in its
        // place.
        String cate3Id = data.getStringExtra(KEY_APPLY_3ID);
        // The application sends the chosen tag id, the phone number stored in the user's config
        // under "mobile_phone", and the third-level id.
        DYApiManager.getInstance().submitApply(data.getStringExtra(KEY_APPLY_TAG_ID),
                UserInfoManger.getInstance().getConfigString("mobile_phone"),
                cate3Id == null ? DEFAULT_CATE_ID : cate3Id, new HttpCallback() {
                    @Override
                    public void onSuccess(Object result, String msg) {
                        if (!isFinishing()) {
                            // After a successful submit the room is requested again; if the server
                            // now returns a room, the user moves on to the live home page.
                            requestRoom();
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // On failure the apply button stays visible, so the user can pick a
                        // category and try again.
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.apply_category) {
            Intent intent = new Intent(this, ModifyLiveCategoryActivity.class);
            // The flag marks the category screen as opened for an application; its answer comes
            // back through onActivityResult under REQUEST_CATEGORY.
            intent.putExtra(KEY_IS_FOR_APPLY, true);
            startActivityForResult(intent, REQUEST_CATEGORY);
        } else if (v.getId() == R.id.apply_back) {
            finish();
        }
    }
}
