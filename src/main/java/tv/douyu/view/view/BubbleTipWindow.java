/*
 * Popup that shows a fixed tip text on a rounded, coloured background. The text view is measured
 * at construction so the window is exactly as wide as the text, and tapping the tip or anywhere
 * outside it closes the window.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 直播间标签下方的气泡提示(提示可以点开看主播的封面/信息), 点击外部或调用dismiss关闭
 */
public class BubbleTipWindow extends PopupWindow {

    public BubbleTipWindow(Context context) {
        super(context);
        TextView tipView = new TextView(context);
        tipView.setText("点这里看看主播的更多信息");
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padH = dp(context, 10);
        int padV = dp(context, 6);
        tipView.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(context, 4));
        background.setColor(Color.parseColor("#e6ff7700"));
        tipView.setBackgroundDrawable(background);
        // Measured with UNSPECIFIED to get the natural text width, so getMeasuredWidth is already
        // set when setWidth uses it below.
        tipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(tipView);
        setWidth(tipView.getMeasuredWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older Android versions PopupWindow needs a background before an outside touch can
        // dismiss it; a transparent one keeps the look unchanged.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Not focusable, so the popup does not take input focus or key events from the screen
        // beneath it.
        setFocusable(false);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
