/* Stand-in for the ToggleButton widget library (com.zcw.togglebutton, not served): an on/off switch view drawn as
 * a rounded track with a knob; a tap flips it, and every change of state is reported to OnToggleChanged, except
 * through setToggleOn and setToggleOff, which set the state silently. */
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int ON_COLOR = Color.parseColor("#ff7700");
    private static final int OFF_COLOR = Color.parseColor("#dadbda");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean toggleOn;
    private boolean drawnOn;
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are passed only to View here and the colours stay fixed, unlike the library,
     * which reads its own layout attributes, such as its on and off colours, from attrs.
     */
    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void toggle() {
        setState(!toggleOn);
    }

    public void toggleOn() {
        setState(true);
    }

    public void toggleOff() {
        setState(false);
    }

    public void setToggleOn() {
        toggleOn = true;
        applyState();
    }

    public void setToggleOff() {
        toggleOn = false;
        applyState();
    }

    /** Redraws the switch if what is shown differs from its state. */
    public void applyState() {
        if (drawnOn != toggleOn) {
            invalidate();
        }
    }

    private void setState(boolean on) {
        if (toggleOn == on) {
            return;
        }
        toggleOn = on;
        invalidate();
        if (listener != null) {
            listener.onToggle(on);
        }
    }

    /** As the library: 50dp by 30dp unless the layout gives an exact size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (50 * density + 0.5f), MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (30 * density + 0.5f), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // The knob is drawn straight at its end position on each redraw, with none of the sliding
        // animation the library shows.
        float radius = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(toggleOn ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float knobX = toggleOn ? w - radius : radius;
        canvas.drawCircle(knobX, radius, radius - 2f, paint);
        drawnOn = toggleOn;
    }
}
