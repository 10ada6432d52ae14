/*
 * RecyclerView adapter listing second-level tags, each row showing a name and a check-mark image.
 * Selection is held in each bean's checked flag. Binding a checked bean makes it the selected one.
 * Tapping a row unchecks that bean, checks the tapped one, notifies the listener and rebinds every
 * row. setItems and addItem change the constructor's list in place, so that list must accept
 * additions and removals.
 */
package com.dy.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.live.bean.SecondCateGoryBean;

import java.util.List;

import plugin.tv.douyu.android.R;

public class SecondCategoryAdapter extends RecyclerView.Adapter<SecondCategoryAdapter.CateViewHolder> {

    private Context context;
    private List<SecondCateGoryBean> items;
    /**
     * Last checked bean that was bound; a tap clears its flag so the earlier choice is unchecked.
     */
    private SecondCateGoryBean selected;
    private OnItemClickListener listener;

    public class CateViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView checkMark;

        public CateViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.txt_firstCategory);
            checkMark = (ImageView) itemView.findViewById(R.id.check_mark);
            // The whole row takes the tap, not a single child view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with tag 1 selected, tapping tag 4 clears tag 1, sets tag 4 and
                    // passes tag 4 to the listener; the rebind that follows makes tag 4 the
                    // selected bean.
                    SecondCateGoryBean item = items.get(getPosition());
                    if (selected != null) {
                        selected.setChecked(false);
                    }
                    item.setChecked(true);
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Clears then copies, so the list object from the constructor stays the adapter's list;
     * passing that same object leaves it empty.
     */
    public void setItems(List<SecondCateGoryBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(SecondCateGoryBean item) {
        this.items.add(item);
        notifyDataSetChanged();

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public SecondCategoryAdapter(List<SecondCateGoryBean> items, Context context) {
        this.context = context;
        this.items = items;
    }

    public CateViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.second_category_item_recycle, parent, false);
        return new CateViewHolder(view);
    }

    public void bindHolder(CateViewHolder vh, int position) {
        SecondCateGoryBean item = items.get(position);
        vh.textView.setText(item.getTag_name());
        // Both images are set explicitly because a recycled holder may still show the previous
        // row's mark.
        if (item.isChecked()) {
            this.selected = item;
            vh.checkMark.setImageResource(R.drawable.check);
        } else {
            vh.checkMark.setImageResource(R.drawable.check_no);
        }
    }

    @Override
    public CateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CateViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(SecondCateGoryBean item);
    }
}
