/*
 * Binds video search results in a grid built on BaseGridAdapter. getView inflates only when no row
 * is offered for reuse, then hands the row to bindLazyView. That method looks up each child
 * through ViewHolder.get and writes the preview, title, author, play count and duration of the
 * bean at that index.
 */
package tv.douyu.control.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.SearchVideoBean;

public class VideoSearchAdapter extends BaseGridAdapter<SearchVideoBean> {

    public VideoSearchAdapter(List<SearchVideoBean> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.search_video_room_item, null);
        }
        // Binding lives in bindLazyView, so new and recycled rows go through the same code.
        bindLazyView(convertView, position);
        return convertView;
    }

    @Override
    public void bindLazyView(View convertView, int index) {
        SearchVideoBean bean = getItem(index);
        ImageView preview_iv = ViewHolder.get(convertView, R.id.preview_iv);
        TextView tv_video_name = ViewHolder.get(convertView, R.id.tv_video_name);
        TextView author = ViewHolder.get(convertView, R.id.author);
        TextView tv_play_num = ViewHolder.get(convertView, R.id.tv_play_num);
        TextView tv_video_during = ViewHolder.get(convertView, R.id.tv_video_during);


        // Sizes the preview before the image is loaded into it.
        DisPlayUtil.fitImageView(preview_iv, 5);
        ImageLoader.getInstance().loadImage(preview_iv, bean.getVideoPic());
        tv_video_name.setText(bean.getTitle());
        author.setText(bean.getNickName());
        tv_play_num.setText(NumberUtils.formatCompactCount(bean.getPlayNum()));
        tv_video_during.setText(DateUtils.formatDuration(bean.getVideoDuration()));
    }
}
