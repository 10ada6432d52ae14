/*
 * Floating view based on DanmuBaseView that inflates the same layout_float_danmu layout as
 * FloatDanmuView.
 */
package com.dy.live.widgets.float_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import plugin.tv.douyu.android.R;

public class FloatGiftView extends DanmuBaseView {

    public FloatGiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFloatGiftView();
    }

    public FloatGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFloatGiftView();
    }

    public FloatGiftView(Context context) {
        super(context);
        initFloatGiftView();
    }

    /**
     * Only inflates the layout; unlike FloatDanmuView, it sets no touch listeners or click
     * listener and does not call setupView itself.
     */
    protected void initFloatGiftView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_float_danmu, this);
    }
}
