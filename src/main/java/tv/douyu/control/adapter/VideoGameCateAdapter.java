/*
 * Shows one cell per game category, each with the category name and icon, taken from the list
 * passed to the constructor. The adapter keeps that list by reference. getCount treats a null list
 * as empty.
 */
package tv.douyu.control.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.VideoGameBean;
import tv.douyu.view.view.CustomImageView;

public class VideoGameCateAdapter extends BaseAdapter {

    private List<VideoGameBean> cates;

    public VideoGameCateAdapter(List<VideoGameBean> cates) {
        this.cates = cates;
    }


    @Override
    public int getCount() {
        return cates == null ? 0 : cates.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with the parent but without attaching, so the item layout's parameters are
            // read against the grid.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_entertainment_game_item, parent, false);
        }
        bindView(convertView, position);
        return convertView;
    }

    private void bindView(View convertView, int position) {
        VideoGameBean bean = cates.get(position);
        // A null entry returns early and leaves the recycled cell's previous name and icon in
        // place.
        if (bean == null) return;
        TextView nameTxt = ViewHolder.get(convertView, R.id.name_txt);
        CustomImageView coverImg = ViewHolder.get(convertView, R.id.cover_img);
        nameTxt.setText(bean.getCateName());
        ImageLoader.getInstance().loadImage(coverImg, bean.getIcon_src());
    }
}
