/*
 * Draws a two-state toggle as a rounded track with a white round knob and flips it on every click.
 * All three constructors run init, which makes the view clickable and installs its own click
 * listener. That listener flips the state through setOn and then reports the new state, while a
 * direct setOn call only redraws. The view registers itself through setOnClickListener, so any
 * click listener set later replaces the toggling.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件: 圆角轨道加圆形滑块, 点击切换开/关并回调OnSwitchStateChangeListener
 */
public class ShSwitchView extends View {

    private static final int COLOR_ON = Color.parseColor("#ff7700");
    private static final int COLOR_OFF = Color.parseColor("#dddddd");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private OnSwitchStateChangeListener onSwitchStateChangeListener;

    public ShSwitchView(Context context) {
        super(context);
        init();
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is flipped and redrawn before the listener runs, so isOn() inside the
                // callback already returns the new value.
                setOn(!on);
                if (onSwitchStateChangeListener != null) {
                    onSwitchStateChangeListener.onSwitchStateChange(on);
                }
            }
        });
    }

    public boolean isOn() {
        return on;
    }

    /**
     * 设置开关状态(不回调)
     */
    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.onSwitchStateChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize requests 48×28 dp but yields to an EXACTLY spec and caps at an AT_MOST
        // limit; at density 3 it asks for 144×84 px.
        int width = resolveSize((int) (48 * density), widthMeasureSpec);
        int height = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        rect.set(left, top, left + w, top + h);
        paint.setColor(on ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // The knob radius leaves a margin of h/14 between knob and track edge; for h = 84 that is
        // 42 - 6 = 36.
        float radius = h / 2 - h / 14;
        // The knob centre sits h/2 in from the left or right end, so it is concentric with the
        // track's rounded end in either state.
        float cx = on ? left + w - h / 2 : left + h / 2;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + h / 2, radius, paint);
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }
}
