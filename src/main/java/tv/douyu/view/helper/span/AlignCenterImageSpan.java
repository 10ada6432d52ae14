/*
 * Both methods centre on the middle of the paint's font box. getSize reports the drawable's width
 * and widens the line's font metrics around that middle to the drawable's height. draw translates
 * the canvas so the drawable's middle sits on the same point relative to the baseline y. The
 * verticalAlignment handed to ImageSpan does not affect draw, which is overridden.
 */
package tv.douyu.view.helper.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span drawn centred on the text line it sits in (ImageSpan itself only aligns to the
 * bottom or the baseline); its reported size makes the line tall enough for the image.
 */
public class AlignCenterImageSpan extends ImageSpan {

    public AlignCenterImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The bounds are the drawable's, as ImageSpan provides it.
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
            int fontHeight = paintFm.descent - paintFm.ascent;
            int drawableHeight = rect.bottom - rect.top;
            // Measured from the baseline, where ascent is negative. Example: ascent -30 and
            // descent 10 give font height 40 and centre -10; a 60 px image then gives ascent -40
            // and bottom 20.
            int centerY = paintFm.ascent + fontHeight / 2;
            fm.ascent = centerY - drawableHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drawableHeight / 2;
            fm.descent = fm.bottom;
        }
        // rect.right is the width when the bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Example: baseline 100, ascent -30, descent 10 put the font middle at 90; with drawable
        // bottom 60, the image top lands at 60.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
