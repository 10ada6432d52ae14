/*
 * Base for list adapters over a caller-owned list: it answers count, item and id from that list,
 * and subclasses supply getView.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 推荐列表(直播/视频)适配器的基类: 持有上下文和数据, 子类实现getView
 */
public abstract class AbsRecomAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;

    public AbsRecomAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for one.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
