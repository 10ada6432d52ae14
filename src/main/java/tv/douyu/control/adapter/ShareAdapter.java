/*
 * Base class for share-channel grids that allow one selection. It keeps the ShareBean list and a
 * selected index that starts at 0, so the first channel is selected. Subclasses draw each cell and
 * attach createSelectListener. That listener updates the index and calls notifyDataSetChanged, so
 * every cell redraws its selected state.
 */
package tv.douyu.control.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

import tv.douyu.model.bean.ShareBean;

/**
 * 分享渠道宫格的基类: 单选, 默认选中第一个渠道; 子类决定每项的样式
 */
public abstract class ShareAdapter extends BaseAdapter {

    protected final List<ShareBean> shareBeans;
    /**
     * Read by subclasses in getView to draw the highlight. It is changed only through
     * setSelectedPosition.
     */
    protected int selectedPosition = 0;

    public ShareAdapter(List<ShareBean> shareBeans) {
        this.shareBeans = shareBeans;
    }

    public ShareBean getSelectedItem() {
        if (shareBeans == null || shareBeans.isEmpty()) {
            return null;
        }
        // Clamps an index past the end to the last item. With 3 beans and selectedPosition 5, for
        // example, it returns item 2. A null or empty list returns null instead.
        return shareBeans.get(Math.min(selectedPosition, shareBeans.size() - 1));
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws every cell so the old selection loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shareBeans == null ? 0 : shareBeans.size();
    }

    @Override
    public ShareBean getItem(int position) {
        return shareBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 点击某项时选中它
     */
    protected View.OnClickListener createSelectListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
            }
        };
    }
}
