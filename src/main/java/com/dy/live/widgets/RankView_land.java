/*
 * Adds a fourth tab to RankView whose rows come from a local gift list, drawn by an inline adapter
 * as one line of text each. getTabAdapter and onListItemClick send the gift tab's index to that
 * list and every other index to RankView. Gift clicks go to a gift-only listener set through this
 * class's setter. Clicks on rank users still go to the listener set through RankView's setter.
 */
package com.dy.live.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dy.live.bean.LiveToolDanmuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播端(横屏)的贡献榜面板: 在竖屏的三个榜单之外多一个"礼物"标签, 列出本场收到的礼物; 点击礼物回调onGiftDanmuClick
 */
public class RankView_land extends RankView {

    private final List<LiveToolDanmuBean> gifts = new ArrayList<>();
    /**
     * Position of the gift tab: 3, after the three rank tabs.
     */
    private final int giftTab;
    private onRankViewItemClickListener landItemClickListener;

    private final BaseAdapter giftAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public LiveToolDanmuBean getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused if it is a TextView and created otherwise; its style is set
            // again either way.
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setPadding(dp(15), dp(8), dp(15), dp(8));
            LiveToolDanmuBean bean = getItem(position);
            // For example, sender A with an empty gift name and a hit count of 5 gives "A 赠送了 礼物
            // x5".
            String text = bean.getFromName() + " 赠送了 " + (TextUtils.isEmpty(bean.getGiftName()) ? "礼物" : bean.getGiftName());
            if (!TextUtils.isEmpty(bean.getHitCount())) {
                text += " x" + bean.getHitCount();
            }
            textView.setText(text);
            return textView;
        }
    };

    public RankView_land(Context context, Dialog dialog) {
        super(context, dialog, true);
        // Read before addTab, so it equals the new tab's position, 3. While RankView's constructor
        // ran, this field was still 0 and giftAdapter was not yet assigned, which is why tab 0 is
        // selected again below.
        giftTab = tabs.size();
        addTab("礼物");
        // the first tab again, now that the gift tab and its adapter are in (the super constructor
        // selected it before they were)
        selectTab(0);
    }

    @Override
    protected BaseAdapter getTabAdapter(int index) {
        if (index == giftTab) {
            return giftAdapter;
        }
        return super.getTabAdapter(index);
    }

    @Override
    protected void onListItemClick(int position) {
        if (currentTab == giftTab) {
            // Rows past the end of the gift list, and clicks made while no listener is set, are
            // ignored.
            if (position < gifts.size() && landItemClickListener != null) {
                landItemClickListener.onGiftDanmuClick(gifts.get(position));
            }
        } else {
            super.onListItemClick(position);
        }
    }

    /**
     * 用本场收到的礼物弹幕刷新礼物列表(最新的在前)
     */
    public void updateGifts(List<LiveToolDanmuBean> list) {
        gifts.clear();
        if (list != null) {
            // Walks the input backwards, so input [a, b, c] is shown as c, b, a.
            for (int i = list.size() - 1; i >= 0; i--) {
                gifts.add(list.get(i));
            }
        }
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * Takes the gift-only interface declared below, so it overloads RankView's setter rather than
     * overriding it; the two listeners live in separate fields.
     */
    public void setRankViewItemClickListener(onRankViewItemClickListener listener) {
        this.landItemClickListener = listener;
    }

    /**
     * Has the same simple name as RankView's interface but shadows it inside this class, and
     * declares only the gift callback.
     */
    public interface onRankViewItemClickListener {
        void onGiftDanmuClick(LiveToolDanmuBean danmuBean);
    }
}
