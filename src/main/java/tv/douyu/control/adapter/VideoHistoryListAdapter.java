/*
 * Shows a list of watched-video history rows backed by an internal list that starts empty and only
 * grows. Callers append pages through addHistory, which triggers a redraw; getView then takes the
 * bean at each position and fills the preview, duration, title, last-watched time and author of a
 * new or recycled row.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DateUtils;
import tv.douyu.model.bean.VideoHistoryBean;
import tv.douyu.view.view.CustomImageView;

public class VideoHistoryListAdapter extends BaseAdapter{

    private Context context;
    private List<VideoHistoryBean> historyList;
    public VideoHistoryListAdapter(Context context) {
        this.context = context;
        historyList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return historyList == null ? 0 : historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return getHistoryBean(position);
    }

    public VideoHistoryBean getHistoryBean(int position) {
        // Returns null only for an empty list; any other position goes straight to List.get.
        return historyList != null && historyList.size() > 0 ? historyList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView skips inflation, and every field below is rewritten on each
            // call, so nothing from the previous row stays visible.
            convertView = LayoutInflater.from(context).inflate(R.layout.video_history_list_item , null);
        }
        VideoHistoryBean bean = getHistoryBean(position);
        CustomImageView preview_iv = (CustomImageView) convertView.findViewById(R.id.iv_preview);
        TextView tv_video_during = (TextView) convertView.findViewById(R.id.tv_video_during);
        TextView tv_room_name = (TextView) convertView.findViewById(R.id.tv_room_name);
        TextView tv_last_time = (TextView) convertView.findViewById(R.id.tv_last_time);
        TextView tv_author_name = (TextView) convertView.findViewById(R.id.tv_author_name);

        ImageLoader.getInstance().loadImage(preview_iv, bean.getPicUrl());
        tv_video_during.setText(DateUtils.formatDuration(bean.getDuring()));
        tv_room_name.setText(bean.getTitle());
        // The stored time is a string of seconds; multiplying by 1000 gives the milliseconds
        // DateUtils takes, e.g. "90" becomes 90000.
        tv_last_time.setText(DateUtils.formatTime(Long.parseLong(bean.getTime())*1000));
        tv_author_name.setText(String.valueOf(bean.getAuthor()));
        return convertView;
    }

    /**
     * 添加视频历史
     */
    public void addHistory(List<VideoHistoryBean> historyList) {
        // Appends rather than replaces, so repeated calls build up pages; notifyDataSetChanged
        // makes the list call getView again.
        if (this.historyList != null) {
            this.historyList.addAll(historyList);
            notifyDataSetChanged();
        }
    }
}
