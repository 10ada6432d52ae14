/*
 * A floating start button built in code: a vertical column of three round text buttons, with the
 * main one at the bottom. Tapping the main button toggles the two options only while the
 * upload-video switch in AppConfig is on, and it always reports the resulting expanded state
 * through the callback. The two option buttons collapse the column first, then report their own
 * action. setExpanded is the single place that changes the expanded field, the options' visibility
 * and the main button's rotation, so all three stay in step.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.misc.config.AppConfig;

/**
 * 首页/我的页面的"开播"悬浮按钮: 点击主按钮回调onExpandStateChanged, 开放上传视频时展开/收起两个选项(直播、录视频)
 */
public class ExpandableStartView extends LinearLayout {

    private TextView mainButton;
    private TextView liveButton;
    private TextView videoButton;
    private boolean expanded;
    private ExpandableCallback callback;

    public ExpandableStartView(Context context) {
        super(context);
        init();
    }

    public ExpandableStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // addView appends, so this call order sets the column from top to bottom: record video, go
        // live, then the main button.
        videoButton = createButton("录视频", Color.parseColor("#66aaff"));
        liveButton = createButton("直播", Color.parseColor("#ff5555"));
        mainButton = createButton("开播", Color.parseColor("#ff7700"));
        videoButton.setVisibility(GONE);
        liveButton.setVisibility(GONE);

        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未开放上传视频时只有直播, 不展开选项
                if (AppConfig.getInstance().isUploadVideoSwitchOn()) {
                    // When the switch is off, expanded stays false, so the callback below receives
                    // false and no options appear.
                    setExpanded(!expanded);
                }
                if (callback != null) {
                    callback.onExpandStateChanged(expanded);
                }
            }
        });
        liveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
                if (callback != null) {
                    callback.onStartLiveClick();
                }
            }
        });
        videoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
                if (callback != null) {
                    callback.onRecordVideoClick();
                }
            }
        });
    }

    /**
     * Makes a 50dp circle with an oval GradientDrawable of the given color and an 8dp top margin,
     * then appends it to this layout.
     */
    private TextView createButton(String text, int color) {
        int size = dp(50);
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        button.setBackgroundDrawable(background);
        LayoutParams params = new LayoutParams(size, size);
        params.topMargin = dp(8);
        addView(button, params);
        return button;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        liveButton.setVisibility(expand ? VISIBLE : GONE);
        videoButton.setVisibility(expand ? VISIBLE : GONE);
        // Turns the main button from 0 to 45 degrees on expand and back on collapse, pivoting on
        // its center.
        RotateAnimation rotate = new RotateAnimation(expand ? 0 : 45, expand ? 45 : 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(200);
        // Fill-after keeps the final angle once the 200 ms animation ends, so the button stays
        // turned while expanded.
        rotate.setFillAfter(true);
        mainButton.startAnimation(rotate);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 收起选项
     */
    public void collapse() {
        // Skipping when already collapsed avoids replaying the turn-back animation on a button
        // that is already upright.
        if (expanded) {
            setExpanded(false);
        }
    }

    /**
     * 停止按钮动画(页面不可见时)
     */
    public void stopAnimation() {
        // Only the animations are cleared; the expanded field and the options' visibility stay as
        // they are.
        mainButton.clearAnimation();
        liveButton.clearAnimation();
        videoButton.clearAnimation();
    }

    public void setCallback(ExpandableCallback callback) {
        this.callback = callback;
    }

    public interface ExpandableCallback {
        /**
         * 点击开播按钮, isExpand为点击后是否展开
         */
        void onExpandStateChanged(boolean isExpand);

        void onStartLiveClick();

        void onRecordVideoClick();
    }
}
