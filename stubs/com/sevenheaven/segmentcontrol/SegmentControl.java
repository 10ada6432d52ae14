/* Stand-in for the SegmentControl widget library (com.sevenheaven.segmentcontrol, not served): a row of segments
 * drawn in an outlined box, the selected one filled; the segment titles come from the layout's android:text,
 * separated by "|". A tap on another segment selects it and reports its index. */
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SegmentControl extends View {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private static final int DEFAULT_COLOR = Color.parseColor("#ff7700");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String[] texts = new String[0];
    private int selectedIndex;
    private int strokeColor = DEFAULT_COLOR;
    private boolean customPage;
    private OnSegmentControlClickListener listener;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = a.getText(0);
            a.recycle();
            if (text != null) {
                texts = text.toString().split("\\|");
            }
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    /** Selects a segment without reporting it to the listener. */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < texts.length && index != selectedIndex) {
            selectedIndex = index;
            invalidate();
        }
    }

    /** On a custom page the unselected segments stay transparent, so the page's background shows through. */
    public void setIsCustomPage(boolean customPage) {
        this.customPage = customPage;
        invalidate();
    }

    public void setStrokeColor(String color) {
        this.strokeColor = Color.parseColor(color);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (texts.length == 0 || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() * texts.length / getWidth());
            index = Math.max(0, Math.min(texts.length - 1, index));
            if (index != selectedIndex) {
                selectedIndex = index;
                invalidate();
                if (listener != null) {
                    listener.onSegmentControlClick(index);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = texts.length;
        float w = getWidth();
        float h = getHeight();
        if (count == 0 || w <= 0 || h <= 0) {
            return;
        }
        float stroke = getResources().getDisplayMetrics().density;
        float radius = h / 6f;
        rect.set(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2);
        if (!customPage) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        float segment = w / count;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(strokeColor);
        canvas.drawRect(segment * selectedIndex, 0, segment * (selectedIndex + 1), h, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawRoundRect(rect, radius, radius, paint);
        for (int i = 1; i < count; i++) {
            canvas.drawLine(segment * i, 0, segment * i, h, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = h / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < count; i++) {
            boolean selected = i == selectedIndex;
            paint.setColor(selected ? (customPage ? DEFAULT_COLOR : Color.WHITE) : strokeColor);
            canvas.drawText(texts[i], segment * i + segment / 2, baseline, paint);
        }
    }
}
