/*
 * Watches touches without ever taking them: onInterceptTouchEvent feeds every event to a
 * GestureDetector and returns false, so scrolling and clicks on child views carry on as usual. The
 * detector is built on first use and rebuilt when the listener sees a different RecyclerView, and
 * its tap handler maps the tapped child to a data position before calling onItemClick.
 */
package tv.douyu.nf.adapter.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import tv.douyu.nf.adapter.adapter.BaseAdapter;

/**
 * Touch listener for a RecyclerView that turns a single tap on an item into onItemClick with the
 * list's BaseAdapter and the item's data position (header rows are not reported).
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public abstract void onItemClick(BaseAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        // The detector's handler captures rv, so it must be rebuilt whenever the listener is
        // attached to another list.
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View child = rv.findChildViewUnder(event.getX(), event.getY());
                    // Taps between items, or on a list whose adapter is not a BaseAdapter, are
                    // ignored.
                    if (child == null || !(rv.getAdapter() instanceof BaseAdapter)) {
                        return false;
                    }
                    BaseAdapter adapter = (BaseAdapter) rv.getAdapter();
                    int position = rv.getChildAdapterPosition(child);
                    // NO_POSITION is given while an item's position is not settled, such as during
                    // a layout change, and such taps are dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    // With 2 headers, the child at adapter position 5 is reported as data position
                    // 3; a tap on a header gives a negative position and is dropped below.
                    position -= adapter.getHeaderCount();
                    if (position < 0 || position >= adapter.getData().size()) {
                        return false;
                    }
                    onItemClick(adapter, child, position);
                    return true;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        // Returning false leaves the touch with the list, so onTouchEvent is never called for
        // these events.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
