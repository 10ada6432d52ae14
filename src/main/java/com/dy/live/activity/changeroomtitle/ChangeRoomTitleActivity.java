/*
 * Full-screen, blurred overlay where the streamer edits the live room title, acting as the view
 * half of a presenter pair. initData obtains the input method service and attaches this view to
 * the presenter, initViews wires the text field and the close and commit buttons, and afterViews
 * asks the presenter to load the current name. The presenter then calls back to fill the field,
 * show review status, toggle a loading dialog, show toasts, or return the saved title. onDestroy
 * detaches the view so late server replies are dropped.
 */
package com.dy.live.activity.changeroomtitle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.BaseActivity;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.blurbehind.BlurBehind;
import com.dy.live.widgets.dialog.IDismissListener;
import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DeviceUtils;

public class ChangeRoomTitleActivity extends BaseActivity implements IChangeRoomTitleView {
    private final static String logTag = "ZC_ChangeRoomTitleActivity";
    /**
     * Server status codes compared as strings in showRoomName: "1" means the pending title is
     * still being checked and "2" means it was rejected.
     */
    private final static String STATUS_CHECKING = "1";
    private final static String STATUS_CHECK_FAIL = "2";
    //view
    private EditText roomNameEdit;
    private TextView checkingText, lengthText;

    private InputMethodManager imm;
    /**
     * Created during field initialization on the main thread, so the presenter's Handler posts its
     * results to the main looper.
     */
    private ChangeRoomTitlePresenter presenter = new ChangeRoomTitlePresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //getwindow，fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        PointManager.getInstance().dot("show_live_title|page_pliveset");
        // Blurs the content underneath this screen and tints it with a translucent color so the
        // editor appears as an overlay.
        BlurBehind.getInstance().withAlpha(100).withFilterColor(CommonUtils.getColorById(R.color.black_transparent_70)).execute(this,false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_room_title;
    }

    @Override
    public void initStatusBar() {
    }

    @Override
    protected void initData() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        presenter.setView(this);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initViews() {
        checkingText = (TextView) findViewById(R.id.txt_is_checking);
        lengthText = (TextView) findViewById(R.id.tv_textLengthLimit);
        roomNameEdit = (EditText) findViewById(R.id.edt_roomName);
        roomNameEdit.requestFocus();
        // imm is assigned in initData, so initData has to run before this method or this call
        // fails on a null reference.
        imm.showSoftInput(roomNameEdit, InputMethodManager.SHOW_FORCED);
        roomNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().dot("click_live_title_modify|page_pliveset");
            }
        });
        ((ImageView) findViewById(R.id.live_close1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().dot("click_live_title_close|page_pliveset");
                imm.hideSoftInputFromWindow(roomNameEdit.getWindowToken(), 0);
                finishWithAnimation();
            }
        });
        ((TextView) findViewById(R.id.commit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上报埋点
                PointManager.getInstance().dot("click_live_title_modify_submit|page_pliveset");
                // Validation of the text, including empty and length checks, happens in the
                // presenter, which shows its own message on rejection.
                DeviceUtils.hideSoftInput(ChangeRoomTitleActivity.this);
                String title = roomNameEdit.getText().toString();
                presenter.submitRoomTitle(title);
            }
        });

    }

    @Override
    protected void afterViews() {
        presenter.loadRoomName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    private void finishWithAnimation() {
        finish();
        // Called right after finish so the fade animations replace the default transition.
        overridePendingTransition(R.anim.fade_in_200, R.anim.fade_out_200);
    }

    @Override
    public void showRoomName(RoomNameStatusBean nameBean) {
        // A null bean is ignored, leaving the field as initialized.
        if (nameBean != null) {
            MasterLog.g(logTag,nameBean.toString());
            String oldName = nameBean.getOldName(), newName = nameBean.getNewName();
            String status = nameBean.getStatus();
            // A non-empty server name wins and is also written into the cached room bean;
            // otherwise the cached room name is shown, and with no cached bean the field keeps its
            // text.
            if (!TextUtils.isEmpty(oldName)) {
                roomNameEdit.setText(oldName);
                if (UserRoomInfoManager.getInstance().getRoomBean() != null)
                    UserRoomInfoManager.getInstance().getRoomBean().setName(oldName);
            } else if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
                roomNameEdit.setText(UserRoomInfoManager.getInstance().getRoomBean().getName());
            }
            roomNameEdit.setSelection(roomNameEdit.getText().length());
            roomNameEdit.requestFocus();
            imm.showSoftInput(roomNameEdit, InputMethodManager.SHOW_FORCED);
            // The counter is filled once here from the field's length, e.g. a 12-character name
            // formats 12 into the count string.
            lengthText.setText(String.format(getStringById(R.string.text_title_length_count),
                    roomNameEdit.getText().length()));

            // The review notice changes only when the server reports the feature on (1) and a
            // pending new name exists; otherwise checkingText keeps its previous visibility.
            if (nameBean.getOn() == 1 && !TextUtils.isEmpty(newName)) {
                //there was title under review
                switch (status) {
                    case STATUS_CHECKING:
                        //title is under review now
                        checkingText.setVisibility(View.VISIBLE);
                        checkingText.setText(String.format(getStringById(R.string.text_name_is_checking), newName));
                        break;
                    case STATUS_CHECK_FAIL:
                        checkingText.setVisibility(View.VISIBLE);
                        checkingText.setText(String.format(getStringById(R.string.text_name_check_fail), newName));
                        break;
                    default:
                        checkingText.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }
    }

    @Override
    public void resetRoomName() {
        // Used after a failed load: restores the cached name when present, moves the cursor to the
        // end and hides any review notice.
        if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
            roomNameEdit.setText(UserRoomInfoManager.getInstance().getRoomBean().getName());
        }
        roomNameEdit.setSelection(roomNameEdit.getText().length());
        checkingText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showLoading() {
        // Dismissing the loading dialog runs finishWithAnimation, so cancelling it closes the
        // whole screen.
        showLoadingDialog(this, getStringById(R.string.dialog_loading), true, new IDismissListener() {
            @Override
            public void onDismiss() {
                finishWithAnimation();
            }
        });
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void onTitleSaved(String title) {
        // The caller reads the saved title from the "newRoomTitle" extra with RESULT_OK; this runs
        // both when the title is live and when it is only submitted for review.
        Intent intent = new Intent();
        intent.putExtra("newRoomTitle", title);
        setResult(Activity.RESULT_OK, intent);
        finishWithAnimation();
    }

}
