/*
 * Collapses a header by scrolling the whole container. onInterceptTouchEvent takes a gesture once
 * its drift from DOWN passes touchSlop. It takes upward drags while the header is not fully
 * collapsed, and downward drags only when the header is partly collapsed and no visible child
 * under the finger can still scroll up. onTouchEvent then turns each move into scrollBy, and
 * scrollTo clamps the result to 0..topViewHeight and reports each change. With the default
 * topViewHeight of 0 nothing ever scrolls.
 */
package tv.douyu.view.view.scroll;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可折叠头部的容器: 上滑时先把整个内容向上滚动, 直到顶部topViewHeight高度的头部完全收起;
 * 下滑时若内部列表已在顶部, 则把头部拉回。每次滚动回调OnRequestLayout(当前收起的高度)
 */
public class NestScrollFrameLayout extends FrameLayout {

    private int topViewHeight;
    private float lastY;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private OnRequestLayout onRequestLayout;
    private OnTouchDelegate onTouchDelegate;

    public NestScrollFrameLayout(Context context) {
        this(context, null);
    }

    public NestScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTopViewHeight(int topViewHeight) {
        this.topViewHeight = topViewHeight;
    }

    public void setOnRequestLayout(OnRequestLayout onRequestLayout) {
        this.onRequestLayout = onRequestLayout;
    }

    public void setOnTouchDelegate(OnTouchDelegate onTouchDelegate) {
        this.onTouchDelegate = onTouchDelegate;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The delegate sees every event before normal dispatch, including events that are later
        // intercepted, and its result cannot stop dispatch.
        if (onTouchDelegate != null) {
            onTouchDelegate.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Drift is measured from the DOWN point rather than the previous move, so slow
                // movement still passes touchSlop.
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    boolean up = dy < 0;
                    if (up && getScrollY() < topViewHeight) {
                        dragging = true;
                    } else if (!up && getScrollY() > 0 && !childCanScrollUp(this, (int) ev.getX(), (int) ev.getY())) {
                        dragging = true;
                    }
                    // Resetting lastY here makes the first scroll in onTouchEvent count only the
                    // movement after this point, so the content does not jump by the slop
                    // distance.
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Claiming DOWN when no child took it sends the rest of the gesture straight here,
                // so it scrolls in either direction without the child check.
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastY - event.getY());
                lastY = event.getY();
                scrollBy(0, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy lands here too, so drags are clamped. With topViewHeight 300 and scrollY 280, a
        // 50px upward step asks for 330, scrolls to 300 and reports 300; a repeat at 300 reports
        // nothing.
        y = Math.max(0, Math.min(topViewHeight, y));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
            if (onRequestLayout != null) {
                onRequestLayout.onRequestLayout(y);
            }
        }
    }

    /**
     * 手指下方的可滚动子View是否还能向上滚动(未到顶部)
     */
    private boolean childCanScrollUp(ViewGroup group, int x, int y) {
        Rect rect = new Rect();
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            child.getHitRect(rect);
            // Hit rects are in the parent's scrolled content space, so they are shifted into touch
            // coordinates. Nested groups are then searched with the point made relative to the
            // child, checking the topmost child first.
            rect.offset(-group.getScrollX(), -group.getScrollY());
            if (!rect.contains(x, y)) {
                continue;
            }
            if (ViewCompat.canScrollVertically(child, -1)) {
                return true;
            }
            if (child instanceof ViewGroup
                    && childCanScrollUp((ViewGroup) child, x - rect.left, y - rect.top)) {
                return true;
            }
        }
        return false;
    }

    public interface OnRequestLayout {
        /**
         * @param curTopLayoutHeight 头部已收起的高度(0为完全展开)
         */
        void onRequestLayout(int curTopLayoutHeight);
    }

    public interface OnTouchDelegate {
        void onTouch(MotionEvent e);
    }
}
