/*
 * RecyclerView adapter that lists second-level categories with a check mark. A tap checks the
 * tapped item, unchecks the others and reports the item to an OnItemClickListener. The adapter
 * works on the list passed to its constructor, not on a copy, so setBeans and addBean also change
 * the caller's list. Checked state lives in each VideoSecondCateBean, and binding reads it back
 * into the check icon.
 */
package com.dy.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import plugin.tv.douyu.android.R;

public class VideoSecondCateAdapter extends RecyclerView.Adapter {


    private List<VideoSecondCateBean> beans;
    private Context context;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindCateViewHolder((CateViewHolder) viewHolder, i);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return createCateViewHolder( viewGroup, i);
    }

    /**
     * Copies the new items into the held list. The identity check stops a call with the held list
     * itself from clearing it before copying. The adapter refreshes in both cases.
     */
    public void setBeans(List<VideoSecondCateBean> beans) {
        if (this.beans != beans) {
            this.beans.clear();
            this.beans.addAll(beans);
        }
        notifyDataSetChanged();
    }

    public void addBean(VideoSecondCateBean cateBean) {
        beans.add(cateBean);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    public VideoSecondCateAdapter(List<VideoSecondCateBean> beans, Context context) {
        this.context = context;
        this.beans = beans;

    }

    public CateViewHolder createCateViewHolder(ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(context).inflate(R.layout.second_category_item_recycle, viewGroup,false);
        return new CateViewHolder(view);
    }

    public void bindCateViewHolder(CateViewHolder vh, int position) {
        // Binding a checked item also records it as selectedBean, which the click handler unchecks
        // first.
        VideoSecondCateBean item = beans.get(position);
        vh.nameText.setText(item.getCate2_name());

        if (item.isChecked()) {
            selectedBean = item;
            vh.checkMark.setImageResource(R.drawable.check);
        }else {
            vh.checkMark.setImageResource(R.drawable.check_no);
        }
    }

    private VideoSecondCateBean selectedBean;

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return beans == null ? 0 : beans.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(VideoSecondCateBean bean);
    }

    public class CateViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView checkMark;

        public CateViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_firstCategory);
            checkMark = (ImageView) itemView.findViewById(R.id.check_mark);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecks every item before checking the tapped item, which keeps at most
                    // one item checked in the list. Tapping the same item leaves it checked.
                    VideoSecondCateBean bean = beans.get(getPosition());
                    if (selectedBean != null) {
                        selectedBean.setChecked(false);
                    }
                    for (VideoSecondCateBean other : beans) {
                        other.setChecked(false);
                    }
                    bean.setChecked(true);
                    if (listener != null) {
                        listener.onItemClick(bean);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

}
