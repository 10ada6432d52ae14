/*
 * Shows one page of a paged gift grid. Each adapter copies the full gift list but exposes only the
 * slice for its page. Every lookup turns a cell position into a list index as pageItemCount *
 * pageIndex + position, so page 1, cell 3, with 8 per page gives 11. getView reuses cells through
 * ViewHolder and binds either a placeholder or a gift with its name, price, image and selection
 * mark. A tap passes the gift's data to the listener, toggles its entry in checkedStates, and asks
 * the gallery to reset its other pages; notifyDataSetChanged then restyles the cells from the map.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.GiftBean;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.GridViewGallery;

public class ViewPager_GV_ItemAdapter extends BaseAdapter {
    private GridViewGallery gallery;
    private Context context;
    private List<GiftBean> gifts;
    private GridViewGallery.onGiftImageClickListener clickListener;
    /**
     * Zero-based page this adapter shows; together with pageItemCount it offsets every list index.
     */
    private int pageIndex;
    /**
     * Cells per full page; getCount divides by it, so it must be nonzero before the grid asks for
     * its count.
     */
    private int pageItemCount;
    /**
     * Picks text colors: 2 and 3 share one scheme and 1 has another, while any other value leaves
     * the layout's colors.
     */
    private int themeType;
    /**
     * Holder of the cell most recently bound by getView; toggleSelection and the unselected branch
     * of applySelectedStyle style the views of this field.
     */
    ViewHolder holder;
    // 所有页面礼物的总数量
    private int totalCount;
    /**
     * Set to the tapped gift's list index when toggleSelection selects it.
     */
    private int selectedPosition = -1;// 默认位置为-1,即没有选中的item
    /**
     * Selection flag per list index, not per cell position, seeded false for each index by
     * initSelectionMap; lookups unbox the Boolean, so an index that was never seeded would throw.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

    /**
     * Keeps the caller's list itself and sets no paging values, so pageIndex and pageItemCount
     * stay 0 and totalCount and checkedStates stay empty.
     */
    public ViewPager_GV_ItemAdapter(Context context, List<?> gifts) {
        this.context = context;
        this.gifts = (List<GiftBean>) gifts;
    }

    /**
     * Copies the gifts into a new list, so adds and removals in the caller's list don't reach this
     * page, records the total across all pages, and seeds each index as unselected.
     */
    public ViewPager_GV_ItemAdapter(Context context, List<?> gifts, int pageNumber, int pageItemCount,
                                    GridViewGallery.onGiftImageClickListener listener, int themeType, GridViewGallery gallery) {
        MasterLog.c("TestSword", "init adapter the list size is [" + gifts.size() + "] and pageItemCount is [" + pageItemCount + "]");
        this.gallery = gallery;
        this.context = context;
        this.pageIndex = pageNumber;
        this.pageItemCount = pageItemCount;
        this.gifts = new ArrayList<GiftBean>();
        totalCount = gifts.size();
        this.themeType = themeType;
        // 复制一份礼物列表
        for (int i = 0; i < gifts.size(); i++) {
            this.gifts.add((GiftBean) gifts.get(i));
        }
        this.clickListener = listener;
        // Must follow the totalCount assignment, because the map is seeded for indexes 0 to
        // totalCount - 1.
        initSelectionMap();
    }

    /**
     * Full pages report pageItemCount, and the page at totalCount / pageItemCount reports the
     * remainder. With 20 gifts and 8 per page, pages 0 and 1 give 8 and page 2 gives 20 - 16 = 4.
     * With 16 and 8, page 2 would give 0.
     */
    public int getCount() {
        int size = totalCount / pageItemCount;
        MasterLog.c("TestSword", "Enter [getCount] and size is " + size + "and index is " + pageIndex);
        return pageIndex == size ? totalCount - pageItemCount * pageIndex : pageItemCount;
    }

    /**
     * Uses the position as a list index directly, without the page offset that getView adds.
     */
    public Object getItem(int position) {
        MasterLog.c("TestSword", "Enter into [getItem]");
        return gifts.get(position);
    }

    public long getItemId(int position) {
        MasterLog.c("TestSword", "Enter into [getItemId]");
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MasterLog.c("TestSword", "Enter into [getView]");
        // Child views are inflated and looked up only for a new cell; a recycled cell carries its
        // ViewHolder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_gridview_item, null);
            holder.icon = (CustomImageView) convertView.findViewById(R.id.iv_gv_item_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_gv_item_Name);
            holder.priceText = (TextView) convertView.findViewById(R.id.pc);
            holder.loadingBar = (ProgressBar) convertView.findViewById(R.id.loading_indicator);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.giftSelect);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.giftRL);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A gift whose id is the string "-10000" is drawn as a placeholder; the lookup uses the
        // page-offset list index.
        if ("-10000".equals(gifts.get(position + pageItemCount * pageIndex).getId())) {
            MasterLog.c("FillGift", "empty gift id ");
            bindEmptyItem(holder, position);

        } else {
            bindItem(holder, position);
        }
        return convertView;

    }

    // 绑定单个Item
    private void bindItem(final ViewHolder holder, final int position) {
        // Null entries are skipped, so a recycled cell keeps whatever it showed last.
        if (gifts.get(position + pageItemCount * pageIndex) != null) {
            // Theme colors are applied first; applySelectedStyle below may then override them with
            // the selected color.
            applyThemeColors(holder);
            holder.icon.setImageResource(R.drawable.no_gift);
            holder.nameText.setText(gifts.get(pageItemCount * pageIndex + position).getName());

            // Type "1" shows PC as is. Type "2" divides PC by 100 and passes it through
            // formatPrice, so "650" shows 6.5 and "600" shows 6. Any other type leaves the price
            // text from the cell's last use.
            if ("1".equals(gifts.get(pageItemCount * pageIndex + position).getType())) {
                holder.priceText.setText(gifts.get(pageItemCount * pageIndex + position).getPC() + "鱼丸");
            } else if ("2".equals(gifts.get(pageItemCount * pageIndex + position).getType())) {
                float price = Float.valueOf(gifts.get(pageItemCount * pageIndex + position).getPC());
                String formattedPrice = formatPrice(price / 100);
                holder.priceText.setText(formattedPrice + "鱼翅");
            }

            // Styling comes from checkedStates, so a recycled cell shows the state of its new gift
            // and not of the old one.
            applySelectedStyle(pageItemCount * pageIndex + position, holder.selectIcon, holder.nameText, holder.priceText);
            // 加载礼物图片
            ImageLoader.getInstance().loadImage(holder.icon, gifts.get(pageItemCount * pageIndex + position).getMimg());
            // A new listener per bind replaces the one a recycled cell carried; it captures
            // position and reads the gift again when tapped.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 设置返回值和携带参数
                    String effect = gifts.get(pageItemCount * pageIndex + position).getEf();
                    String type = gifts.get(pageItemCount * pageIndex + position).getType();
                    String pcUrl;
                    // Effect flag "1" sends the small effect icon as the effect image; any other
                    // value sends the normal image URL.
                    if (effect.equals("1")) {
                        pcUrl = gifts.get(pageItemCount * pageIndex + position).getMobile_small_effect_icon();
                    } else {
                        pcUrl = gifts.get(pageItemCount * pageIndex + position).getMimg();
                    }
                    String prc = gifts.get(pageItemCount * pageIndex + position).getPC();

                    if (clickListener != null) {
                        MasterLog.c("TestSword", "Enter Into ImageClick inner");
                        // The listener receives, in this order: the drawable, the icon view, the
                        // image URL, the effect flag, the effect image URL, the price string and
                        // the type.
                        Object[] retObjs = new Object[]{holder.icon.getDrawable(), holder.icon, gifts.get(pageItemCount * pageIndex + position).getMimg(),
                                effect,
                                pcUrl, // 特效图片
                                prc,
                                type};
                        clickListener.onImageClick(pageItemCount * pageIndex + position, retObjs);
                    }
                    // Selection changes only after the listener runs, and the gallery is then told
                    // to reset its other pages.
                    toggleSelection(pageItemCount * pageIndex + position);
                    gallery.resetOtherPages();
                }
            });
        }
    }

    /**
     * Placeholder cell: it shows the default icon and a caption and hides the selection mark. The
     * price text is cleared.
     */
    private void bindEmptyItem(ViewHolder holder, final int position) {
        if (gifts.get(position + pageItemCount * pageIndex) != null) {
            holder.icon.setImageResource(R.drawable.no_gift);
            holder.nameText.setText("敬请期待");
            holder.priceText.setText("");
            // Cleared so a recycled cell doesn't keep a gift's click handler.
            holder.container.setOnClickListener(null);
            // Color and mark are reset because the cell may have shown a selected gift before.
            holder.nameText.setTextColor(context.getResources().getColor(R.color.gift_txt));
            holder.selectIcon.setVisibility(View.GONE);

        }

    }

    /**
     * A selected index becomes unselected. An unselected one becomes the only true entry, because
     * every other key is set false. The loop only overwrites existing keys, so the map's structure
     * doesn't change and iteration stays valid. notifyDataSetChanged then rebinds the visible
     * cells, which restyle from the map.
     */
    private void toggleSelection(int currentPosition){
        if(checkedStates.get(currentPosition)){
            checkedStates.put(currentPosition,false);
        }else{
            checkedStates.put(currentPosition, true);
            selectedPosition = currentPosition;
            applySelectedStyle(currentPosition, holder.selectIcon, holder.nameText, holder.priceText);
            for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
                if(entry.getKey() != currentPosition){
                    checkedStates.put(entry.getKey(), false);
                    MasterLog.c("MAPMAP","KEY IS " + entry.getKey());
                }
            }
        }
        for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
            MasterLog.c("MAPMAP","Object is " + this.toString() + "! KEY IS " + entry.getKey() + "Value IS " + entry.getValue());
        }
        notifyDataSetChanged();
    }

    /**
     * Selected shows the mark and the select color on both texts. Unselected hides the mark and
     * colors the texts by theme 2/3 or theme 1; other themes keep the current colors.
     */
    private void applySelectedStyle(int currentPosition, View selectIcon, TextView nameText, TextView priceText) {
        if (checkedStates.get(currentPosition)) {
            selectIcon.setVisibility(View.VISIBLE);
            nameText.setTextColor(context.getResources().getColor(R.color.gift_text_select));
            priceText.setTextColor(context.getResources().getColor(R.color.gift_text_select));
        } else {
            selectIcon.setVisibility(View.GONE);
            if (themeType == 2 || themeType == 3) {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
                holder.priceText.setTextColor(context.getResources().getColor(R.color.tertiary_text));
            }
            if (themeType == 1) {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.personal_letter_title));
                holder.priceText.setTextColor(context.getResources().getColor(R.color.gift_textprc_normal));
            }
        }
    }

    /**
     * Seeds false for indexes 0 to totalCount - 1, covering the whole list across pages; calling
     * it again clears every selection.
     */
    public void initSelectionMap() {
        for(int i = 0;i < totalCount;i++){
            checkedStates.put(i, false);
        }
    }
    /**
     * True when any index in this adapter is selected; every entry is read even after a match.
     */
    public boolean hasSelection(){
        boolean flag = false;
        for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
            MasterLog.c("MAPMAP", "KEY IS " + entry.getKey() + "Value IS " + entry.getValue());
            if (checkedStates.get(entry.getKey())) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Math.round gives an int, so the difference is zero only for whole values: 6.0 prints as "6"
     * through the long cast, while 6.5 prints as "6.5".
     */
    public String formatPrice(float price) {
        float show = Math.round(price) - price;
        if (show == 0) {
            return String.valueOf((long) price);
        } else {
            return String.valueOf(price);
        }
    }

    /**
     * Only themes 2 and 3 set colors here; theme 1 gets its colors from applySelectedStyle.
     */
    private void applyThemeColors(ViewHolder holder) {
        if (themeType == 2 || themeType == 3) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.tertiary_text));
        }

    }

    // 输出屏幕密度信息
    private void logDensity() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        MasterLog.c("density", "gift density:" + density + ",densityDpi:" + densityDpi);
    }

    /**
     * Child views of one cell, kept in the cell's tag so findViewById runs once per inflated view.
     */
    public static class ViewHolder {
        ImageView selectIcon;
        CustomImageView icon;
        TextView nameText;
        TextView priceText;
        ProgressBar loadingBar;
        RelativeLayout container;
    }
}
