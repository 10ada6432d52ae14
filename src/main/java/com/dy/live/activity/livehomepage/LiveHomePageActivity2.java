/*
 * Full-screen, blurred-background page where a verified host chooses landscape, portrait or
 * screen-capture live mode, or edits the room title. The activity builds its presenter in the
 * constructor, attaches itself and runs model setup in onCreate, then asks the presenter to load
 * host data in afterViews; results come back through the ILiveHomeView methods. Every button
 * except exit is ignored until the presenter calls setLiveReady, which flips roomLoaded. The
 * button group is hidden on stop and slid up from below the screen by a spring on each resume.
 */
package com.dy.live.activity.livehomepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.BaseActivity;
import com.dy.live.activity.ConfigSettingsActivity;
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.activity.RecorderScreenActivity;
import com.dy.live.activity.changeroomtitle.ChangeRoomTitleActivity;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.SwitchUtil;
import com.dy.live.utils.blurbehind.BlurBehind;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.service.VideoUploadService;
import tv.douyu.misc.util.DeviceUtils;

/**
 * 直播间主界面
 * View主要职责是负责持有Presenter.
 *
 * 加载View的时候, 会同时让Presenter加载Model
 *
 * 接受用户的事件时, View会把事件传递给Presenter进行处理.
 *
 * 当Presenter查询完结果后, Presenter又会统一调用View来更新结果.
 */
public class LiveHomePageActivity2 extends BaseActivity implements ILiveHomeView {

    private static final String TAG = "ZC_LiveHomePageActivity";

    /**
     * Request code for ChangeRoomTitleActivity, matched again in onActivityResult to recheck the
     * name review status.
     */
    private static final int REQUEST_CHANGE_TITLE = 17;

    private TextView roomNameText;  //房间标题栏
    /**
     * Starts hidden in initViews and is hidden again in onStop; it becomes visible only when the
     * spring in startRoomAnimation activates, and its translationY follows the spring.
     */
    private RelativeLayout liveBtnGroup;

    private TextView failedTitleText;    //标题栏审核不通过提示
    private TextView failedTipText;      //标题栏审核不通过提示(失败原因)

    /**
     * 用于标识房间信息,直播是否准备完毕.若未准备完毕,点击功能按钮视为无效
     */
    private boolean roomLoaded = false;

    private LiveHomePagePresenter presenter;

    /**
     * Creating the presenter here means it, and the model its constructor builds, exist before
     * onCreate calls setView and init on it.
     */
    public LiveHomePageActivity2() {
        presenter = new LiveHomePagePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        /*** blur the background ***/
        BlurBehind.getInstance().withAlpha(100).withFilterColor(CommonUtils.getColorById(R.color.black_transparent_70)).setBackground(this, false);

        // The view is attached before init so that presenter callbacks, which all skip UI work
        // when view is null, can reach this page.
        presenter.setView(this);
        presenter.init();
        MasterLog.c(TAG, "[onCreate]");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_home_page;
    }

    /**
     * Intentionally empty, so this page does no status bar setup of its own; the window is already
     * full screen.
     */
    @Override
    public void initStatusBar() {

    }

    @Override
    protected void initData() {
        pageName = "ac_main";
    }

    @Override
    protected void initViews() {
        roomNameText = (TextView) findViewById(R.id.txt_roomName);
        roomNameText.setOnClickListener(this);

        liveBtnGroup = (RelativeLayout) findViewById(R.id.layout_live_btn_group);
        // Kept hidden until the entrance animation starts, so the buttons never show at their
        // resting position before sliding.
        liveBtnGroup.setVisibility(View.GONE);

        failedTitleText = (TextView) findViewById(R.id.txt_failed_title);
        failedTipText = (TextView) findViewById(R.id.txt_failed_title_tip);

        ((ImageView) findViewById(R.id.btn_gotoLiveSettings)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.btn_exit)).setOnClickListener(this);

        ((TextView) findViewById(R.id.btn_live_land)).setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_live_port)).setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_live_screen)).setOnClickListener(this);
    }

    @Override
    protected void afterViews() {
        // Starts the verification check and the room, name-status and share requests; nothing here
        // waits for them.
        presenter.loadHostData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning from settings, a recorder or the title editor replays
        // the slide-up after onStop hid the group.
        startRoomAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled title edit returns a result other than RESULT_OK and leaves the current
        // review banner untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHANGE_TITLE:
                    //手动改了标题,重新检查房间名审核状态
                    DeviceUtils.hideSoftInput(this);
                    presenter.checkRoomNameStatus();
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Hiding here lets the next onResume show the group again only when the new spring
        // activates.
        liveBtnGroup.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After this, presenter callbacks that arrive late see no view and skip their UI updates.
        presenter.detachView();

        MasterLog.c(TAG, "[onDestroy]");

        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();

        // Exit is checked before the roomLoaded gate so the user can always leave, even while room
        // info is still loading or retrying.
        if (viewId == R.id.btn_exit) {
            closePage();
            return;
        }

        // Every other button waits for setLiveReady; until then a toast explains that loading is
        // in progress.
        if (!roomLoaded) {
            showToast("加载中,请稍候");
            return;
        }

        switch (viewId) {
            case R.id.txt_roomName://修改房间名称
                // Each action branch records its click event string through PointManager before
                // acting.
                PointManager.getInstance().dot("click_live_title|page_pliveset");
                changeRoomTitle();
                break;
            case R.id.btn_gotoLiveSettings://直播设置
                openSettings();
                break;
            case R.id.btn_live_port://竖屏
                PointManager.getInstance().dot("click_live_ptype|page_pliveset");
                startLiveRecorder(LiveMode.PORTRAIT);
                break;
            case R.id.btn_live_land://横屏
                PointManager.getInstance().dot("click_live_ltype|page_pliveset");
                startLiveRecorder(LiveMode.LANDSCAPE);
                break;
            case R.id.btn_live_screen://屏幕采集
                PointManager.getInstance().dot("click_live_stype|page_pliveset");
                startLiveRecorder(LiveMode.SCREEN_CAPTURE);
                break;
        }
    }

    @Override
    public void showError(String msg) {
        // Any dialog already on screen is dismissed first; the error dialog's only button closes
        // the page, so an error here always ends this screen.
        dismissDialog();
        showSingleButtonDialog(this, null, msg,
                new ISingleButtonListener() {
                    @Override
                    public void onButtonClick() {
                        closePage();
                    }
                });
    }

    @Override
    public void setRoomName(String roomName) {
        roomNameText.setText(roomName);
    }

    @Override
    public void showFailedTitle(String failedTitle, boolean isFailed) {
        // When isFailed is false the failedTitle argument is ignored: the text is cleared and the
        // tip hidden, which is how the presenter passes null safely.
        if (isFailed) {
            failedTitleText.setText(failedTitle);
            failedTipText.setVisibility(View.VISIBLE);
        } else {
            failedTitleText.setText("");
            failedTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLiveReady() {
        // Only sets the flag that unlocks onClick; no UI changes happen here.
        roomLoaded = true;
    }

    @Override
    public void closePage() {
        finish();
        // Called after finish so the fade animation applies to this page's exit.
        overridePendingTransition(R.anim.fade_in_200, R.anim.fade_out_200);
    }

    /**
     * 执行房间号元素动画
     */
    private void startRoomAnimation() {
        // A fresh spring is built on each call and starts at the screen height in pixels, for
        // example 1920 on a 1080x1920 display, so the group is translated fully below the screen
        // before it moves.
        final Spring slideSpring = SpringSystem.create().createSpring();
        MasterLog.f(TAG, "getResources().getDisplayMetrics().heightPixels = " + getResources().getDisplayMetrics().heightPixels);
        slideSpring.setCurrentValue(getResources().getDisplayMetrics().heightPixels);
        // Tension 40 and friction 6 set how quickly and how bouncily the group settles at its
        // resting offset of 0.
        slideSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40, 6));
        slideSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringActivate(Spring spring) {
                super.onSpringActivate(spring);
                // Activation happens once the end value is set after the delay below, so the group
                // appears just as it starts moving.
                liveBtnGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                liveBtnGroup.setTranslationY((float) spring.getCurrentValue());
            }
        });

        // handler is inherited from the base activity; the 500 ms delay lets the page settle
        // before the slide-up begins toward translationY 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideSpring.setEndValue(0);
            }
        }, 500);
    }


    /**
     * 打开设置页面
     */
    private void openSettings() {
        PointManager.getInstance().dot("click_live_more|page_pliveset");
        Intent intent = new Intent(LiveHomePageActivity2.this, ConfigSettingsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_enter_right, R.anim.hold);
    }

    /**
     * 修改房间title
     */
    private void changeRoomTitle() {
        // The edit screen's result comes back to onActivityResult under REQUEST_CHANGE_TITLE.
        startActivityForResult(new Intent(LiveHomePageActivity2.this, ChangeRoomTitleActivity.class), REQUEST_CHANGE_TITLE);
        overridePendingTransition(R.anim.fade_in_200, R.anim.hold);
    }

    private enum LiveMode {
        LANDSCAPE,
        PORTRAIT,
        SCREEN_CAPTURE
    }

    private void startLiveRecorder(LiveMode mode) {
        Context context = LiveHomePageActivity2.this;
        // Any running video upload is stopped before a recorder screen is opened for the chosen
        // mode.
        VideoUploadService.stopUpload(context);
        switch (mode) {
            case LANDSCAPE:
                SwitchUtil.startActivity(context, RecorderCameraLandActivity.class);
                break;
            case PORTRAIT:
                SwitchUtil.startActivity(context, RecorderCameraPortraitActivity.class);
                break;
            case SCREEN_CAPTURE:
                SwitchUtil.startActivity(context, RecorderScreenActivity.class);
                break;
        }
    }
}
