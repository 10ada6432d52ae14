/*
 * Feeds a list of category choices whose first cell is always a fixed "全部" (all) entry, followed
 * by one cell per GamePartTwoLevelBean. getCount adds one to the list size for that entry, and
 * getView shifts positions down by one when reading a category, so position 3 shows the bean at
 * index 2. Each cell is inflated once, given a height of a third of the screen width, and has its
 * views cached in a ViewHolder stored as the view's tag.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.GamePartTwoLevelBean;
import tv.douyu.view.view.CustomImageView;

public class CheckTypeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list. setTypes only swaps the reference and does not refresh the adapter,
     * so callers must trigger the redraw themselves.
     */
    private List<GamePartTwoLevelBean> types = new ArrayList<GamePartTwoLevelBean>();

    public CheckTypeAdapter(Context context) {
        this.context = context;
    }

    public void setTypes(List<GamePartTwoLevelBean> types) {
        this.types = types;
    }

    /**
     * Empties the current list in place; a null list is left as it is.
     */
    public void clear() {
        if (types != null)
            types.clear();
    }

    @Override
    public int getCount() {
        // A null list still yields one row, the fixed "全部" entry.
        return types != null ? types.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        return getType(position);
    }

    /**
     * Indexes the list directly, with no offset for the leading entry; a null list gives null.
     */
    public GamePartTwoLevelBean getType(int position) {
        return types != null ? types.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.check_type_item_view, null);
            viewHolder.imageView = (CustomImageView) convertView.findViewById(R.id.item_image);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.item_text);
            viewHolder.layoutItem = (RelativeLayout) convertView.findViewById(R.id.layout_item_type);
            // The height is applied only when the cell is first inflated; recycled cells keep it.
            adjustItemHeight(viewHolder.layoutItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.layoutItem.setBackgroundResource(R.drawable.selector_checktype_item_pup_bg);

        // 第一项固定为“全部”
        if (position == 0) {
            viewHolder.imageView.setImageResource(R.drawable.all_type);
            viewHolder.textView.setText("全部");
        } else {
            GamePartTwoLevelBean gamePartTwoLevelBean = getType(position - 1);
            ImageLoader.getInstance().loadImage(viewHolder.imageView, gamePartTwoLevelBean.getIcon_url());
            viewHolder.textView.setText(gamePartTwoLevelBean.getTag_name());
        }

        return convertView;
    }

    class ViewHolder {
        CustomImageView imageView;
        TextView textView;
        RelativeLayout layoutItem;
    }

    /**
     * Uses match-parent width (-1) and a height of a third of the screen width, so a 1080 px wide
     * screen gives 360 px tall cells.
     */
    private void adjustItemHeight(RelativeLayout item) {
        int screenWidth = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
        int itemHeight = screenWidth / 3;
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(-1, itemHeight);
        item.setLayoutParams(param);
    }

}
