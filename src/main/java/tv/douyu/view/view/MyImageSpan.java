/*
 * An ImageSpan that centers its drawable vertically against the surrounding text. getSize reshapes
 * the line's font metrics around the image height, and draw offsets the image to the middle of the
 * line's top and bottom.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public MyImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);

    }

    public MyImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // 文字高度
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // 上下的位移
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint p) {
        Drawable b = getDrawable();
        canvas.save();
        int transY = 0;
        // Example: line top 0, line bottom 60 and a drawable 40 px tall give (60-40)/2+0 = 10,
        // placing the image in the middle of the line. bounds.bottom serves as the height, which
        // assumes the bounds start at y 0.
        transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
        float dx = x;
        canvas.translate(dx, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
