/*
 * BaseAdapter that lists category tags as text rows. Checked entries get a light background with
 * dark text, and the rest get half-transparent black with white text. Each row keeps its text view
 * in a tag-held ViewHolder. getItem and getItemId give null and 0 for every position, so item data
 * is reached only through the list passed in.
 */
package com.dy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dy.live.bean.VerticalCateBean;

import java.util.List;

import plugin.tv.douyu.android.R;

public class VerticalCateAdapter2 extends BaseAdapter {

    private List<VerticalCateBean> items;
    private Context context;

    /**
     * Replaces the list reference without notifying; rows redraw only after notifyDataSetChanged.
     */
    public void setItems(List<VerticalCateBean> items) {
        this.items = items;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public VerticalCateAdapter2(Context context, List<VerticalCateBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Needs a non-null list, unlike the null guard in getView.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            // Inflated without a parent, so the root layout params of the row layout are dropped.
            convertView = LayoutInflater.from(context).inflate(R.layout.vertical_list_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With a null list the recycled row keeps whatever text and colours it had.
        if (items != null) {
            holder.textView.setText(items.get(position).getTag_name());
            // Colours are set in both branches because a recycled row may have shown the other
            // state.
            if (items.get(position).isChecked()) {
                holder.textView.setBackgroundColor(context.getResources().getColor(R.color.white_sub));
                holder.textView.setTextColor(context.getResources().getColor(R.color.black_primary_text));

            }else {
                holder.textView.setBackgroundColor(context.getResources().getColor(R.color.half_transparent_black));
                holder.textView.setTextColor(context.getResources().getColor(R.color.white));

            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
    }

}
