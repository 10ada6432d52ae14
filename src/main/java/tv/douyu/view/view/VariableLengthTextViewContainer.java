/*
 * Lays out a list of strings as pill-shaped single-line labels that wrap into as many screen-wide
 * rows as needed, with one label highlighted as selected. setItems or setItemsWithTags stores the
 * data and calls layoutItems. layoutItems measures each label, groups the labels into rows by
 * their summed width, and hands the rows to addRows to be wrapped and attached. A tap sets
 * selectedIndex, restyles every label through refreshSelection and notifies the
 * OnItemClickListener. Once a ViewPager has been given, its current page decides which label is
 * highlighted, both at layout and on refresh, and selectedIndex is ignored.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;

public class VariableLengthTextViewContainer extends LinearLayout {

        /**
         * 所有的数据
         */
        private List<String> items;
        /** 选中项 */
        private int selectedIndex;
        /** 视图数组 */
        private List<TextView> itemViews;
        /** 行的最大宽度 */
        private int maxRowWidth;
        /**** item 的 padding 与 margin ***/
        private int itemPadding, itemMargin;
        /**
         * Cached from getContext() in init and used to create every label, badge and row
         * container.
         */
        private Context context;
        /** 行高 */
        private int lineHeight;
        /** 选中状态点击事件 */
        private OnItemClickListener itemClickListener;
        /** 设置后以 ViewPager 的当前页作为选中项 */
        private ViewPager viewPager;
        /**
         * Optional per-item tags, applied to the labels only when their count equals the count of
         * items; a tag of "1" puts a HOT badge beside that label in addRows.
         */
        private List<String> tags;

        public VariableLengthTextViewContainer(Context context) {
                super(context);
                init();
        }

        public VariableLengthTextViewContainer(Context context, AttributeSet attrs) {
                super(context, attrs);
                init();
        }

        public VariableLengthTextViewContainer(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                init();
        }

        /**
         * Shared setup for all three constructors. Rows stack vertically, padding and margin are
         * 5dp each, and a row may be as wide as the whole screen, so the wrapping assumes this
         * container spans the full screen width.
         */
        private void init() {
                this.context = getContext();
                this.setOrientation(LinearLayout.VERTICAL);
                itemPadding = DisPlayUtil.dip2px(context, 5.0F);
                itemMargin = DisPlayUtil.dip2px(context, 5.0F);
                maxRowWidth = DisPlayUtil.getScreenWidth(getContext());
                itemViews = new ArrayList<TextView>();
        }

        /**
         * 添加 items
         */
        public void setItems(List<String> items, int selectedIndex) {
                // Replaces the data and rebuilds all rows at once. Tags from an earlier
                // setItemsWithTags call are not cleared, so they are still applied if their count
                // matches the new list.
                this.items = items;
                this.selectedIndex = selectedIndex;
                layoutItems();
        }

        /**
         * 添加 items 包含 tags
         */
        public void setItemsWithTags(List<String> items, List<String> tags, int selectedIndex) {
                this.items = items;
                this.tags = tags;
                this.selectedIndex = selectedIndex;
                layoutItems();
        }

        /**
         * 设置后以 ViewPager 的当前页作为选中项
         *
         * @param viewPager
         */
        public void setTempViewPager(ViewPager viewPager) {
                // Only stores the pager. Labels are restyled from it at the next layoutItems or
                // refreshSelection, not when the page changes.
                this.viewPager = viewPager;
        }

        /**
         * Builds every label and row from items, then adds the rows to this view in place of the
         * rows and itemViews of an earlier call.
         */
        public void layoutItems() {
                // Clearing both the child views and itemViews keeps itemViews index-aligned with
                // items, which refreshSelection relies on. items must already be set, since its
                // size is read straight away.
                removeAllViews();
                itemViews.clear();
                List<List<TextView>> rowList = new ArrayList<List<TextView>>();
                int textWidth = 0;
                List<TextView> rowTvs = new ArrayList<TextView>();
                for (int i = 0; i < items.size(); i++) {
                        TextView tv = new TextView(context);
                        if (tags != null && tags.size() == items.size()) {
                                tv.setTag(tags.get(i));
                        }
                        tv.setSingleLine();
                        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lp.setMargins(itemMargin, 0, itemMargin, 0);
                        tv.setGravity(Gravity.CENTER);
                        tv.setLayoutParams(lp);
                        tv.setText(items.get(i));
                        tv.setPadding(2 * itemPadding, itemPadding, 2 * itemPadding, itemPadding);
                        if (viewPager != null) {
                                if (viewPager.getCurrentItem() == i) {
                                        tv.setBackgroundResource(R.drawable.shape_cricle_orange);
                                        tv.setTextColor(getResources().getColor(R.color.text_color_orange));
                                } else {
                                        tv.setBackgroundResource(R.drawable.shape_cricle_gray);
                                        tv.setTextColor(getResources().getColor(R.color.hint_black));
                                }
                        } else {
                                if (selectedIndex == i) {
                                        tv.setBackgroundResource(R.drawable.shape_cricle_orange);
                                        tv.setTextColor(getResources().getColor(R.color.text_color_orange));
                                } else {
                                        tv.setBackgroundResource(R.drawable.shape_cricle_gray);
                                        tv.setTextColor(getResources().getColor(R.color.hint_black));
                                }
                        }
                        // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the
                        // label's natural single-line width, padding included.
                        tv.measure(0, 0);
                        lineHeight = tv.getLineHeight();
                        // 判断是否需要换行; an item wider than a row on its own takes a row of its own
                        textWidth += tv.getMeasuredWidth() + 2 * itemMargin;
                        // Example with a 1080 px row, 15 px margins and labels 400 px wide: the
                        // first two labels bring the sum to 430 and then 860 and are kept; the
                        // third brings it to 1290, so the row of two is stored and the third item
                        // starts a new row.
                        if (textWidth <= maxRowWidth || rowTvs.isEmpty()) {
                                rowTvs.add(tv);
                                itemViews.add(tv);
                                // The final row is stored with the last item. A row that ends
                                // because of overflow is stored in the else branch.
                                if (i == items.size() - 1) {
                                        rowList.add(rowTvs);
                                }
                        } else {
                                // Stepping i back makes the loop build the overflowing item again
                                // as the first label of the next row. The label made in this pass
                                // is dropped and never reaches itemViews.
                                i--;
                                // 超过了最大长度,换行,新的开始
                                List<TextView> tvs = new ArrayList<TextView>();
                                // A copy is stored because rowTvs is cleared and reused for the
                                // next row.
                                tvs.addAll(rowTvs);
                                rowList.add(tvs);
                                rowTvs.clear();
                                textWidth = 0;
                        }
                        // The listener captures the item's index, so a tap reports that label's
                        // position in items.
                        final int position = i;
                        tv.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        selectedIndex = position;
                                        refreshSelection();
                                        if (itemClickListener != null) itemClickListener.onItemClick(position);
                                }
                        });
                }
                // Rows are attached only after every label has been placed; an empty list adds no
                // rows at all.
                addRows(rowList);
        }

        /**
         * Wraps each row in its own LinearLayout, horizontal by default, and each label in a
         * centering box 8 × itemPadding tall, which is 40dp with the 5dp padding. The first row is
         * 44dp tall and vertically centered; later rows are 40dp tall and top-aligned. Every row
         * is added at the full screen width.
         */
        private void addRows(List<List<TextView>> rowList) {
                for (int i = 0; i < rowList.size(); i++) {
                        LinearLayout ll = new LinearLayout(context);
                        ll.setGravity(Gravity.CENTER_VERTICAL);
                        int height = DisPlayUtil.dip2px(context, 44.0F);
                        List<TextView> rowTvs = rowList.get(i);
                        for (TextView tv : rowTvs) {
                                LinearLayout tvLayout = new LinearLayout(context);
                                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, 8 * itemPadding);
                                tvLayout.setOrientation(LinearLayout.HORIZONTAL);
                                tvLayout.setGravity(Gravity.CENTER);
                                tvLayout.setLayoutParams(params);
                                LayoutParams params1;
                                // Labels in every row except the last get weight 1, while the last
                                // row's labels keep plain wrap-content params. These params
                                // replace the ones set in layoutItems, so the margins are set
                                // again.
                                if (i == rowList.size() - 1) {
                                        params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                } else {
                                        params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
                                }
                                params1.setMargins(itemMargin, 0, itemMargin, 0);
                                tv.setLayoutParams(params1);
                                tvLayout.addView(tv);
                                // A HOT badge is added only for a tag whose text is exactly "1";
                                // labels without a tag get none.
                                if (tv.getTag() != null && TextUtils.equals(tv.getTag().toString(), "1")) {
                                        TextView textView = getSecondTypeHotView();
                                        tvLayout.addView(textView);
                                }
                                ll.addView(tvLayout);
                        }
                        if (i != 0) {
                                height = 8 * itemPadding;
                                ll.setGravity(Gravity.TOP);
                        }
                        addView(ll, maxRowWidth, height);
                }
        }

        /**
         * Restyles the labels already built, without rebuilding rows. It walks items by index, so
         * it must follow a layoutItems for the same list, after which itemViews holds one label
         * per item in the same order.
         */
        public void refreshSelection() {
                for (int i = 0; i < items.size(); i++) {
                        TextView tv = itemViews.get(i);
                        if (viewPager != null) {
                                if (viewPager.getCurrentItem() == i) {
                                        tv.setBackgroundResource(R.drawable.shape_cricle_orange);
                                        tv.setTextColor(getResources().getColor(R.color.text_color_orange));
                                } else {
                                        tv.setBackgroundResource(R.drawable.shape_cricle_gray);
                                        tv.setTextColor(getResources().getColor(R.color.hint_black));
                                }
                        } else {
                                if (selectedIndex == i) {
                                        tv.setBackgroundResource(R.drawable.shape_cricle_orange);
                                        tv.setTextColor(getResources().getColor(R.color.text_color_orange));
                                } else {
                                        tv.setBackgroundResource(R.drawable.shape_cricle_gray);
                                        tv.setTextColor(getResources().getColor(R.color.hint_black));
                                }
                        }
                }
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
        }

        /**
         * Builds the small white 8sp HOT badge placed after a tagged label. Its negative left and
         * top margins shift it left and up so it overlaps the end of the label. With itemPadding
         * at 15 px the margins are −60 and −37, because −75 / 2 truncates toward zero, and the
         * vertical padding is 15 / 5 = 3 px.
         */
        private TextView getSecondTypeHotView() {
                TextView textView = new TextView(context);
                textView.setTextColor(Color.WHITE);
                textView.setSingleLine();
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(-4 * itemPadding, -5 * itemPadding / 2, 0, 0);
                textView.setLayoutParams(lp);
                textView.setPadding(itemPadding, itemPadding / 5, itemPadding, itemPadding / 5);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                textView.setText("HOT");
                textView.setBackgroundResource(R.drawable.second_type_shape);
                return textView;
        }

        /**
         * Receives the index in items of the tapped label, called after all labels have been
         * restyled.
         */
        public interface OnItemClickListener {
                public void onItemClick(int position);
        }
}
