/*
 * Vertical picker that draws the selected string in the centre with up to two neighbours above and
 * below, spaced by getItemSpace. While the user drags, moveLen shifts every item, and text size
 * shrinks with distance from the centre. Each time the drag passes half an item, the selection
 * steps by one and moveLen is adjusted by one full space, so the text keeps following the finger.
 * On release, moveLen resets to zero and the listener gets the selected string.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚动选择器: 选中项居中放大显示, 上下各显示两项; 拖动切换, 松手时回调onSelectListener
 */
public class PickerView extends View {

    private static final int SHOW_EACH_SIDE = 2;

    private final List<String> data = new ArrayList<>();
    private int currentSelected = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxTextSize;
    private float minTextSize;
    private float lastY;
    private float moveLen = 0;
    private onSelectListener selectListener;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.selectListener = listener;
    }

    public void setData(List<String> datas) {
        data.clear();
        if (datas != null) {
            data.addAll(datas);
        }
        // New data selects the middle item; for example, five items select index 2.
        currentSelected = data.isEmpty() ? 0 : data.size() / 2;
        invalidate();
    }

    /**
     * Out-of-range indexes are ignored, including the -1 that indexOf returns for text not in the
     * list.
     */
    public void setSelected(int selected) {
        if (selected >= 0 && selected < data.size()) {
            currentSelected = selected;
            invalidate();
        }
    }

    public void setSelected(String text) {
        setSelected(data.indexOf(text));
    }

    private float getItemSpace() {
        // Row spacing follows the largest text size, at 2.2 times it.
        return maxTextSize * 2.2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float space = getItemSpace();
        for (int offset = -SHOW_EACH_SIDE; offset <= SHOW_EACH_SIDE; offset++) {
            int index = currentSelected + offset;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + offset * space + moveLen;
            // Scale is 1 at the centre and falls to 0 three spaces away; an item one space away
            // gets 2/3 of the way from the minimum to the maximum size.
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (space * (SHOW_EACH_SIDE + 1)));
            paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
            paint.setColor(offset == 0 ? Color.parseColor("#ff7700") : Color.parseColor("#999999"));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the mean of ascent and descent from y centres the glyphs vertically on
            // y.
            canvas.drawText(data.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops the parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastY;
                lastY = event.getY();
                float space = getItemSpace();
                // For example, with a space of 100, dragging down 60 makes the previous item
                // selected and moveLen becomes -40, so that item is drawn 40px below its centre
                // slot and the picture does not jump. At either end of the list the selection
                // stops changing while moveLen keeps growing.
                if (moveLen > space / 2 && currentSelected > 0) {
                    currentSelected--;
                    moveLen -= space;
                } else if (moveLen < -space / 2 && currentSelected < data.size() - 1) {
                    currentSelected++;
                    moveLen += space;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The view returns to the centred layout at once, without animation.
                moveLen = 0;
                invalidate();
                if (selectListener != null && !data.isEmpty()) {
                    selectListener.onSelect(data.get(currentSelected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
