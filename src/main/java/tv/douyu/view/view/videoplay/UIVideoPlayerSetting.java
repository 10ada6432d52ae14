/*
 * Builds a vertical panel in code: a label and a brightness SeekBar, then a label and a
 * DYEnhanceSeekBar over RATIO_ITEMS. The brightness bar forwards only user moves to the listener.
 * The ratio bar saves every reported position to Config and then forwards it. reset pushes the
 * saved ratio back into the bar and leaves brightness untouched.
 */
package tv.douyu.view.view.videoplay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.view.mediaplay.UIEventListener;
import tv.douyu.view.view.DYEnhanceSeekBar;

/**
 * 视频播放器右侧的设置面板: 屏幕亮度(事件1002, arg1为进度)和画面比例(事件1005, arg1为比例序号, 同时保存到Config)
 */
public class UIVideoPlayerSetting extends LinearLayout {

    /**
     * An item's index is the value that is saved and sent, so reordering this array changes what
     * stored ratios mean.
     */
    private static final String[] RATIO_ITEMS = {"默认", "16:9", "4:3", "铺满"};

    private UIEventListener listener;
    private SeekBar brightnessSeekBar;
    private DYEnhanceSeekBar ratioSeekBar;
    /**
     * Fetched once in init from the application-wide Config, so the ratio listener can save even
     * before any listener is set.
     */
    private Config config;

    public UIVideoPlayerSetting(Context context) {
        super(context);
        init();
    }

    public UIVideoPlayerSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView createLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The top margin separates each label from the control above it.
        params.topMargin = dp(16);
        label.setLayoutParams(params);
        return label;
    }

    private void init() {
        setOrientation(VERTICAL);
        setPadding(dp(16), dp(8), dp(16), dp(8));
        config = Config.getInstance(SoraApplication.getInstance());

        addView(createLabel("屏幕亮度"));
        brightnessSeekBar = new SeekBar(getContext());
        // Progress 0 to 100 is passed as the event's third argument.
        brightnessSeekBar.setMax(100);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls are not forwarded.
                if (fromUser && listener != null) {
                    listener.onUiEvent(1002, null, progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(brightnessSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(createLabel("画面比例"));
        ratioSeekBar = new DYEnhanceSeekBar(getContext());
        ratioSeekBar.setItems(RATIO_ITEMS);
        ratioSeekBar.setPadding(dp(12), 0, dp(12), dp(20));
        ratioSeekBar.setOnEnhanceSeekBarChangeListener(new DYEnhanceSeekBar.OnEnhanceSeekBarChangeListener() {
            @Override
            public void onProgressChanged(DYEnhanceSeekBar seekBar, int position, boolean fromUser) {
                // Unlike brightness, fromUser is not checked here. The save happens even while no
                // listener is set, so the choice is still there for the next reset.
                config.setVideoAspectRatio(position);
                if (listener != null) {
                    listener.onUiEvent(1005, null, position, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(DYEnhanceSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DYEnhanceSeekBar seekBar) {
            }

            @Override
            public void onPositionSelected(DYEnhanceSeekBar seekBar, int position) {
            }
        });
        // Fixed 56dp height, with the bar's 20dp bottom padding inside it.
        addView(ratioSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    /**
     * 按保存的设置恢复控件状态
     */
    public void reset() {
        ratioSeekBar.setProgress(config.getVideoAspectRatio());
    }
}
