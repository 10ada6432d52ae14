/*
 * Builds a vertical menu from a list of CustomItemModel, one 48dp row per model, and keeps the
 * model list and row list in step so a title can be mapped back to its row. setAdapterDate must
 * run first; showItems, hideItems, updateItem, showRedDot, hideRedDot and getItemCount all find
 * rows by matching titles through that shared index. Row taps go to the single
 * OnclickItemListener, which is read at tap time, so it can be set before or after the rows are
 * built.
 */
package tv.douyu.view.view.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单列表: 每项一行(图标、标题、红点、副标题), 行间有分隔线; 按标题显示/隐藏某项、更新副标题和红点
 */
public class CustomLinearLayout extends LinearLayout {

    /**
     * Kept in step with rows: index i of items is the model drawn by rows.get(i), and both lists
     * are filled and cleared together only in setAdapterDate.
     */
    private final List<CustomItemModel> items = new ArrayList<>();
    private final List<View> rows = new ArrayList<>();
    private OnclickItemListener onclickItemListener;

    public CustomLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnclickItemListener(OnclickItemListener listener) {
        this.onclickItemListener = listener;
    }

    /**
     * 设置菜单项并重建列表
     */
    public void setAdapterDate(List<CustomItemModel> models) {
        // Views and both lists are cleared before the null check, so passing null empties the menu
        // instead of leaving the old rows up.
        removeAllViews();
        items.clear();
        rows.clear();
        if (models == null) {
            return;
        }
        for (CustomItemModel model : models) {
            items.add(model);
            View row = createRow(model);
            rows.add(row);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        }
    }

    private View createRow(final CustomItemModel model) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(dp(15), 0, dp(15), 0);

        ImageView icon = new ImageView(getContext());
        // Zero is treated as no icon: the ImageView stays empty but keeps its 22dp slot and
        // margin, so titles still line up with rows that have icons.
        if (model.getIconRes() != 0) {
            icon.setImageResource(model.getIconRes());
        }
        LayoutParams iconParams = new LayoutParams(dp(22), dp(22));
        iconParams.rightMargin = dp(12);
        row.addView(icon, iconParams);

        TextView title = new TextView(getContext());
        title.setText(model.getTitle());
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        View redDot = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redDot.setBackgroundDrawable(dot);
        redDot.setVisibility(GONE);
        // The tags "redDot" and "subTitle" are how setRedDotVisibility and updateItem find these
        // children later; renaming a tag on one side alone breaks those lookups.
        redDot.setTag("redDot");
        LayoutParams dotParams = new LayoutParams(dp(7), dp(7));
        dotParams.leftMargin = dp(5);
        row.addView(redDot, dotParams);

        TextView subTitle = new TextView(getContext());
        subTitle.setText(model.getSubTitle());
        subTitle.setTextColor(Color.parseColor("#999999"));
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        subTitle.setSingleLine(true);
        subTitle.setTag("subTitle");
        // Width 0 with weight 1 gives the subtitle all the remaining row width, and right gravity
        // pushes its single line of text to the row's end.
        row.addView(subTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickItemListener != null) {
                    onclickItemListener.onItemClick(model);
                }
            }
        });
        return row;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Returns the row of the first model whose title matches by TextUtils.equals, so a null title
     * matches a null model title; later rows with the same title are ignored, and no match returns
     * null.
     */
    private View findRow(String title) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getTitle(), title)) {
                return rows.get(i);
            }
        }
        return null;
    }

    public void showItems(String[] titles) {
        setItemsVisibility(titles, VISIBLE);
    }

    public void hideItems(String[] titles) {
        setItemsVisibility(titles, GONE);
    }

    /**
     * Titles with no matching row are skipped silently, and with duplicate titles only the first
     * such row changes.
     */
    private void setItemsVisibility(String[] titles, int visibility) {
        if (titles == null) {
            return;
        }
        for (String title : titles) {
            View row = findRow(title);
            if (row != null) {
                row.setVisibility(visibility);
            }
        }
    }

    /**
     * 更新某项的副标题
     */
    public void updateItem(String title, String subTitle) {
        // Unlike findRow, this updates every model with a matching title, not only the first,
        // writing the new text into both the model and its row.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getTitle(), title)) {
                items.get(i).setSubTitle(subTitle);
                ((TextView) rows.get(i).findViewWithTag("subTitle")).setText(subTitle);
            }
        }
    }

    public void showRedDot(String title) {
        setRedDotVisibility(title, VISIBLE);
    }

    public void hideRedDot(String title) {
        setRedDotVisibility(title, GONE);
    }

    private void setRedDotVisibility(String title, int visibility) {
        View row = findRow(title);
        if (row != null) {
            row.findViewWithTag("redDot").setVisibility(visibility);
        }
    }

    /**
     * 显示中的、标题为title的菜单项个数
     */
    public int getItemCount(String title) {
        // Only rows currently VISIBLE are counted, so a row hidden by hideItems counts as zero;
        // with unique titles the result is 0 or 1.
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getTitle(), title) && rows.get(i).getVisibility() == VISIBLE) {
                count++;
            }
        }
        return count;
    }

    public interface OnclickItemListener {
        void onItemClick(CustomItemModel itemModel);
    }
}
