/*
 * Top tool bar of the recording screen. It inflates its buttons, routes each tap through one click
 * handler to a VideoToolBarListener, and lets the owner update the beauty and flash icons. It also
 * owns a one-time orientation tip whose dismissal is stored in AppConfigManager. The bar fades
 * itself in and out with view animations, and an animating flag keeps a hide from starting while
 * an animation runs. Taps before setListener are dropped, except on the tip, which is handled
 * here.
 */
package com.dy.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dy.live.common.AppConfigManager;

import plugin.tv.douyu.android.R;

public class VideoToolBar extends RelativeLayout implements View.OnClickListener {

    private ImageView backButton;//返回按钮
    private ImageView beautyButton;//美颜开关
    private ImageView switchCameraButton;//切换像头按钮
    private ImageView flashButton;//闪光灯开关,默认隐藏
    private ImageView orientationButton;//横竖屏切换
    private ImageView orientationTip;

    private boolean animating = false;//toolbar是否正在执行动画
    private Context context;

    public VideoToolBar(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public VideoToolBar(Context context) {
        this(context, null);
    }

    public VideoToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_video_toolbar, this);
        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        beautyButton = (ImageView) findViewById(R.id.btnBeautyMode);
        beautyButton.setOnClickListener(this);
        switchCameraButton = (ImageView) findViewById(R.id.btnSwitchCamera);
        switchCameraButton.setOnClickListener(this);
        flashButton = (ImageView) findViewById(R.id.btnFlash);
        flashButton.setOnClickListener(this);
        flashButton.setVisibility(GONE);//默认隐藏闪光灯
        orientationButton = (ImageView) findViewById(R.id.btnSwitchOrientation);
        orientationButton.setOnClickListener(this);
        orientationTip = (ImageView) findViewById(R.id.orientation_tip);
        orientationTip.setOnClickListener(this);

        // Children may draw outside the bar's bounds and padding. The tip is shown only while
        // AppConfigManager says it has not been shown yet.
        setClipToPadding(false);
        setClipChildren(false);
        if (AppConfigManager.getInstance().shouldShowOrientationTip()) {
            orientationTip.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFlash:
                if (listener != null) {
                    listener.onFlashClick();
                }
                break;
            case R.id.btnSwitchCamera:
                if (listener != null) {
                    listener.onSwitchCameraClick();
                }
                break;
            case R.id.btnBeautyMode:
                if (listener != null) {
                    listener.onBeautyClick();
                }
                break;
            case R.id.btnBack:
                if (listener != null) {
                    listener.onBackClick();
                }
                break;
            case R.id.btnSwitchOrientation:
                if (listener != null) {
                    // The orientation button itself is passed to the listener.
                    listener.onOrientationClick(orientationButton);
                }
                break;
            case R.id.orientation_tip:
                // Stores the tip as shown in AppConfigManager, which initViews consults before
                // showing it, and hides the tip without telling the listener.
                AppConfigManager.getInstance().setOrientationTipShown();
                orientationTip.setVisibility(GONE);
                break;
        }
    }

    /**
     * hideToolBar calls this too, so the tip counts as shown after the first hide even if it was
     * never tapped.
     */
    public void hideOrientationTip() {
        AppConfigManager.getInstance().setOrientationTipShown();
        orientationTip.setVisibility(GONE);
    }

    private VideoToolBarListener listener;

    public void setListener(VideoToolBarListener listener) {
        this.listener = listener;
    }

    public void setBeautyOn(boolean beautyOn) {
        beautyButton.setImageResource(beautyOn ? R.drawable.v_beauty : R.drawable.v_beauty_off);
    }

    public void setFlashVisible(boolean visible) {
        flashButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFlashOn(boolean on) {
        flashButton.setImageResource(on ? R.drawable.v_flash_on : R.drawable.v_flash_off);
    }

    /**
     * Fades the bar in and makes the orientation button visible again, undoing an earlier
     * setOrientationVisible(false).
     */
    public void showToolBar() {
        fadeInToolBar();
        setOrientationVisible(true);
    }

    public void hideToolBar() {
        // A hide requested while either animation is running is skipped, so the bar can stay
        // visible. The view becomes GONE only when the fade-out ends.
        if (!animating) {
            hideOrientationTip();
            Animation outToRight = AnimationUtils.loadAnimation(context, R.anim.v_toolbar_fade_out);
            outToRight.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(GONE);
                    animating = false;
                }
            });
            startAnimation(outToRight);
        }
    }


    /**
     * Does not check animating, so it starts even while a fade-out is running. The bar is made
     * visible when the fade-in starts, which undoes the GONE left by a finished hide.
     */
    public void fadeInToolBar() {
        Animation inFromRight = AnimationUtils.loadAnimation(context, R.anim.v_toolbar_fade_in);
        inFromRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(View.VISIBLE);
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }
        });
        startAnimation(inFromRight);
    }

    public void setOrientationVisible(boolean visible) {
        orientationButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public interface VideoToolBarListener {
        public void onFlashClick();
        public void onSwitchCameraClick();
        public void onBeautyClick();
        public void onBackClick();
        public void onOrientationClick(ImageView iv);
    }

}
