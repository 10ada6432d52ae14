/*
 * Single-choice list of first-level categories drawn as radio buttons. The checked state lives on
 * each bean: binding records the checked bean in checkedCate, and a click unchecks that bean,
 * checks the clicked one, notifies the listener and redraws every row.
 */
package com.dy.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.List;

import plugin.tv.douyu.android.R;

public class VideoFirstCateAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<VideoFirstCateBean> cateList;
    /**
     * Set only while binding, so it holds the last bound checked bean; the activity marks the
     * first entry before the first bind so a click has a bean to uncheck.
     */
    private VideoFirstCateBean checkedCate;
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public VideoFirstCateAdapter(List<VideoFirstCateBean> cateList, Context context) {
        this.context = context;
        this.cateList = cateList;
    }

    /**
     * Clears and refills the list passed to the constructor, so the caller's list object is
     * changed in place.
     */
    public void setCateList(List<VideoFirstCateBean> cateList) {
        this.cateList.clear();
        this.cateList.addAll(cateList);
        notifyDataSetChanged();
    }

    public void addCate(VideoFirstCateBean cate) {
        this.cateList.add(cate);
        notifyDataSetChanged();
    }

    public CateViewHolder createCateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.first_category_item_recycle, null);
        return new CateViewHolder(view);
    }

    public void bindCateViewHolder(CateViewHolder holder, int position) {
        VideoFirstCateBean cate = cateList.get(position);
        holder.radioButton.setText(cate.getCate1_name());
        if (cate.isChecked()) {
            checkedCate = cate;
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
    }

    public VideoFirstCateBean getCate(int position) {
        // Returns null for a position at or past the end of the list.
        if (cateList != null && cateList.size() > position) {
            return cateList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return cateList == null ? 0 : cateList.size();
    }

    public class CateViewHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;

        public CateViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.title_radio_btn);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition gives this row's adapter position, which picks the bean that was
                    // tapped.
                    VideoFirstCateBean cate = cateList.get(getPosition());
                    if (checkedCate != null) {
                        checkedCate.setChecked(false);
                    }
                    cate.setChecked(true);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(cate);
                    }
                    // A full refresh makes each row redraw its radio state from the beans.
                    notifyDataSetChanged();
                }
            });
        }

    }

    public interface OnItemClickListener {
        void onItemClick(VideoFirstCateBean videoFirstCateBean);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCateViewHolder((CateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCateViewHolder(parent, viewType);
    }
}
