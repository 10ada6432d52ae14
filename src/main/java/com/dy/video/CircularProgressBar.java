/*
 * Draws a clockwise arc from twelve o'clock whose sweep is the fraction progress/max of a full
 * circle, on top of the view's background. Both setters clamp their input and invalidate, so the
 * next draw reflects the new value. max starts at DYVideoRecorderActivity.MAX_RECORD_DURATION.
 */
package com.dy.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录制按钮外圈的环形进度: 进度为已录制毫秒数, 满圈为最长录制时间(DYVideoRecorderActivity.MAX_RECORD_DURATION);
 * 按钮图标由背景显示
 */
public class CircularProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = DYVideoRecorderActivity.MAX_RECORD_DURATION;
    private int progress = 0;

    public CircularProgressBar(Context context) {
        super(context);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#ff7700"));
    }

    public void setMax(int max) {
        // A non-positive max becomes 1, so the sweep division in onDraw never divides by zero. Any
        // progress already set is left as it is.
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        // Clamped to 0..max at the time of the call. With max 15000, 20000 becomes 15000 (a full
        // circle) and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0) {
            return;
        }
        float stroke = paint.getStrokeWidth();
        // The oval is inset by half the stroke width, because the stroke is centred on it and
        // would otherwise be cut off at the view bounds.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // A start angle of -90° is the top. With max 15000 and progress 7500, the sweep is 180°.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
