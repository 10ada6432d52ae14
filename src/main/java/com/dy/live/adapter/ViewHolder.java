/*
 * Caches child views per row in a SparseArray stored as the row's tag, so each id is looked up
 * once per row view.
 */
package com.dy.live.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    public static <T extends View> T findCachedView(View view, int id) {
        // The row's tag must be unset or already this cache; any other tag object fails this cast.
        SparseArray<View> cacheView = (SparseArray<View>) view.getTag();
        if (cacheView == null) {
            cacheView = new SparseArray<View>();
            view.setTag(cacheView);
        }
        View childView = cacheView.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            cacheView.put(id, childView);
        }
        return (T) childView;
    }
}
