/*
 * Settings screen for a suspend timer. A toggle switches it on or off, and a seek bar with four
 * stops picks 15, 30, 45 or 60 minutes. Both controls write into the shared Config instance, and
 * onStop persists it to preferences. setupViews loads the stored state into the views before
 * wiring the listeners. Showing the time row moves the seek bar to the stored stop, and each move
 * goes through applyProgress, which maps the stop index to milliseconds. Duration changes set
 * RESULT_CHANGED as the activity result.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;

import com.orhanobut.logger.MasterLog;
import com.zcw.togglebutton.ToggleButton;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import com.dy.live.utils.CommonUtils;
import tv.douyu.view.view.DYEnhanceSeekBar;

public class SuspendSettingActivity extends BaseGestureBackActivity implements View.OnClickListener {
    @InjectView(cn.pedant.SweetAlert.R.id.time)
    public TextView  tvTime;
    @InjectView(R.id.suspendSeekbar)
    public DYEnhanceSeekBar  mSuspendSeekbar;
    @InjectView(R.id.suspend_switch)
    public ToggleButton mSuspendSwitchBtn;
    @InjectView(R.id.suspend_time_r2)
    public LinearLayout  suspend_time_r2;
    /**
     * Durations are in milliseconds: 15 * 60 * 1000 = 900000. Config stores these exact values,
     * and setTimeText, applyProgress and getDefaultProgress compare against them with ==.
     */
    public static final long FIFTEEN_MINUTES = 15 * 60 * 1000;
    public static final long THIRTY_MINUTES = 30 * 60 * 1000;
    public static final long FORTY_FIVE_MINUTES = 45 * 60 * 1000;
    public static final long SIXTY_MINUTES = 60 * 60 * 1000;
    @InjectView(R.id.bottomLine)
    public View bottomLine;
    private Config config;

    /**
     * Last duration chosen on the seek bar; applyProgress overwrites it before saving it to
     * Config.
     */
    private long selectedDuration = FIFTEEN_MINUTES;
    /**
     * Ordered the way showChoosePopup expects: a header first, the four durations in the middle,
     * and a cancel entry last.
     */
    private String timeItems[] = {"休眠时间选择", "15分钟", "30分钟", "45分钟", "60分钟", "取消"};
    private PopupWindow popupWindow;

    private Context context;
    /**
     * Static, so the last stop index outlives this activity instance. applyProgress uses it to
     * ignore a repeat of the current stop, and getDefaultProgress resets it from Config.
     */
    private static int currentProgress = 0;
    /**
     * Set as the activity result on each seek bar change, and when the popup closes while the
     * timer is on.
     */
    public static final int RESULT_CHANGED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspend_setting);
        // setupViews and the popup use context for resources and inflation, so it must be set
        // before setupViews runs.
        context = this;
        setupViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listeners only change the in-memory Config; this is the point where the choices are
        // written to preferences.
        config.saveToPreferences();
    }

    private void setupViews() {
        // Config comes from the application context, so the instance here is the process-wide one.
        Context appContext = SoraApplication.getInstance();
        config = Config.getInstance(appContext);
        // The views are filled from Config before any listener is attached, so these calls do not
        // trigger the toggle listener.
        setSwitchChecked(config.isSuspendOn());
        setTimeText(config.getSuspendTime());
        mSuspendSeekbar = (DYEnhanceSeekBar) findViewById(R.id.suspendSeekbar);
        // The labels come from a resource array, while applyProgress assumes stops 0 to 3 in the
        // order 15, 30, 45, 60 minutes.
        String[] items = context.getResources().getStringArray(R.array.suspendtime);
        mSuspendSeekbar.setItems(items);
        mSuspendSeekbar.setThumb(getResources().getDrawable(R.drawable.iamge_seekbar));
        mSuspendSeekbar.setOnEnhanceSeekBarChangeListener(new DYEnhanceSeekBar.OnEnhanceSeekBarChangeListener() {
            @Override
            public void onProgressChanged(DYEnhanceSeekBar enhanceSeekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so every progress report marks the result as changed.
                // applyProgress itself skips a stop equal to currentProgress.
                applyProgress(progress);
                setResult(RESULT_CHANGED);
            }

            @Override
            public void onPositionSelected(DYEnhanceSeekBar enhanceSeekBar, int position) {

            }

            @Override
            public void onStartTrackingTouch(DYEnhanceSeekBar enhanceSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(DYEnhanceSeekBar enhanceSeekBar) {

            }
        });
        // The time row is shown, and the seek bar moved to the stored stop, only when the timer is
        // already on.
        if (config.isSuspendOn())
            setTimeRowVisible(true);

        mSuspendSwitchBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Toggling writes the new state to Config and immediately shows or hides the time
                // row.
                config.setSuspendOn(on);
                setTimeRowVisible(on);
            }
        });
    }


    /**
     * toggleOn and toggleOff set the button state directly; setupViews calls this before the
     * toggle listener exists.
     */
    public void setSwitchChecked(boolean on) {
        if (on) mSuspendSwitchBtn.toggleOn();
        else mSuspendSwitchBtn.toggleOff();
    }

    public void onSuspendChanged(boolean on) {
    }

    /**
     * Showing the row also moves the seek bar to the stop for the stored duration, via
     * getDefaultProgress, which resets currentProgress first. Hiding the row leaves the seek bar
     * where it was.
     */
    public void setTimeRowVisible(boolean visible) {
        if (visible) {
            suspend_time_r2.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            mSuspendSeekbar.setProgress(getDefaultProgress());
        } else {
            suspend_time_r2.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }


    /**
     * A duration other than the four constants leaves the text as it was.
     */
    public void setTimeText(long suspendTime) {
        if (suspendTime == FIFTEEN_MINUTES) {
            tvTime.setText("15分钟");
        } else if (suspendTime == THIRTY_MINUTES) {
            tvTime.setText("30分钟");
        } else if (suspendTime == FORTY_FIVE_MINUTES) {
            tvTime.setText("45分钟");
        } else if (suspendTime == SIXTY_MINUTES) {
            tvTime.setText("60分钟");
        }
    }

    /**
     * Builds one button per item inside pop_layout, with each button's id equal to its index.
     * Index 0 is a header with no click action, the last index only dismisses, and ids 1 to 4 set
     * the matching duration. With timeItems (6 entries), ids 1 to 4 give 15, 30, 45 and 60
     * minutes. Index 4 is also items.length - 2, so it gets the bottom background.
     */
    public void showChoosePopup(final String[] items) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.suspenditem_choose_dialog, null);
        LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.pop_layout);
        for (int i = 0; i < items.length; i++) {
            Button temp = new Button(context);
            temp.setText(items[i]);
            temp.setId(i);
            temp.setGravity(Gravity.CENTER);
            temp.setTextSize(16);
            temp.setTextColor(context.getResources().getColor(R.color.popup_text));
            // Each row is 44 dp tall, converted to pixels for this screen by dpToPx.
            LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 44));
            if (i != 0 && i != items.length - 1) {
                // Middle buttons choose a duration by their id; an id outside 1 to 4 falls through
                // the switch and only dismisses the popup.
                temp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        switch (id) {
                            case 1:
                                config.setSuspendTime(FIFTEEN_MINUTES);
                                break;
                            case 2:
                                config.setSuspendTime(THIRTY_MINUTES);
                                break;
                            case 3:
                                config.setSuspendTime(FORTY_FIVE_MINUTES);
                                break;
                            case 4:
                                config.setSuspendTime(SIXTY_MINUTES);
                                break;
                        }
                        popupWindow.dismiss();
                    }
                });
            }

            if (i == 0) {
                temp.setTextColor(context.getResources().getColor(R.color.popup_ftext));
                temp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_bg_toptwo_select));
                temp.setTextSize(15);
            } else if (i == items.length - 2) {
                rp.topMargin = 1;
                temp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_bg_bottomtwo_select));
            } else if (i == items.length - 1) {
                rp.topMargin = 4;
                rp.bottomMargin = 4;
                temp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_bg_four_select));
                temp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            } else {
                rp.topMargin = 1;
                temp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_bg_none_select));
            }
            ll.addView(temp, rp);
        }

        // The popup wraps the button column and fills the window. Focusable and touchable let its
        // buttons receive input while it is shown.
        popupWindow = new PopupWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTimeText(config.getSuspendTime());
                if (config.isSuspendOn())
                    setResult(RESULT_CHANGED);
            }
        });

        // 0xb0000000 is black with alpha 0xb0 (176 of 255), which dims the screen behind the
        // buttons.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }
    }

    /**
     * Example: 44 dp at density 2.0 gives 88 px; the int cast drops any fraction.
     */
    public int dpToPx(Context c, float dp) {
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Maps stops 0 to 3 to 15, 30, 45 or 60 minutes and saves the result to Config. Example: with
     * currentProgress 1 (30 min), progress 2 saves 45 min and sets currentProgress to 2; a second
     * report of 2 does nothing. A progress outside 0 to 3 keeps the previous selectedDuration, but
     * that value is still saved and the index recorded.
     */
    protected void applyProgress(int progress) {
        if (currentProgress != progress) {
            tvTime.setVisibility(View.VISIBLE);
            switch (progress) {
                case 0:
                    selectedDuration = FIFTEEN_MINUTES;
                    break;
                case 1:
                    selectedDuration = THIRTY_MINUTES;
                    break;
                case 2:
                    selectedDuration = FORTY_FIVE_MINUTES;
                    break;
                case 3:
                    selectedDuration = SIXTY_MINUTES;
                    break;
            }
            config.setSuspendTime(selectedDuration);
            currentProgress = progress;
        }
    }

    /**
     * Reverse of applyProgress: any stored duration other than 15, 30 or 45 minutes, including 60
     * and unknown values, maps to stop 3. The result is also stored in currentProgress, so
     * applyProgress then treats that stop as already applied.
     */
    protected int getDefaultProgress() {
        if (config.getSuspendTime() == FIFTEEN_MINUTES) {
            currentProgress = 0;
        } else if (config.getSuspendTime() == THIRTY_MINUTES) {
            currentProgress = 1;
        } else if (config.getSuspendTime() == FORTY_FIVE_MINUTES) {
            currentProgress = 2;
        } else currentProgress = 3;
        MasterLog.c("defaultProgress", "defaultProgress is " + currentProgress);
        return currentProgress;
    }

}
