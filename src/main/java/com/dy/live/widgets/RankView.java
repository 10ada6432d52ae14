/*
 * Builds a rank panel in code as a dialog's content: a header row of tabs with a close button, and
 * a list below it whose adapter is swapped whenever a tab is selected. Each rank tab has its own
 * RankBean list and a RankAdapter2 built over it. updateRank refills those lists in place and
 * notifies the adapters. Subclasses add tabs through addTab and override getTabAdapter and
 * onListItemClick to serve them, which is how RankView_land adds its gift list.
 */
package com.dy.live.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.live.adapter.RankAdapter2;
import com.dy.live.bean.LiveToolDanmuBean;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播端(竖屏)的贡献榜面板: 周榜/日榜/总榜三个标签, 每个是RankAdapter2列表; 点击榜单项回调onRankUserClick,
 * 右上角关闭所在的对话框
 */
public class RankView extends LinearLayout {

    protected final Context context;
    protected final Dialog dialog;
    protected final boolean landscape;
    protected final LinearLayout tabLayout;
    protected final ListView listView;
    protected final List<TextView> tabs = new ArrayList<>();
    /**
     * Index of the tab shown now; onListItemClick reads it to pick the matching data list.
     */
    protected int currentTab = 0;

    /**
     * One data list per rank tab. Each list was handed to its adapter when the adapter was
     * created, so the lists are cleared and refilled in place rather than replaced.
     */
    private final List<List<RankBean>> rankLists = new ArrayList<>();
    private final List<RankAdapter2> rankAdapters = new ArrayList<>();
    protected onRankViewItemClickListener rankViewItemClickListener;

    public RankView(Context context, Dialog dialog) {
        this(context, dialog, false);
    }

    /**
     * landscape is passed to every RankAdapter2 and also picks the window layout in
     * onAttachedToWindow.
     */
    protected RankView(Context context, Dialog dialog, boolean landscape) {
        super(context);
        this.context = context;
        this.dialog = dialog;
        this.landscape = landscape;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#e6000000"));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        // Zero width with weight 1 gives the tabs all the width that the 44 dp close button
        // leaves.
        header.addView(tabLayout, new LayoutParams(0, dp(44), 1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RankView.this.dialog != null) {
                    RankView.this.dialog.dismiss();
                }
            }
        });
        header.addView(close, new LayoutParams(dp(44), dp(44)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(position);
            }
        });
        FrameLayout listFrame = new FrameLayout(context);
        listFrame.addView(listView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView empty = new TextView(context);
        empty.setText("暂无数据");
        empty.setTextColor(Color.parseColor("#999999"));
        empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        empty.setGravity(Gravity.CENTER);
        listFrame.addView(empty, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The empty view shows whenever the current adapter has no rows, for example before the
        // first updateRank.
        listView.setEmptyView(empty);
        // Zero height with weight 1 lets the list fill whatever height the header leaves.
        addView(listFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        addRankTab("周榜");
        addRankTab("日榜");
        addRankTab("总榜");
        // Sets the first adapter and colours the tabs; until this call the list has no adapter.
        selectTab(0);
    }

    /**
     * The dialog wraps its content: the panel takes the right side of a landscape screen and the
     * lower half of a portrait one.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The dialog's window is sized only here, once the view is attached. A null dialog or
        // window leaves the default size.
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            if (landscape) {
                window.setLayout(dp(320), ViewGroup.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.RIGHT);
            } else {
                // For example, on a screen 1920 pixels high the panel is 960 pixels high.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels / 2);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    protected int dp(float value) {
        // For example, 44 dp becomes 132 px at a density of 3; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void addRankTab(String title) {
        List<RankBean> list = new ArrayList<>();
        rankLists.add(list);
        // Tab index, list index and adapter index stay equal because this method adds to all three
        // together.
        RankAdapter2 adapter = new RankAdapter2(list, context, landscape);
        // white names and ranks, as on the first commit's dark rank pages (WeekRankView)
        adapter.setHighlight(true);
        rankAdapters.add(adapter);
        addTab(title);
    }

    protected void addTab(String title) {
        // The new tab's index is its position in tabs, captured here for its click listener.
        final int index = tabs.size();
        TextView tab = new TextView(context);
        tab.setText(title);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        tabLayout.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
    }

    protected void selectTab(int index) {
        currentTab = index;
        for (int i = 0; i < tabs.size(); i++) {
            // The selected tab gets the highlight colour and every other tab is white.
            tabs.get(i).setTextColor(i == index ? Color.parseColor("#ff7700") : Color.WHITE);
        }
        // Setting a different adapter makes the list show the new tab's rows.
        listView.setAdapter(getTabAdapter(index));
    }

    /**
     * 第index个标签的列表适配器
     */
    protected BaseAdapter getTabAdapter(int index) {
        return rankAdapters.get(index);
    }

    /**
     * 点击当前列表的第position项
     */
    protected void onListItemClick(int position) {
        // Ignores a tab index that has no rank list (a tab added only through addTab) and any row
        // past the end of the list.
        if (currentTab < rankLists.size() && position < rankLists.get(currentTab).size()) {
            RankBean bean = rankLists.get(currentTab).get(position);
            if (rankViewItemClickListener != null) {
                rankViewItemClickListener.onRankUserClick(bean);
            }
        }
    }

    /**
     * 用新的榜单数据刷新三个标签
     */
    public void updateRank(RankListBean bean) {
        if (bean == null) {
            return;
        }
        // Index 0 is the week list, 1 the day list and 2 the total list, matching the order in
        // which the tabs were added.
        setRankList(0, bean.getRankBean());
        setRankList(1, bean.getRankDayBean());
        setRankList(2, bean.getRankAllBean());
    }

    private void setRankList(int index, List<RankBean> list) {
        // A null list leaves that tab's old rows in place, so an update changes only the lists it
        // carries.
        if (list == null) {
            return;
        }
        rankLists.get(index).clear();
        rankLists.get(index).addAll(list);
        rankAdapters.get(index).notifyDataSetChanged();
    }

    public void setRankViewItemClickListener(onRankViewItemClickListener listener) {
        this.rankViewItemClickListener = listener;
    }

    /**
     * Both callbacks are declared here, but RankView itself only calls onRankUserClick.
     */
    public interface onRankViewItemClickListener {
        /**
         * 点击了一条礼物弹幕
         */
        void onGiftDanmuClick(LiveToolDanmuBean danmuBean);

        /**
         * 点击了榜单中的一个用户
         */
        void onRankUserClick(RankBean rankBean);
    }
}
