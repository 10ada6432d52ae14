/*
 * Caches a row's child views by id in a SparseArray kept as the row's tag, so each findViewById
 * runs once per row and later binds of a recycled row reuse the lookup.
 */
package tv.douyu.control.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项子View缓存: 子View保存在列表项tag中的SparseArray里, 所以列表项的tag不能另作他用
 */
public class ViewHolder {

    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
