/*
 * Abstract base for editing a video's details. It binds views with ButterKnife, turns the action
 * bar into a close button plus a "发布" button, hides the keyboard when the layout or scroll view is
 * touched, and shows how many description characters remain. Cover changes go through
 * AvatarWindow: picked or captured images return through onActivityResult and are handed back to
 * it for cropping. Subclasses provide category choice and publishing, and pending OkHttp requests
 * tagged with the activity are cancelled on destroy.
 */
package com.dy.video;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.BaseActivity;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.AvatarWindow;
import com.zhy.http.okhttp.OkHttpUtils;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.view.view.CustomImageView;

/**
 * @module 视频设置页面
 * @descrip 设置视频的标题、封面、分类和描述等等操作
 */
public abstract class EditVideoInfoActivity extends BaseActivity {
    private static final String TAG = "V_EditVideoInfoActivity";

    /**
     * These fields are filled by EditVideoInfoActivity$$ViewInjector when ButterKnife.inject runs.
     */
    @InjectView(R.id.textview_config)
    protected TextView btnClose;

    @InjectView(R.id.actionbar_title)
    protected TextView actionbarTitle;

    @InjectView(R.id.action_bar_right)
    protected TextView actionBarRight;

    @InjectView(R.id.v_img_cover)
    protected CustomImageView vImgCover;

    @InjectView(R.id.v_change_cover)
    protected TextView vChangeCover;

    @InjectView(R.id.v_choose_cate)
    protected TextView vChooseCate;
    @InjectView(R.id.v_edit_title)
    protected EditText vEditTitle;
    @InjectView(R.id.v_edit_description)
    protected EditText vEditDescription;

    @InjectView(R.id.activity_edit_video_info)
    protected FrameLayout mMainLayout;
    @InjectView(R.id.txtContentWatcher)
    protected TextView txtContentWatcher;

    /**
     * Created in initData over mMainLayout, opened by the change-cover click, and given the pick
     * and capture results for cropping.
     */
    protected AvatarWindow avatarWindow;

    protected Intent sourceIntent;//源数据
    protected static final int MAX_TITLE_LENGTH = 30;//标题字数
    /**
     * Used by the description watcher to compute the remaining count.
     */
    protected static final int MAX_DESCRIPTION_LENGTH = 140;//视频描述 字数
    protected static final int MAX_COVER_SIZE = 256;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_video_info;
    }

    @Override
    protected void initData() {
        // Injection must come first because the AvatarWindow constructor needs the injected
        // mMainLayout.
        ButterKnife.inject(this);
        avatarWindow = new AvatarWindow(this, mMainLayout);
    }

    @Override
    protected void initViews() {
        // Both touch listeners return false, so hiding the keyboard does not consume the touch and
        // scrolling still works.
        mMainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DeviceUtils.hideSoftInput(EditVideoInfoActivity.this);
                return false;
            }
        });
        // The scroll view id is taken from the SweetAlert library's R class rather than this
        // app's.
        final ScrollView scrollView = (ScrollView) findViewById(cn.pedant.SweetAlert.R.id.scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DeviceUtils.hideSoftInput(EditVideoInfoActivity.this);
                return false;
            }
        });
        // The layout's own back button is hidden and replaced by btnClose, whose click runs the
        // give-up path in onClick.
        findViewById(R.id.btnClose).setVisibility(View.GONE);//隐藏原来的back
        btnClose.setVisibility(View.VISIBLE);
        actionbarTitle.setText("视频编辑");
        actionBarRight.setVisibility(View.VISIBLE);
        actionBarRight.setText("发布");

        // Touching either text field scrolls the form fully down, and the touch still reaches the
        // field.
        vEditTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                return false;
            }
        });
        vEditDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                return false;
            }
        });
        vEditDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // Remaining is 140 minus the text length. For example, 100 characters show
                    // "40", while 140 or more leave the counter blank. The colour is reset on
                    // every change.
                    int remaining = MAX_DESCRIPTION_LENGTH - s.toString().length();
                    if (remaining > 0) {
                        txtContentWatcher.setTextColor(Color.parseColor("#cccccc"));
                        txtContentWatcher.setText(String.valueOf(remaining));
                    } else {
                        txtContentWatcher.setText("");
                    }
                } else {
                    txtContentWatcher.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void afterViews() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case AvatarWindow.PICK_REQUEST://相册
                // A pick with no result data is skipped, since there is no image Uri to crop.
                if (data != null) {
                    avatarWindow.cropCover(data.getData());
                }
                break;
            case AvatarWindow.CAPTURE_REQUEST://拍照
                // A capture crops the capture file without checking resultCode or data.
                avatarWindow.cropCover(Uri.fromFile(avatarWindow.getCaptureFile()));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkHttp requests tagged with this activity, so none complete after it is
        // destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    @OnClick({R.id.v_change_cover, R.id.v_choose_cate, R.id.textview_config, R.id.action_bar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_change_cover:
                PointManager.getInstance().dot("click_record_edit_cover|page_vrecord");
                avatarWindow.show();
                break;
            case R.id.v_choose_cate:
                onChooseCategory();
                break;
            // The close button logs the give-up event and finishes without any confirmation.
            case R.id.textview_config:
                PointManager.getInstance().dot("click_record_edit_giveup|page_vrecord");
                this.finish();
                break;
            case R.id.action_bar_right:
                // isFastClick adds a second guard on top of the debouncing listener, so repeated
                // taps cannot publish twice.
                if (!UIUtils.isFastClick()) {
                    PointManager.getInstance().dot("click_record_edit_publish|page_vrecord");
                    onPublish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back logs the same give-up event as the close button.
        super.onBackPressed();
        PointManager.getInstance().dot("click_record_edit_giveup|page_vrecord");
    }

    /**
     * Called when the category row is tapped; subclasses choose how the category is picked.
     */
    protected abstract void onChooseCategory();

    /**
     * Called on the publish click once isFastClick lets it through; subclasses perform the
     * publishing.
     */
    protected abstract void onPublish();
}
