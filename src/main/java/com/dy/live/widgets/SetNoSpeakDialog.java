/*
 * Builds, in code, a white vertical panel with a title, a scrolling picker of six mute durations
 * and a cancel/confirm row. It reports the chosen duration as a string of seconds. The picker
 * writes each selection into selectedText. The confirm handler reads that field back, finds its
 * index in TIME_TEXTS and passes the TIME_SECONDS entry at the same index to the listener. The
 * listener is read only when confirm is tapped, so it may be set before or after the dialog is
 * shown.
 */
package com.dy.live.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import tv.douyu.view.view.PickerView;

/**
 * 主播端禁言时长选择框: 滚动选择时长, 确定后回调setShutupTimeListener.onTimeSelected(禁言秒数)
 */
public class SetNoSpeakDialog extends Dialog {

    /**
     * TIME_TEXTS and TIME_SECONDS are parallel arrays: entry i of one labels entry i of the other,
     * so they must change together and keep the same length. For example "3天" is index 3, which
     * maps to 3 * 24 * 3600 = 259200 seconds.
     */
    private static final List<String> TIME_TEXTS = Arrays.asList("1小时", "6小时", "1天", "3天", "7天", "30天");
    private static final long[] TIME_SECONDS = {3600L, 6 * 3600L, 24 * 3600L, 3 * 24 * 3600L, 7 * 24 * 3600L, 30 * 24 * 3600L};

    private setShutupTimeListener shutupTimeListener;
    /**
     * Starts at the first label, so confirming without scrolling sends 3600. It is a field rather
     * than a local because the picker callback and the confirm handler share it. It is also handed
     * to the picker whenever the content is built.
     */
    private String selectedText = TIME_TEXTS.get(0);

    public SetNoSpeakDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setShutupTimeListener(setShutupTimeListener listener) {
        this.shutupTimeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("禁言时长");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        // Title row is a fixed 44 dp tall and spans the full width; the picker below gets a fixed
        // 180 dp.
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44)));

        PickerView picker = new PickerView(context);
        picker.setData(TIME_TEXTS);
        picker.setSelected(selectedText);
        picker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedText = text;
            }
        });
        root.addView(picker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(180)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createButton("取消", Color.parseColor("#999999"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView confirm = createButton("确定", Color.parseColor("#ff7700"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is called, so the callback runs
                // while the dialog is already closing.
                dismiss();
                if (shutupTimeListener != null) {
                    // indexOf returns -1 for a label not in TIME_TEXTS, and Math.max turns that
                    // into index 0, so the fallback is one hour (3600). The seconds go out as a
                    // decimal string, e.g. "604800" for "7天".
                    shutupTimeListener.onTimeSelected(String.valueOf(TIME_SECONDS[Math.max(0, TIME_TEXTS.indexOf(selectedText))]));
                }
            }
        });
        // Width 0 with weight 1 on both buttons splits the row evenly between cancel and confirm.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(48), 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private TextView createButton(String text, int color) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * Converts dp to pixels with the current display density and truncates to int; at density
     * 2.75, dp(44) gives 121.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * The value passed is always one of the six TIME_SECONDS entries, formatted with
     * String.valueOf.
     */
    public interface setShutupTimeListener {
        /**
         * @param time 禁言时长(秒)
         */
        void onTimeSelected(String time);
    }
}
