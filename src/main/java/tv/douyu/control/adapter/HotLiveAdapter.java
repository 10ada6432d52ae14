/*
 * Binds each VideoInfoBean into the same card layout the home video rows use, showing title,
 * duration, author, play count and cover. Unlike bindVideoItem, it sets no cover size and no click
 * listener.
 */
package tv.douyu.control.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 热门列表: 每行一个视频(封面、标题、时长、作者、播放次数)
 */
public class HotLiveAdapter extends BaseGridAdapter<VideoInfoBean> {

    public HotLiveAdapter(List<VideoInfoBean> datas) {
        super(datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent drops the root's layout_* attributes, so the list
            // supplies default row params.
            convertView = View.inflate(parent.getContext(), R.layout.view_reco_video_item, null);
        }
        VideoInfoBean bean = getItem(position);
        // When there is no bean at this position, the view is returned without being bound.
        if (bean == null) {
            return convertView;
        }
        TextView videoNameTxt = ViewHolder.get(convertView, R.id.video_name_txt);
        TextView durationTxt = ViewHolder.get(convertView, R.id.duration_txt);
        TextView authorTxt = ViewHolder.get(convertView, R.id.author_name_txt);
        TextView playTimesTxt = ViewHolder.get(convertView, R.id.play_times_txt);
        CustomImageView coverImg = ViewHolder.get(convertView, R.id.cover_img);
        videoNameTxt.setText(bean.getTitle());
        durationTxt.setText(bean.getDurationStr());
        authorTxt.setText(bean.getAuthor());
        playTimesTxt.setText(bean.getPlayTimesStr());
        // The cover keeps the size from its layout, because no width or height is set here.
        ImageLoader.getInstance().loadImage(coverImg, bean.getCover_src());
        return convertView;
    }
}
