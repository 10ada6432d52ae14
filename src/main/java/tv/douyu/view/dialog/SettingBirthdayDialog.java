/*
 * Shows a date picker docked at the bottom of the screen at full width, starting at 1 January 1990
 * and capped at the time the dialog is created. Confirm closes the dialog and passes the picked
 * date to the listener; cancel only closes it.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import java.util.Calendar;

import plugin.tv.douyu.android.R;

/**
 * Bottom dialog with a date picker for the user's birthday (no later than today); confirming
 * reports year, month (1-12) and day to the listener.
 */
public class SettingBirthdayDialog extends Dialog {

    public interface OnChangedListener {
        void onDateChanged(int year, int month, int day);
    }

    private OnChangedListener onChangedListener;

    public SettingBirthdayDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnChangedListener(OnChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_birthday);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and content height, so together with the bottom gravity the dialog sits
            // as a sheet along the lower edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final DatePicker picker = (DatePicker) findViewById(R.id.birthday_picker);
        Calendar today = Calendar.getInstance();
        // The cap is taken once, when the dialog is created, so a dialog left open past midnight
        // still stops at the earlier day.
        picker.setMaxDate(today.getTimeInMillis());
        // Months are zero-based here, so 0 means January.
        picker.updateDate(1990, 0, 1);
        findViewById(R.id.birthday_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onChangedListener != null) {
                    // getMonth is zero-based, so one is added: a picked March arrives as 3.
                    onChangedListener.onDateChanged(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                }
            }
        });
        findViewById(R.id.birthday_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
