/*
 * Scroll listener that keeps a running scroll distance for a list whose rows may differ in height.
 * It does this by comparing the first visible child's index, top and height between calls. Each
 * change is passed to onScrollDistance as the old and new totals.
 */
package tv.douyu.view.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * 计算列表的滚动距离: 每次滚动回调上一次和本次的累计滚动距离
 */
public abstract class ListScrollDistanceCalculator implements AbsListView.OnScrollListener {

    private int lastDistance = 0;
    private int lastFirstVisibleItem = -1;
    private int lastTop = 0;
    private int lastHeight = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstChild = view.getChildAt(0);
        if (firstChild == null) {
            return;
        }
        int top = firstChild.getTop();
        int height = firstChild.getHeight();
        int currentDistance = lastDistance;
        // The first call that has a child only records a baseline, so no distance is reported for
        // it.
        if (lastFirstVisibleItem < 0) {
            lastFirstVisibleItem = firstVisibleItem;
            lastTop = top;
            lastHeight = height;
            return;
        }
        if (firstVisibleItem == lastFirstVisibleItem) {
            // Same first item: the distance grows by how far its top moved up, e.g. top 0 to -30
            // adds 30.
            currentDistance += lastTop - top;
        } else if (firstVisibleItem > lastFirstVisibleItem) {
            // The next item became first; the distance assumes exactly one item was passed. For
            // example, last top -80 and height 100 with new top -10 add 20 + 10 = 30.
            currentDistance += lastTop + lastHeight - top;
        } else {
            // Scrolled back: the distance falls by how far the new first item's bottom sits below
            // the old top.
            currentDistance -= top + height - lastTop;
        }
        if (currentDistance != lastDistance) {
            onScrollDistance(lastDistance, currentDistance);
        }
        lastDistance = currentDistance;
        lastFirstVisibleItem = firstVisibleItem;
        lastTop = top;
        lastHeight = height;
    }

    /**
     * @param lastDistance    上一次的累计滚动距离
     * @param currentDistance 本次的累计滚动距离(向上滚动时增大)
     */
    public abstract void onScrollDistance(int lastDistance, int currentDistance);
}
