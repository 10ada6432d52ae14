/*
 * A GridView that can show full-width header rows above the adapter's items and that asks for more
 * data when scrolled to the end. Headers are wrapped in FullWidthLayout and shown through
 * HeaderAdapter. HeaderAdapter puts numColumns cells per header ahead of the real items, shifting
 * every real position by that amount. The scroll listener set in init fires
 * OnLastItemVisibleListener at most once per item count. It stays quiet after setIsLastPage(true)
 * and is re-armed by setIsLastPage(false) or a new adapter. Headers must be added before
 * setAdapter: only then is the adapter wrapped, and later additions notify only an already wrapped
 * adapter.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * 可添加头部的GridView: 每个头部独占一整行(占numColumns个位置, 第一个位置是头部, 其余为空白);
 * 滚动到最后一项时回调OnLastItemVisibleListener(加载下一页), setIsLastPage(true)后不再回调
 */
public class HeaderGridView extends GridView {

    private final ArrayList<View> headerViews = new ArrayList<>();
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean isLastPage;
    /**
     * Item count at the last load-more callback; -1 means none since the last reset.
     */
    private int lastNotifiedCount = -1;
    /**
     * True only while super.onMeasure runs.
     */
    private boolean measuring;

    public HeaderGridView(Context context) {
        super(context);
        init();
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onLastItemVisibleListener == null || isLastPage || totalItemCount == 0 || visibleItemCount == 0) {
                    return;
                }
                // The same count never fires twice, and a grid holding nothing but header cells
                // does not fire. For example, 2 headers and 3 columns give 6 header cells, so a
                // total of 6 or fewer is ignored.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != lastNotifiedCount
                        && totalItemCount > getHeaderViewCount() * getColumnCount()) {
                    lastNotifiedCount = totalItemCount;
                    onLastItemVisibleListener.onLastItemVisible();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuring = false;
    }

    /**
     * 是否正在测量(测量时adapter只需返回不带图片的空View)
     */
    public boolean isMeasuring() {
        return measuring;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.onLastItemVisibleListener = listener;
    }

    /**
     * 是否已加载到最后一页; 设为false时重新允许加载下一页
     */
    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
        if (!isLastPage) {
            lastNotifiedCount = -1;
        }
    }

    public void addHeaderView(View v) {
        FullWidthLayout container = new FullWidthLayout(getContext());
        // A view can have only one parent, so it is detached from its old one before going into
        // the full-width container.
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        container.addView(v);
        headerViews.add(container);
        ListAdapter adapter = getAdapter();
        // With a plain adapter this notifies nothing, and the new header stays hidden until
        // setAdapter runs again.
        if (adapter instanceof HeaderAdapter) {
            ((HeaderAdapter) adapter).notifyChanged();
        }
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    private int getColumnCount() {
        int columns = getNumColumns();
        // A column count that is not positive (e.g. before the grid has worked out its columns) is
        // treated as 1, so the division and modulo in HeaderAdapter never use zero.
        return columns > 0 ? columns : 1;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A new adapter re-arms the load-more callback.
        lastNotifiedCount = -1;
        if (headerViews.size() > 0 && adapter != null) {
            super.setAdapter(new HeaderAdapter(adapter));
        } else {
            super.setAdapter(adapter);
        }
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * 头部容器: 宽度为整个GridView的内容宽度
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Forces the header to the grid's inner width, so it spans every column rather than
            // one cell; before the grid has a measured width, the given spec is used unchanged.
            int targetWidth = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            if (targetWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private class HeaderAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;
        private final ArrayList<DataSetObserver> observers = new ArrayList<>();

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        void notifyChanged() {
            // Iterates over a copy so that an observer can unregister itself during onChanged.
            for (DataSetObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }

        private int headerPositions() {
            return headerViews.size() * getColumnCount();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return headerPositions() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int headers = headerPositions();
            if (position < headers) {
                return null;
            }
            return adapter.getItem(position - headers);
        }

        @Override
        public long getItemId(int position) {
            int headers = headerPositions();
            if (position < headers) {
                return -1;
            }
            return adapter.getItemId(position - headers);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headers = headerPositions();
            if (position < headers) {
                // With 3 columns, position 4 is header 4/3 = 1 and column 4%3 = 1, so it gets a
                // blank filler; positions 3 and 6 return the header itself.
                View header = headerViews.get(position / getColumnCount());
                if (position % getColumnCount() == 0) {
                    return header;
                }
                // 头部所在行的其余位置: 与头部等高的空白
                View filler = new View(parent.getContext());
                filler.setVisibility(View.INVISIBLE);
                // The filler takes the header's current height, which is 0 until the header has
                // been laid out.
                filler.setMinimumHeight(header.getHeight());
                return filler;
            }
            return adapter.getView(position - headers, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerPositions();
            if (position < headers) {
                // IGNORE keeps header cells out of view recycling, so a header is never passed as
                // convertView to the wrapped adapter.
                return AdapterView.ITEM_VIEW_TYPE_IGNORE;
            }
            return adapter.getItemViewType(position - headers);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty() && headerViews.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are disabled (see isEnabled), so not every item is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int headers = headerPositions();
            if (position < headers) {
                return false;
            }
            return adapter.isEnabled(position - headers);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Kept locally so notifyChanged can signal header changes, and also passed to the
            // wrapped adapter so its own data changes still reach the grid.
            observers.add(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observers.remove(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
