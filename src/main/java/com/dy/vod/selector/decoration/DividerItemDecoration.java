/*
 * Draws a divider after each child of a linear RecyclerView and reserves matching space for it.
 * getItemOffsets adds the drawable's intrinsic height below each item when the orientation is
 * VERTICAL, or its intrinsic width to the right for any other value. onDraw paints the same
 * drawable into exactly that gap. Because both read the same drawable and orientation, the
 * reserved and painted space stay equal, and the last item gets a divider like the others. A null
 * drawable makes both methods do nothing.
 */
package com.dy.vod.selector.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表的分隔线: orientation为0时画竖线(横向列表), 1时画横线(纵向列表)
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, Drawable divider, int orientation) {
        this.divider = divider;
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        // Only the children currently attached to the parent are visited, so dividers are drawn
        // for on-screen items only.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Lines span the parent's width inside its padding and start just past the child's
            // bottom margin. For example, a child bottom of 200, a bottomMargin of 8 and an
            // intrinsic height of 2 give a band from y=208 to y=210.
            if (orientation == VERTICAL) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, top, left + divider.getIntrinsicWidth(), bottom);
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
