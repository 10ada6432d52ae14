/*
 * Binds one page of a category grid. Position p on page n shows entry n*itemsPerPage+p with its
 * name and cover. The total entry gets a bundled drawable, and every other entry loads its
 * icon_src through ImageLoader.
 */
package tv.douyu.control.adapter;

import android.content.Context;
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

/**
 * 视频分类宫格的一页: 显示第page页的itemsPerPage个分类(图标+名称), "全部分类"用固定图标
 */
public class ViewPagerVideoGameItemAdapter extends BaseAdapter {

    private Context context;
    private List<VideoGameBean> games;
    private int page;
    private int itemsPerPage;

    public ViewPagerVideoGameItemAdapter(Context context, List<VideoGameBean> games, int page, int itemsPerPage) {
        this.context = context;
        this.games = games;
        this.page = page;
        this.itemsPerPage = itemsPerPage;
    }

    @Override
    public int getCount() {
        int size = games == null ? 0 : games.size();
        // For 9 entries with itemsPerPage 8, page 0 shows 8, page 1 shows 1, and a page past the
        // end shows 0 instead of a negative count.
        return Math.max(0, Math.min(itemsPerPage, size - page * itemsPerPage));
    }

    @Override
    public VideoGameBean getItem(int position) {
        return games.get(page * itemsPerPage + position);
    }

    @Override
    public long getItemId(int position) {
        return page * itemsPerPage + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_entertainment_game_item, parent, false);
        }
        // getItem adds the page offset, so the position alone never indexes the list.
        VideoGameBean bean = getItem(position);
        TextView nameTxt = ViewHolder.get(convertView, R.id.name_txt);
        CustomImageView coverImg = ViewHolder.get(convertView, R.id.cover_img);
        nameTxt.setText(bean.getCateName());
        // Both branches set the image, so a recycled cell never keeps the previous entry's cover.
        if (bean.isTotal()) {
            coverImg.setImageResource(R.drawable.all_type);
        } else {
            ImageLoader.getInstance().loadImage(coverImg, bean.getIcon_src());
        }
        return convertView;
    }
}
