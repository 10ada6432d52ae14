/*
 * Paints one filled circle with a single Paint, whose colour is taken once in the constructor and
 * changed afterwards only by setColor.
 */
package tv.douyu.nf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled dot: draws a circle in the middle of its bounds, coloured like the view's background
 * colour when one is set (the background itself is then not drawn), else white.
 */
public class CircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        // The background is read after super has applied the XML attributes; it is cleared so the
        // square colour is not painted behind the circle.
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            paint.setColor(((ColorDrawable) background).getColor());
            setBackgroundDrawable(null);
        } else {
            paint.setColor(Color.WHITE);
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle fits the shorter side: a 100×60 view gets radius 30, centred at (50, 30).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
