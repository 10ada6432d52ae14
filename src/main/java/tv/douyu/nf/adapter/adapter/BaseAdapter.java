/*
 * Splits list positions between headers and data: positions below the header count are header
 * rows, and the rest index into data once that count is subtracted. getItemViewType gives each
 * header its own negative type, onCreateViewHolder turns that type back into the header view, and
 * item types come from getItemType, with their layout chosen by getItemLayout. Binding runs
 * setItemHeight and then the chain convert, convertItem, bindItem, any of which a subclass may
 * override; the base bodies of the hooks do nothing.
 */
package tv.douyu.nf.adapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.core.model.WrapperModel;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

/**
 * RecyclerView adapter over a list of items, with optional header views in front of them. A
 * subclass picks the item layout per type and binds each item; a WrapperModel item's type is its
 * own getType().
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Header i gets type -10000 + i, so the third header (i = 2) is -9998; an item type from
     * -10000 up to -10000 plus the header count minus one would be taken for a header.
     */
    private static final int TYPE_HEADER_BASE = -10000;

    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutResId;
    protected List<T> data;
    private final List<View> headerViews = new ArrayList<>();

    public BaseAdapter(List<T> data) {
        this(0, data);
    }

    public BaseAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A null list becomes a new empty list, so data is never null; a list that is passed in is
        // kept as is, not copied, so later changes to it show in the adapter.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // position counts data items only, not headers; outside the range it throws, just as
        // List.get does.
        return data.get(position);
    }

    public void setNewData(List<T> data) {
        // Replaces the list by reference and redraws every row.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        // A null or empty list is ignored, so no empty insert is ever reported.
        if (newData == null || newData.isEmpty()) {
            return;
        }
        // Worked out before addAll: with 1 header and 5 items, start is 6, so the new rows are
        // reported from adapter position 6.
        int start = headerViews.size() + data.size();
        data.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    public void addHeaderView(View header) {
        // Headers are never removed here; a full redraw follows because every data row moves down
        // by one position.
        headerViews.add(header);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        return getItemType(position - headerViews.size());
    }

    /** The view type of the data item at position (headers not counted). */
    protected int getItemType(int position) {
        T item = getItem(position);
        if (item instanceof WrapperModel) {
            // Items that are not a WrapperModel all share type 0, and so share one layout.
            return ((WrapperModel) item).getType();
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context and inflater are taken from the first parent and then reused for every later
        // holder.
        if (context == null) {
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
        }
        int headerIndex = viewType - TYPE_HEADER_BASE;
        if (headerIndex >= 0 && headerIndex < headerViews.size()) {
            // A header holder wraps the stored header View itself; header views are never
            // inflated.
            return new BaseViewHolder(headerViews.get(headerIndex));
        }
        int layout = getItemLayout(viewType);
        if (layout == 0) {
            layout = layoutResId;
        }
        return new BaseViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headerViews.size()) {
            onBindHeader(holder, position);
            return;
        }
        int dataPosition = position - headerViews.size();
        // dataPosition leaves out the headers: with 2 headers, adapter position 5 binds data item
        // 3.
        setItemHeight(holder, dataPosition);
        convert(dataPosition, holder, getItem(dataPosition));
    }

    /** The layout of items of the given type; 0 uses the layout passed to the constructor. */
    protected int getItemLayout(int type) {
        // By default this returns layoutResId through getLayoutId, so a subclass can override
        // either method to pick a layout per type.
        return getLayoutId(type);
    }

    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    protected void onBindHeader(BaseViewHolder holder, int position) {
        // Header binding passes through bindHeader, which does nothing unless it is overridden.
        bindHeader(holder, position);
    }

    protected void bindHeader(BaseViewHolder holder, int headerPosition) {
    }

    protected void setItemHeight(BaseViewHolder holder, int position) {
    }

    protected void convert(int position, BaseViewHolder holder, T item) {
        // The item then passes through convertItem and bindItem; overriding any step of this chain
        // replaces the steps after it.
        convertItem(position, holder, item);
    }

    protected void convertItem(int position, BaseViewHolder holder, T item) {
        bindItem(position, holder, item);
    }

    protected void bindItem(int position, BaseViewHolder holder, T item) {
    }
}
