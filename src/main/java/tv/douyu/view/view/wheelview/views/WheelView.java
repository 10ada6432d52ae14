/*
 * Shows a window of rows centred on currentItem. Instead of scrolling, it rebuilds every child
 * from the adapter each time the selection, adapter or row count changes. It intercepts all
 * touches, so rows never receive them. Vertical drags move the selection one item per item height,
 * and a near-still release selects the tapped row. Indexes past either end are shown as invisible
 * spacers.
 */
package tv.douyu.view.view.wheelview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.view.view.wheelview.adapters.AbstractWheelTextAdapter;

/**
 * 滚轮选择器: 竖直显示visibleItems项, 当前项居中; 上下拖动切换当前项, 改变时回调OnWheelChangedListener
 */
public class WheelView extends LinearLayout {

    private AbstractWheelTextAdapter viewAdapter;
    /**
     * Should be odd: rows run from currentItem minus half to currentItem plus half, so 4 also
     * yields 5 rows.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private float lastY;
    private float dragDistance;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        // currentItem is kept, so rows outside a smaller new adapter's range become spacers.
        this.viewAdapter = viewAdapter;
        rebuildItems();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        rebuildItems();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Clamped to the adapter's range: 12 with 10 items becomes 9.
        index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
        if (index == currentItem) {
            // An unchanged index still refreshes the rows but notifies no one.
            rebuildItems();
            return;
        }
        int old = currentItem;
        currentItem = index;
        viewAdapter.setCurrentIndex(index);
        rebuildItems();
        // Iterating a copy lets a listener remove itself during onChanged.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        viewAdapter.setCurrentIndex(currentItem);
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item = viewAdapter.getItem(i, null, this);
            if (item == null) {
                // 首尾不足的位置用空白占位
                item = new View(getContext());
                // The rows here are freshly added and not yet laid out, so this always gets the
                // 40dp fallback.
                item.setMinimumHeight(getItemHeight());
                item.setVisibility(INVISIBLE);
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int getItemHeight() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getHeight() > 0) {
                return getChildAt(i).getHeight();
            }
        }
        return (int) (getResources().getDisplayMetrics().density * 40);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragDistance = 0;
                // Keeps an enclosing scroll container from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragDistance += event.getY() - lastY;
                lastY = event.getY();
                int itemHeight = getItemHeight();
                // Moves one step per full item height, looping for fast moves: with 100px rows, a
                // 250px downward drag selects two earlier items and keeps 50px. Subtracting even
                // when setCurrentItem clamps at an end is what lets the loop stop.
                while (Math.abs(dragDistance) >= itemHeight) {
                    if (dragDistance > 0) {
                        setCurrentItem(currentItem - 1);
                        dragDistance -= itemHeight;
                    } else {
                        setCurrentItem(currentItem + 1);
                        dragDistance += itemHeight;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // 点击上下方的项时直接选中它
                if (Math.abs(dragDistance) < getItemHeight() / 4f && getHeight() > 0) {
                    // A move under a quarter item counts as a tap. The row comes from equal slices
                    // of the height: with 5 rows over 500px, a tap at y 430 is row 4, which
                    // selects currentItem+2.
                    int row = (int) (event.getY() / (getHeight() / (float) Math.max(getChildCount(), 1)));
                    setCurrentItem(currentItem + row - visibleItems / 2);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
