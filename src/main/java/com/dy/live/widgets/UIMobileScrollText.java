/*
 * Mobile-mode scrolling broadcast line with white text, 10dp horizontal and 5dp vertical padding,
 * and a background drawable.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;

import tv.douyu.misc.util.DisPlayUtil;

import plugin.tv.douyu.android.R;

public class UIMobileScrollText extends UIScrollText {


    public UIMobileScrollText(Context context) {
        super(context);

        setTextColor(Color.WHITE);
        int paddingV = DisPlayUtil.dip2px(context, 5);
        int paddingH = DisPlayUtil.dip2px(context, 10);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        setBackgroundResource(R.drawable.mobile_scroll_txt_bg);
    }

    /**
     * Adds 40dp to the measured text rather than the base 20dp, so scroll distance and next-line
     * delay use the wider padded width.
     */
    @Override
    protected void updateTextWidth(SpannableStringBuilder builder) {
        textWidth = (int) getPaint().measureText(builder.toString()) + DisPlayUtil.dip2px(getContext(), 40);
    }
}
