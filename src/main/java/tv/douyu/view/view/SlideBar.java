/*
 * Vertical index bar of 27 labels ("#" then A–Z) in equal-height rows. A touch's y position maps
 * to a row index. Down and move events report (true, letter) when the touched row changes, while
 * up or cancel reports (false, last letter) and clears the highlight. showBg dims the background
 * only while a finger is on the bar.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条: 竖排"#A-Z", 手指按下/滑动时回调当前字母, 抬起时回调showBg=false
 */
public class SlideBar extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangeListenner listenner;
    private boolean showBg = false;
    /**
     * -1 means no row is highlighted, which is the state outside a touch.
     */
    private int choose = -1;

    public SlideBar(Context context) {
        super(context);
        init();
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner) {
        this.listenner = listenner;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBg) {
            canvas.drawColor(Color.parseColor("#22000000"));
        }
        // For example, a 540px height gives 20px per row.
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#ff7700") : Color.parseColor("#666666"));
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, y 250 on a 540px bar gives 250 / 540 * 27 = 12.5, so row 12 ("L"). The
        // clamp keeps drags above or below the bar on the first or last row.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                showBg = true;
                // A down event always reports, even on the same letter as before, while a move
                // reports only when the row changes, so the listener is not called for every
                // pixel.
                if (index != choose || event.getAction() == MotionEvent.ACTION_DOWN) {
                    choose = index;
                    if (listenner != null) {
                        listenner.onTouchLetterChanged(true, LETTERS[index]);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBg = false;
                // Reports the last letter touched, then resets choose so the next touch starts
                // fresh.
                if (listenner != null && choose >= 0) {
                    listenner.onTouchLetterChanged(false, LETTERS[choose]);
                }
                choose = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChanged(boolean showBg, String s);
    }
}
