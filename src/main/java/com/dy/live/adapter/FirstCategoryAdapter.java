/*
 * RecyclerView adapter that shows first-level categories as radio buttons with a single choice.
 * Each bean carries its own checked flag. Binding records the checked bean it meets as selected. A
 * click clears that bean's flag, sets the clicked one's, tells the listener, then rebinds every
 * row so the buttons match the flags. setItems and addItem change the constructor's list in place,
 * so that list has to be non-null and modifiable for them.
 */
package com.dy.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.dy.live.bean.FirstCategoryBean;

import java.util.List;

import plugin.tv.douyu.android.R;

public class FirstCategoryAdapter extends RecyclerView.Adapter<FirstCategoryAdapter.CateViewHolder> {

    private Context context;
    private List<FirstCategoryBean> items;
    /**
     * Updated only when bindHolder binds a checked item; a click uses it to uncheck the previous
     * choice.
     */
    private FirstCategoryBean selected;
    private FirstCategoryAdapter.OnItemClickListener listener;

    public class CateViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;

        public CateViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.title_radio_btn);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition gives the holder's current position, which finds the bean behind
                    // the clicked button.
                    FirstCategoryBean item = items.get(getPosition());
                    // Example: with item 0 checked and bound, clicking item 2 clears item 0's flag
                    // and sets item 2's; selected itself moves to item 2 when the rebind below
                    // reaches it.
                    if (selected != null) {
                        selected.setChecked(false);
                    }
                    item.setChecked(true);
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                    // Rebinds all rows so each radio button reflects its bean's flag and selected
                    // points at the new choice.
                    notifyDataSetChanged();
                }
            });
        }
    }


    public void setOnItemClickListener(FirstCategoryAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public FirstCategoryAdapter(List<FirstCategoryBean> items, Context context) {
        this.context = context;
        this.items = items;
    }

    /**
     * Copies into the existing list instead of replacing it; if the argument is that same list
     * object, clear empties it first and no items remain.
     */
    public void setItems(List<FirstCategoryBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(FirstCategoryBean item){
        this.items.add(item);
        notifyDataSetChanged();
    }
    public FirstCategoryAdapter.CateViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.first_category_item_recycle, parent, false);
        return new CateViewHolder(view);
    }

    public void bindHolder(FirstCategoryAdapter.CateViewHolder vh, int position) {
        FirstCategoryBean item = items.get(position);
        vh.radioButton.setText(item.getCateName());
        // Both branches set the button state because a recycled holder may still show a previous
        // row's state.
        if(item.isChecked()){
            this.selected = item;
            vh.radioButton.setChecked(true);
        }else {
            vh.radioButton.setChecked(false);
        }
    }

    /**
     * Returns null when the list is null or the index is at or past its end; a negative index
     * still reaches items.get and throws.
     */
    public FirstCategoryBean getItem(int index) {
        FirstCategoryBean item = null;
        if (items != null && items.size() > index) {
            item = items.get(index);
        }
        return item;
    }

    @Override
    public FirstCategoryAdapter.CateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FirstCategoryAdapter.CateViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(FirstCategoryBean item);
    }
}
