/*
 * Runs the launch screen. It closes duplicate launcher starts and checks permissions; once
 * allowed, it shows a stored splash image and starts background requests for switches, ads and
 * game-center visibility. After the splash delay it either shows a loaded ad with a skip countdown
 * or moves on at once. Each jump goes through jumpHandler, which opens the guide screen on a first
 * run and the main screen otherwise, then finishes. Tapping the ad opens it and leaves without the
 * jump, and skipping cancels the countdown and jumps immediately.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.control.manager.FollowRemindToastManager;
import tv.douyu.control.manager.SplashInfoManager;
import tv.douyu.misc.config.AppConfig;
import com.dy.live.utils.FileUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameCenterSwitchBean;
import tv.douyu.model.bean.SplashInfo;
import tv.douyu.model.bean.SwitchBean;
import tv.douyu.view.view.CustomImageView;

public class SplashActivity extends Activity implements View.OnClickListener {

    /**
     * This is set only by the final-image callback and read once when the splash delay ends, so an
     * image that finishes later is never shown.
     */
    private boolean adImageLoaded = false;//广告图片加载完成回调才显示广告界面
    /**
     * This value is replaced from the ad's show time. For example, if parseIntCeil returns 3, the
     * duration is 3 * 1000 + 300 = 3300 ms.
     */
    private int splashDuration = 3000;//广告显示的时长

    private RelativeLayout adLayout;
    private TextView skipButton;
    private CustomImageView adImage;

    private AdvertiseBean adBean;
    private CountDownTimer countDownTimer;
    /**
     * Reloaded from preferences in initViews, this flag decides both whether ads load and which
     * screen the jump opens.
     */
    private boolean firstRun = true;
    public long startTime;

    /**
     * Messages sent here (scheduleJump uses what 0) open the next screen and finish the splash.
     * The delayed Runnable posted in initViews runs as a callback and does not reach
     * handleMessage.
     */
    Handler jumpHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (firstRun) {
                // Clearing the flag before opening GuideActivity means later launches go to
                // MainActivity.
                ShardPreUtils.getInstance().putDefaultBoolean("runFirst_242", false);
                startActivity(new Intent(SplashActivity.this, GuideActivity.class));
            } else {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
            finish();
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the launcher starts this activity again on top of a running task, it closes at once
        // and the activity beneath it shows again.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_splash);
        // When the check returns false, the splash is not started here. It starts from
        // onRequestPermissionsResult once every permission under code 11 is granted.
        if (!PermissionUtils.checkAndRequestPermissions(SplashActivity.this, 11)) {
            MasterLog.f("cici101", "splash check fail");
        } else {
            MasterLog.f("cici101", "splash check success");
            startSplash();
        }
    }


    /**
     * 启动广告界面
     */
    private void startSplash() {
        MasterLog.f("cici101", "splash initOnCreate");
        setSplashBackground();
        initViews();
    }

    /**
     * The stored image is used only if SplashInfoManager calls it valid and the file yields a
     * drawable. A file that yields null also resets the stored info, and both failure paths fall
     * back to bg_splash.
     */
    private void setSplashBackground() {
        SplashInfo splashInfo = SplashInfoManager.getInstance().getSplashInfo();
        if (SplashInfoManager.getInstance().isSplashValid(splashInfo)) {
            Drawable splashImage = FileUtil.getDrawableFromFile(splashInfo.local_file);
            if (null != splashImage) {
                getWindow().setBackgroundDrawable(splashImage);
                PointManager.getInstance().dot("show_startup_figure|com_module");
            } else {
                SplashInfoManager.getInstance().resetSplashInfo();
                getWindow().setBackgroundDrawableResource(R.drawable.bg_splash);
            }
        } else {
            getWindow().setBackgroundDrawableResource(R.drawable.bg_splash);
        }
    }

    private void initViews() {

        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        skipButton = (TextView) findViewById(R.id.skip_btn);
        adImage = (CustomImageView) findViewById(R.id.ad_img);

        adLayout.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        SoraApplication.getInstance().initRemoteConfig();

        firstRun = ShardPreUtils.getInstance().getDefaultBoolean("runFirst_242", true);

        //请求开关配置
        requestSwitches();

        // On a first run no ad is loaded, so adImageLoaded stays false and the delayed check jumps
        // straight on.
        if (!firstRun) {
            //检查并加载广告
            loadAd();
        }

        if (!ManifestUtil.isMarketChannel()) {
            requestGameCenterSwitch();
        }

        // When the splash delay ends, the ad and its countdown appear only if the image has
        // already loaded; otherwise the jump is queued with no delay.
        jumpHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adImageLoaded) {//广告图片加载成功
                    startCountDown();
                    showAdLayout();
                } else {
                    scheduleJump(0);
                }
            }
        }, SplashInfoManager.getInstance().getSplashDelay());

        UMengUtils.init();
        initFollowRemind();
        SplashInfoManager.getInstance().refreshSplashInfo();
        DYActivityManager.getInstance().finishAll();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Pending what-0 messages are removed first, so only one jump waits at a time.
     */
    private void scheduleJump(long delay) {
        jumpHandler.removeMessages(0);
        jumpHandler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * Only the first returned ad is used. An empty or null list, an error, or an exception while
     * reading the show time leaves the image unloaded, so no ad is shown.
     */
    private void loadAd() {
        AdvertiseManager.getInstance(this).loadAds(this,
                new String[]{AdvertiseBean.Position.Splash.getValue()},
                "0", new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> adList) {
                        if (adList != null && !adList.isEmpty()) {
                            adBean = adList.get(0);
                            try {
                                splashDuration = NumberUtils.parseIntCeil(adBean.getShowtime()) * 1000 + 300;
                                loadAdImage(adBean.getUrl());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }
                });
    }

    private void requestSwitches() {
        // On failure the video and message switches are set to "0", and the vivo ad and LBS
        // refresh settings are left unchanged.
        APIHelper.getInstance().getSwitch(new JsonCallback<SwitchBean>() {
            @Override
            public void onSuccess(SwitchBean bean) {
                MasterLog.f("dym", "onSuccess --- setDYMessageSwitch" + bean);
                AppConfig.getInstance().setVideoSwitch(bean.getVideoSwitch());//视频开关
                AppConfig.getInstance().setMessageSwitch(bean.getSiteMsg());
                AppConfig.getInstance().setVivoAd(bean.getVivoADSwitch());//vivo广告开关
                AppConfig.getInstance().setLbsRefresh(bean.getLbsRefresh());
            }

            @Override
            public void onFailure(String code, String msg) {
                MasterLog.f("dym", "onFailure --- setDYMessageSwitch");
                AppConfig.getInstance().setVideoSwitch("0");//视频开关
                AppConfig.getInstance().setMessageSwitch("0");
            }
        });
    }

    /**
     * The text starts at the full duration and updates each second; when the timer finishes it
     * shows 0 and queues the jump. For example, 3300 ms first reads 3.
     */
    private void startCountDown() {
        skipButton.setText(buildSkipText(splashDuration));
        countDownTimer = new CountDownTimer(splashDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                skipButton.setText(buildSkipText(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                skipButton.setText(buildSkipText(0));
                scheduleJump(0);
            }
        };
        countDownTimer.start();
    }

    /**
     * The number is the remaining millis divided by 1000, rounded down, so 2900 gives 2. Only that
     * number is colored, between the fixed prefix and " )".
     */
    private SpannableStringBuilder buildSkipText(long millisUntilFinished) {
        SpannableStringBuilder builder = new SpannableStringBuilder("跳过( ");
        String showtime = String.valueOf(millisUntilFinished / 1000);
        builder.append(showtime);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange)),
                builder.length() - showtime.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" )");
        return builder;
    }

    /**
     * The field is nulled after cancelling, so a repeated call, such as a skip click followed by
     * onDestroy, does nothing.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Attaching the controller to adImage starts the load. Only the final image counts: it marks
     * the ad as loaded and reports it through uploadAdvertise, while intermediate images and
     * failures change nothing.
     */
    private void loadAdImage(String url) {
        Uri uri = Uri.parse(url);
        BaseControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                onImageReady(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                onIntermediateReady(id, (ImageInfo) imageInfo);
            }

            public void onImageReady(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                adImageLoaded = true;
                AdvertiseManager.getInstance(SplashActivity.this).uploadAdvertise(SplashActivity.this, adBean, "0");
            }

            public void onIntermediateReady(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }
        };

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(uri)
                .build();
        adImage.setController(controller);
    }

    /**
     * A display event is sent only when an ad bean exists, carrying the current time and startTime
     * as strings.
     */
    private void showAdLayout() {
        adLayout.setVisibility(View.VISIBLE);

        if (adBean != null) {
            String timestamp = System.currentTimeMillis() + "";
            DotManager.sendDotWithRid(timestamp, startTime + "", "v_splash_advertise", "ac_splash", "0", adBean.getId());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ad_layout:
                cancelCountDown();
                onAdClicked();
                break;
            case R.id.skip_btn:
                PointManager.getInstance().dot("click_startup_enter|com_module");
                cancelCountDown();
                scheduleJump(0);
                break;
            default:
                break;
        }
    }

    /**
     * Tapping before any ad bean exists does nothing. If openAdvertise returns nonzero, the queued
     * jump is removed, the ad is flagged as showing, and the splash finishes without opening
     * another screen.
     */
    private void onAdClicked() {
        if (adBean == null) {
            return;
        }

        int success = AdvertiseManager.getInstance(SplashActivity.this).openAdvertise(SplashActivity.this, adBean);
        if (success != 0) {
            jumpHandler.removeMessages(0);
            AdvertiseManager.getInstance(SplashActivity.this).setAdShowing(true);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageStart(getBaseContext(), "loading");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every message and callback stops any pending jump or ad display from running
        // after the activity is gone.
        jumpHandler.removeCallbacksAndMessages(null);
        cancelCountDown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(getBaseContext(), "loading");
    }

    /**
     * showGameCenter is stored true only for a non-null bean whose show is 1, and false otherwise.
     * A failed request stores nothing.
     */
    private void requestGameCenterSwitch() {
        APIHelper.getInstance().getGameCenterSwitch(this, new DefaultCallback<GameCenterSwitchBean>() {
            @Override
            public void onSuccess(GameCenterSwitchBean bean) {
                super.onSuccess(bean);
                MasterLog.c("getShow", "" + (bean == null ? "null" : bean.getShow()));
                // The log line above also handles a null bean before this check.
                if (bean != null && bean.getShow() == 1) {//0 不显示、1显示
                    ShardPreUtils.getInstance().putDefaultBoolean("showGameCenter", true);
                } else {
                    ShardPreUtils.getInstance().putDefaultBoolean("showGameCenter", false);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });

    }

    private void initFollowRemind() {
        FollowRemindToastManager.getInstance(getBaseContext()).requestRemindInfo();
    }

    /**
     * For code 11, a full grant enables the permission-dependent features and then starts the
     * splash. Any denial finishes the activity and releases the application's managers, and other
     * codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 11:
                if (PermissionUtils.allGranted(grantResults)) {
                    SoraApplication.getInstance().initPermissionFeatures();
                    startSplash(); // 权限确认后才启动的
                } else {
                    finish();
                    SoraApplication.getInstance().releaseManagers();
                }

                break;
        }
    }

    /**
     * Leaving by back also releases the application's managers, as a permission denial does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SoraApplication.getInstance().releaseManagers();
    }
}
