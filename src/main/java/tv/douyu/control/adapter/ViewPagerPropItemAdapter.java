/*
 * Binds one page of a prop grid. Position p on page n shows prop n*pageSize+p, and that absolute
 * index is what the selection, the item id and both click callbacks use. Placeholder props render
 * as inert cells. Real ones load their icon and count and get a click listener that reports to
 * both listeners before toggling the single selection. Each page has its own adapter, so
 * selectedIndex only covers this page's cells.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.PropBean;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.GridViewGallery;

/**
 * 道具面板的一页: 第page页的pageSize个道具(图标、名称、数量), 单选;
 * 占位道具"-10000"为空格, "-20000"为等级不够的锁定格。点击时先回调onGiftImageClickListener再切换选中,
 * 参数依次为: 图标在屏幕上的位置、道具名、图标地址、赠送数量("1")、道具类型、拥有数量、道具id
 */
public class ViewPagerPropItemAdapter extends BaseAdapter {

    private static final String BLANK_ID = "-10000";
    private static final String LOCKED_ID = "-20000";

    private final Context context;
    private final List<PropBean.PropInfoBean> props;
    private final int page;
    private final int pageSize;
    private final GridViewGallery.onGiftImageClickListener imageClickListener;
    private final int style;
    private final int unlockLevel;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Absolute index of the selected prop, or -1 for none; only a click on this page's cells or
     * clearSelection changes it.
     */
    private int selectedIndex = -1;

    public ViewPagerPropItemAdapter(Context context, List<PropBean.PropInfoBean> props, int page, int pageSize,
                                    GridViewGallery.onGiftImageClickListener imageClickListener, int style,
                                    OnItemSelectedListener onItemSelectedListener, int unlockLevel) {
        this.context = context;
        this.props = props;
        this.page = page;
        this.pageSize = pageSize;
        this.imageClickListener = imageClickListener;
        this.style = style;
        this.onItemSelectedListener = onItemSelectedListener;
        this.unlockLevel = unlockLevel;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public boolean hasSelection() {
        return selectedIndex >= 0;
    }

    public void clearSelection() {
        // Redraws only when a selection existed, so repeated clears cost nothing.
        if (selectedIndex >= 0) {
            selectedIndex = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        int size = props == null ? 0 : props.size();
        // Takes what is left after the earlier pages, capped at pageSize and floored at zero: 10
        // props with pageSize 8 give 8 on page 0, 2 on page 1 and 0 on page 2.
        return Math.max(0, Math.min(pageSize, size - page * pageSize));
    }

    @Override
    public PropBean.PropInfoBean getItem(int position) {
        return props.get(page * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the absolute index rather than the position, matching what the click callbacks
        // report.
        return page * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_gridview_item, parent, false);
        }
        final int index = page * pageSize + position;
        final PropBean.PropInfoBean prop = getItem(position);
        final CustomImageView icon = ViewHolder.get(convertView, R.id.iv_gv_item_icon);
        TextView nameText = ViewHolder.get(convertView, R.id.tv_gv_item_Name);
        TextView countText = ViewHolder.get(convertView, R.id.pc);
        ImageView selectIcon = ViewHolder.get(convertView, R.id.giftSelect);
        if (style != 1) {
            // 竖屏(3)和横屏全屏(2)的面板是深色的
            nameText.setTextColor(context.getResources().getColor(R.color.white));
        }

        String propId = prop.getPropId();
        // Recycled rows may still carry a previous prop's icon, selection mark and listener, so
        // this branch resets all of them.
        if (BLANK_ID.equals(propId) || LOCKED_ID.equals(propId)) {
            icon.setImageResource(android.R.color.transparent);
            nameText.setText(LOCKED_ID.equals(propId) ? unlockLevel + "级解锁" : "");
            countText.setText("");
            selectIcon.setVisibility(View.GONE);
            // Clearing the listener comes before setClickable(false) because
            // View.setOnClickListener makes the view clickable again even when given null.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            return convertView;
        }

        ImageLoader.getInstance().loadImage(icon, prop.getIcon());
        nameText.setText(prop.getName());
        countText.setText("x" + prop.getCount());
        // The mark follows selectedIndex, so the notifyDataSetChanged after a click draws it on
        // the new cell and removes it from the old one.
        selectIcon.setVisibility(index == selectedIndex ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemSelectedListener != null) {
                    // onItemSelected fires first and gets the prop id, before the selection
                    // changes.
                    onItemSelectedListener.onItemSelected(index, prop.getPropId());
                }
                if (imageClickListener != null) {
                    int[] location = new int[2];
                    // The icon's screen position is read at click time, not bind time, so it
                    // reflects the grid's current scroll and layout.
                    icon.getLocationOnScreen(location);
                    // The owned count is converted with NumberUtils.parseIntCeil here, while the
                    // row text shows the raw value.
                    Object[] items = new Object[]{location, prop.getName(), prop.getIcon(), "1", prop.getType(),
                            NumberUtils.parseIntCeil(prop.getCount()), prop.getPropId()};
                    imageClickListener.onImageClick(index, items);
                }
                // 和礼物格一样, 回调之后才切换选中: 再点选中的道具就取消选中
                selectedIndex = selectedIndex == index ? -1 : index;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int selectedIndex, String tag);
    }
}
