/*
 * Keeps the activity's content view as tall as the visible window area, so a soft keyboard shrinks
 * the layout instead of covering an input. The constructor registers a global-layout listener on
 * child 0 of android.R.id.content. On every layout pass, resizeContent compares
 * computeUsableHeight with previousHeight. When the two differ, it rewrites the height in the
 * shared layout params and requests a new layout. A content view must already be set, because
 * child 0 is read at once.
 */
package com.dy.live.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 *
 * 固定输入框在可视区域的解决方案
 *
 */
public class AndroidBug5497Workaround {
    private Activity activity;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;

    private int previousHeight;

    /**
     *
     * @param activity 在需要固定输入框位置的Activity onCreate中调用：
     * AndroidBug5497Workaround.assistActivity(this)
     */
    public static void assistActivity(Activity activity) {
        // The instance is not kept here; the listener registered in the constructor holds it.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        this.activity = activity;

        FrameLayout rootContent = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = rootContent.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        resizeContent();
                    }
        });

        // The params object is kept and changed in place by resizeContent, so no setLayoutParams
        // call is needed.
        contentParams = (FrameLayout.LayoutParams)
                contentView.getLayoutParams();
    }

    private void resizeContent() {
        int usableHeight = computeUsableHeight();
        // The layout pass caused by requestLayout below measures the same height and stops here.
        if (usableHeight != previousHeight) {
            int totalHeight = contentView.getRootView().getHeight();
            if (Build.VERSION.SDK_INT < 19) {
                Rect r = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                totalHeight -= r.top;
            }

            int heightDifference = totalHeight - usableHeight;
            // Example: total 1920 and usable 1100 give a difference of 820, which is above 480, so
            // the height becomes 1100; usable 1800 gives 120, so the height goes back to 1920.
            if (heightDifference > (totalHeight / 4)) {
                // keyboard probably just became visible
                contentParams.height = totalHeight - heightDifference;
            } else {
                // keyboard probably just became hidden
                contentParams.height = totalHeight;
            }
            contentView.requestLayout();

            previousHeight = usableHeight;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        // r will be populated with the coordinates of your view that area still visible.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int topPadding = r.top;
        Rect frame = new Rect();
        contentView.getWindowVisibleDisplayFrame(frame);
        // From KitKat on, the status-bar top offset and the navigation bar height are added, which
        // makes the value comparable to the full root height.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? topPadding + (frame.bottom - frame.top) + WindowUtil.getNavigationBarHeight(activity)
                : (frame.bottom - frame.top);
    }


}
