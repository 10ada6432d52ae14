/*
 * Circular colour swatch drawn entirely in onDraw: a filled circle, a ring whose colour depends on
 * whether the state counts as checked, and a small red dot when the colour is marked free. Each
 * setter stores its value and invalidates the view, so the next draw shows the change.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 彩色弹幕的颜色按钮: 画一个圆形色块, 选中时外圈加描边, 免费颜色右上角带小红点。
 * 状态: 1 未选中, 2 选中, 3 默认色按钮(已选默认色), 4 默认色按钮(已选其他颜色)
 */
public class ColorButton extends View {

    public static final int STATE_NORMAL = 1;
    public static final int STATE_CHECKED = 2;
    public static final int STATE_DEFAULT_CHECKED = 3;
    public static final int STATE_DEFAULT_NORMAL = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    /**
     * Starts as STATE_DEFAULT_CHECKED. States 2 and 3 draw as checked, and 1 and 4 draw as
     * unchecked.
     */
    private int state = STATE_DEFAULT_CHECKED;
    private boolean free;

    public ColorButton(Context context) {
        super(context);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public int getState() {
        return state;
    }

    public void setFree(boolean free) {
        this.free = free;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius fits the shorter side, and the stroke is a sixth of it. Example: 60x60 px
        // gives radius 30 and stroke 5, so the fill has radius 20 and the ring is centred on 25,
        // spanning 22.5 to 27.5 and leaving a gap around the fill.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float stroke = radius / 6f;
        boolean checked = state == STATE_CHECKED || state == STATE_DEFAULT_CHECKED;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, radius - stroke * 2, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(checked ? Color.parseColor("#ff7700") : Color.parseColor("#dddddd"));
        canvas.drawCircle(cx, cy, radius - stroke, paint);

        if (free) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            // The dot sits toward the top-right, 0.7 radius out on each axis, with a radius of 1.5
            // strokes.
            canvas.drawCircle(cx + radius * 0.7f, cy - radius * 0.7f, stroke * 1.5f, paint);
        }
    }
}
