/*
 * Settings panel for four beauty-filter sliders and an on/off switch, shown in one of two layouts
 * chosen by the liveMode argument. onCreate reads the mode, and onCreateView inflates the layout,
 * binds the views and then loads the stored values into the fields and sliders. User drags and
 * switch toggles update the fields and go straight to the BeautyOptionChangeListener as an R, G,
 * B, A array. Nothing is written to AppConfigManager until OK or view_beauty is clicked, and the
 * mode decides which of two key sets is read and written.
 */
package com.dy.live.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dy.live.common.AppConfigManager;
import com.dy.live.dyinterface.BeautyOptionChangeListener;
import com.dy.live.widgets.ShSwitchView;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.ToastUtils;

public class BeautyOptionsFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Becomes true only on a user drag or a switch toggle, never on loading or reset; saveSettings
     * shows its toast only when it is set.
     */
    private boolean changed = false;
    /**
     * May stay null; every call through it is guarded, so the panel works without a listener.
     */
    private BeautyOptionChangeListener changeListener = null;

    public void setChangeListener(BeautyOptionChangeListener listener){
        this.changeListener = listener;
    }

    /**
     * Values for the liveMode argument. Besides picking the layout, MODE_LANDSCAPE selects the
     * getBeautyR family of config keys, and any other mode selects the ...New family.
     */
    public static final int MODE_LANDSCAPE = 0;
    public static final int MODE_PORTRAIT = 1;

    /**
     * Create the fragment here, because onCreate reads liveMode straight from the arguments
     * bundle.
     */
    public static BeautyOptionsFragment newInstance(int liveMode) {
        BeautyOptionsFragment fragment = new BeautyOptionsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("liveMode", liveMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int liveMode;
    private AppConfigManager configManager;

    private boolean enabled;
    /**
     * Working copy of the switch and slider state. Every array sent to the listener keeps them in
     * R, G, B, A order, and saveSettings writes them back.
     */
    private int valueR, valueG, valueB, valueA;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configManager = AppConfigManager.getInstance();
        liveMode = getArguments().getInt("liveMode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = -1;
        switch (liveMode) {
            case MODE_LANDSCAPE:
                layout = R.layout.layout_beauty_settings2;
                break;
            case MODE_PORTRAIT:
                layout = R.layout.layout_beauty_settings_port;
                break;
        }
        View view = inflater.inflate(layout, container, false);

        // Views must be bound before loadConfig, which sets the switch, colors and progress on
        // them.
        bindViews(view);
        loadConfig();
        return view;
    }

    private ShSwitchView beautySwitch;
    private SeekBar seekBarR, seekBarG, seekBarB, seekBarA;
    private TextView labelR, labelG, labelB, labelA;
    private TextView resetButton;

    private void bindViews(View view) {
        beautySwitch = (ShSwitchView) view.findViewById(R.id.checkboxBeauty);

        labelR = (TextView) view.findViewById(R.id.txtR);
        labelG = (TextView) view.findViewById(R.id.txtG);
        labelB = (TextView) view.findViewById(R.id.txtB);
        labelA = (TextView) view.findViewById(R.id.txtA);

        seekBarR = (SeekBar) view.findViewById(R.id.seekBarBeautyR);
        seekBarG = (SeekBar) view.findViewById(R.id.seekBarBeautyG);
        seekBarB = (SeekBar) view.findViewById(R.id.seekBarBeautyB);
        seekBarA = (SeekBar) view.findViewById(R.id.seekBarBeautyA);

        resetButton = (TextView) view.findViewById(R.id.beautyReset);

        view.findViewById(R.id.btnBeautyOk).setOnClickListener(this);
        view.findViewById(R.id.view_beauty).setOnClickListener(this);
        resetButton.setOnClickListener(this);

        seekBarR.setOnSeekBarChangeListener(this);
        seekBarG.setOnSeekBarChangeListener(this);
        seekBarB.setOnSeekBarChangeListener(this);
        seekBarA.setOnSeekBarChangeListener(this);

        beautySwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean open) {
                changed = true;
                enabled = open;
                if (changeListener != null) {
                    // The listener gets the new switch state together with the current values,
                    // which toggling leaves unchanged.
                    changeListener.onBeautyOptionChanged(open, new int[]{valueR, valueG, valueB,valueA});
                }
                // Restyles the sliders and reset button and enables or disables them to match the
                // new state.
                applyEnabledState(open);
            }
        });
    }

    /**
     * Drives the switch and makes the labels, sliders and reset button match the given state. With
     * false, the sliders stop taking input, the bars and thumbs get the disabled drawables, and
     * the reset button stops being clickable and gets its disabled background.
     */
    private void applyEnabledState(boolean enabled) {
        beautySwitch.setOn(enabled);
        int tint = enabled ? getResources().getColor(R.color.white) : getResources().getColor(R.color.disable_color);
        int btnResId = enabled ? R.drawable.bg_beauty_reset : R.drawable.bg_beauty_reset_disable;
        labelR.setTextColor(tint);
        labelG.setTextColor(tint);
        labelB.setTextColor(tint);
        labelA.setTextColor(tint);
        seekBarR.setFocusable(enabled);
        seekBarR.setEnabled(enabled);
        seekBarR.setClickable(enabled);
        seekBarR.setProgressDrawable(enabled ? getResources().getDrawable(R.drawable.progress_horizontal) : getResources().getDrawable(R.drawable.progress_horizontal_disable));
        seekBarR.setIndeterminateDrawable(enabled ? getResources().getDrawable(R.drawable.progress_horizontal) : getResources().getDrawable(R.drawable.progress_horizontal_disable));
        seekBarR.setThumb(enabled ? getResources().getDrawable(R.drawable.seekbar_thumb) : getResources().getDrawable(R.drawable.seekbar_thumb_disable));
        seekBarG.setFocusable(enabled);
        seekBarG.setEnabled(enabled);
        seekBarG.setClickable(enabled);
        seekBarG.setProgressDrawable(enabled ? getResources().getDrawable(R.drawable.progress_horizontal) : getResources().getDrawable(R.drawable.progress_horizontal_disable));
        seekBarG.setIndeterminateDrawable(enabled ? getResources().getDrawable(R.drawable.progress_horizontal) : getResources().getDrawable(R.drawable.progress_horizontal_disable));
        seekBarG.setThumb(enabled ? getResources().getDrawable(R.drawable.seekbar_thumb) : getResources().getDrawable(R.drawable.seekbar_thumb_disable));
        seekBarB.setFocusable(enabled);
        seekBarB.setEnabled(enabled);
        seekBarB.setClickable(enabled);
        seekBarB.setProgressDrawable(enabled ? getResources().getDrawable(R.drawable.progress_horizontal) : getResources().getDrawable(R.drawable.progress_horizontal_disable));
        seekBarB.setIndeterminateDrawable(enabled ? getResources().getDrawable(R.drawable.progress_horizontal) : getResources().getDrawable(R.drawable.progress_horizontal_disable));
        seekBarB.setThumb(enabled ? getResources().getDrawable(R.drawable.seekbar_thumb) : getResources().getDrawable(R.drawable.seekbar_thumb_disable));
        seekBarA.setFocusable(enabled);
        seekBarA.setEnabled(enabled);
        seekBarA.setClickable(enabled);
        seekBarA.setProgressDrawable(enabled ? getResources().getDrawable(R.drawable.progress_horizontal) : getResources().getDrawable(R.drawable.progress_horizontal_disable));
        seekBarA.setIndeterminateDrawable(enabled ? getResources().getDrawable(R.drawable.progress_horizontal) : getResources().getDrawable(R.drawable.progress_horizontal_disable));
        seekBarA.setThumb(enabled ? getResources().getDrawable(R.drawable.seekbar_thumb) : getResources().getDrawable(R.drawable.seekbar_thumb_disable));
        resetButton.setTextColor(tint);
        resetButton.setClickable(enabled);
        resetButton.setBackgroundResource(btnResId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Both the OK button and view_beauty save the values and then call onBeautyFinish. Only
     * beautyReset restores the defaults.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_beauty || id == R.id.btnBeautyOk) {
            // Saving comes first, so the config already holds the new values when onBeautyFinish
            // runs.
            saveSettings();
            if (changeListener != null){
                changeListener.onBeautyFinish();
            }
        } else if (id == R.id.beautyReset) {
            resetToDefaults();
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags count. The setProgress calls in loadConfig and resetToDefaults also land
        // here but are skipped, because those methods notify the listener themselves and must not
        // mark the panel changed.
        if (fromUser) {
            changed = true;
            // All four bars are read, not just the one that moved, so the listener always gets a
            // full array.
            valueR = seekBarR.getProgress();
            valueG = seekBarG.getProgress();
            valueB = seekBarB.getProgress();
            valueA = seekBarA.getProgress();
            if (changeListener != null){
                changeListener.onBeautyValuesChanged(new int[]{valueR, valueG, valueB, valueA});
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Called from onCreateView after bindViews. It applies the stored switch state first, then
     * picks the key set by mode and shows the values on the sliders before sending them to the
     * listener. For example, MODE_PORTRAIT (1) reads getBeautyRNew and its siblings.
     */
    private void loadConfig() {
        enabled = configManager.isBeautyToggle();
        applyEnabledState(enabled);

        if (liveMode == MODE_LANDSCAPE) {
            valueR = configManager.getBeautyR();
            valueG = configManager.getBeautyG();
            valueB = configManager.getBeautyB();
            valueA = configManager.getBeautyA();
        } else {
            valueR = configManager.getBeautyRNew();
            valueG = configManager.getBeautyGNew();
            valueB = configManager.getBeautyBNew();
            valueA = configManager.getBeautyANew();
        }

        seekBarR.setProgress(valueR);
        seekBarG.setProgress(valueG);
        seekBarB.setProgress(valueB);
        seekBarA.setProgress(valueA);

        // Because this runs during onCreateView, a listener set after the view is created misses
        // this first notification.
        if (changeListener != null){
            changeListener.onBeautyValuesChanged(new int[]{valueR, valueG, valueB, valueA});
        }
    }

    /**
     * Puts fixed per-mode values into the fields and sliders, turns the switch on and notifies the
     * listener. Nothing is stored until saveSettings runs, and changed keeps its value.
     */
    private void resetToDefaults() {
        enabled = true;
        if (liveMode == MODE_LANDSCAPE) {
            valueR = 81;
            valueG = 59;
            valueB = 56;
            valueA = 16;
        } else {
            valueR = 50;
            valueG = 30;
            valueB = 10;
            valueA = 36;
        }
        beautySwitch.setOn(true);

        seekBarR.setProgress(valueR);
        seekBarG.setProgress(valueG);
        seekBarB.setProgress(valueB);
        seekBarA.setProgress(valueA);
        if (changeListener != null){
            changeListener.onBeautyValuesChanged(new int[]{valueR, valueG, valueB, valueA});
        }
    }

    /**
     * Writes to the same key set that loadConfig reads for this mode, so values saved in landscape
     * are not seen in portrait.
     */
    private void saveSettings() {
        configManager.setBeautyToggle(enabled);
        if (liveMode == MODE_LANDSCAPE) {
            configManager.setBeautyR(valueR);
            configManager.setBeautyG(valueG);
            configManager.setBeautyB(valueB);
            configManager.setBeautyA(valueA);
        } else {
            configManager.setBeautyRNew(valueR);
            configManager.setBeautyGNew(valueG);
            configManager.setBeautyBNew(valueB);
            configManager.setBeautyANew(valueA);
        }
        // The toast appears only after user edits. Closing the panel untouched, or after only a
        // reset, saves without it.
        if (changed) {
            ToastUtils.showToast("美颜设置已保存");
        }
    }
}
