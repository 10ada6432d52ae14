/*
 * RecyclerView adapter that shows a list of DanmuBean entries, one text row each, with a
 * background chosen by the bean's mode. The adapter itself is the click listener on every row view
 * it inflates. It forwards the clicked view, not a position, to the registered
 * onRecyclerViewItemClickListener.
 */
package com.dy.live.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.live.bean.DanmuBean;

import java.util.List;

import plugin.tv.douyu.android.R;

public class DanmuRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * Held as passed in, not copied. getItemCount and bindItem read it directly, so it must not be
     * null.
     */
    private List<DanmuBean> items;
    private onRecyclerViewItemClickListener itemClickListener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DanmuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDanmuViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener i) {
        this.itemClickListener = i;
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClick(View v);
    }

    public DanmuRecyclerAdapter(Context context, List<DanmuBean> data) {
        this.context = context;
        this.items = data;
    }

    /**
     * Only swaps the reference; the caller has to notify the adapter for the list to redraw.
     */
    public void setItems(List<DanmuBean> items) {
        this.items = items;
    }

    public DanmuViewHolder createDanmuViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.layout_danmu_item, null);
        view.setOnClickListener(this);
        return new DanmuViewHolder(view);
    }

    public void bindItem(DanmuViewHolder holder, int position) {
        DanmuBean bean = items.get(position);
        holder.textView.setText(bean.getData());
        // Every branch sets a background, so a recycled row never keeps the mode-1 drawable from
        // an earlier item.
        if (bean.getMode() == 1) {
            holder.textView.setBackgroundResource(R.drawable.shape_ticket_welcome_effect_port_bg);
        } else if (bean.getMode() == 2) {
            holder.textView.setBackgroundResource(R.color.transparent);
        } else {
            holder.textView.setBackgroundResource(R.color.transparent);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class DanmuViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public DanmuViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.txtdanmuItem);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no listener is set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v);
        }
    }
}
