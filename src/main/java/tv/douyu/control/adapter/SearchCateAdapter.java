/*
 * Shows the related categories above the search results in one horizontal row. Each cell carries a
 * category icon and its tag name, and it reuses the entertainment game item layout.
 */
package tv.douyu.control.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.SearchCateBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 搜索结果头部的相关分类(横向一行): 图标和分类名
 */
public class SearchCateAdapter extends BaseGridAdapter<SearchCateBean> {

    public SearchCateAdapter(List<SearchCateBean> cates) {
        super(cates);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_entertainment_game_item, parent, false);
        }
        SearchCateBean cate = getItem(position);
        // A null category leaves the cell as inflated or recycled and skips the binding below.
        if (cate == null) {
            return convertView;
        }
        TextView nameTxt = ViewHolder.get(convertView, R.id.name_txt);
        CustomImageView coverImg = ViewHolder.get(convertView, R.id.cover_img);
        nameTxt.setText(cate.getTagName());
        ImageLoader.getInstance().loadImage(coverImg, cate.getIcon());
        return convertView;
    }
}
