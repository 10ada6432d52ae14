/*
 * Adds a swipe-to-reveal menu to each row of a RefreshListView by wrapping every row view from the
 * adapter in a SwipeRowLayout frame. SwipeMenuAdapter puts each content view into a row, and the
 * row builds its buttons once from the SwipeMenuCreator. onInterceptTouchEvent records the down
 * point and the row under it, and closes any other open row. onTouchEvent turns a mostly
 * horizontal move beyond the touch slop into a swipe, cancels the list's own gesture, and on
 * release snaps the row open or shut. At most one row is tracked as open, through openedRow.
 */
package com.evmeto.swipemenurefreshlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.evmeto.refreshlistview.RefreshListView;

/**
 * 带侧滑菜单的下拉刷新列表: 每行左滑露出SwipeMenuCreator生成的菜单按钮, 点击按钮回调OnMenuItemClickListener
 * (行位置, 菜单, 按钮序号), 返回false时收起菜单
 */
public class SwipeMenuListView extends RefreshListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * System distance in pixels that a finger must move before the move counts as a swipe rather
     * than a tap.
     */
    private final int touchSlop;

    private float downX;
    private float downY;
    /**
     * True from the move that starts a swipe until up or cancel. While it is set, moves drive
     * touchRow and are not passed to the list.
     */
    private boolean swiping;
    /**
     * Whether touchRow was fully open when the swipe began. If so, offsets are counted back from
     * the open width.
     */
    private boolean swipeFromOpen;
    /**
     * Row under the last down event, or null when the down hit no wrapped row.
     */
    private SwipeRowLayout touchRow;
    /**
     * Row left open after the last swipe. It is closed when a later down lands anywhere else.
     */
    private SwipeRowLayout openedRow;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every row view the list asks for goes through SwipeMenuAdapter. A null adapter is passed
        // on unwrapped, which clears the list.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    /**
     * Scans the visible children for the row whose span contains y, with the top inclusive and the
     * bottom exclusive. Children that are not SwipeRowLayout, such as list headers, are skipped,
     * so a down on them gives null.
     */
    private SwipeRowLayout findRow(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRowLayout && y >= child.getTop() && y < child.getBottom()) {
                return (SwipeRowLayout) child;
            }
        }
        return null;
    }

    /**
     * Shuts the tracked open row and forgets it. Does nothing when no row is open.
     */
    private void closeOpenedRow() {
        if (openedRow != null) {
            openedRow.setSwipeOffset(0);
            openedRow = null;
        }
    }

    /**
     * A ViewGroup checks interception on every down, even when a child such as a menu button will
     * take the touch, so the swipe start point and the row are always reset here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            touchRow = findRow(ev.getY());
            // A down on a different row, or outside any row, closes the open one. A down on the
            // open row keeps it open, so that row can be swiped shut or its buttons tapped.
            if (openedRow != null && openedRow != touchRow) {
                closeOpenedRow();
            }
        }
        // Returns the list's own decision. Moves therefore reach onTouchEvent only if no child
        // consumes them or the list intercepts them.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Example with a slop of 16 px: dx = -40 and dy = 10 starts a swipe, while dx =
                // -40 and dy = 50 stays a list scroll. Rows without menu items never start a
                // swipe.
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!swiping && touchRow != null && touchRow.hasMenu()
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    swipeFromOpen = touchRow.isOpen();
                    // A copy of the event, turned into a cancel, ends the list's own press,
                    // long-press and scroll handling, so the row does not also click or scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // A left drag gives a negative dx, so -dx is the revealed width; from an open
                    // row the drag starts at the menu width. Example with a 200 px menu that is
                    // open: dx = +50 gives an offset of 150. setSwipeOffset clamps any result into
                    // 0..200.
                    touchRow.setSwipeOffset(swipeFromOpen ? touchRow.getMenuWidth() - dx : -dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Snaps at the halfway point. With a 200 px menu the integer half is 100, so
                    // an offset of 101 opens fully and an offset of 100 closes.
                    if (touchRow.getSwipeOffset() > touchRow.getMenuWidth() / 2) {
                        touchRow.open();
                        openedRow = touchRow;
                    } else {
                        touchRow.setSwipeOffset(0);
                        // Clearing the tracking when the open row is swiped shut keeps the next
                        // down from closing it again.
                        if (openedRow == touchRow) {
                            openedRow = null;
                        }
                    }
                    // The up is consumed because the list already received a cancel for this
                    // gesture.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {
        /**
         * @param position 数据中的位置(不含列表头部)
         * @param menu     该行的菜单
         * @param index    按钮序号
         * @return false收起菜单
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 一行: 内容在上层, 菜单在右侧; 左移内容露出菜单
     */
    private class SwipeRowLayout extends FrameLayout {
        /**
         * Horizontal strip of buttons pinned to the right edge. It is drawn under the content
         * because it is added to the FrameLayout first.
         */
        private final LinearLayout menuView;
        private View contentView;
        /**
         * Built on the first bind of this row view and kept across recycling, so every position
         * that reuses this view shares the same menu object.
         */
        private SwipeMenu menu;
        /**
         * Adapter position of the last bind, read when a button is clicked.
         */
        private int position;
        /**
         * Revealed menu width in pixels, always kept within 0..getMenuWidth().
         */
        private float offset;

        SwipeRowLayout(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }

        /**
         * Called on every getView. It swaps in the content view only when the adapter returned a
         * different one, builds the menu on first use, and always closes the row, so a recycled
         * view never shows a menu opened for another position.
         */
        void bind(View content, int position) {
            this.position = position;
            if (contentView != content) {
                if (contentView != null) {
                    removeView(contentView);
                }
                contentView = content;
                // A view can have only one parent, and addView throws if the child is still
                // attached elsewhere, so the content is detached first.
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                // The content's own height is kept, its width is forced to fill the row, and new
                // FrameLayout params replace whatever params type the adapter gave.
                ViewGroup.LayoutParams params = content.getLayoutParams();
                addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                        params != null ? params.height : LayoutParams.WRAP_CONTENT));
            }
            // If menuCreator is set after a row was first bound, that row gets its menu on its
            // next bind. A creator that adds nothing leaves hasMenu false, so the row never
            // swipes.
            if (menu == null && menuCreator != null) {
                menu = new SwipeMenu(getContext());
                menuCreator.create(menu);
                buildMenuViews();
            }
            setSwipeOffset(0);
        }

        /**
         * Builds one TextView per item, in item order, each filling the row height. The captured
         * index is the item's position in the menu list.
         */
        private void buildMenuViews() {
            menuView.removeAllViews();
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                button.setTextColor(item.getTitleColor());
                if (item.getBackground() != null) {
                    button.setBackgroundDrawable(item.getBackground());
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whenever the row closes here, it clears openedRow only if it is the
                        // tracked row.
                        boolean keepOpen = onMenuItemClickListener != null
                                && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            setSwipeOffset(0);
                            if (openedRow == SwipeRowLayout.this) {
                                openedRow = null;
                            }
                        }
                    }
                });
                // Uses the item's width when it is positive, otherwise the text's natural width.
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth()
                        : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }

        boolean hasMenu() {
            return menu != null && !menu.getMenuItems().isEmpty();
        }

        /**
         * Sums the item widths, so items of 120 and 80 px give 200. If no width is set the sum is
         * 0, and the laid-out strip width is used instead; that width stays 0 until the strip has
         * been laid out.
         */
        int getMenuWidth() {
            int width = 0;
            if (menu != null) {
                for (SwipeMenuItem item : menu.getMenuItems()) {
                    width += item.getWidth();
                }
            }
            return width > 0 ? width : menuView.getWidth();
        }

        float getSwipeOffset() {
            return offset;
        }

        void setSwipeOffset(float offset) {
            // Clamps the offset to 0..menu width and slides the content left by that amount. The
            // menu strip is invisible exactly when the offset is 0.
            this.offset = Math.max(0, Math.min(getMenuWidth(), offset));
            menuView.setVisibility(this.offset > 0 ? VISIBLE : INVISIBLE);
            if (contentView != null) {
                contentView.setTranslationX(-this.offset);
            }
        }

        boolean isOpen() {
            // The offset > 0 test keeps a row whose menu width is 0 from counting as open.
            return offset >= getMenuWidth() && offset > 0;
        }

        void open() {
            setSwipeOffset(getMenuWidth());
        }

    }

    /**
     * 把原adapter的每行包进SwipeRowLayout
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        /**
         * For a recycled row, the row's current content view is passed to the wrapped adapter as
         * convertView, so that adapter's own recycling still works; the row itself is passed as
         * the parent.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRowLayout row;
            View content;
            if (convertView instanceof SwipeRowLayout) {
                row = (SwipeRowLayout) convertView;
                content = adapter.getView(position, row.contentView, row);
            } else {
                row = new SwipeRowLayout(parent.getContext());
                // Rows fill the list width and take their height from their content.
                row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
                content = adapter.getView(position, null, row);
            }
            row.bind(content, position);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers attach to the wrapped adapter, so its change notifications reach the list
            // directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        /**
         * View types pass through, so the list hands back as convertView only rows whose content
         * came from the same view type.
         */
        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
