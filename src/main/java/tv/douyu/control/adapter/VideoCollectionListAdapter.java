/*
 * Lists favourited videos one per row, with cover, formatted duration, title, view count and
 * collection time. The items live in infos, which always holds a list after construction. addInfos
 * and removeInfo change it and refresh the list themselves.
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
import tv.douyu.model.bean.VideoCollectionBean.VideoCollectionInfo;
import tv.douyu.view.view.CustomImageView;

/**
 *
 * @description: 收藏视频列表页的item 适配器
 *
 */
public class VideoCollectionListAdapter extends BaseAdapter {

    /**
     * View counts above this value are shown in units of ten thousand.
     */
    private final float unitThreshold = 10000.0f;

    private Context context;

    private List<VideoCollectionInfo> infos;

    public VideoCollectionListAdapter(Context context) {
        this.context = context;
        infos = new ArrayList<>();
    }

    public VideoCollectionListAdapter(Context context, List<VideoCollectionInfo> infos) {
        this.context = context;
        // A null list is replaced by an empty one, so later adds and removes always have a list to
        // work on.
        this.infos = infos == null ? new ArrayList<>() : infos;
    }


    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int i) {
        return getInfo(i);
    }

    public VideoCollectionInfo getInfo(int position) {
        // Returns null only when the list is empty; otherwise an out-of-range position throws.
        return infos == null || infos.size() <= 0 ? null : infos.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_video_collection_item, null);
            holder = new ViewHolder();
            holder.cover = (CustomImageView) view.findViewById(R.id.iv_preview);
            holder.duration = (TextView) view.findViewById(R.id.tv_video_during);
            holder.title = (TextView) view.findViewById(R.id.tv_room_name);
            holder.clickCount = (TextView) view.findViewById(R.id.tv_click_count);
            holder.collectTime = (TextView) view.findViewById(R.id.tv_collection_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        VideoCollectionInfo info = getInfo(i);
        ImageLoader.getInstance().loadImage(holder.cover, info.getVideoCover());
        holder.duration.setText(DateUtils.formatDuration(info.getVideoDuration()));
        holder.title.setText(info.getVideoTitle());
        // The view count string is parsed as a float, and null counts as 0. A non-numeric string
        // throws NumberFormatException from Float.valueOf.
        float num = info.getViewNum() == null ? 0 : Float.valueOf(info.getViewNum());
        if (num > unitThreshold) {
            // Rounds to one decimal: 123456 / 10000 × 10 = 123.456, which rounds to 123, then 123
            // / 10 gives "12.3" plus the ten-thousand unit.
            holder.clickCount.setText((Math.round(num/unitThreshold*10)/10.0f) + context.getResources().getString(R.string.unit_ten_thousand));
        } else {
            holder.clickCount.setText(info.getViewNum());
        }
        // The collect time is in seconds and is multiplied by 1000 to get milliseconds for
        // formatTime; null shows as empty.
        holder.collectTime.setText(info.getCollectTime() == null ? "" : DateUtils.formatTime(Long.parseLong(info.getCollectTime()) * 1000));

        return view;
    }

    public void addInfos(List<VideoCollectionInfo> list) {
        if (infos != null) {
            infos.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void removeInfo(int position) {
        if (infos != null) {
            // Out-of-range positions are ignored, so nothing is removed and the list is not
            // refreshed.
            if (position >= 0 && position < infos.size()) {
                infos.remove(position);
                notifyDataSetChanged();
            }
        }
    }

    class ViewHolder {
        CustomImageView cover;
        TextView duration;
        TextView title;
        TextView clickCount;
        TextView collectTime;
    }

}
