/*
 * Horizontal bottom tab bar that builds one equally wide TextView per title, with the icon above
 * the text. setTabs rebuilds everything and leaves no tab selected. Clicking an unselected tab
 * goes through setCurrentTab, which recolours all tabs and notifies the change listener. Clicking
 * the already selected tab goes only to the repeat-click listener. The selection lives in
 * currentTab, which stays -1 until a tab is chosen.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部导航栏: 每个tab是一个图标在上、文字在下的TextView
 */
public class BottomTabBar extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#888888");
    private static final int COLOR_SELECTED = Color.parseColor("#ff7700");

    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * -1 means no tab is selected, which is also what getCurrentTab returns right after setTabs.
     */
    private int currentTab = -1;
    private OnCurrentTabChangedListener tabChangedListener;
    private OnRepeatClickListener onRepeatClickListener;

    public BottomTabBar(Context context) {
        super(context);
        init();
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置tab的标题和图标(图标为selector, 选中状态随tab切换)
     */
    public void setTabs(String[] titles, Drawable[] icons) {
        removeAllViews();
        tabViews.clear();
        // This reset means the first setCurrentTab after a rebuild always fires the change
        // listener, even when it picks the same index as before.
        currentTab = -1;
        // 3dp converted to pixels, used both as vertical padding and as the gap between icon and
        // title.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tab.setTextColor(COLOR_NORMAL);
            tab.setPadding(0, padding, 0, padding);
            tab.setCompoundDrawablePadding(padding);
            // Icons are optional for each tab: a null array, an array shorter than the titles, or
            // a null entry leaves that tab text-only.
            if (icons != null && i < icons.length && icons[i] != null) {
                tab.setCompoundDrawablesWithIntrinsicBounds(null, icons[i], null, null);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured separately for each tab, so comparing it with
                    // currentTab decides between a repeat click and a switch.
                    if (position == currentTab) {
                        if (onRepeatClickListener != null) {
                            onRepeatClickListener.onRepeatClick(position);
                        }
                    } else {
                        setCurrentTab(position);
                    }
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the bar's width.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            addView(tab, params);
            tabViews.add(tab);
        }
    }

    /**
     * 替换tab图标(顺序与tab一致)
     */
    public void setDrawables(Drawable[] drawables) {
        if (drawables == null) {
            return;
        }
        // Stops at whichever is shorter, the tab list or the array, so extra drawables are ignored
        // and tabs without a new drawable keep their current icon.
        for (int i = 0; i < tabViews.size() && i < drawables.length; i++) {
            if (drawables[i] != null) {
                tabViews.get(i).setCompoundDrawablesWithIntrinsicBounds(null, drawables[i], null, null);
            }
        }
    }

    /**
     * 选中某个tab, 选中项改变时回调OnCurrentTabChangedListener
     */
    public void setCurrentTab(int position) {
        // Out-of-range positions are ignored silently, including any call made before setTabs.
        if (position < 0 || position >= tabViews.size()) {
            return;
        }
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = tabViews.get(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // Colours and selected flags are reapplied on every call, but the listener fires only when
        // the selection actually changes.
        if (position != currentTab) {
            currentTab = position;
            if (tabChangedListener != null) {
                tabChangedListener.onCurrentTabChanged(position);
            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setTabChangedListener(OnCurrentTabChangedListener listener) {
        this.tabChangedListener = listener;
    }

    public void setOnRepeatClickListener(OnRepeatClickListener listener) {
        this.onRepeatClickListener = listener;
    }

    public interface OnCurrentTabChangedListener {
        void onCurrentTabChanged(int position);
    }

    public interface OnRepeatClickListener {
        void onRepeatClick(int position);
    }
}
