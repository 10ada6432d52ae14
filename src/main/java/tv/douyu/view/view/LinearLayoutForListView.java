/*
 * Shows every item of a BaseAdapter as a child of a vertical LinearLayout, with no scrolling and
 * no view recycling, so it can sit inside another scrolling view. Any data change reported by the
 * adapter, a new adapter or a new item height rebuilds all the children through bindLinearLayout.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 用LinearLayout展示adapter中的全部条目(可嵌套在滚动视图中的列表)
 */
public class LinearLayoutForListView extends LinearLayout {

    private BaseAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Both callbacks rebuild everything, since no per-item diffing is done.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindLinearLayout();
        }

        @Override
        public void onInvalidated() {
            bindLinearLayout();
        }
    };

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            // Detaching from the old adapter stops its later changes from rebuilding this layout.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindLinearLayout();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        bindLinearLayout();
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void bindLinearLayout() {
        // Clears the old children first, and a null adapter leaves the layout empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            // convertView is always null, so the adapter creates a new view for every item on
            // every rebuild.
            View view = adapter.getView(i, null, this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reads the item from the current adapter when the click happens, using
                        // the position captured when the view was built.
                        onItemClickListener.onItemClick(LinearLayoutForListView.this, adapter.getItem(position), position);
                    }
                }
            });
            // Every child fills the width and takes itemHeight, which is WRAP_CONTENT unless
            // setItemHeight changed it.
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(LinearLayoutForListView parent, Object item, int position);
    }
}
