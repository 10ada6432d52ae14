/*
 * Shows the soaring chart video list, for the daily or the hourly chart. The adapter owns its
 * list. The page calls clearData when switching charts and addData for each loaded page, and both
 * refresh the view at once. Raw bean fields are formatted here: duration and date through
 * DateUtils, play count through NumberUtils. Titles carry a rank number.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.SoaringBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 飙升榜(日榜/小时榜)视频列表: 封面、时长、标题、作者/播放数、上传时间
 */
public class SoaringListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Owned by the adapter and never null, so getCount needs no null check.
     */
    private final List<SoaringBean> beans = new ArrayList<>();

    public SoaringListAdapter(Context context) {
        this.context = context;
    }

    public void clearData() {
        beans.clear();
        notifyDataSetChanged();
    }

    public void addData(List<SoaringBean> list) {
        if (list != null) {
            beans.addAll(list);
        }
        // Notifies even when the page is null, so the view is redrawn after every load attempt.
        notifyDataSetChanged();
    }

    /**
     * Range-checked lookup for click handlers: it returns null for a position outside the list,
     * where getItem would throw.
     */
    public SoaringBean getBean(int position) {
        return position >= 0 && position < beans.size() ? beans.get(position) : null;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public SoaringBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses the author video row layout, so the cells have the same children as the room
            // video list.
            convertView = LayoutInflater.from(context).inflate(R.layout.author_video_list_item, parent, false);
        }
        SoaringBean bean = getItem(position);
        CustomImageView coverImage = ViewHolder.get(convertView, R.id.cover_img);
        ImageView replayImage = ViewHolder.get(convertView, R.id.replay_img);
        TextView durationText = ViewHolder.get(convertView, R.id.duration_txt);
        TextView titleText = ViewHolder.get(convertView, R.id.title_txt);
        TextView playTimesText = ViewHolder.get(convertView, R.id.play_times_txt);
        TextView uploadTimeText = ViewHolder.get(convertView, R.id.upload_time_txt);
        ImageLoader.getInstance().loadImage(coverImage, bean.getVideoPic());
        replayImage.setVisibility("1".equals(bean.getIsReplay()) ? View.VISIBLE : View.GONE);
        durationText.setText(DateUtils.formatDuration(bean.getVideoDuration()));
        // The rank is the 1-based position in the combined list. Because addData appends, ranks
        // continue across loaded pages, and the second page's first item is rank 21 if the first
        // page held 20.
        titleText.setText((position + 1) + ". " + bean.getVideoTitle());
        // The author name and the compact play count share the play-count label, separated by two
        // spaces.
        playTimesText.setText(bean.getNickName() + "  " + NumberUtils.formatCompactCount(NumberUtils.parseIntCeil(bean.getPlayNum())));
        // The upload time is parsed as a number and multiplied by 1000 before formatting; a value
        // of 60, for example, is passed on as 60000.
        uploadTimeText.setText(DateUtils.formatDate(NumberUtils.parseLongCeil(bean.getUpdateTime()) * 1000L));
        return convertView;
    }
}
